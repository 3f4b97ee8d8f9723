/*
 * Carries a requested visibility from PopupButtonsManager.showPopupButtons onto the UI thread,
 * where run calls applyPopupVisibility with it. This is needed because the hide timer fires on a
 * background Timer thread.
 */
package com.telvovia.stbemu.gui;

/**
 * Applies pop-up buttons visibility on the UI thread.
 */
final class PopupButtonsRunnable implements Runnable {
    private final PopupButtonsManager manager;
    private final boolean visible;

    private PopupButtonsRunnable(PopupButtonsManager manager, boolean visible) {
        this.manager = manager;
        this.visible = visible;
    }

    public static Runnable create(PopupButtonsManager manager, boolean visible) {
        return new PopupButtonsRunnable(manager, visible);
    }

    @Override
    public void run() {
        manager.applyPopupVisibility(visible);
    }
}
