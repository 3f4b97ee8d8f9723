/*
 * Stand-in for the Crashlytics core kit (crash reporting, not served): logs nothing anywhere.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
    }

    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
