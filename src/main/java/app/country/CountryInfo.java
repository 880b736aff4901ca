/*
 * Builds a sorted country table once, from the phone-number library's supported regions, and hands
 * out copies of it as lists.
 */
package app.country;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import resources.ArrowIcons;

/**
 * One country of the phone-number picker: ISO code (code), English name, dial code and flag
 * drawable. COUNTRIES is sorted by code (PhoneUtils.findCountryByCode binary-searches it); the
 * table is built from libphonenumber's regions.
 */
public class CountryInfo {
    /**
     * Built once, when the class is first initialised.
     */
    public static final CountryInfo[] COUNTRIES = buildTable();

    private String code;
    private String name;
    private String dialCode;
    private int flagRes;

    public CountryInfo() {
    }

    public CountryInfo(String code, String name, String dialCode, int flagRes) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flagRes = flagRes;
    }

    public static List<CountryInfo> getAll() {
        // The list is a new copy, so filtering it leaves COUNTRIES unchanged. Its elements are the
        // same objects as in the table, though.
        return new ArrayList<>(Arrays.asList(COUNTRIES));
    }

    private static CountryInfo[] buildTable() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<CountryInfo> list = new ArrayList<>();
        // The TreeSet sorts the region codes alphabetically (for example "DE" before "US"), which
        // keeps the table ordered by code.
        for (String region : new TreeSet<>(util.getSupportedRegions())) {
            // The name is taken in English whatever the device locale is.
            list.add(new CountryInfo(region, new Locale("", region).getDisplayCountry(Locale.ENGLISH),
                    String.valueOf(util.getCountryCodeForRegion(region)),
                    "US".equals(region) ? ArrowIcons.US_FLAG : ArrowIcons.NOT_FOUND));
        }
        return list.toArray(new CountryInfo[0]);
    }

    public String getCode() {
        return code;
    }

    /**
     * Entries from getAll are shared with COUNTRIES, so calling this on one of them also changes
     * the table entry.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlagRes() {
        return flagRes;
    }
}
