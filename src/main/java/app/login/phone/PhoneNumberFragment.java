/*
 * Phone-number entry screen. It inflates an EnterPhoneNumberLayout, passes the layout's begin and
 * finish events to a ViewCallback presenter, and can prefill from the device line number after
 * asking for phone permissions. setContext must run before readPhoneNumber or fillPhoneNumber,
 * because both call context directly. The presenter may stay null, since every use checks it
 * first. Permission results come back under request code 1001 and lead to fillPhoneNumber.
 */
package app.login.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import app.callback2.PairCallback;
import app.callback2.ViewCallback;

import app.analytics.PhoneUtils;
import app.country.CountryInfo;

import co.garriren.core.kak.presentation.enter_otp.EnterOtpLayout;
import co.garriren.core.kak.presentation.enter_phone_munber.EnterPhoneNumberLayout;

import resources.LayoutIds;

public class PhoneNumberFragment extends Fragment {

    /**
     * Supplied through setContext rather than taken from the fragment's host;
     * requestPhonePermission casts it to Activity.
     */
    public Context context;

    public ViewCallback presenter;

    public EnterPhoneNumberLayout layout;

    public void setPresenter(ViewCallback presenter) {
        this.presenter = presenter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PhoneNumberFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        layout = (EnterPhoneNumberLayout) inflater.inflate(LayoutIds.enterPhoneNumber, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout.setListener(new PairCallback() {
            @Override
            public void onBegin() {
                if (presenter != null) {
                    presenter.onRetry();
                }
            }

            @Override
            public void onFinish(String code, String phone) {
                // Progress stays on until hideProgress is called.
                layout.setProgress(true);
                // Whitespace-stripped copies go into static fields on EnterOtpLayout, so "912 345"
                // becomes "912345", while the presenter below still receives the unstripped
                // strings.
                EnterOtpLayout.code = code.replaceAll("\\s+", "");
                EnterOtpLayout.phone = phone.replaceAll("\\s+", "");

                if (presenter != null) {
                    presenter.onSecondary(code, phone);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        PhoneUtils.hideKeyboard(context);
        super.onDestroyView();
    }

    public final void fillPhoneNumber() {
        CountryInfo country = PhoneUtils.detectCountry(context);
        String phoneNumber = readPhoneNumber();
        // Only numbers longer than the country code are trimmed. A leading 0 drops one character;
        // otherwise the code plus one more character are dropped, so code "44" with "+441234"
        // gives "1234".
        if (phoneNumber != null && !phoneNumber.equals("") && country != null && country.getCode() != null && phoneNumber.length() > country.getCode().length()) {
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1);
            } else {
                phoneNumber = phoneNumber.substring(country.getCode().length() + 1);
            }
        }
    }

    public final String readPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Asks for permission only when both READ_PHONE_STATE and READ_PHONE_NUMBERS are missing;
        // either one granted is enough to read the line number.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            requestPhonePermission();
            // Returns an empty string until permission arrives; fillPhoneNumber treats "" like
            // null and trims nothing.
            return "";
        }
        return tMgr.getLine1Number();
    }

    public final void requestPhonePermission() {
        try {
            // READ_PHONE_NUMBERS exists from Android O (API 26), so older versions ask only for
            // READ_PHONE_STATE; both branches use request code 1001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 1001);
            else
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
        } catch (Exception e) {
            // A ClassCastException, raised when context is not an Activity, ends up here and is
            // only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        switch (requestCode) {
            case 1001: {

                // Only the first result is checked, which belongs to the first permission
                // requested.
                if (grantResults != null && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    fillPhoneNumber();

                }
                break;
            }
            default:
                break;

        }

    }

    public void showError(String errorMessage) {
        // layout is null until onCreateView runs, so calls that arrive earlier are ignored.
        if (layout != null) {
            layout.setErrorMessage(errorMessage);
        }
    }

    public void hideProgress() {
        if (layout != null) {
            layout.setProgress(false);
        }
    }

    public void clearState() {

    }
}
