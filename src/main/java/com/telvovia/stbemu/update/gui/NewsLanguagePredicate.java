/*
 * Stream filter that keeps the news entries whose language equals the preferred language captured
 * at creation, delegating the comparison to UpdatesAdapter.matchesLanguage.
 */
package com.telvovia.stbemu.update.gui;

import com.annimon.stream.function.Predicate;
import com.telvovia.stbemu.database.DbUpdateNews;

final class NewsLanguagePredicate implements Predicate<DbUpdateNews> {
    private final String preferredLanguage;

    private NewsLanguagePredicate(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public static Predicate<DbUpdateNews> create(String preferredLanguage) {
        return new NewsLanguagePredicate(preferredLanguage);
    }

    @Override
    public boolean test(DbUpdateNews element) {
        return UpdatesAdapter.matchesLanguage(preferredLanguage, element);
    }
}
