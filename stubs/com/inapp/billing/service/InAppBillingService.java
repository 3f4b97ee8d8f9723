/*
 * Stand-in for the in-app billing service interface (a billing service, not served). Nothing is
 * bought through it: the app only keeps the connected interface.
 */
package com.inapp.billing.service;

import android.os.IBinder;

public interface InAppBillingService {
    abstract class Stub implements InAppBillingService {
        public static InAppBillingService asInterface(IBinder binder) {
            return binder == null ? null : new Stub() {
            };
        }
    }
}
