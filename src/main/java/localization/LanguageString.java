package localization;

/** One string of a language pack. */
public class LanguageString {
    public String key;
    public String title;
}
