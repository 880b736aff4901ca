/*
 * Holds one country's record: its dialing codes, ISO codes, name, capital, continent, currency and
 * a Unicode string. Each field has a plain getter and setter.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CountriesObject {
    /**
     * Starts as an empty list, so getDial returns null only after setDial(null). getDial returns
     * the stored list itself rather than a copy, so callers that change it change this object.
     */
    private List<String> Dial = new ArrayList<>();
    private String Iso2;
    private String Name;
    private String Capital;
    private String Continent;
    private String Currency;
    private String Iso3;
    private String Unicode;

    public String getCapital() {
        return Capital;
    }

    public String getContinent() {
        return Continent;
    }

    public String getCurrency() {
        return Currency;
    }

    public List<String> getDial() {
        return Dial;
    }

    public String getIso2() {
        return Iso2;
    }

    public String getIso3() {
        return Iso3;
    }

    public String getName() {
        return Name;
    }

    public String getUnicode() {
        return Unicode;
    }

    public void setCapital(String Capital) {
        this.Capital = Capital;
    }

    public void setContinent(String Continent) {
        this.Continent = Continent;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public void setDial(List<String> Dial) {
        this.Dial = Dial;
    }

    public void setIso2(String Iso2) {
        this.Iso2 = Iso2;
    }

    public void setIso3(String Iso3) {
        this.Iso3 = Iso3;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setUnicode(String Unicode) {
        this.Unicode = Unicode;
    }
}
