package co.garriren.core.coreutils.resourcemanager.data.api.model;

import java.util.List;

import localization.LanguageString;

/** One language of the language-pack service: its settings, countries and strings. */
public class Language {
    public String key;
    public String title;
    public String direction;
    public String font;
    public List<String> numbers;
    public List<Translation> countries;
    public List<LanguageString> strings;

    public static class Translation {
        public String key;
        public String title;
    }
}
