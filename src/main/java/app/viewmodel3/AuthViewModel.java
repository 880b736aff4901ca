/*
 * Keeps sign-up, login, password reset, code check, profile update and avatar results in static
 * LiveData stores, so every instance of this view model and any code using the static getters
 * share the same values. Each action builds a use case around a new repository, maps the Maybe it
 * returns into a model, and posts the outcome with postValue, which may be called from any thread.
 * Most failures post null. Profile update errors go out as a Label event on the default EventBus
 * instead, and avatar errors are only logged. Screens read results by observing the stores exposed
 * through the getters.
 */
package app.viewmodel3;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat.model.LoginResult;
import app.chat.model.LoginVerification;
import app.chat.model.OtpVerification;
import app.chat.model.RandomAvatar;
import app.chat.model.RegisterResult;
import app.chat.model.UserUpdate;
import app.chat.model.ValueHolder;
import app.model3.Label;
import app.usecase2.LoginUseCase;
import app.usecase2.RandomAvatarUseCase;
import app.usecase2.RegisterUseCase;
import app.usecase2.ResetPasswordUseCase;
import app.usecase2.UpdateUserDataUseCase;
import app.usecase2.VerifyOtpUseCase;

import co.garriren.city.messenger.data.entity.RegisterEntity;
import co.garriren.city.messenger.data.entity.VerifyOtpEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;
import co.garriren.city.messenger.data.repository.OtpLoginRepository;
import co.garriren.city.messenger.data.repository.RandomAvatarRepository;
import co.garriren.city.messenger.data.repository.RegisterRepository;
import co.garriren.city.messenger.data.repository.UpdateUserDataRepository;
import co.garriren.city.messenger.data.repository.VerifyLoginRepository;
import co.garriren.city.messenger.data.repository.VerifyOtpRepository;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.MaybeObserver;

import retrofit2.HttpException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

public class AuthViewModel extends ViewModel {
    /**
     * Not final, because resetSession swaps this store, loginStore and userDataStore for new ones.
     */
    public static MutableLiveData<RegisterResult> registerStore = new MutableLiveData<>();
    public static MutableLiveData<LoginResult> loginStore = new MutableLiveData<>();
    /**
     * Final stores are never replaced, so a value posted before resetSession is still delivered to
     * anyone who observes them afterwards.
     */
    public static final MutableLiveData<OtpVerification> verifyOtpStore = new MutableLiveData<>();
    public static final MutableLiveData<LoginVerification> resetPasswordStore = new MutableLiveData<>();
    public static MutableLiveData<UserUpdate> userDataStore = new MutableLiveData<>();
    public static final MutableLiveData<ValueHolder> updateUserStore = new MutableLiveData<>();
    public static final MutableLiveData<RandomAvatar> settingsStore = new MutableLiveData<>();
    /**
     * Replaced with an empty UserUpdate on each resetSession; nothing else in this class reads it.
     */
    public static UserUpdate userData = new UserUpdate();


    /**
     * These return whatever store the field holds at call time, typed as MutableLiveData so
     * callers can post to it. A reference taken before resetSession keeps pointing at the replaced
     * store.
     */
    public static MutableLiveData getRegisterStore() {
        return registerStore;
    }

    public static MutableLiveData getLoginStore() {
        return loginStore;
    }

    public static MutableLiveData getUserDataStore() {
        return userDataStore;
    }


    /**
     * setValue needs the main thread, and observers then receive null, so they must handle it.
     */
    public void clearSettings() {
        settingsStore.setValue(null);
    }

    public void fetchSettings() {
        // Only a success reaches settingsStore. The other callbacks just log, so a failed fetch
        // leaves the last avatar in place.
        new RandomAvatarUseCase(new RandomAvatarRepository()).execute().map(RandomAvatar::fromEntity).subscribe(new MaybeObserver<RandomAvatar>() {
            public void onSubscribe(Disposable disposable) {
                Log.d("TAG", "onSubscribe: ");

            }

            @Override
            public void onSuccess(RandomAvatar result) {
                settingsStore.postValue(result);
            }

            @Override
            public void onComplete() {
                Log.d("TAG", "onSubscribe: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onSubscribe: ");
            }

        });
    }

    public LiveData<RandomAvatar> getSettingsLiveData() {
        return settingsStore;
    }

    /**
     * loginStore, registerStore and userDataStore are swapped for new objects (the new user data
     * store holds no value, so a screen observing it is not sent an old or empty update). Observers attached to the old ones
     * see no further results and must observe again through the getters. This method must run on
     * the main thread because it calls setValue.
     */
    public void resetSession() {
        loginStore = new MutableLiveData<>();
        registerStore = new MutableLiveData<>();
        userData = new UserUpdate();
        // This local name shadows the static field. The store that receives userData is local and
        // is not kept, which is why the static store assigned below starts without a value.
        MutableLiveData<UserUpdate> userDataStore = new MutableLiveData<>();
        userDataStore.setValue(userData);
        AuthViewModel.userDataStore = new MutableLiveData<>();
    }

    public LiveData<LoginResult> getLoginLiveData() {
        return loginStore;

    }

    public void login(String countryCode, String contact_number, String password) {
        // The result is posted through getLoginStore() when the answer arrives. A resetSession in
        // between therefore sends it to the new store, not the one the caller observed.
        new LoginUseCase(new OtpLoginRepository(), countryCode, contact_number, password).execute().map(LoginResult::transform).subscribe(new MaybeObserver<LoginResult>() {
            @Override

            public void onSuccess(LoginResult result) {
                getLoginStore().postValue(result);
            }

            public void onSubscribe(Disposable disposable) {

            }

            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onError: ");
                // A failed login posts a null value, so observers of the login store must handle null.
                getLoginStore().postValue(null);

            }

        });
    }

    public LiveData<ValueHolder> getUpdateUserLiveData() {
        return updateUserStore;
    }

    public LiveData<RegisterResult> getRegisterLiveData() {
        return registerStore;
    }

    public void register(String countryCode, String contact_number, String password) {


        // The same RegisterResult.fromEntity mapping is applied below to the error body for code
        // 2.
        new RegisterUseCase(new RegisterRepository(), countryCode, contact_number, password).execute().map(RegisterResult::fromEntity).subscribe(new MaybeObserver<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                getRegisterStore().postValue(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Only HTTP errors are inspected. Any other failure posts a null value, as a
                // failed login does.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    try {
                        // The body is read as a string and parsed with Gson. An IOException from
                        // reading or parsing lands in the catch below.
                        String errorJson = httpException.response().errorBody().string();
                        RegisterEntity registerEntity = new Gson().getAdapter(RegisterEntity.class).fromJson(errorJson);
                        // On code 2 the error body is posted as a normal RegisterResult, so
                        // observers cannot tell it from a success. On code 12 the same credentials
                        // are sent to login, and the answer arrives on the login store instead.
                        // Any other code, or an unreadable error body, posts a null value.
                        switch (registerEntity.code) {
                            case 2:
                                getRegisterStore().postValue(RegisterResult.fromEntity(registerEntity));
                                break;
                            case 12:
                                // This starts a whole new login request with this call's
                                // arguments. The register store gets nothing for this attempt, so
                                // a screen waiting on it must also watch the login store.
                                login(countryCode, contact_number, password);

                                break;
                            default:
                                getRegisterStore().postValue(null);
                        }

                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        getRegisterStore().postValue(null);
                    }
                } else {
                    getRegisterStore().postValue(null);
                }

            }

        });
    }

    public LiveData<UserUpdate> getUserDataLiveData() {
        return userDataStore;

    }

    public void updateUserData(UpdateUserDataModel updateUserDataModel, String accessToken) {
        // On success the mapped UserUpdate goes through the getter, so after a resetSession it
        // lands in the new user data store.
        new UpdateUserDataUseCase(new UpdateUserDataRepository(), updateUserDataModel, accessToken).execute().map(UserUpdate::from).subscribe(new MaybeObserver<UserUpdate>() {
            public void onSubscribe(Disposable disposable) {
                Log.d("TAG", "onError: ");
            }

            @Override
            public void onSuccess(UserUpdate result) {
                getUserDataStore().postValue(result);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onError: ");
                // Errors touch no store. The message is wrapped in a Label and sent to EventBus
                // subscribers, and Throwable may leave that message null.
                EventBus.getDefault().post(new Label(e.getMessage()));
            }

        });

    }

    public LiveData<LoginVerification> getResetPasswordLiveData() {
        return resetPasswordStore;
    }

    public void resetPassword(String countryCode, String number, String password) {
        // VerifyLoginRepository backs the reset request, and a success posts the mapped
        // LoginVerification.
        new ResetPasswordUseCase(new VerifyLoginRepository(), countryCode, number, password).execute().map(LoginVerification::from).subscribe(new MaybeObserver<LoginVerification>() {
            @Override
            public void onSuccess(LoginVerification result) {
                resetPasswordStore.postValue(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onError: ");
                // Any failure posts a null value to the reset store.
                resetPasswordStore.postValue(null);
                // The error body is still parsed, but code 5 only posts a second null and other
                // codes post nothing more. If both posts happen before the main thread runs,
                // postValue merges them, so observers see null once.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    try {
                        String errorJson = httpException.response().errorBody().string();
                        RegisterEntity registerEntity = new Gson().getAdapter(RegisterEntity.class).fromJson(errorJson);
                        switch (registerEntity.code) {
                            case 5:
                                resetPasswordStore.postValue(null);
                                break;

                        }

                    } catch (IOException ioException) {
                        // A body that cannot be read is only printed; the null posted above
                        // already stands.
                        ioException.printStackTrace();
                    }
                }
            }

        });

    }

    public LiveData<OtpVerification> getVerifyOtpLiveData() {
        return verifyOtpStore;

    }

    public void verifyOtp(String otp, String key, String requestID) {
        // otp, key and requestID are passed to the use case unchanged, and a success posts the
        // mapped OtpVerification.
        new VerifyOtpUseCase(new VerifyOtpRepository(), otp, key, requestID).execute().map(OtpVerification::from).subscribe(new MaybeObserver<OtpVerification>() {
            @Override
            public void onSuccess(OtpVerification result) {
                verifyOtpStore.postValue(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    try {
                        String errorJson = httpException.response().errorBody().string();
                        VerifyOtpEntity verifyOtpEntity = new Gson().getAdapter(VerifyOtpEntity.class).fromJson(errorJson);
                        // Every code becomes an OtpVerification, so the code screen stops
                        // verifying. A non-HTTP error or an unreadable error body posts a null value.
                        Log.d("TAG", "onError: ");
                        verifyOtpStore.postValue(OtpVerification.from(verifyOtpEntity));
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        verifyOtpStore.postValue(null);
                    }
                } else {
                    verifyOtpStore.postValue(null);
                }
            }


        });

    }
}
