/*
 * Fluent builder for one Android TV recommendation notification. The setters store title, text,
 * small icon, background URI, priority, group-summary flag and tap intent, and build turns them
 * into a big-picture notification. Every setter returns the same builder, so one instance can make
 * several cards, with each call overwriting the earlier value. build reads the context, so
 * setContext must come before it.
 */
package com.telvovia.stbemu.androidtv;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.vasilchmax.R;

import java.io.IOException;

public class RecommendationBuilder {

	Context context;
	String title;
	String text;
	int smallIconRes;
	String backgroundImageUri;
	Bitmap largeIcon;
	/**
	 * Kept unless setPriority is called; the update service passes 3, 2 and 1 for its three cards.
	 */
	int priority = Notification.PRIORITY_DEFAULT;
	boolean groupSummary = false;
	PendingIntent contentIntent;
	/**
	 * Created once per builder, so a reused builder rewrites the background-image key of this same
	 * bundle on every build.
	 */
	Bundle extras = new Bundle();

	public RecommendationBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	public RecommendationBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public RecommendationBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public RecommendationBuilder setSmallIcon(int resourceId) {
		this.smallIconRes = resourceId;
		return this;
	}

	public RecommendationBuilder setBackgroundImageUri(String uri) {
		this.backgroundImageUri = uri;
		return this;
	}

	public RecommendationBuilder setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public RecommendationBuilder setContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		return this;
	}

	public RecommendationBuilder setGroupSummary(boolean summary) {
		this.groupSummary = summary;
		return this;
	}

	public Notification build() throws IOException {
		// Decoded from the bundled logo on every build, replacing the bitmap from any earlier
		// build.
		largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_256);

		// When no background URI was set, the key is stored with a null value.
		extras.putString(NotificationCompat.EXTRA_BACKGROUND_IMAGE_URI, backgroundImageUri);

		// Fails if setContext was never called, since the builder and the color lookup both need
		// the context.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setGroup("iptv-portals")
				.setGroupSummary(groupSummary)
				.setContentTitle(title)
				.setContentText(text)
				.setPriority(priority)
				.setLocalOnly(true)
				.setOngoing(true)
				.setColor(context.getResources().getColor(R.color.banner_background))
				.setCategory(Notification.CATEGORY_RECOMMENDATION)
				.setLargeIcon(largeIcon)
				.setSmallIcon(smallIconRes)
				.setContentIntent(contentIntent)
				.setExtras(extras);
		// Ongoing, local-only notifications in the recommendation category and the "iptv-portals"
		// group, then built in the big-picture style.
		NotificationCompat.BigPictureStyle extender = new NotificationCompat.BigPictureStyle(builder);

		return extender.build();
	}
}
