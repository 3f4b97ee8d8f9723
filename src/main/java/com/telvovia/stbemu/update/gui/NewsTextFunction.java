/*
 * Stream mapping from a news entry to its text; it holds no state, so one shared instance serves
 * every call through getInstance.
 */
package com.telvovia.stbemu.update.gui;

import com.annimon.stream.function.Function;
import com.telvovia.stbemu.database.DbUpdateNews;

final class NewsTextFunction implements Function<DbUpdateNews, String> {
    private static final NewsTextFunction INSTANCE = new NewsTextFunction();
    private NewsTextFunction() {}
    public static Function<DbUpdateNews, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String apply(DbUpdateNews arg) {
        return arg.getText();
    }
}
