package com.telvovia.stbemu.interfaces;

/**
 * A screen of popup controls that the popup buttons manager shows, hides and raises.
 */
public interface PopupScreen {
    void show();

    void hide();

    void raise();

    void showButtons();
}
