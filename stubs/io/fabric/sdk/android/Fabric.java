/*
 * Stand-in for the Fabric SDK entry point that starts the crash-reporting kits (not served): does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
