/*
 * Shows the one-time-code screen and sends the entered code for checking. createOtpView wires an
 * OtpView whose callback either navigates up or sends the code through verifyOtp or resetPassword,
 * chosen by the IS_LOGIN argument that FrgPhone sets on its login path. Two observers store the
 * returned account data in AccountStore, clear the code and phone screens from the back stack and
 * open the next screen: name entry after verifyOtp, home after resetPassword. onCreateView sets
 * context and loginViewModel before createOtpView, because the view and its callback use both.
 */
package co.garriren.city.messenger.presentation.login.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.viewmodel3.AuthViewModel;

import app.cache.AccountStore;

import app.callback2.MessageCallback;

import co.garriren.city.messenger.common.res.Strings;

import com.google.gson.Gson;

import app.chat.model.LoginVerification;
import app.chat.model.OtpVerification;

import messenger.core.IdRes;

import toast.MessageToast;

import app.analytics.PhoneUtils;

import app.login.view.OtpView;

public class FrgCode extends Fragment {

    /**
     * Built by createOtpView and returned as the fragment's view; the nav controller calls in the
     * observers are made on it.
     */
    public OtpView otpView;

    public AuthViewModel loginViewModel;
    public Context context;

    public FrgCode() {
        // Required empty public constructor
    }

    /*
    Helpers
     */

    public final void createOtpView(){
        // Only onStart and onError act: onStart navigates up, and the string passed to onError is
        // sent as the entered code.
        MessageCallback callback = new MessageCallback() {

            @Override
            public void onResult(String value, String exData) {

            }

            @Override
            public void onStart() {
                NavHostFragment.findNavController(FrgCode.this).navigateUp();
            }

            @Override
            public void onError(String s) {
                //show progress
                showOtpProgress();
                // ANDROID_ID is sent with each check as the device identifier.
                String deviceId = android.provider.Settings.Secure.getString(getHostContext(FrgCode.this).getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // With no arguments, as when FrgPhone opens this screen on registration code 100,
                // the code is verified; IS_LOGIN true sends it to resetPassword instead.
                if(getArguments() != null) {
                    boolean isLogin = getArguments().getBoolean("IS_LOGIN");
                    if(!isLogin) {
                        getLoginViewModel(FrgCode.this).verifyOtp(s,
                                "YOUR_SERVICE_ID", deviceId);
                    } else {
                        getLoginViewModel(FrgCode.this).resetPassword(s,
                                "YOUR_SERVICE_ID", deviceId);
                    }
                } else {
                    getLoginViewModel(FrgCode.this).verifyOtp(s,
                            "YOUR_SERVICE_ID", deviceId);
                }
            }
        };

        // Uses the context field, so that field must be set before this call.
        otpView = new OtpView(context, callback);
        otpView.resetState();
    }

    /**
     * Static accessors let the anonymous callbacks, observers and runnables reach the fragment's
     * fields.
     */
    public static OtpView getOtpView(FrgCode c) {
        return c.otpView;
    }

    public static Context getHostContext(FrgCode c){
        return c.context;
    }

    public static AuthViewModel getLoginViewModel(FrgCode c) {
        return c.loginViewModel;
    }

    public void hideOtpProgress(){
        if (otpView != null) {
            otpView.setVerifying(false);
        }
    }

    public void showOtpProgress(){
        if (otpView != null) {
            otpView.setVerifying(true);
        }
    }

    /*
    Overrides
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        //view models

        loginViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);

        createOtpView();

        // Success needs no error, code 100, data, token info and a non-empty token. Any other
        // error or code shows the wrong-code toast. A check that failed (null) only stops the
        // progress, so the code can be sent again.
        loginViewModel.getVerifyOtpLiveData().observe(this, new Observer<OtpVerification>() {
            @Override
            public void onChanged(OtpVerification e) {
                if (e != null){
                    hideOtpProgress();
                    if(!e.isError() && e.getCode() == 100){
                        if(e.getData() != null){
                            // A code-100 answer with no data or no token stops the progress and
                            // stays on this screen with no toast.
                            if(e.getData().getToken() != null && !e.getData().getToken().getToken().equals("")) {
                                // The code and phone screens are popped inclusively before
                                // navigating, so back from name entry does not return to login.
                                Navigation.findNavController(otpView).popBackStack(
                                        IdRes.CODE_SCREEN, true);
                                Navigation.findNavController(otpView).popBackStack(
                                        IdRes.PHONE_SCREEN, true);

                                // The whole answer is stored as JSON, and its id is saved as both
                                // the auth id and the user id that later profile updates use.
                                AccountStore.setAccountId(new Gson().toJson(e));
                                //SAVE USER AUTH ID FROM LOGIN
                                AccountStore.saveUserIdAuth(e.getData().getId());
                                AccountStore.saveUserId(e.getData().getId());
                                AccountStore.saveToken(e.getData().getToken().getToken());
                                // Built from OtpView's static fields with a space after the code,
                                // e.g. code 34 and number 612345678 give "+34 612345678";
                                // FrgPhone's fullPhone has no such space.
                                String phone = "+" + OtpView.phoneCode + " " + OtpView.phoneNumber;
                                AccountStore.updateFirstValue(phone);


                                Navigation.findNavController(otpView).navigate(
                                        IdRes.USER_NAME_SCREEN);
                            }
                        }
                    } else {
                        MessageToast.make(getContext())
                                .setType(MessageToast.MessageType.Info)
                                .setMessage(Strings.wrong_otp)
                                .build().show();
                    }
                } else {
                    hideOtpProgress();
                }
            }
        });

        loginViewModel.getResetPasswordLiveData().observe(this, new Observer<LoginVerification>() {
            @Override
            public void onChanged(LoginVerification e) {
                // Progress stops for every result here, and a null result shows the wrong-code
                // toast; in the verify observer, null only stops progress.
                hideOtpProgress();
                if (e != null){
                    Navigation.findNavController(otpView).popBackStack(
                            IdRes.CODE_SCREEN, true);
                    Navigation.findNavController(otpView).popBackStack(
                            IdRes.PHONE_SCREEN, true);

                    AccountStore.setAccountId(new Gson().toJson(e));
                    // Profile fields are copied only when present, so stored values stay in place
                    // for missing ones; the token and ids are copied unconditionally.
                    if (e.getData().getName() != null){
                        AccountStore.saveName(e.getData().getName());
                    }
                    if(e.getData().getAvatar() != null){
                        AccountStore.saveAvatar(e.getData().getAvatar());
                    }
                    if(e.getData().getGender() != null){
                        AccountStore.saveGender(e.getData().getGender());
                    }
                    if (e.getData().getBirthDay() != null) {
                        AccountStore.saveYearBirth(e.getData().getBirthDay());
                    }

                    AccountStore.saveToken(e.getData().getToken().getToken());
                    //SAVE USER AUTH ID FROM LOGIN
                    AccountStore.saveUserIdAuth(e.getData().getId());
                    AccountStore.saveUserId(e.getData().getId());

                    String phone = "+" + OtpView.phoneCode + " " + OtpView.phoneNumber;
                    AccountStore.updateFirstValue(phone);
                    // The login path goes straight home and skips the name and profile screens.
                    Navigation.findNavController(otpView).navigate(
                            IdRes.HOME_SCREEN);
                } else {
                    MessageToast.make(getContext())
                            .setType(MessageToast.MessageType.Info)
                            .setMessage(Strings.wrong_otp)
                            .build().show();
                }
            }
        });


        return otpView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the view is torn down.
        PhoneUtils.hideKeyboard(context);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The refresh runs 100 ms later on the main looper, after onResume has returned; the null
        // check guards the view field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getOtpView(FrgCode.this) !=null) {
                    getOtpView(FrgCode.this).refresh();
                }
            }
        }, 100);

        super.onResume();
    }
}
