/*
 * Keeps the app's chosen language and its localized strings in SharedPreferences and applies that
 * choice to Android Contexts. Shared state lives in the static singleton instance, created lazily
 * by init, getLanguageSettings, loadConfigFor or saveLanguageSettings, which caches the selected
 * CountryData; many lookups log and return "", 0 or false while instance is null, so init should
 * run first. Strings come from a preferences file named language_<title>_<dialCode>[_<suffix>],
 * with public fields of resultClass as fallback when it is set. A sync runs checkNewLanguages,
 * getAllLanguages, LanguageSyncCallback, downloadLanguages, then LanguageModelCallback, which
 * records the version.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import app.callbacks2.Callback;
import app.device.ErrorReporter;
import app.model5.CountryData;

import callback2.LanguageChangeListener;
import callback2.LanguageSelectionListener;
import callback2.ProgressCallback;
import callback2.ResultCallback;

import com.google.gson.Gson;

import language.LanguageRepository;

import co.garriren.core.theme.data.api.model.BaseApiConfig;
import co.garriren.core.coreutils.resourcemanager.data.api.model.Language;
import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;
import co.garriren.core.coreutils.resourcemanager.data.object.CountryObject;
import co.garriren.core.coreutils.utils.XazenaInitProvider;

import defaults.LanguageDefaults;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
    /**
     * Lazily created singleton; most methods check for it before touching preferences, and it
     * carries the cached settings.
     */
    public static LanguageManager instance;
    /**
     * Rebuilt by every getAllLanguages call; LanguageSyncCallback hands it to
     * ApiConnector.scheduleRequest.
     */
    public static Callback syncObserver;
    /**
     * Listener for the current sync, also replaced by every getAllLanguages call;
     * syncObserver.onStart reads it when it runs, so a newer sync's listener is the one used.
     */
    public static LanguageSelectionListener activeListener;

    /**
     * When set, its public fields, read from a fresh no-arg instance, supply strings that the
     * preference file leaves empty.
     */
    public Class resultClass;
    /**
     * Set by loadConfigFor; resultInstance receives the stored strings copied into its matching
     * public fields.
     */
    public Constructor<?> resultConstructor;
    public Object resultInstance;
    /**
     * Selected language, read from app_language once by getLanguageSettings and reused until
     * saveLanguageSettings replaces it; later changes to that file are not re-read.
     */
    public CountryData          settings;

    public static boolean checkNewLanguages(int version, String languageCode, final String suffix, final BaseApiConfig config, final String endpoint, final ProgressCallback progressCallback){

        // Returns false without calling progressCallback, unlike getAllLanguages, which also calls
        // onError for bad input.
        if (languageCode == null || languageCode.equals("") || config == null || progressCallback == null){
            ErrorReporter.logDebug("Sarchawe", "invalid inputs for checkNewLanguages method");
            return false;
        }

        // Stored version is 0 when nothing was saved or instance is null. Example: stored 3 and
        // requested 3 checks the local files; stored 2 and requested 3 downloads right away.
        int prv_version = LanguageManager.getStoredVersion(suffix);

        if (prv_version >= version){
            // The return value only says the asynchronous read of the stored list started; success
            // or a download is decided later in onResult, on the main thread.
            boolean result = loadLanguages(new ResultCallback<List<CountryData>>() {
                @Override
                public void onResult(List<CountryData> result) {
                    boolean needUpdate = false;
                    if (result != null && result.size() > 0){

                        for (int i = 0; i< result.size(); i++){
                            if (result.get(i).countries != null && result.get(i).countries.size() > 0){
                                for (CountryObject c : result.get(i).countries){
                                    // Expected file name is title, upper-cased country key and
                                    // optional suffix: title en, key us and suffix w checks
                                    // language_en_US_w.xml, and a null key gives en__w.
                                    if (!LanguageManager.hasLanguageFile(result.get(i).title + "_" + (c.key != null ? c.key.toUpperCase() : "") + ((suffix != null) ? ("_" + suffix) : ""))) needUpdate = true;
                                    // This break and the outer one below stop at the first missing
                                    // file.
                                    if (needUpdate) break;
                                }
                            }

                            if (needUpdate) break;
                        }
                    }

                    // When no file is missing, including languages that list no countries, the
                    // data counts as current and success is reported without any network request.
                    if (!needUpdate && progressCallback != null) {
                        progressCallback.onSuccess();                   // everything is fine.
                        return;
                    }

                    // Any missing file triggers a full download with the same arguments.
                    if (needUpdate){
                        getAllLanguages(version, languageCode, suffix, config, endpoint, progressCallback);
                    }
                }
            });
            return result;
        }else {
            return getAllLanguages(version, languageCode, suffix, config, endpoint, progressCallback);
        }
    }

    /**
     * Caches the strings through LanguageRepository, then stores version under the suffix; it
     * returns true whatever saveVersion reports.
     */
    public static boolean saveLanguages(int version, String suffix, List<Language> response){
        new LanguageRepository();
        LanguageRepository.cacheStrings(response, suffix);
        saveVersion(version, suffix);
        return true;
    }

    /**
     * Looks up code_<code> in the unsuffixed file; getCodeKey(404) reads key code_404.
     */
    public static String getCodeKey(int code){
        return getCodeKeyFor(code, null);
    }

    public static String getCodeKeyFor(int code, String suffix){
        return getLocalizedString("code_", String.valueOf(code), suffix);
    }

    public static String getCode(String codeType){
        return getCodeFor(codeType, null);
    }

    /**
     * Both parts are lower-cased later, so getCodeFor("ERR", null) reads code_err.
     */
    public static String getCodeFor(String codeType, String suffix){
        return getLocalizedString("code_", codeType, suffix);
    }

    /**
     * Returns the stored value for the lower-cased key; a missing entry returns the key itself, so
     * the resultClass fallback runs only for an entry stored as an empty string or when the read
     * throws.
     */
    public static String getStoredString(final String key, final String suffix){
        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return "";
        }

        String result = "";

        try {
            // Selected title fr, dialCode 33 and suffix w give the file language_fr_33_w.
            String name = "language_" + getLanguageSettings(XazenaInitProvider.getAppContext()).title + "_" + getLanguageSettings(XazenaInitProvider.getAppContext()).dialCode + ((suffix != null) ? ("_" + suffix) : "");
            SharedPreferences languageSettings = XazenaInitProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            // Any failure while reading is swallowed and leaves result as an empty string.
            result = languageSettings.getString(key.toLowerCase(), key);
        }catch (Exception ex){}

        // Fallback matches a public field name case-insensitively on a new instance, which needs a
        // public no-arg constructor; the value is cast to String, and any failure is reported with
        // result left as it was.
        if (result == null || (result.equals("") && instance.resultClass != null)){
            try {
                Field[] arr = instance.resultClass.getFields();
                Object objF = instance.resultClass.newInstance();
                for (int i = 0; i < arr.length; i++) {
                    Field f = arr[i];
                    if (f.getName().toLowerCase().equals(key.toLowerCase()))
                    {
                        result = (String)f.get(objF);
                        break;
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }

        return result;
    }


    /**
     * Same lookup as getStoredString with key and mainKey joined and lower-cased, but a missing
     * entry defaults to an empty string, so the resultClass fallback also covers absent entries.
     */
    public static String getLocalizedString(final String key, final String mainKey, final String suffix){

        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return "";
        }

        String result = "";

        try {
            String name = "language_" + getLanguageSettings(XazenaInitProvider.getAppContext()).title + "_" + getLanguageSettings(XazenaInitProvider.getAppContext()).dialCode + ((suffix != null) ? ("_" + suffix) : "");
            SharedPreferences languageSettings = XazenaInitProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            result = languageSettings.getString(key.toLowerCase() + mainKey.toLowerCase(), "");

        }catch (Exception ex){}

        if (result == null || (result.equals("") && instance.resultClass != null)){
            try {
                Field[] arr = instance.resultClass.getFields();
                Object objF = instance.resultClass.newInstance();
                for (int i = 0; i < arr.length; i++) {
                    Field f = arr[i];
                    // Field names are compared with the joined key, so getCode("ERR") matches a
                    // field named CODE_ERR or code_err.
                    if (f.getName().toLowerCase().equals(key.toLowerCase() + mainKey.toLowerCase()))
                    {
                        result = (String)f.get(objF);
                        break;
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }

        return result;
    }

    /**
     * downloads all supported languages from server.
     *
     * @param progressCallback a callback object to report download progress result
     * @param suffix custom key to create unique language keys
     * @return status of task
     */
    public static boolean getAllLanguages(final int version, final String languageCode, final String suffix, final BaseApiConfig config, final String endpoint, final ProgressCallback progressCallback){

        // Bad input calls onError when a callback exists and returns false; the static listener
        // and observer stay unchanged then.
        if (languageCode == null || languageCode.equals("") || config == null || progressCallback == null){
            ErrorReporter.logDebug("Sarchawe", "invalid inputs for getAllLanguages method");
            if (progressCallback != null) progressCallback.onError();
            return false;
        }

        // Overwrites the static listener and observer, so only the most recent sync's callbacks
        // are reachable from LanguageSyncCallback and syncObserver.
        activeListener  = new LanguageSyncCallback(progressCallback, version, languageCode, suffix, config, endpoint);

        // onStart repeats the language fetch, onCode forwards progress codes, and onFinish reports
        // an error to the same progressCallback.
        syncObserver = new Callback() {
            @Override
            public void onStart() {
                LanguageRepository repo = new LanguageRepository();
                repo.fetchLanguages(config, endpoint, activeListener,version, languageCode);
            }

            @Override
            public void onCode(int code) {
                if (progressCallback != null)
                    progressCallback.onProgress(code);
            }

            @Override
            public void onFinish() {
                if (progressCallback != null)
                    progressCallback.onError();
            }
        };

        // First fetch; true means the request was issued, and the outcome reaches progressCallback
        // through activeListener.
        LanguageRepository repo  = new LanguageRepository();
        repo.fetchLanguages(config, endpoint, LanguageManager.activeListener,version, languageCode);

        return true;
    }

    /** The language the transport endpoints take (client/address...): the language key. */
    public static String getLanguage() {
        return getLanguageKey();
    }

    /**
     * Without instance it returns the default title and neither creates instance nor reads
     * preferences.
     */
    public static String getLanguageKey(){
        if (instance == null) return LanguageDefaults.defaultLanguage.title;
        return getLanguageSettings(XazenaInitProvider.getAppContext()).title;
    }

    public static CountryData getLanguageSettings(Context context){

        if (instance == null) instance = new LanguageManager();

        // Preference keys differ from field names: key holds title, title holds code, country
        // holds dialCode, direction holds subtitle, font holds flagUrl and numbers holds tags.
        // saveLanguageSettings writes the same keys, so both must change together; missing keys
        // take LanguageDefaults.defaultLanguage values.
        if (instance.settings == null){

            instance.settings   = new CountryData();
            SharedPreferences sp = XazenaInitProvider.getAppContext().getSharedPreferences("app_language", Context.MODE_PRIVATE);
            instance.settings.title       = sp.getString("key",       LanguageDefaults.defaultLanguage.title);
            instance.settings.code       = sp.getString("title",     LanguageDefaults.defaultLanguage.code);
            instance.settings.dialCode       = sp.getString("country",   LanguageDefaults.defaultLanguage.dialCode);
            instance.settings.subtitle   = sp.getString("direction", LanguageDefaults.defaultLanguage.subtitle);
            instance.settings.flagUrl       = sp.getString("font", LanguageDefaults.defaultLanguage.flagUrl);
            // Tags are stored as a string set, so their order is not kept.
            instance.settings.tags = new ArrayList<String>(sp.getStringSet("numbers", new HashSet<>(LanguageDefaults.defaultLanguage.tags)));
        }

        return instance.settings;
    }

    /**
     * Returns title and dialCode joined by an underscore, such as fr_33, taken from defaults when
     * instance is null.
     */
    public static String getLocaleName(){
        if (instance == null){
            return LanguageDefaults.defaultLanguage.title + "_" + LanguageDefaults.defaultLanguage.dialCode;
        }

        CountryData settings = getLanguageSettings(XazenaInitProvider.getAppContext());
        return settings.title + "_" + settings.dialCode;
    }

    /**
     * Forwards to LanguageRepository.fetchStrings; with no languages given, the varargs array is
     * empty.
     */
    public static void downloadLanguages(int version, String languageCode, final String suffix, final BaseApiConfig config, final String endpoint, LanguageChangeListener listener, final String... languages){
        LanguageRepository repo = new LanguageRepository();
        repo.fetchStrings(config, endpoint, listener, version, languageCode, suffix,languages);
    }

    /**
     * Version lives in the config file as a string under version or version_<suffix>; an absent
     * entry reads as "0" and so 0, while a non-numeric one makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getStoredVersion(final String suffix){
        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return 0;
        }

        SharedPreferences config            = XazenaInitProvider.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String ver                          = config.getString("version" + ((suffix != null) ? ("_" + suffix) : ""), "0");
        return (ver != null && !ver.equals("")) ? Integer.valueOf(ver) : 0;
    }

    /**
     * Returns 0 while instance or its settings are not loaded yet; since View.LAYOUT_DIRECTION_LTR
     * is also 0, that case looks like left-to-right.
     */
    public static int getDirectionFlag(){
        int flag = 0;
        if (instance != null && instance.settings != null) flag = parseDirection(instance.settings.subtitle);
        return flag;
    }

    /**
     * "rtl" gives LAYOUT_DIRECTION_RTL (1); any other non-empty value, including "RTL", gives LTR
     * (0), as do null and empty.
     */
    public static int parseDirection(String dir){
        int flag = 0;
        if (dir != null && !dir.equals("")) flag = (dir.equals("rtl")) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        return flag;
    }

    /**
     * Starts an AsyncTask that parses the stored languages JSON and returns true once started; the
     * list arrives in callBack on the main thread. A missing callBack or instance returns false
     * with a log.
     */
    public static boolean loadStoredLanguages(final String suffix, final ResultCallback<List<CountryData>> callBack){

        if (callBack == null){
            ErrorReporter.logDebug("Sarchawe", "getStoredLanguages callBack is not set!!");
            return false;
        }

        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return false;
        }

        AsyncTask<Void, Void, List<CountryData>> task   = new AsyncTask<Void, Void, List<CountryData>>() {
            @Override
            public List<CountryData> doInBackground(Void... voids) {
                List<CountryData> languages;

                try {
                    SharedPreferences sarchawe          = XazenaInitProvider.getAppContext().getSharedPreferences("languages", Context.MODE_PRIVATE);
                    languages                           = new ArrayList<>();
                    // With no stored JSON it parses a serialized fresh LanguagesModel instead.
                    String json                         = sarchawe.getString("languages", new Gson().toJson(new LanguagesModel()));
                    LanguagesModel model                = new Gson().fromJson(json, LanguagesModel.class);
                    if (model != null && model.languages != null){

                        for (Language l : model.languages){

                            List<CountryObject> countries = new ArrayList<>();

                            if (l.countries != null){
                                // Each translation becomes a CountryObject built from its key and
                                // title.
                                for (Language.Translation t : l.countries){
                                    countries.add(new CountryObject(t.key, t.title));
                                }
                            }

                            languages.add(new CountryData(l.key,
                                                                  l.direction,
                                                                  l.title,
                                                                  countries,
                                                                  l.font,
                                                                  l.numbers));
                        }
                    }
                }catch (Exception ex){
                    // Any read or parse error yields an empty list, which onPostExecute then fills
                    // with the default language.
                    return new ArrayList<>();
                }


                return languages;
            }

            @Override
            public void onPostExecute(List<CountryData> languages) {

                if (callBack != null){

                    // An empty list gets LanguageDefaults.defaultLanguage added, so
                    // checkNewLanguages then checks the default language's files.
                    if (languages == null || languages.size() == 0){
                        languages.add(LanguageDefaults.defaultLanguage);
                    }

                    callBack.onResult(languages);
                }

            }
        };

        task.execute();
        return true;
    }

    /**
     * Reads the stored list with no suffix.
     */
    public static boolean loadLanguages(ResultCallback<List<CountryData>> callBack){
        return loadStoredLanguages(null, callBack);
    }

    public static boolean loadConfig(Class outResult){
        return loadConfigFor(outResult, null);
    }

    /**
     * Builds outResult through its public no-arg constructor and copies each stored string whose
     * preference key equals a public field name exactly, with no lower-casing; fields without an
     * entry keep their defaults. Any reflection or read failure returns false, possibly after some
     * fields were set.
     */
    public static boolean loadConfigFor(Class outResult, String suffix){

        if (outResult == null){
            ErrorReporter.logDebug("Sarchawe", "outResult Class can not bee null");
            return false;
        }

        if (instance == null) instance  = new LanguageManager();

        try {
            // Same file name rule as getStoredString, such as language_fr_33 when suffix is null.
            SharedPreferences languageSettings  = XazenaInitProvider.getAppContext().getSharedPreferences("language_" + LanguageManager.getLanguageSettings(XazenaInitProvider.getAppContext()).title + "_" + getLanguageSettings(XazenaInitProvider.getAppContext()).dialCode + ((suffix != null) ? ("_" + suffix) : ""), Context.MODE_PRIVATE);
            instance.resultConstructor          = outResult.getConstructor();
            instance.resultInstance             = instance.resultConstructor.newInstance();

            Field[] arr        = outResult.getFields();
            for (int i = 0; i < arr.length; i++) {
                Field f = arr[i];
                String val = languageSettings.getString(f.getName(), null);
                if (val != null) f.set(instance.resultInstance, val);
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Hands the context to XazenaInitProvider.setAppContext and creates instance; lookups made
     * before this log and return defaults.
     */
    public static void init(Context context){
        XazenaInitProvider.setAppContext(context);
        if (instance == null) instance = new LanguageManager();
    }

    /**
     * Checks the preferences XML on disk at dataDir/shared_prefs/language_<name>.xml, so it
     * depends on Android storing SharedPreferences as XML files under shared_prefs.
     */
    public static boolean hasLanguageFile(String name){

        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return false;
        }

        if (name == null){
            ErrorReporter.logDebug("Sarchawe", "invalid input");
            return false;
        }

        ApplicationInfo app= XazenaInitProvider.getAppContext().getApplicationContext().getApplicationInfo();
        File file                           = new File(app.dataDir + "/shared_prefs/"+ "language_" + name + ".xml");
        return file.exists();
    }

    /**
     * commit() writes synchronously; the method returns true without checking its result.
     */
    public static boolean saveVersion(int version, String suffix){

        if (instance == null)   {
            ErrorReporter.logDebug("Sarchawe", "sarchawe is not initialized!!");
            return false;
        }

        SharedPreferences config            = XazenaInitProvider.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor configEditor   = config.edit();
        configEditor.putString("version" + ((suffix != null) ? ("_" + suffix) : ""), String.valueOf(version));
        configEditor.commit();

        return true;
    }

    /**
     * call this method to wrap your activity/service context.
     * you can call this method from "attachBaseContext" of each activity/service
     *
     * @param base your activity/service context.
     * @return wrapped context instance
     */
    public static Context applyLocale (Context base) {
        return updateLocale(base);
    }

    /**
     * Caches setting, rewrites app_language from scratch and returns the app context with the new
     * locale applied; setting must not be null. Contexts created earlier keep the old locale until
     * they are wrapped again through applyLocale.
     */
    public static Context saveLanguageSettings(CountryData setting){

        if (instance == null) instance = new LanguageManager();
        instance.settings       = setting;

        SharedPreferences sp    = XazenaInitProvider.getAppContext().getSharedPreferences("app_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit    = sp.edit();
        // clear() first drops any keys not rewritten below; null tags are stored as an empty set.
        edit.clear();
        edit.putString("key",       setting.title);
        edit.putString("title",     setting.code);
        edit.putString("country",   setting.dialCode);
        edit.putString("direction", setting.subtitle);
        edit.putStringSet("numbers", new HashSet<String>((setting.tags == null) ? new ArrayList<>() : setting.tags));
        edit.putString("font", setting.flagUrl);

        edit.commit();

        return updateLocale(XazenaInitProvider.getAppContext());
    }

    /**
     * Uses settings.title as the language code. On API 17 and above it returns a new context and
     * leaves base's resources untouched; below 17 it updates base's resources in place and returns
     * base.
     */
    public static Context updateLocale(Context base){
        Locale locale;
        Context context = base;

        try
        {
            final CountryData settings      = LanguageManager.getLanguageSettings(base);

            locale                          = new Locale(settings.title);
            // The default Locale is already changed before any later step can fail. An exception
            // then returns base unchanged.
            Locale.setDefault(locale);
            final Resources res             = context.getResources();
            final Configuration config      = new Configuration(res.getConfiguration());

            if (Build.VERSION.SDK_INT >= 17)
            {
                config.setLocale(locale);
                // setLayoutDirection takes a Locale, so RTL is forced through an RTL locale. A null
                // subtitle takes the locale's own direction.
                if ("rtl".equals(settings.subtitle))
                    config.setLayoutDirection(new Locale("ar"));
                else
                    config.setLayoutDirection(locale);

                context                     = context.createConfigurationContext(config);
            }
            else
            {
                config.locale               = locale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }

        }
        catch (Exception ex){}

        return context;
    }

    /**
     * Repeats updateLocale's steps and returns the built Configuration, also changing the default
     * Locale as a side effect; an exception before the Configuration is created returns null.
     */
    public static Configuration getLocaleConfiguration(Context context){
        Configuration config = null;
        try
        {
            final CountryData settings      = LanguageManager.getLanguageSettings(context);

            Locale locale                   = new Locale(settings.title);
            Locale.setDefault(locale);
            final Resources res             = context.getResources();
            config                     = new Configuration(res.getConfiguration());

            if (Build.VERSION.SDK_INT >= 17){
                config.setLocale(locale);
                if ("rtl".equals(settings.subtitle)) config.setLayoutDirection(new Locale("ar"));
                else config.setLayoutDirection(locale);

                context.createConfigurationContext(config);
            }else {
                config.locale               = locale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }

        }
        catch (Exception ex){}

        return config;
    }

}
