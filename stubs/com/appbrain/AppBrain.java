/*
 * Stand-in for the AppBrain ad SDK (an ad service, not served): initialisation does nothing.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context context) {
    }

    public static void a(Context context) {
    }

    public static void a(String appId) {
    }
}
