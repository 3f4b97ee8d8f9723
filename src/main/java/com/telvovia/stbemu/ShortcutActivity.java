package com.telvovia.stbemu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appbrain.AppBrain;
import com.vasilchmax.R;

/**
 * Answers a launcher's create-shortcut request. It returns a shortcut that fires the
 * "com.telvovia.stbemu.RUN_APP" action and then closes itself straight away, without showing any UI.
 */
public class ShortcutActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBrain.a(this);
        // A bare action string with no component, so the shortcut only works while some activity
        // declares this action.
        Intent shortcutIntent = new Intent("com.telvovia.stbemu.RUN_APP");

        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this,
                R.drawable.logo);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // finish with result
        setResult(RESULT_OK, intent);
        // Called immediately after setResult, so the result is delivered as soon as the activity
        // is created.
        finish();
    }
}
