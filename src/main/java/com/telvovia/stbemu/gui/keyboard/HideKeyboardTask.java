/*
 * A Runnable that hides a KeyboardFragment's view. KeyboardFragment.close posts it to the UI
 * thread, because view changes must happen there.
 */
package com.telvovia.stbemu.gui.keyboard;

final class HideKeyboardTask implements Runnable {

    private final KeyboardFragment fragment;

    private HideKeyboardTask(KeyboardFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(KeyboardFragment fragment) {
        return new HideKeyboardTask(fragment);
    }

    @Override
    public void run() {
        fragment.hideView();
    }
}
