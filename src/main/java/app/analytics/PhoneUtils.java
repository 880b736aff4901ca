/*
 * Provides country and phone-number helpers for the UI. detectCountry reads the SIM's ISO country
 * and resolves it through findCountryByCode, which binary-searches the shared
 * CountryInfo.COUNTRIES table in CountryComparator order, and falls back to the United States. The
 * digit helpers turn Extended Arabic-Indic digits into ASCII and drop every other character.
 * maskNumber turns a calling code into a '#' pattern built from libphonenumber's example mobile
 * number, and hideKeyboard closes the soft keyboard.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.country.CountryInfo;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Arrays;
import java.util.Comparator;

import resources.ArrowIcons;

public class PhoneUtils {
    public static CountryInfo detectCountry(final Context context) {
        final CountryInfo countryInfo = new CountryInfo("US", "United States", "1", ArrowIcons.US_FLAG);
        if (context == null) {
            return countryInfo;
        }
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        // A getSimState() of 1 is TelephonyManager.SIM_STATE_ABSENT. With any other state, and a
        // SIM ISO that is found in the table, that country is returned; otherwise the US default
        // is returned.
        if (telephonyManager.getSimState() != 1 && findCountryByCode(telephonyManager.getSimCountryIso()) != null) {
            return findCountryByCode(telephonyManager.getSimCountryIso());
        }
        return countryInfo;
    }
    
    /**
     * Returns null for null, empty or unknown codes. The probe CountryInfo carries only the
     * upper-cased code, for example "ir" becomes "IR". binarySearch is correct only while
     * COUNTRIES stays sorted by code in CountryComparator order.
     */
    public static CountryInfo findCountryByCode(final String s) {
        if (s != null) {
            if (s.equals("")) {
                return null;
            }
            final String uppercase = s.toUpperCase();
            final CountryInfo countryInfo = new CountryInfo();
            countryInfo.setCode(uppercase);
            final CountryInfo[] countries = CountryInfo.COUNTRIES;
            final int binarySearch = Arrays.binarySearch(countries, countryInfo, new CountryComparator());
            if (binarySearch < 0) {
                return null;
            }
            return countries[binarySearch];
        }
        return null;
    }
    
    /**
     * Converts the digits first and then filters, so "۱۲-3a" yields "123".
     */
    public static String getDigitsOnly(final String s) {
        return keepDigits(toAsciiDigits(s));
    }
    
    public static void hideKeyboard(final Context context) {
        if (context == null) {
            return;
        }
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
            View currentFocus;
            // Casting a non-Activity context throws ClassCastException, which the empty catch
            // absorbs. When no view has focus, a new View is created only to supply a window
            // token.
            if ((currentFocus = ((Activity)context).getCurrentFocus()) == null) {
                currentFocus = new View(context);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        catch (Exception ex) {}
    }
    
    public static String keepDigits(final String s) {
        String empty = "";
        if (s != null) {
            if (s.equals("")) {
                return empty;
            }
            final StringBuilder digits = new StringBuilder();
            final String asciiDigits = toAsciiDigits(s);
            final char[] array = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
            // Each character is kept only if it equals one of the ten ASCII digits, so signs,
            // spaces and letters are dropped while the order of the digits is kept.
            for (final char c : asciiDigits.toCharArray()) {
                for (int j = 0; j < 10; ++j) {
                    if (c == array[j]) {
                        digits.append(c);
                    }
                }
            }
            return toAsciiDigits(digits.toString());
        }
        return empty;
    }
    
    /**
     * Expects a country calling code such as "1". A non-numeric string fails parseInt and yields
     * "", as does a code for which libphonenumber has no example mobile number.
     */
    public static String maskNumber(final String s) {
        if (s != null) {
            if (s.equals("")) {
                return "";
            }
            try {
                final PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
                final String regionCode = instance.getRegionCodeForCountryCode(Integer.parseInt(s));
                final PhoneNumber exampleNumber = instance.getExampleNumberForType(regionCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
                if (exampleNumber == null) {
                    return "";
                }
                final String countryPrefix = "+" + instance.getCountryCodeForRegion(regionCode);
                // Removes every "8 " and the "+code" text and drops one leading zero, then turns
                // each remaining digit into '#'. For example, (201) 555-0123 becomes (###)
                // ###-####.
                return instance.format(exampleNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace("8 ", "").replace(countryPrefix, "").replaceAll("^0", "").replaceAll("\\d", "#");
            }
            catch (NumberFormatException ex) {
                return "";
            }
        }
        return "";
    }
    
    public static String toAsciiDigits(final String s) {
        if (s != null) {
            if (s.equals("")) {
                return "";
            }
            // Maps each of the ten Extended Arabic-Indic digits to its ASCII counterpart; all
            // other characters pass through unchanged.
            return s.replaceAll("۰", "0").replaceAll("۱", "1").replaceAll("۲", "2").replaceAll("۳", "3").replaceAll("۴", "4").replaceAll("۵", "5").replaceAll("۶", "6").replaceAll("۷", "7").replaceAll("۸", "8").replaceAll("۹", "9");
        }
        return "";
    }
    
    public static class CountryComparator implements Comparator<CountryInfo> {
        public CountryComparator() {
        }
        
        @Override
        public int compare(final CountryInfo obj, final CountryInfo obj2) {
            // Uses case-sensitive String.compareTo order; findCountryByCode upper-cases its probe
            // before searching with it.
            return obj.getCode().compareTo(obj2.getCode());
        }
    }
}
