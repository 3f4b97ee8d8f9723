package com.telvovia.stbemu.update.gui;

import com.telvovia.stbemu.database.DbUpdateNews;

/**
 * Keeps news entries whose language equals the given preferred language.
 */
final class IgnoredNamePredicate implements com.b.a.a.d_2 {
    private final String preferredLanguage;

    private IgnoredNamePredicate(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public static com.b.a.a.d_2 create(String preferredLanguage) {
        return new IgnoredNamePredicate(preferredLanguage);
    }

    @Override
    public boolean a(Object element) {
        return UpdatesAdapter.matchesName(preferredLanguage, (DbUpdateNews) element);
    }
}
