/*
 * Holds a language pack: languages, each with a key and a list of strings that pair a key with a
 * title. It has a constructor taking that list, so code can build it directly as well as parse it
 * with Gson.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class LanguagesResponseEntity {
    @SerializedName("languages")
    public ArrayList<Language2> languages;

    public LanguagesResponseEntity(ArrayList<Language2> list) {
        languages = list;
    }

    public static class Language2 {
        @SerializedName("strings")
        public ArrayList<LanguageString> strings;
        @SerializedName("key")
        public String key;

        public static class LanguageString {
            @SerializedName("key")
            public String key;
            @SerializedName("title")
            public String title;
        }
    }
}
