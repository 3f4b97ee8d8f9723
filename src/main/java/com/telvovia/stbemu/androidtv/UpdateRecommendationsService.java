/*
 * Background job that refreshes up to three Android TV recommendation cards from the stored
 * profiles. It loads every DBProfile and runs the first three through one shared
 * RecommendationBuilder. It posts them under notification ids 0 to 2 and cancels the ids left
 * unfilled. An IOException from build stops the run with an error log.
 */
package com.telvovia.stbemu.androidtv;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.io.IOException;
import java.util.List;

public class UpdateRecommendationsService extends IntentService {

	private static final Logger logger = Logger.forClass(UpdateRecommendationsService.class);

	public UpdateRecommendationsService() {
		super("RecommendationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		logger.verbose("Updating recommendation cards");
		DatabaseManager manager = DatabaseManager.initialize(getApplicationContext());
		List<DBProfile> recommendedProfiles = manager.loadAll(DBProfile.class);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			RecommendationBuilder builder = new RecommendationBuilder()
					.setContext(getApplicationContext());

			int i = 0;
			for (DBProfile profile : recommendedProfiles) {
				// at most three recommendation cards
				if (i >= 3) {
					break;
				}
				logger.verbose("Recommendation - " + profile.getName());

				String appName = getApplicationContext().getString(R.string.app_name);
				String title = profile.getName();
				// Example: a profile named like the app shows that name once; a profile "Home"
				// shows the app name, then " : Home".
				String description = appName.equals(title) ? appName : appName + " : " + title;
				// Card 0 gets priority 3 and is the group summary, card 1 gets 2 and card 2 gets
				// 1. The builder is reused, so every field is set again for each card.
				Notification notification = builder
						.setBackgroundImageUri(profile.getScreenshot())
						.setGroupSummary(i == 0)
						.setPriority(3-i)
						.setTitle(title)
						.setSmallIcon(R.drawable.ic_live_tv_black_18dp)
						.setText(description)
						.setContentIntent(buildContentIntent(profile))
						.build();

				// The loop index is the notification id, so each run replaces the same three slots
				// instead of adding cards.
				notificationManager.notify(i, notification);
				i++;
			}
			// cards left from a run with more profiles
			for (; i < 3; i++) {
				notificationManager.cancel(i);
			}

		} catch (IOException e) {
			logger.error("Unable to update recommendation");
			e.printStackTrace();
		}
	}

	private PendingIntent buildContentIntent(DBProfile profile) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("profile-id", profile.getId());
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(intent);
		// A per-profile action gives each card's intent its own identity, because PendingIntent
		// matching ignores extras. With FLAG_UPDATE_CURRENT, cards sharing one identity would
		// overwrite each other's profile-id.
		intent.setAction(Long.toString(profile.getId()));
		return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
