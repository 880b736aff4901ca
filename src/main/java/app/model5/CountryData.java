/*
 * Plain holder for a country entry's display and lookup data, with public mutable fields. The two
 * filled constructors differ in one argument. One sets dialCode and leaves countries null; the
 * other sets the countries list and leaves dialCode null.
 */
package app.model5;

import co.garriren.core.coreutils.resourcemanager.data.object.CountryObject;

import java.util.List;

public class CountryData {


    public String title, subtitle, code, dialCode, flagUrl;
    public List<String> tags;
    public List<CountryObject> countries;

    public CountryData() {
    }

    public CountryData(String title, String subtitle, String code, String dialCode, String flagUrl, List<String> tags) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.dialCode = dialCode;
        this.flagUrl = flagUrl;
        this.tags = tags;
    }

    public CountryData(String title, String subtitle, String code, List<CountryObject> countries, String flagUrl, List<String> tags) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.countries = countries;
        this.flagUrl = flagUrl;
        this.tags = tags;
    }
}
