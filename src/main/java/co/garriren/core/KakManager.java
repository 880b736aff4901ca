/*
 * Holds one process-wide KakManager and wraps AccountManager in static helpers for requests,
 * uploads, login navigation and reading stored profile fields. initialize must run first. It sets
 * the context, navigation listener and target activity and starts the DBFlow database. Most
 * helpers read the static instance, and the request and upload wrappers throw if it is null. Login
 * and logout steer navigation through loginIntent, startIntent and targetActivity, and call the
 * NavigationListener before launchStartActivity starts a screen. Profile getters fetch keyed
 * values from AccountManager, turn empty strings into null and parse JSON for gender and region.
 * accountId and cache remember the active account's id and profile until resetSession clears them.
 */
package co.garriren.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.callback2.SuccessCallback;
import app.callback2.UploadCallback;
import app.callback2.UploadListener;

import app.account.AccountManager;
import app.analytics.Sha1Hasher;
import app.api.model.ApiConfigListResponse;
import app.callbacks2.BaseCallback;
import app.data.DatabaseHolder;
import app.auth.AuthStorage;
import user.model2.GenderModel;
import user.model2.RegionModel;
import user.model.UserInfo;

import co.garriren.core.coreutils.utils.ApiRetrieverConfig;
import co.garriren.core.kak.presentation.activity.LoginActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.KakModuleGeneratedDatabaseHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class KakManager {

    /**
     * The single shared manager. It is null until getOrCreateInstance or initialize runs, and the
     * static helpers read it directly.
     */
    public static KakManager instance;
    public Context context;
    /**
     * Active account id taken from AccountManager; an empty string means it has not been resolved
     * yet.
     */
    public String accountId;
    /**
     * Profile JSON per account id, filled by getCachedUserData and cleared for the current account
     * by resetSession.
     */
    public HashMap<String, String> cache;
    /**
     * Screen opened after logout, or by launchStartActivity when no login intent is pending; it is
     * built from targetActivity when null.
     */
    public Intent startIntent;
    /**
     * Set by login; when present, launchStartActivity opens it instead of startIntent.
     */
    public Intent loginIntent;
    public Class targetActivity;
    public NavigationListener listener;


    //api calls

    public static void requestGet(String api, SuccessCallback callback) {
        // Each request and upload wrapper forwards to the AccountManager singleton with the stored
        // context. instance must already exist, because a null instance throws
        // NullPointerException here.
        AccountManager.getInstance().requestCode(api, callback, instance.context);
    }

    public static void requestPost(String api, SuccessCallback callback) {
        AccountManager.getInstance().verifyCode(api, callback, instance.context);
    }

    public static void requestPut(String api, SuccessCallback callback) {
        AccountManager.getInstance().resendCode(api, callback, instance.context);
    }

    public static void requestDelete(String api, SuccessCallback callback) {
        AccountManager.getInstance().submitOrder(api, callback, instance.context);
    }

    public static void requestPatch(String api, SuccessCallback callback) {
        AccountManager.getInstance().cancelOrder(api, callback, instance.context);
    }

    public static void requestOptions(String api, SuccessCallback callback) {
        AccountManager.getInstance().requestRefresh(callback, instance.context, api);
    }

    public static void requestWithParams(SuccessCallback callback, String api,
                                         String requestKey, String contentType, String body) {
        AccountManager.getInstance().requestSubmit(callback, instance.context, api,
                null, requestKey, contentType, body);
    }

    public static void requestSimple(SuccessCallback callback, String api) {
        // Passes null for the request key, content type and body.
        requestWithParams(callback, api, null, null, null);
    }

    public static void uploadFile(SuccessCallback callback, File file) {
        AccountManager.getInstance().uploadFile(instance.context, file, callback);
    }

    public static void uploadMedia(UploadListener listener, File file) {
        AccountManager.getInstance().uploadFileWithListener(instance.context, file, listener);
    }

    public static void uploadWithCallback(UploadCallback callback, File file) {
        AccountManager.getInstance().uploadFileWithCallback(instance.context, file, callback);
    }




    //returns the instance without creating it, so it may be null
    public static KakManager peekInstance() {
        return instance;
    }

    public static Context getContext(KakManager manager) {
        // Throws NullPointerException for a null manager, which peekInstance can return.
        return manager.context;
    }

    /**
     * Called by launchStartActivity just before it starts an activity: onLoginRedirect for the
     * login intent and onRedirect for the start intent.
     */
    public interface NavigationListener {
        void onLoginRedirect();

        void onRedirect();
    }





    public static KakManager getOrCreateInstance() {
        // This block and initialize lock on the same interned string literal, so they cannot both
        // create an instance at once. An instance made here has no context until initialize
        // supplies one.
        synchronized ("SyncFlag") {

            if (instance == null) {
                instance = new KakManager();
            }
        }

        return instance;
    }


    /**
     * Leaves context null, so helpers that check context do nothing until initialize sets it.
     */
    public KakManager() {
        this.context = null;
        accountId = "";
        cache = new HashMap<>();
    }

    public KakManager(Context context) {
        this.context = context;
        accountId = "";
        cache = new HashMap<>();
    }

    //returns true when the stored READ_ONLY value is "1"
    public static boolean isReadOnly() {

        // Only the exact value "1" gives true; "true", " 1" or a missing value give false.
        String mode = AccountManager.getInstance().buildRequestUrl("READ_ONLY");
        if (mode == null || mode.equals("")) {
            return false;
        }
        if (mode.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLoggedIn() {
        // Logged in means the active account is neither null nor empty.
        return AccountManager.getInstance().getActiveAccount() != null && !AccountManager.getInstance().getActiveAccount().equals("");
    }

    //starts the pending login intent if there is one, otherwise the start activity
    public static void launchStartActivity() {
        if (instance == null) {
            return;
        }
        if (instance.context == null) {
            return;
        }

        // A pending login intent wins over the start activity. CLEAR_TOP removes activities above
        // an existing instance of its target, and NEW_TASK lets a non-Activity context start it.
        if (instance.loginIntent != null) {
           if(instance.listener != null){
               instance.listener.onLoginRedirect();
           }

            instance.loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            instance.context.startActivity(instance.loginIntent);
        } else {

            if (instance.startIntent == null && instance.targetActivity == null) {
                return;
            }
            // The intent built from targetActivity is stored, so later calls reuse it instead of
            // building a new one.
            if (instance.startIntent == null) {
                instance.startIntent = new Intent(instance.context, instance.targetActivity);
            }

            if(instance.listener != null){
                instance.listener.onRedirect();
            }

            instance.startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instance.context.startActivity(instance.startIntent);
        }
    }

    /**
     * Stores the app version code in the kak config preferences
     **/
    public static void storeAppVersion(int version_code) {
        if (instance == null || instance.context == null) {
            Log.e("Kak", "storeAppVersion: kak not initialized !!");
            return;
        }
        // commit writes synchronously; getStoredAppVersion reads the same file and key.
        SharedPreferences sp = instance.context.getSharedPreferences("PREF_KAK_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("version_code", version_code);
        editor.commit();
    }

    public static int getStoredAppVersion() {
        if (instance == null || instance.context == null) {
            Log.e("Kak", "storeAppVersion: kak not initialized !!");
            // 0 is returned both when the manager is not initialized and when no version was
            // stored, so callers cannot tell these cases apart.
            return 0;
        }
        SharedPreferences sp = instance.context.getSharedPreferences("PREF_KAK_CONFIG", Context.MODE_PRIVATE);
        return sp.getInt("version_code", 0);
    }


    //initializes the kak library and its database
    public static KakManager initialize(Context context, Class targetActivity, String key, NavigationListener presenter) {
        synchronized ("SyncFlag") {

            if (instance == null) {
                instance = new KakManager(context);
            } else if (instance.context == null) {
                instance.context = context;
            }
            // Runs on every call, even when the instance already exists; listener and
            // targetActivity are overwritten, but an existing instance keeps any context it
            // already has.
            FlowManager.init(new FlowConfig.Builder(context.getApplicationContext())
                    .addDatabaseConfig(new DatabaseConfig.Builder(DatabaseHolder.class)
                            .databaseName("acnt").build())
                    .addDatabaseHolder(KakModuleGeneratedDatabaseHolder.class).build());
        }
        // These assignments sit outside the lock and run after the database setup. A null context
        // argument already throws at getApplicationContext before this point.
        instance.listener = presenter;
        instance.targetActivity = targetActivity;
        return instance;
    }

    //fetches the api config and then opens the login screen
    public static void login(Intent loginIntent, String version) {
        if (instance == null || instance.context == null) {
            Log.e("Kak", "doLogin: Kak not initialized");
        } else {
            // Stored before the config request, so launchStartActivity prefers it even if the
            // request never returns.
            instance.loginIntent = loginIntent;
            ApiConnector
                    .create()
                    .initBuilder(getOrCreateInstance().context)
                    .setListener(new BaseCallback() {
                        @Override
                        public void onEvent(ApiConfigListResponse apiConfigListResponse) {
                            // A null response ends the flow silently, leaving loginIntent stored
                            // but no screen opened.
                            if (apiConfigListResponse == null) {
                                return;
                            }
                            AccountManager.getInstance().saveApiConfigs(apiConfigListResponse);
                            // The context is read from the singleton again when the callback
                            // fires, not captured when login was called.
                            Intent intent = new Intent(getContext(peekInstance()), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext(peekInstance()).startActivity(intent);
                        }

                        @Override
                        public void onReady() {

                        }


                    })
                    .setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE)
                    .setVersion(new ApiConnector.ApiUrlBuilder().setAppId("0.0.1")
                            .setRegion(ApiRetrieverConfig.AppType.AUTHENTICATE)
                            .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT))
                            .setOs(ApiRetrieverConfig.Platform.ANDROID).buildUrl())
                    .start();
        }
    }

    public static void resetSession(Intent intent, String appType) {
        if (instance == null) {
            Log.e("Kak", "doLogin: Kak not initialized");
            return;
        }

        // Dropping the cached profile and clearing accountId makes getAccountId and
        // getCachedUserData reload from AccountManager for the next account.
        instance.cache.remove(instance.accountId);
        instance.accountId = "";
        AccountManager.getInstance().clearSession();


        // The given intent replaces any earlier start intent, and null falls back to
        // targetActivity. Unlike launchStartActivity, this path ignores loginIntent and never
        // calls the listener.
        instance.startIntent = intent;

        // The session is already cleared here even when no activity can be started.
        if (instance.context == null) {
            return;
        }
        if (instance.startIntent == null && instance.targetActivity == null) {
            return;
        }
        if (instance.startIntent == null) {
            instance.startIntent = new Intent(instance.context, instance.targetActivity);
        }

        instance.startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.context.startActivity(instance.startIntent);

    }

    //return auth header
    public static String getAuthHeader() {
        return getSessionValue("AUTH_HEADER");
    }

    //return the active account id
    public static String getAccountId() {
        // The id is fetched from AccountManager only while it is empty, then kept until
        // resetSession clears it. A null from AccountManager is returned as "".
        if (instance == null) {
            getOrCreateInstance();
        }
        if (instance.accountId == null || instance.accountId.equals("")) {
            instance.accountId = AccountManager.getInstance().getActiveAccount();
        }
        return (instance.accountId == null) ? "" : instance.accountId;
    }

    //return user stored data for the given key
    public static String getSessionValue(String key) {
        if (instance == null) {
            getOrCreateInstance();
        }

        // A null or empty key returns "" before any account lookup.
        if (key == null || key.equals("")) {
            return "";
        }

        if (instance.accountId == null || instance.accountId.equals("")) {
            instance.accountId = AccountManager.getInstance().getActiveAccount();
        }

        // These four keys go to dedicated AccountManager getters, and every other key uses
        // buildRequestUrl. So "MOBILE" here comes from getSessionKey, while getMobile asks
        // buildRequestUrl, and the two can differ.
        if (key.equals("ROLE")) {
            return AccountManager.getInstance().getActiveRole();
        }
        if (key.equals("ACCOUNT_ID")) {
            return AccountManager.getInstance().getActiveAccount();
        }
        if (key.equals("MOBILE")) {
            return AccountManager.getInstance().getSessionKey();
        }
        if (key.equals("DATA")) {
            return AccountManager.getInstance().getToken();
        }

        return AccountManager.getInstance().buildRequestUrl(key);
    }


    //return user avatar  url
    public static String getAvatarUrl() {
        String avatarId = AccountManager.getInstance().buildRequestUrl("AVATAR");
        // A null or empty avatar id returns null rather than a URL.
        if (avatarId == null || avatarId.equals("")) {
            return null;
        } else {
            return buildAvatarUrl(avatarId);
        }
    }

    public static String buildAvatarUrl(String fileId) {
        String filePath = AccountManager.getInstance().getFileBaseUrl();
        // For fileId "abc" this gives base + "file/authenticated/abc,400*400?fileName=abc.jpg" (on the server setting, if set).
        return ServerAddress.page(filePath + "file/authenticated/" + fileId + ",400*400?fileName=" + fileId + ".jpg");
    }


    //return user bio
    public static String getBio() {
        String bio = AccountManager.getInstance().buildRequestUrl("BIO");
        if (bio == null || bio.equals("")) {
            return null;
        }
        return bio;
    }

    //return user birth day
    public static String getBirthDay() {
        String bd = AccountManager.getInstance().buildRequestUrl("BIRTH_DAY");
        if (bd == null || bd.equals("")) {
            return null;
        }
        return bd;
    }

    //return user birth day formatted as "d MMM yyyy"
    public static String getFormattedBirthDay() {
        String bd = AccountManager.getInstance().buildRequestUrl("BIRTH_DAY");
        // For "1990-05-07T10:30:00.000Z" this returns "7 May 1990". Z is matched as a literal, so
        // both formats use the default time zone and the day is not shifted. A null or unparsable
        // value throws inside the try and gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        SimpleDateFormat sdfToPushTo = new SimpleDateFormat("d MMM yyyy", Locale.US);
        Date dateToFormat = null;
        try {
            dateToFormat = sdf.parse(bd);
            if (dateToFormat != null) {
                return sdfToPushTo.format(dateToFormat);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    //return the user country code
    public static String getCountryCode() {
        return AccountManager.getInstance().buildRequestUrl("COUNTRY_CODE");
    }

    //return user display name
    public static String getDisplayUserName() {
        String name = AccountManager.getInstance().buildRequestUrl("DISPLAY_USER_NAME");
        if (name == null || name.equals("")) {
            return null;
        }
        return name;
    }

    public static String buildFileUrl(String fileId) {
        String filePath = AccountManager.getInstance().getFileBaseUrl();
        // There is no null check: a null fileId puts the text "null" in the path, and nothing is
        // inserted between the base and the path.
        return filePath + "file/authenticated/" + fileId;
    }

    //return user full name
    public static String getFullName() {
        String fn = AccountManager.getInstance().buildRequestUrl("FULL_NAME");
        if (fn == null || fn.equals("")) {
            return null;
        }
        return fn;
    }

    //return user gender object as json string
    public static String getGender() {
        String g = AccountManager.getInstance().buildRequestUrl("GENDER");
        if (g == null || g.equals("")) {
            return null;
        }
        return g;
    }

    //return user gender id
    public static String getGenderId() {
        String json = AccountManager.getInstance().buildRequestUrl("GENDER");

        // Null or malformed JSON leaves gender null, and a missing or empty id also gives null.
        Gson gson = new Gson();
        GenderModel gender = null;
        try {
            gender = gson.fromJson(json, new TypeToken<GenderModel>() {
            }.getType());
        } catch (Exception handledException) {
            gender = null;
        }

        if (gender != null && gender.getId() != null && !gender.getId().equals("")) {
            return gender.getId();
        }

        return null;
    }

    //return user gender name
    public static String getGenderName() {
        String json = AccountManager.getInstance().buildRequestUrl("GENDER");

        // Same parsing as getGenderId, but returns the name field.
        Gson gson = new Gson();
        GenderModel gender = null;
        try {
            gender = gson.fromJson(json, new TypeToken<GenderModel>() {
            }.getType());
        } catch (Exception handledException) {
            gender = null;
        }

        if (gender != null && gender.getName() != null && !gender.getName().equals("")) {
            return gender.getName();
        }

        return null;
    }

    //return user mobile passed through Sha1Hasher
    public static String getFormattedMobile() {
        // Hashes the value from getSessionValue("MOBILE"), which comes from getSessionKey, not the
        // value getMobile returns.
        String requiredString = getSessionValue("MOBILE");
        String hashedMobile = Sha1Hasher.sha1(requiredString);
        return hashedMobile;
    }

    //return user mobile
    public static String getMobile() {
        return AccountManager.getInstance().buildRequestUrl("MOBILE");
    }

    //return user region object as json string
    public static String getRegion() {
        String json = AccountManager.getInstance().buildRequestUrl("REGION");
        if (json == null || json.equals("")) {
            return null;
        }
        return json;
    }

    //return user region Id
    public static String getRegionId() {
        String json = AccountManager.getInstance().buildRequestUrl("REGION");
        Gson gson = new Gson();
        RegionModel region = null;
        try {
            region = gson.fromJson(json, new TypeToken<RegionModel>() {
            }.getType());
        } catch (Exception handledException) {
            region = null;
        }

        if (region != null && region.getId() != null && !region.getId().equals("")) {
            // Appending "" turns the id into its string form.
            return region.getId() + "";
        }
        return null;
    }

    //return user region name
    public static String getRegionName() {
        String json = AccountManager.getInstance().buildRequestUrl("REGION");
        // Same parsing as getRegionId, but returns the name field.
        Gson gson = new Gson();
        RegionModel region = null;
        try {
            region = gson.fromJson(json, new TypeToken<RegionModel>() {
            }.getType());
        } catch (Exception handledException) {
            region = null;
        }

        if (region != null && region.getName() != null && !region.getName().equals("")) {
            return region.getName();
        }
        return null;
    }

    //return the cached profile of the active account, loading it once per account
    public static String getCachedUserData() {
        if (instance == null) {
            getOrCreateInstance();
        }

        if (instance.accountId == null || instance.accountId.equals("")) {
            instance.accountId = AccountManager.getInstance().getActiveAccount();
        }


        // The cache is keyed by account id, so each account's profile is loaded once and then
        // reused until resetSession removes it.
        if (instance.cache.containsKey(instance.accountId)) {
            return instance.cache.get(instance.accountId);
        }

        String json = AccountManager.getInstance().getCachedProfile();

        // An empty profile is not cached, so the next call asks AccountManager again; callers get
        // "" rather than null.
        if (json == null || json.equals("")) {

            return "";
        }

        instance.cache.put(instance.accountId, json);

        return json;
    }

    public static void reportUserProfile() {
        UserInfo userInfo = new UserInfo();
        userInfo.name = getFullName();
        String mobile = getMobile();
        // A number without "+" gets one prepended, so "15551234567" becomes "+15551234567". null
        // and numbers already containing "+" are kept as they are.
        userInfo.mobile = (mobile == null || mobile.contains("+")) ? mobile : "+" + mobile;
        userInfo.avatar = getAvatarUrl();
        userInfo.authHeader = getAuthHeader();

        // Gson leaves out null fields by default, so a missing name, avatar or header does not
        // appear in the stored JSON.
        String userIdJson = new Gson().toJson(userInfo);
        AuthStorage.Companion.setAuthUser(userIdJson);
    }

}
