package com.banking.model.JSON;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text of the configuration in one or more languages. In JSON it is either a plain string (one
 * text for every locale) or an object from locale to text, e.g. {"en": "Sign up", "es": "Registrarse"}.
 * The locale keys may be a language ("en"), a locale ("en_US") or a language tag ("en-US").
 */
public class LocalizationLabel {
    private static final String ANY = "";

    private final Map<String, String> texts = new LinkedHashMap<String, String>();

    public LocalizationLabel() {
    }

    /** One text for every locale. */
    public LocalizationLabel(String text) {
        put(ANY, text);
    }

    public void put(String locale, String text) {
        if (text != null) {
            texts.put(locale == null ? ANY : locale, text);
        }
    }

    /** The text for the default locale; never null ("" when there is no text). */
    public String getString() {
        return getStringForLocale(Locale.getDefault());
    }

    /**
     * The text for the locale, else for its language, else the locale-free text, else the English
     * one, else the first one; never null.
     */
    public String getStringForLocale(Locale locale) {
        if (locale != null) {
            String[] keys = {locale.toString(), locale.toLanguageTag(), locale.getLanguage()};
            for (String key : keys) {
                if (texts.containsKey(key)) {
                    return texts.get(key);
                }
            }
        }
        for (String key : new String[] {ANY, "en", "en_US", "en-US"}) {
            if (texts.containsKey(key)) {
                return texts.get(key);
            }
        }
        return texts.isEmpty() ? "" : texts.values().iterator().next();
    }

    @Override
    public String toString() {
        return getString();
    }
}
