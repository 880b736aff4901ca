/*
 * Phone-number entry screen of the login flow. createPhoneView wires a PhoneLoginView whose
 * callback builds the full number, stores it and the ANDROID_ID in fields, and sends a
 * registration. The registration observer then opens the code screen, shows an error, or retries
 * the same number as a login, and the login observer opens the code screen with IS_LOGIN set. When
 * permission allows, fillPhoneNumber puts the local part of the SIM line number into the view; a
 * missing permission is requested, and the fill is retried in onRequestPermissionsResult. context
 * and loginViewModel are set in onCreateView before the view is built.
 */
package co.garriren.city.messenger.presentation.login.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import app.viewmodel3.AuthViewModel;

import co.garriren.city.messenger.common.res.Strings;

import androidx.core.content.ContextCompat;

import app.country.CountryInfo;

import app.listener2.CredentialsCallback;

import app.chat.model.LoginResult;
import app.chat.model.RegisterResult;

import messenger.core.IdRes;

import app.analytics.PhoneUtils;

import app.login.view.PhoneLoginView;

public class FrgPhone extends Fragment {

    public PhoneLoginView phoneView;

    public AuthViewModel loginViewModel;
    public Context context;
    /**
     * fullPhone and deviceId are set on each submit and read again by the code-12 login retry,
     * which has no number of its own.
     */
    public String fullPhone;
    public String deviceId;

    public FrgPhone() {
        // Required empty public constructor
    }

    /*
    Helpers
     */

    public final void createPhoneView(){
        CredentialsCallback callback = new CredentialsCallback() {
            @Override
            public void onLogin(String phoneCode, String phoneNo) {
                //show verifying
                showPhoneProgress();
                deviceId = android.provider.Settings.Secure.getString(getHostContext(FrgPhone.this).getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // Spaces are removed and a plus is prepended, e.g. code "34" and "612 345 678"
                // give "+34612345678".
                fullPhone = "+" + phoneCode + phoneNo.replace(" ", "");
                getLoginViewModel(FrgPhone.this).register(getFullPhone(FrgPhone.this), "YOUR_SERVICE_ID", getDeviceId(FrgPhone.this));

            }
        };

        // Built with the context field, which onCreateView sets first.
        phoneView = new PhoneLoginView(context, callback);
        phoneView.onPhoneFocusLost();
    }

    public static String getDeviceId(FrgPhone phone) {
        return phone.deviceId;
    }

    /**
     * Like setFullPhone, this returns the value it stores.
     */
    public static String setDeviceId(FrgPhone phone, String phoneId){
        phone.deviceId = phoneId;
        return phoneId;
    }

    public static Context getHostContext(FrgPhone p) {
        return p.context;
    }

    public static String getFullPhone(FrgPhone p){
        return p.fullPhone;
    }

    public static String setFullPhone(FrgPhone p, String phone){
        p.fullPhone = phone;
        return phone;
    }

    public static AuthViewModel getLoginViewModel(FrgPhone p) {
        return p.loginViewModel;
    }

    public static PhoneLoginView getPhoneView(FrgPhone p){
        return p.phoneView;
    }

    public void hidePhoneProgress(){
        if (phoneView != null) {
            phoneView.setCodeSent(false);
        }
    }

    /**
     * Returns "" after requesting permission when neither permission is granted; otherwise it
     * returns getLine1Number, which can be null, so the caller checks for both.
     */
    public final String readPhoneNumber(){
        String number = "";

        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Either permission is enough to read the number.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) ==
                        PackageManager.PERMISSION_GRANTED  ) {
            number = tMgr.getLine1Number();
        } else {
            requestPhonePermissions();
        }
        return number;
    }

    public void showPhoneProgress(){
        if (phoneView != null) {
            phoneView.setCodeSent(true);
        }
    }

    public void showPhoneError(String message){
        if (phoneView != null) {
            phoneView.showPhoneError(message);
        }
    }

    /**
     * READ_PHONE_NUMBERS exists only from API 26, hence the branch. Request code 1001 must match
     * onRequestPermissionsResult. If the request throws, the exception is only logged.
     */
    public final void requestPhonePermissions(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestPermissions(
                        new String[]{
                                Manifest.permission.READ_PHONE_NUMBERS,
                                Manifest.permission.READ_PHONE_STATE},
                        1001);
            } else {

                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE
                        }, 1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fillPhoneNumber(){
        CountryInfo countryInfo = PhoneUtils.detectCountry(context);

        String phone = readPhoneNumber();

        // The number must be longer than the dial code; otherwise the field is left unchanged.
        if (phone != null && !phone.equals("") && countryInfo != null && countryInfo.getDialCode() != null &&
                phone.length() > countryInfo.getDialCode().length()) {
            String localNumber;
            // A leading 0 alone is dropped; any other number loses the dial-code length plus one
            // characters, e.g. "+34612345678" with dial code "34" loses three and leaves
            // "612345678".
            if (phone.startsWith("0")) {
                localNumber = phone.substring(1);
            } else {
                localNumber = phone.substring(countryInfo.getDialCode().length() + 1);
            }
            if (phoneView != null) {
                phoneView.setPhone(localNumber);
            }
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

        createPhoneView();

        //change status bar colour - white
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the status bar is drawn white; older versions get translucent status and
            // navigation bars instead.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }



        // resetSession runs before the observers below are attached.
        loginViewModel.resetSession();
        // Tied to the view lifecycle, so results are not delivered after the view is destroyed.
        // Code 100 opens the code screen without arguments, so that screen verifies the code as a
        // registration. Code 2 shows an error, code 12 retries as login, and other codes leave
        // progress shown. A failed registration posts null: the progress stops so the number can
        // be sent again.
        loginViewModel.getRegisterLiveData().observe(getViewLifecycleOwner(), new Observer<RegisterResult>() {
            @Override
            public void onChanged(RegisterResult e) {
                if (e != null){
                    if(!e.error && e.code == 100){
                        NavHostFragment.findNavController(FrgPhone.this)
                                .navigate(IdRes.CODE_SCREEN);
                    } else {
                        switch (e.code){
                            case 2:{
                                hidePhoneProgress();
                                //show error
                                showPhoneError(Strings.incorrect_mobile);
                            }
                            break;
                            // Code 12 sends the same number, with the fields stored on submit, as
                            // a login; progress stays shown and the answer arrives at the login
                            // observer below.
                            case 12:{
                                getLoginViewModel(FrgPhone.this).login(getFullPhone(FrgPhone.this), "YOUR_SERVICE_ID", getDeviceId(FrgPhone.this));
                            }
                            break;
                        }
                    }
                } else {
                    hidePhoneProgress();
                }
            }
        });
        loginViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult e) {
                // A failed login posts null, a refused one an error or a code other than 100: the
                // progress stops so the number can be sent again.
                if (e == null || e.error || e.code != 100) hidePhoneProgress();
                if (e!= null && !e.error && e.code == 100){
                    Bundle bundle = new Bundle();
                    // IS_LOGIN true makes the code screen send the code to resetPassword instead
                    // of verifyOtp.
                    bundle.putBoolean("IS_LOGIN", true);
                    NavHostFragment.findNavController(FrgPhone.this).navigate(
                            IdRes.CODE_SCREEN, bundle);
                }
            }
        });

        return phoneView;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the view is torn down.
        PhoneUtils.hideKeyboard(context);

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        switch (requestCode) {
            // Only the first grant result is checked; on API 26 and later that is
            // READ_PHONE_NUMBERS, the first permission in the request.
            case 1001: {
                if (grantResults != null &&
                        grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    //Show phone number
                    fillPhoneNumber();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        // The phone input is reset 100 ms later on the main looper, after onResume has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPhoneView(FrgPhone.this) != null) {
                    getPhoneView(FrgPhone.this).resetPhoneInput();
                }
            }
        }, 100);

        super.onResume();
    }
}
