package defaults;

import app.model5.CountryData;

import java.util.ArrayList;

/** The language used until a language pack is chosen: English, left to right, US. */
public class LanguageDefaults {
    public static final CountryData defaultLanguage = new CountryData("en", "ltr", "English", "US", "", new ArrayList<String>());
}
