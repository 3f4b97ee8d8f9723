/*
 * Maps English language names to their ISO 639 codes, a three-letter code followed by a two-letter
 * one, with the table filled once when the class loads.
 */
package com.telvovia.stbemu.libcommon;

import java.util.HashMap;

public final class LanguageCodes {
   protected static final HashMap<String, String[]> codesByLanguage = new HashMap<>();

   static {
      codesByLanguage.put("Ukrainian", new String[]{"ukr", "uk"});
      codesByLanguage.put("Russian", new String[]{"rus", "ru"});
      codesByLanguage.put("English", new String[]{"eng", "en"});
      codesByLanguage.put("German", new String[]{"deu", "de"});
      codesByLanguage.put("Spanish", new String[]{"spa", "es"});
      codesByLanguage.put("French", new String[]{"fra", "fr"});
      codesByLanguage.put("Italian", new String[]{"ita", "it"});
      codesByLanguage.put("Dutch", new String[]{"nld", "nl"});
      codesByLanguage.put("Polish", new String[]{"pol", "pl"});
      codesByLanguage.put("Portuguese", new String[]{"por", "pt"});
      codesByLanguage.put("Vietnamese", new String[]{"vie", "vi"});
   }

   /**
    * Lookup is by exact, case-sensitive name, so "english" or an unlisted language returns null.
    * The caller gets the stored array itself, so writing into it changes the shared table.
    */
   public static String[] getCodes(String language) {
      return codesByLanguage.get(language);
   }
}
