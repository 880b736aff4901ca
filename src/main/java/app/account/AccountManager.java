/*
 * Keeps per-account state in local DBFlow tables. Two SettingModel rows name the active account
 * and role, and the other reads and writes go to UserStorage keyed by that pair. saveActiveAccount
 * therefore has to run before values resolve to an account, as onLoginSuccess does. Server
 * addresses are ApiConfigModel rows saved from config discovery and looked up by service key. The
 * request methods add the active account, its token and the device fields, then delegate to
 * AuthManager.
 */
package app.account;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import app.api.model.ApiConfigListResponse;
import app.callback2.SuccessCallback;
import app.callback2.UploadCallback;
import app.callback2.UploadListener;
import app.data.ApiConfigModel;
import app.data.ApiConfigModelAdapter;
import app.data.SettingModel;
import app.data.SettingModelAdapter;
import co.garriren.core.ApiConnector;
import co.garriren.core.GarrirenBuildConfig;
import co.garriren.core.kak.data.api.model.LoginModel;
import co.garriren.core.kak.data.api.model.UploadFileModel;
import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * The signed-in accounts of the "acnt" database: which account is active, its profile values
 * (UserStorage rows), the server addresses from config discovery; and the Kak profile requests
 * (AuthManager), sent for the active account, whose answers update the stored values.
 */
public class AccountManager {

    /**
     * Keys of the two SettingModel rows that hold the active account and role.
     */
    private static final String ACTIVE_ACCOUNT = "ACTIVE_ACCOUNT";
    private static final String ACTIVE_ROLE = "ACTIVE_ROLE";

    /**
     * Created lazily on first getInstance; synchronized so concurrent first calls share one
     * instance.
     */
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) instance = new AccountManager();
        return instance;
    }

    // region session

    public String getActiveAccount() {
        // Returns "" when no row exists yet.
        return setting(ACTIVE_ACCOUNT);
    }

    public String getActiveRole() {
        return setting(ACTIVE_ROLE);
    }

    public void saveActiveAccount(String accountId, String role) {
        saveSetting(ACTIVE_ACCOUNT, accountId);
        saveSetting(ACTIVE_ROLE, role);
    }

    /** Stores the signed-in account's profile and token, and makes it the active one. */
    public void onLoginSuccess(LoginModel model, String identificationCode) {
        UserStorage.getInstance().saveLoginData(model, identificationCode);
        // The account id becomes the login's userName with an empty role, so later lookups use the
        // pair (userName, "").
        saveActiveAccount(model.data.userName, "");
    }

    /** The active account's stored value for a key ("" when there is none). */
    public String buildRequestUrl(String key) {
        // Returns whatever UserStorage holds for this key under the active account and role.
        return UserStorage.getInstance().getValue(key, getActiveAccount(), getActiveRole());
    }

    public void updateCredentials(String key, String value) {
        UserStorage.getInstance().saveValue(key, value, getActiveAccount(), getActiveRole());
    }

    public String getSessionKey() {
        return buildRequestUrl("MOBILE");
    }

    public String getToken() {
        return UserStorage.getInstance().getToken(getActiveAccount(), getActiveRole());
    }

    public String getCachedProfile() {
        return buildRequestUrl("DATA");
    }

    public void clearSession() {
        UserStorage.getInstance().deleteAll();
        // After the wipe both settings are blank, so later lookups resolve to the empty account.
        saveActiveAccount("", "");
    }

    // endregion

    // region local profile values, written after the server accepted a change

    public void updateName(String value) {
        // Each update method below writes one fixed UserStorage key, shown in its call, for the
        // active account; reading the value back must use that same key.
        updateCredentials("FULL_NAME", value);
    }

    public void updateEmail(String value) {
        updateCredentials("BIO", value);
    }

    public void updateBirthday(String value) {
        updateCredentials("NATIONAL_CODE", value);
    }

    public void updateNickname(String value) {
        updateCredentials("AVATAR", value);
    }

    public void updateAvatar(String value) {
        updateCredentials("GENDER", value);
    }

    public void updatePhone(String value) {
        updateCredentials("BIRTH_DAY", value);
    }

    public void updateGender(String value) {
        updateCredentials("REGION", value);
    }

    public void updateAddress(String value) {
        updateCredentials("DISPLAY_USER_NAME", value);
    }

    public void updateUser(String identity, String detail, String extra, String note) {
        // Four separate writes, one per key.
        updateCredentials("IDENTITY", identity);
        updateCredentials("IDENTITY_DETAIL", detail);
        updateCredentials("IDENTITY_EXTRA", extra);
        updateCredentials("IDENTITY_NOTE", note);
    }

    // endregion

    // region server addresses

    public void saveApiConfigs(ApiConfigListResponse response) {
        // A null response or config list saves nothing and leaves existing rows as they are.
        if (response == null || response.configs == null) return;
        for (BaseApiConfig config : response.configs) {
            ApiConfigModel model = new ApiConfigModel();
            model.key = config.urlName;
            model.url = config.url;
            model.cert = config.certFile;
            model.setPins(config.pins);
            // Each config is saved as its own row, keyed by urlName.
            model.save();
        }
    }

    /** The stored address of a service (an empty one when discovery gave none). */
    public ApiConfigModel getApiConfig(ApiConnector.ServiceType2 type) {
        // querySingle yields null when no row matches the service's key.
        ApiConfigModel model = SQLite.select(ApiConfigModelAdapter.ALL_COLUMN_PROPERTIES)
                .from(ApiConfigModel.class).where(ApiConfigModelAdapter.KEY.eq(type.getValue()))
                .querySingle();
        if (model == null) {
            // The fallback model is built in memory only, not saved.
            model = new ApiConfigModel();
            model.key = type.getValue();
            model.url = "";
        }
        return model;
    }

    public String getApiBaseUrl() {
        return "https://" + getApiConfig(ApiConnector.ServiceType2.API).url + "/";
    }

    public String getFileBaseUrl() {
        return "https://" + getApiConfig(ApiConnector.ServiceType2.FILE).url + "/";
    }

    // endregion

    // region Kak profile requests of the active account

    public void requestCode(String bio, SuccessCallback callback, Context context) {
        // Each request method passes the active account, its token, identification code, locale
        // language, "android" and the build's version code, plus its one argument.
        AuthManager.getInstance().updateNickname(callback, context, getActiveAccount(), bio, getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    public void verifyCode(String birthDay, SuccessCallback callback, Context context) {
        AuthManager.getInstance().updateAvatar(callback, context, getActiveAccount(), birthDay, getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    public void resendCode(String displayName, SuccessCallback callback, Context context) {
        AuthManager.getInstance().updateBirthday(callback, context, getActiveAccount(), displayName, getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    public void submitOrder(String genderJson, SuccessCallback callback, Context context) {
        AuthManager.getInstance().updateAddress(callback, context, getActiveAccount(), genderJson, getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    public void cancelOrder(String regionJson, SuccessCallback callback, Context context) {
        AuthManager.getInstance().updateRegion(callback, context, getActiveAccount(), regionJson, getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    public void requestRefresh(SuccessCallback callback, Context context, String profileJson) {
        // Unlike the others, profileJson comes before the account in this call.
        AuthManager.getInstance().updateProfile(callback, context, profileJson, getActiveAccount(), getToken(),
                identificationCode(), language(), deviceType(), version());
    }

    /** Sends the full name (as the profile's only field). */
    public void requestSubmit(SuccessCallback callback, Context context, String fullName, String ignored,
                              String requestKey, String contentType, String body) {
        // Builds a one-field JSON object, e.g. fullName "X" gives {"name":"X"}, and sends it
        // through requestRefresh.
        JsonObject profile = new JsonObject();
        profile.addProperty("name", fullName);
        requestRefresh(callback, context, profile.toString());
    }

    public void uploadFile(Context context, File file, final SuccessCallback callback) {
        // Adapts to SuccessCallback: progress is passed through; the uploaded file model is
        // dropped and only onSuccess is called.
        AuthManager.getInstance().uploadAvatar(new UploadListener() {
            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onUploaded(UploadFileModel uploaded) {
                callback.onSuccess();
            }
        }, context, file, getActiveAccount(), getToken());
    }

    public void uploadFileWithListener(Context context, File file, UploadListener listener) {
        // Hands the caller's listener straight to AuthManager.uploadFile.
        AuthManager.getInstance().uploadFile(listener, context, file, getActiveAccount(), getToken());
    }

    public void uploadFileWithCallback(Context context, File file, final UploadCallback callback) {
        // Same upload as uploadFile, but the UploadFileModel reaches the caller.
        AuthManager.getInstance().uploadAvatar(new UploadListener() {
            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onUploaded(UploadFileModel uploaded) {
                callback.onUploaded(uploaded);
            }
        }, context, file, getActiveAccount(), getToken());
    }

    // endregion

    /** The device's identification code sent with the sign-in (kept in the auth header). */
    public String identificationCode() {
        try {
            // A missing, malformed or non-object AUTH_HEADER value makes Gson throw an unchecked
            // exception, which the catch turns into "". An object without the field also gives "".
            JsonObject header = JsonParser.parseString(buildRequestUrl("AUTH_HEADER")).getAsJsonObject();
            return header.has("identificationCode") ? header.get("identificationCode").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String language() {
        // Read at call time, so it follows the device's current default locale.
        return Locale.getDefault().getLanguage();
    }

    public static String deviceType() {
        return "android";
    }

    public static int version() {
        return GarrirenBuildConfig.VERSION_CODE;
    }

    private String setting(String key) {
        // Looks up by key alone; the account column plays no part in the match.
        SettingModel model = SQLite.select(SettingModelAdapter.ALL_COLUMN_PROPERTIES).from(SettingModel.class)
                .where(SettingModelAdapter.KEY.eq(key)).querySingle();
        return model == null || model.value == null ? "" : model.value;
    }

    private void saveSetting(String key, String value) {
        SettingModel model = new SettingModel();
        model.key = key;
        // Settings are always written with an empty account.
        model.account = "";
        model.value = value;
        model.save();
    }
}
