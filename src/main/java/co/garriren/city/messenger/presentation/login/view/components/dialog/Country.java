/*
 * Loads the country list from the countries.json asset with Gson and turns each entry into a
 * Country holding its ISO code, name, first dial code and flag value. getAllCountries() parses the
 * asset once and caches a copy of the result. The Context constructor parses it again on every
 * call. Both refill the shared static COUNTRIES list.
 */
package co.garriren.city.messenger.presentation.login.view.components.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.object.CountriesObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import messenger.core.MessengerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class Country {
    /**
     * Stays -1 when the String-flag constructor is used; flag2 likewise stays empty when the int
     * constructor is used.
     */
    private int flag = -1;
    private String code;
    private String name;
    private String dialCode;
    /**
     * Filled on the first getAllCountries() call; later calls return it without reading the asset,
     * whatever context they pass.
     */
    private static List<Country> allCountriesList;
    private String flag2 = "";
    public static final List<Country> COUNTRIES = new ArrayList<>();

    public Country(String code, String name, String dialCode, int flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public static List<Country> getAllCountries(Context context) {
        if (allCountriesList == null) {
            String jsonCountries = getAssetsJSON(context, "countries.json");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<CountriesObject>>() {
            }.getType();
            List<CountriesObject> countries = gson.fromJson(jsonCountries, listType);
            COUNTRIES.clear();
            for (int i = 0; i < countries.size(); i++) {
                // Only the first dial code is kept; a null or empty dial list gives "".
                Country country = new Country(countries.get(i).getIso2(), countries.get(i).getName(), countries.get(i).getDial() != null && countries.get(i).getDial().size() > 0 ? countries.get(i).getDial().get(0) : "", countries.get(i).getUnicode());
                COUNTRIES.add(country);
            }
            // A separate copy, so when the Context constructor later clears COUNTRIES, the cached
            // list is not emptied.
            allCountriesList = new ArrayList<>();
            allCountriesList.addAll(COUNTRIES);
        }
        return allCountriesList;
    }

    /**
     * Reads the whole asset in 8 KB chunks and decodes it as UTF-8; returns null if opening or
     * reading fails.
     */
    public static String getAssetsJSON(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Building an instance this way only refills COUNTRIES from the asset, read through
     * MessengerManager's context. The instance's own fields stay null, -1 and "".
     */
    public Country(Context context) {
        init();
    }

    private void init() {
        String jsonCountries = getAssetsJSON(MessengerManager.getContext(), "countries.json");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CountriesObject>>() {
        }.getType();
        List<CountriesObject> countries = gson.fromJson(jsonCountries, listType);
        COUNTRIES.clear();
        for (int i = 0; i < countries.size(); i++) {
            Country country = new Country(countries.get(i).getIso2(), countries.get(i).getName(), countries.get(i).getDial() != null && countries.get(i).getDial().size() > 0 ? countries.get(i).getDial().get(0) : "", countries.get(i).getUnicode());
            COUNTRIES.add(country);
        }
        Log.d("TAG", "init: ");
    }

    public String getCode() {
        return code;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlag2() {
        return flag2;
    }

    public String getName() {
        return name;
    }

    /**
     * An empty name is filled from the region's display name in the default locale; for example,
     * code "FR" gives "France" under an English locale. A non-empty name is kept.
     */
    public void setCode(String code) {
        this.code = code;
        if (TextUtils.isEmpty(this.name)) {
            this.name = new Locale("", code).getDisplayName();
        }
    }

    public Country(String code, String name, String dialCode, String flag2) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag2 = flag2;
    }
}
