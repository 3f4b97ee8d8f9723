/*
 * Stand-in for the AppBrain ad SDK's per-activity hook (an ad service, not served): shows no ad.
 */
package com.appbrain;

import android.app.Activity;

public class d_2 {
    public static void a(Activity activity) {
    }
}
