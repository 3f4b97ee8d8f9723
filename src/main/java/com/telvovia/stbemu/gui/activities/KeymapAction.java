package com.telvovia.stbemu.gui.activities;

/**
 * One entry of the action spinner: the stored action value, the text shown and an optional icon
 * (0 means none).
 */
public class KeymapAction {
    String value;
    String text;
    /**
     * No constructor sets it, so it stays 0 (no icon) unless assigned afterwards.
     */
    int iconRes;

    public KeymapAction(String value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * An action named after its constant shows that name and stores it as the value.
     */
    public KeymapAction(String name) {
        this(name, name);
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the display text, not the stored value, so lists that render items by toString show
     * the text.
     */
    @Override
    public String toString() {
        return text;
    }
}
