/*
 * Handler base that keeps its owner through a WeakReference, so getOwner returns null once the
 * owner is collected. Subclasses must check for that null.
 */
package com.telvovia.stbemu.libcommon;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> ref;

    public WeakHandler(T r) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so construct
        // this on a thread that has one.
        super();
        ref = new WeakReference<>(r);
    }

    public T getOwner() {
        return ref.get();
    }
}
