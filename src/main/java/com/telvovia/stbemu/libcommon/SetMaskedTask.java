/*
 * Runnable that carries one boolean, fixed at creation, and hands it to AndroidUtils.setMasked
 * when run.
 */
package com.telvovia.stbemu.libcommon;

final class SetMaskedTask implements Runnable {
    private final boolean flag;

    private SetMaskedTask(boolean active) {
        this.flag = active;
    }

    public static Runnable create(boolean masked) {
        return new SetMaskedTask(masked);
    }

    @Override
    public void run() {
        AndroidUtils.setMasked(flag);
    }
}
