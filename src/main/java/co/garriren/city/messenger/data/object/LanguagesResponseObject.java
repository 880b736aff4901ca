/*
 * Turns a languages response entity into a list of Language2 entries, each a code with its list of
 * Variants. from() walks response.languages in order, and transform() maps each string entry into
 * a Variant, also keeping the order.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;

import java.util.ArrayList;

@Keep
public class LanguagesResponseObject {
    public ArrayList<Language2> languages;

    /**
     * Returns null only for a null response. An empty languages list gives an empty list, not
     * null. response.languages and each entry's strings must be non-null. For example, one entry
     * with key "x" and strings [(k, "T")] gives [Language2("x", [Variant("k", "T")])].
     */
    public static LanguagesResponseObject from(LanguagesResponseEntity response) {
        if (response == null)
            return null;
        LanguagesResponseObject languagesResponseObject = new LanguagesResponseObject();
        ArrayList<Language2> languages = new ArrayList<>();
        for (int i = 0; i < response.languages.size(); i++) {

            LanguagesResponseEntity.Language2 rawLanguage2 = response.languages.get(i);
            Language2 language = new Language2(
                    rawLanguage2.key,
                    transform(rawLanguage2.strings)
            );


            languages.add(language);
        }
        languagesResponseObject.languages = languages;
        return languagesResponseObject;

    }

    /**
     * Maps each entity string's key to Variant.code and its title to Variant.name. An empty input
     * gives an empty list.
     */
    private static ArrayList<LanguagesResponseObject.Language2.Variant> transform(
            ArrayList<LanguagesResponseEntity.Language2.LanguageString> strings) {
        ArrayList<LanguagesResponseObject.Language2.Variant> variants = new ArrayList<>();


        for (int i = 0; i < strings.size(); i++) {

            LanguagesResponseEntity.Language2.LanguageString strinob = strings.get(i);


            LanguagesResponseObject.Language2.Variant variant = new LanguagesResponseObject.Language2.Variant(
                    strinob.key,
                    strinob.title
            );


            variants.add(variant);
        }

        return variants;
    }


    public static class Language2 {
        public String code;
        public ArrayList<Variant> variants;

        public Language2(String code, ArrayList<Variant> variants) {
            this.code = code;
            this.variants = variants;
        }


        public static class Variant {
            public String code;
            public String name;

            public Variant(String code, String name) {
                this.code = code;
                this.name = name;
            }
        }
    }
}
