/*
 * Stand-in for the Crashlytics crash-reporting SDK (not served by any registry): crash reporting is an
 * outside service, so this keeps only the calls the app makes and sends nothing anywhere.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics(new CrashlyticsCore());

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void logException(Throwable throwable) {
        INSTANCE.core.logException(throwable);
    }

    public static void log(String message) {
    }

    public static void setString(String key, String value) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static class Builder {
        /**
         * Ignores the given core, unlike the real builder. build gives the shared instance.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return INSTANCE;
        }
    }
}
