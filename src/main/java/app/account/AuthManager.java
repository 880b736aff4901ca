/*
 * Sends account and profile requests to a remote service through Retrofit, reports each outcome to
 * a callback the caller passes in, and on success writes results into AccountManager's stored
 * state. Each request method checks connectivity, builds a KakApi from KakClient, normalizes or
 * packs its arguments and enqueues an asynchronous call. Login first waits for ApiConnector to
 * deliver and save an API config list. Each response handler ignores canceled calls and absent
 * callbacks, passes a successful body on, and otherwise reports the code field read from the error
 * body. EXCEPTIONAL_ERROR_CODE is reported when there is no network, the transport fails or the
 * error cannot be read, and requestVoiceCode may chain into requestSmsCode.
 */
package app.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.api.model.ApiConfigListResponse;
import app.callback2.IndexCallback;
import app.callback2.ProgressCallback;
import app.callback2.SuccessCallback;
import app.callback2.UploadListener;
import app.callbacks2.BaseCallback;
import retrofit2.Callback;
import app.analytics.ProjectIds;

import co.garriren.core.ApiConnector;
import co.garriren.core.KakManager;
import co.garriren.core.GarrirenBuildConfig;
import co.garriren.core.coreutils.utils.ApiRetrieverConfig;
import co.garriren.core.kak.data.api.model.LoginModel;
import co.garriren.core.kak.data.api.model.UploadFileModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import user.model2.GenderModel;
import user.model2.RegionModel;
import user.model2.UpdateUserModel;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import network.KakApi;
import network.KakClient;

/**
 * Holds no per-request state apart from the constant error code. Every call builds its own KakApi
 * and callback, so several requests can be in flight at once, and their results arrive in whatever
 * order the server answers.
 */
public class AuthManager {
    /**
     * Lazily set by getInstance. The field is public and not final, so code outside this class can
     * read it, or assign it, without going through the synchronized accessor.
     */
    public static AuthManager instance;

    /**
     * Synchronized so that two threads calling at once both see the same new instance. Without the
     * lock, both could see null and each create one.
     */
    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * Login runs in two stages. ApiConnector first fetches the config list and saves it, and only
     * then is the login request sent from inside that listener. Every outcome reaches callback:
     * onReset on success, or onIndexChanged with a server or local error code.
     */
    public void login(final IndexCallback callback, final Context context, final String phone, final String identificationCode, final String language, final String deviceType) {
        // The connector requests the API and FILE services. Its version URL is built from app id
        // "0.0.1", the AUTHENTICATE app type, the environment mapped from
        // GarrirenBuildConfig.ENVIRONMENT and the Android platform, and start() launches it.
        // Nothing is sent to the login endpoint until onEvent fires.
        ApiConnector.create().initBuilder(context).setListener(new BaseCallback() {
            @Override
            public void onEvent(ApiConfigListResponse apiConfigListResponse) {
                // The configs are saved before the network check, so they stay stored even when
                // the login request itself is never sent.
                AccountManager.getInstance().saveApiConfigs(apiConfigListResponse);
                if (isNetworkAvailable(context)) {
                    // A "+" is prefixed only when the phone lacks one anywhere in the string. For
                    // example, "15550100" is sent as "+15550100", and "+15550100" is sent
                    // unchanged.
                    KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).chrtLogin(phone.contains("+") ? phone : "+" + phone, ProjectIds.getProjectId(), identificationCode, language, deviceType).enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            // When call.isCanceled() is true, or there is no callback, the result is
                            // dropped silently. The same guard appears in every handler below.
                            if (!call.isCanceled() && callback != null) {
                                callback.onIndexChanged(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }

                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            if (!call.isCanceled() && callback != null) {
                                if (response.body() != null) {
                                    // The country code is read from KakManager and copied into the
                                    // COUNTRY_CODE credential after onLoginSuccess has stored the
                                    // login body.
                                    String country_code = KakManager.getCountryCode();
                                    AccountManager.getInstance().onLoginSuccess(response.body(), identificationCode);
                                    // The active account is set from the accountId in the response
                                    // data, with an empty string as the second argument.
                                    AccountManager.getInstance().saveActiveAccount(response.body().data.accountId, "");
                                    AccountManager.getInstance().updateCredentials("COUNTRY_CODE", country_code);
                                    // The MOBILE credential is rewritten only when KakManager's
                                    // mobile contains "+". Every "+" is removed, so "+15550100" is
                                    // stored as "15550100". A mobile without "+" leaves the
                                    // credential as it was.
                                    if (KakManager.getMobile().contains("+")) {
                                        String mobile = KakManager.getMobile();
                                        String plainMobile = mobile.replace("+", "");
                                        AccountManager.getInstance().updateCredentials("MOBILE", plainMobile);
                                    }
                                    // onReset is called only after all of the account state above
                                    // has been written. A listener reading AccountManager from
                                    // here sees the new login.
                                    callback.onReset();
                                } else {
                                    try {
                                        // With no value from response.body(), the error body is
                                        // parsed as a LoginModel and its code is passed on. A
                                        // missing body, malformed JSON or a null parse result all
                                        // end in the catch.
                                        LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                        callback.onIndexChanged(loginModel.code);
                                    } catch (Exception e) {
                                        callback.onIndexChanged(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                                    }
                                }
                            }
                        }
                    });
                    // Returning here keeps the enqueued path from falling through to the
                    // no-network error report below.
                    return;
                }
                // This is reached only when the network check inside onEvent fails. The caller
                // then gets the local error code, although the configs were already saved.
                IndexCallback indexCallback = callback;
                if (indexCallback != null) {
                    indexCallback.onIndexChanged(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                }
            }

            @Override
            public void onReady() {
                // This handler only reports the local error code. No login request is sent from
                // here.
                if (callback != null) {
                    callback.onIndexChanged(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                }
            }
        }).setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE).setVersion(new ApiConnector.ApiUrlBuilder().setAppId("0.0.1").setRegion(ApiRetrieverConfig.AppType.AUTHENTICATE).setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT)).setOs(ApiRetrieverConfig.Platform.ANDROID).buildUrl()).start();
    }

    /**
     * This is an instance field, so the anonymous callbacks reach it as
     * AuthManager.this.EXCEPTIONAL_ERROR_CODE, because a bare this inside them is the Callback. It
     * is the single code used for every local failure: no network, a transport error, or an error
     * body that cannot be parsed.
     */
    public final int EXCEPTIONAL_ERROR_CODE = 9080;

    /**
     * verifyOnly picks the endpoint. When it is true, verifyOtp is called without version; when it
     * is false, verifyOtpLogin is called and version is passed as well. Both normalize the phone
     * the same way login does, and both report onComplete or onProgress(code).
     */
    public void requestVerificationCode(final ProgressCallback callback, final Context context, int version, final String phone, final String code, boolean verifyOnly, final String identificationCode, final String language, final String deviceType) {
        if (isNetworkAvailable(context)) {
            // The KakApi is built before the ternary so that both endpoint calls share one
            // Retrofit instance and one set of headers.
            KakApi api = KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class);
            (verifyOnly ? api.verifyOtp(!phone.contains("+") ? "+" + phone : phone, code, ProjectIds.getProjectId(), identificationCode, language, deviceType) : api.verifyOtpLogin(!phone.contains("+") ? "+" + phone : phone, code, ProjectIds.getProjectId(), identificationCode, language, deviceType, version))
                    .enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            if (!call.isCanceled() && callback != null) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }

                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            if (!call.isCanceled() && callback != null) {
                                if (response.body() != null) {
                                    // A successful verification stores the login body through
                                    // onLoginSuccess. Unlike login, it does not set the active
                                    // account or copy the country code and mobile credentials.
                                    AccountManager.getInstance().onLoginSuccess(response.body(), identificationCode);
                                    callback.onComplete();
                                } else {
                                    try {
                                        LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                        callback.onProgress(loginModel.code);
                                    } catch (Exception e) {
                                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                                    }
                                }
                            }
                        }
                    });
        } else if (callback != null) {
            // With no active or connecting network, nothing is sent. The error code is delivered
            // synchronously on the caller's thread instead of from a Retrofit callback.
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Asks the server for a voice code. On success the caller gets onTransferred(60L, false).
     * Server code 10 turns into an SMS request, and any other failure turns into onProgress.
     */
    public void requestVoiceCode(final ProgressCallback callback, final Context context, final String phone, final String identificationCode, final String language, final String deviceType) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).requestVoiceCode(phone.contains("+") ? phone : "+" + phone, ProjectIds.getProjectId(), identificationCode, language, deviceType).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            // The second argument separates the two paths: false here, and true in
                            // requestSmsCode. Both paths pass the same value, 60L.
                            callback.onTransferred(60L, false);
                            return;
                        }
                        try {
                            // The error body is parsed once, and only its code is kept. A null
                            // parse result throws on .code and ends in the catch below.
                            int code = new Gson().fromJson(response.errorBody().string(), LoginModel.class).code;
                            // Code 10 falls back to requesting an SMS code
                            if (code == 10) {
                                // The fallback reuses the same callback and the original phone,
                                // which requestSmsCode normalizes again. The caller then sees
                                // onTransferred with true, or that request's own error code, with
                                // no sign that a voice request came first.
                                requestSmsCode(callback, context, phone, identificationCode, language, deviceType);
                            } else {
                                callback.onProgress(code);
                            }
                        } catch (Exception e) {
                            callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Used as the gate before every request. It returns true only when an active network exists
     * and is connected or connecting.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE. A null context
            // or a null manager throws here and is caught below, which yields false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any failure while querying connectivity is treated as offline. Callers then report
            // EXCEPTIONAL_ERROR_CODE rather than crash.
            return false;
        }
    }

    /**
     * Called directly, and also from requestVoiceCode when the server answers with code 10. On
     * success it reports onTransferred(60L, true), and on failure it reports onProgress with the
     * parsed server code or the local error code.
     */
    public final void requestSmsCode(final ProgressCallback callback, final Context context, String phone, String identificationCode, final String language, final String deviceType) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).requestSmsCode(phone.contains("+") ? phone : "+" + phone, ProjectIds.getProjectId(), identificationCode, language, deviceType).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            callback.onTransferred(60L, true);
                            return;
                        }
                        try {
                            LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                            // The error body's code is passed through unchanged. Unlike
                            // requestVoiceCode, this method has no special case for code 10, so
                            // the chain cannot loop.
                            callback.onProgress(loginModel.code);
                        } catch (Exception e) {
                            callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Sends value to the updateNickname endpoint. On success the same string is stored locally
     * through AccountManager.updateEmail. The caller gets onSuccess, or onProgress with an error
     * code.
     */
    public void updateNickname(final SuccessCallback callback, final Context context, final String authorization, final String value, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).updateNickname(authorization, value, token, ProjectIds.getProjectId(), identificationCode, language, deviceType, version).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            // The local write happens only after the server has accepted the
                            // change, and before onSuccess fires.
                            AccountManager.getInstance().updateEmail(value);
                            callback.onSuccess();
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Sends value to the updateAvatar endpoint. On success it stores the same string through
     * AccountManager.updatePhone.
     */
    public void updateAvatar(final SuccessCallback callback, final Context context, final String authorization, final String value, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).updateAvatar(authorization, value, token, ProjectIds.getProjectId(), identificationCode, language, deviceType, version).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            AccountManager.getInstance().updatePhone(value);
                            callback.onSuccess();
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Sends value to the updateBirthday endpoint. On success it stores the same string through
     * AccountManager.updateAddress.
     */
    public void updateBirthday(final SuccessCallback callback, final Context context, final String authorization, final String value, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).updateBirthday(authorization, value, token, ProjectIds.getProjectId(), identificationCode, language, deviceType, version).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            AccountManager.getInstance().updateAddress(value);
                            callback.onSuccess();
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * genderJson is parsed into a GenderModel, and only its id goes to updateGender. On success
     * the raw genderJson string, not the parsed object, is stored through
     * AccountManager.updateAvatar.
     */
    public void updateAddress(final SuccessCallback callback, final Context context, final String authorization, final String genderJson, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakApi api = KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class);
            try {
                // The TypeToken gives Gson the target type. A malformed string throws into the
                // catch below, which reports the local error code.
                final GenderModel genderModel = (GenderModel) new Gson().fromJson(genderJson, new TypeToken<GenderModel>() {
                }.getType());
                // Gson returns null for an empty or null input string. That case is reported as a
                // local error without any request being sent.
                if (genderModel != null) {
                    api.updateGender(authorization, genderModel.getId(), token, ProjectIds.getProjectId(), identificationCode, language, deviceType, version).enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            // Failures are logged under the tag "hereHere1" with the request URL
                            // and the request before the caller is notified.
                            Log.d("hereHere1", call.request().url() + " " + call.request());
                            if (!call.isCanceled() && callback != null) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }

                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            if (!call.isCanceled() && callback != null) {
                                if (response.body() != null) {
                                    AccountManager.getInstance().updateAvatar(genderJson);
                                    callback.onSuccess();
                                } else {
                                    try {
                                        LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                        callback.onProgress(loginModel.code);
                                    } catch (Exception e) {
                                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                                    }
                                }
                            }
                        }
                    });
                } else if (callback != null) {
                    callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
                }
            } catch (Exception e) {
                // This catch also covers anything thrown synchronously while the call is built or
                // enqueued, not only the JSON parse.
                if (callback != null) {
                    callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
                }
            }
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * regionJson must parse to a RegionModel. The parsed object is sent inside the request map, and
     * the raw regionJson string is stored on success.
     */
    public void updateRegion(final SuccessCallback callback, final Context context, final String authorization, final String regionJson, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        // The KakApi is built before parsing, so a parse failure still costs one Retrofit
        // creation.
        if (isNetworkAvailable(context)) {
            KakApi api = KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class);
            try {
                // A null result or a thrown parse error skips the request entirely, as in
                // updateAddress.
                final RegionModel region = (RegionModel) new Gson().fromJson(regionJson, new TypeToken<RegionModel>() {
                }.getType());
                if (region != null) {
                    // Unlike the field-by-field endpoints, updateRegion takes a map. The parsed
                    // RegionModel goes in under "region" next to the shared request fields, and
                    // the Retrofit converter turns the map into the request body.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("region", region);
                    hashMap.put("token", token);
                    hashMap.put("serviceId", ProjectIds.getProjectId());
                    hashMap.put("identificationCode", identificationCode);
                    hashMap.put("language", language);
                    hashMap.put("deviceType", deviceType);
                    // version is autoboxed to an Integer, because the map holds Objects.
                    hashMap.put("version", version);
                    api.updateRegion(authorization, hashMap).enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            if (!call.isCanceled() && callback != null) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }

                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            if (!call.isCanceled() && callback != null) {
                                if (response.body() != null) {
                                    // The raw regionJson string is stored through
                                    // AccountManager.updateGender. Storing the string means the
                                    // cached value keeps exactly the JSON the caller supplied.
                                    AccountManager.getInstance().updateGender(regionJson);
                                    callback.onSuccess();
                                } else {
                                    try {
                                        LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                        callback.onProgress(loginModel.code);
                                    } catch (Exception e) {
                                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
                }
            } catch (Exception e) {
                callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
            }
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Parses profileJson into an UpdateUserModel, sends its fields with the shared request fields
     * as one map, and on success copies each non-empty field into AccountManager. The caller gets
     * onSuccess, or onProgress with an error code.
     */
    public void updateProfile(final SuccessCallback callback, final Context context, final String profileJson, final String authorization, final String token, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakApi api = KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class);
            final UpdateUserModel updateUserModel;
            // Parsing sits in its own try with an early return, so exceptions thrown later while
            // the request is built are not caught here. Both local failure cases report the error
            // code and stop.
            try {
                updateUserModel = (UpdateUserModel) new Gson().fromJson(profileJson, new TypeToken<UpdateUserModel>() {
                }.getType());
            } catch (Exception e) {
                if (callback != null) {
                    callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
                }
                return;
            }
            // A null model, for example from an empty profileJson, stops before any request is
            // sent.
            if (updateUserModel == null) {
                if (callback != null) {
                    callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
                }
                return;
            }
            // Only the gender's id is sent. When the gender is null, the "gender" entry maps to
            // null.
            String id = updateUserModel.getGender() != null ? updateUserModel.getGender().getId() : null;
            HashMap<String, Object> hashMap = new HashMap<>();
            // The region is put into the map as an object, and the other fields as they come from
            // the model. Null fields are still added as keys with null values.
            hashMap.put("region", updateUserModel.getRegion());
            hashMap.put("name", updateUserModel.getName());
            hashMap.put("biography", updateUserModel.getBiography());
            hashMap.put("avatar", updateUserModel.getAvatar());
            hashMap.put("nationalCode", updateUserModel.getNationalCode());
            hashMap.put("gender", id);
            hashMap.put("birthDay", updateUserModel.getBirthDay());
            hashMap.put("token", token);
            hashMap.put("serviceId", ProjectIds.getProjectId());
            hashMap.put("identificationCode", identificationCode);
            hashMap.put("language", language);
            hashMap.put("deviceType", deviceType);
            hashMap.put("version", version);
            // updateUserModel is final, so the success handler below reads the same parsed values
            // that were sent.
            api.updateProfile(authorization, hashMap).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            // Empty and null strings are skipped locally even though they were
                            // sent. For example, a name of "" goes to the server but leaves the
                            // stored name unchanged.
                            if (!(updateUserModel.getName() == null || updateUserModel.getName().equals(""))) {
                                AccountManager.getInstance().updateName(updateUserModel.getName());
                            }
                            // Each model field maps to a fixed AccountManager setter: biography to
                            // updateEmail, nationalCode to updateBirthday, avatar to
                            // updateNickname and birthDay to updatePhone.
                            if (!(updateUserModel.getBiography() == null || updateUserModel.getBiography().equals(""))) {
                                AccountManager.getInstance().updateEmail(updateUserModel.getBiography());
                            }
                            if (!(updateUserModel.getNationalCode() == null || updateUserModel.getNationalCode().equals(""))) {
                                AccountManager.getInstance().updateBirthday(updateUserModel.getNationalCode());
                            }
                            if (!(updateUserModel.getAvatar() == null || updateUserModel.getAvatar().equals(""))) {
                                AccountManager.getInstance().updateNickname(updateUserModel.getAvatar());
                            }
                            if (updateUserModel.getGender() != null) {
                                // Gender and region are checked only for null, not emptiness, and
                                // each is serialized back to JSON for storage. Gender is stored
                                // through updateAvatar and region through updateGender, which
                                // matches the raw-JSON storage in updateAddress and updateRegion.
                                AccountManager.getInstance().updateAvatar(new Gson().toJson(updateUserModel.getGender()));
                            }
                            if (!(updateUserModel.getBirthDay() == null || updateUserModel.getBirthDay().equals(""))) {
                                AccountManager.getInstance().updatePhone(updateUserModel.getBirthDay());
                            }
                            if (updateUserModel.getRegion() != null) {
                                AccountManager.getInstance().updateGender(new Gson().toJson(updateUserModel.getRegion()));
                            }
                            // onSuccess fires only after every local write above has finished.
                            callback.onSuccess();
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * All identity fields, including identityKey and reference, go to the server. On success only
     * identity, detail, extra and note are passed to AccountManager.updateUser.
     */
    public void updateIdentity(final SuccessCallback callback, final Context context, final String authorization, final String identity, final String identityKey, final String detail, final String extra, final String note, final String reference, final String identificationCode, final String language, final String deviceType, final int version) {
        if (isNetworkAvailable(context)) {
            KakClient.getInstance().createRetrofit("kak", KakClient.getInstance().buildKakHeaders()).create(KakApi.class).updateIdentity(authorization, identity, identityKey, detail, extra, note, reference, ProjectIds.getProjectId(), identificationCode, language, deviceType, version).enqueue(new Callback<LoginModel>() {
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        if (response.body() != null) {
                            AccountManager.getInstance().updateUser(identity, detail, extra, note);
                            callback.onSuccess();
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Uploads file as a multipart part named "file" and, on success, stores the server's returned
     * fileName through AccountManager.updateNickname. The caller gets onUploaded with the response
     * body, or onProgress with an error code.
     */
    public void uploadAvatar(final UploadListener callback, final Context context, final File file, String authorization, String token) {
        if (isNetworkAvailable(context)) {
            // The default Retrofit instance is used here rather than the "kak" one with
            // buildKakHeaders, so this request carries whatever headers that default instance
            // sets.
            KakApi api = KakClient.getInstance().getDefaultRetrofit().create(KakApi.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            api.uploadFile(MultipartBody.Part.createFormData("file", file.getName(), requestBody)).enqueue(new Callback<UploadFileModel>() {
                @Override
                public void onFailure(Call<UploadFileModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<UploadFileModel> call, Response<UploadFileModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        // HTTP 401 is checked before the body, and the status itself is reported
                        // as the code. An unauthorized upload therefore yields onProgress(401),
                        // with no attempt to parse the error body.
                        if (response.code() == 401) {
                            callback.onProgress(401);
                        } else if (response.body() != null) {
                            // The stored value is the server's fileName from response.body(), not the
                            // local file's name.
                            AccountManager.getInstance().updateNickname(response.body().fileName);
                            callback.onUploaded(response.body());
                        } else {
                            try {
                                LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                                callback.onProgress(loginModel.code);
                            } catch (Exception e) {
                                callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                            }
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }

    /**
     * Performs the same multipart upload as uploadAvatar, but stores nothing locally. It also has
     * no 401 branch, so an unauthorized response goes through the error-body parse.
     */
    public void uploadFile(final UploadListener callback, final Context context, final File file, String authorization, String token) {
        if (isNetworkAvailable(context)) {
            KakApi api = KakClient.getInstance().getDefaultRetrofit().create(KakApi.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            api.uploadFile(MultipartBody.Part.createFormData("file", file.getName(), requestBody)).enqueue(new Callback<UploadFileModel>() {
                @Override
                public void onFailure(Call<UploadFileModel> call, Throwable t) {
                    if (!call.isCanceled() && callback != null) {
                        callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                    }
                }

                @Override
                public void onResponse(Call<UploadFileModel> call, Response<UploadFileModel> response) {
                    if (!call.isCanceled() && callback != null) {
                        // The upload result is handed straight to the caller. Returning here keeps
                        // the error-body parse below from running after a successful upload.
                        if (response.body() != null) {
                            callback.onUploaded(response.body());
                            return;
                        }
                        try {
                            // Upload errors are parsed with the same LoginModel shape as the
                            // account endpoints. Only the code field is used, and an unparsable
                            // body falls back to the local error code.
                            LoginModel loginModel = new Gson().fromJson(response.errorBody().string(), LoginModel.class);
                            callback.onProgress(loginModel.code);
                        } catch (Exception e) {
                            callback.onProgress(AuthManager.this.EXCEPTIONAL_ERROR_CODE);
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onProgress(this.EXCEPTIONAL_ERROR_CODE);
        }
    }
}
