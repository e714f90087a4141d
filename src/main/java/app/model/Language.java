/*
 * Pairs a language code with that language's name written in the language itself, plus a selection
 * flag that starts false.
 */
package app.model;

import java.util.Locale;

public class Language {
    private int id;
    private String languageCode;
    private String languageName;
    private boolean selected;

    public Language(int id, String languageCode) {
        this.id = id;
        this.languageCode = languageCode;
        computeLanguageName(languageCode);
    }

    private void computeLanguageName(String languageCode) {
        Locale locale = new Locale(languageCode);
        // The code's own locale is used for display, so "fr" yields "français" rather than the
        // name in the device language.
        languageName = locale.getDisplayLanguage(locale);
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getId() {
        return id;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
