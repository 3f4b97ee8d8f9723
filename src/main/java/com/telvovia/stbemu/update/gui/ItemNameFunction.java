package com.telvovia.stbemu.update.gui;

import com.telvovia.stbemu.database.DbUpdateNews;

/**
 * Maps a news entry to its text; stateless, so one shared instance is used.
 */
final class ItemNameFunction implements com.b.a.a.c_2 {
    private static final ItemNameFunction INSTANCE = new ItemNameFunction();
    private ItemNameFunction() {}
    public static com.b.a.a.c_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object arg) {
        return ((DbUpdateNews)arg).getText();
    }
}
