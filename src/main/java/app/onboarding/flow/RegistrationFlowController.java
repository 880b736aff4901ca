/*
 * Drives a three-step onboarding sequence (language choice, phone number entry, confirmation code)
 * by swapping fragments inside one container view of the host activity. stepIndex records the
 * current step; onNext and onBack move it by one and replace the container's fragment to match.
 * Pause, resume and permission calls reach only the fragment for the current step, while error,
 * loading, code and success calls reach whichever fragment has been created. The constructor shows
 * the language fragment at once and locks the activity to portrait, and every navigation call
 * casts the context to FragmentActivity.
 */
package app.onboarding.flow;

import app.locale.LanguageManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback2.ViewCallback;

import app.language2.LanguageFragment;

import app.login.phone.PhoneNumberFragment;

import app.onboarding.code.OtpFragment;

import co.garriren.core.kak.res.Strings;

public class RegistrationFlowController {

    public FragmentManager fragmentManager;
    public int containerId;
    public FragmentTransaction fragmentTransaction;
    public Context context;
    public LanguageFragment languageFragment = null;
    public PhoneNumberFragment phoneFragment = null;
    public OtpFragment codeFragment = null;
    public ViewCallback listener;
    // 1 = language, 2 = phone number, 3 = confirmation code
    public int stepIndex = 1;

    public RegistrationFlowController(Context context, ViewCallback listener, int containerId) {
        this.context = context;
        this.listener = listener;
        this.containerId = containerId;

        // With a null context, fragmentManager and all fragments stay unset, and any later
        // navigation call fails when it asks the null context for its fragment manager.
        if (context == null) {
            return;
        }

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This language fragment is created only once; both onBack and onNext re-show this same
        // instance for step 1.
        languageFragment = createLanguageFragment();
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(this.containerId, languageFragment, "language_fragment");
        fragmentTransaction.commit();
    }



    public static void initStrings() {
        LanguageManager.loadConfigFor(Strings.class, "city");
    }

    public void reset() {
    }

    /**
     * Each call builds a fresh instance, so moving forward to step 2 discards any earlier phone
     * fragment and its state.
     */
    public final PhoneNumberFragment createPhoneFragment() {

        PhoneNumberFragment phoneNumberFragment = new PhoneNumberFragment();
        phoneNumberFragment.setPresenter(listener);
        phoneNumberFragment.setContext(this.context);
        return phoneNumberFragment;
    }

    public final LanguageFragment createLanguageFragment() {
        LanguageFragment languageFragment = new LanguageFragment();
        languageFragment.setCallback(listener);
        return languageFragment;
    }

    public final OtpFragment createCodeFragment() {
        OtpFragment otpFragment = new OtpFragment();
        otpFragment.setListener(listener);
        return otpFragment;

    }

    /**
     * Does the same as onResume: only the fragment matching stepIndex is touched.
     */
    public void onPause() {
        if (stepIndex == 2 && phoneFragment != null) {
            phoneFragment.hideProgress();
        }
        if (stepIndex == 3 && codeFragment != null) {
            codeFragment.onReady();
        }
    }

    /**
     * stepIndex is not clamped. Going back from step 1 gives 0 and calls listener.onEmpty without
     * swapping fragments, and a further back gives -1, where nothing happens. Example: from step
     * 3, back sets 2, and 100 ms later the existing phone fragment is cleared and shown again.
     */
    public void onBack() {
        stepIndex -= 1;
        if (stepIndex == 0 && listener != null) {
            listener.onEmpty();
        }
        if (stepIndex == 1) {
            // The transaction runs 100 ms later on a Handler bound to the calling thread's looper,
            // so the fragment manager is fetched again inside the Runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(containerId, languageFragment, "language_fragment");
                    fragmentTransaction.commit();
                }
            }, 100);
        }
        if (stepIndex == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reuses the phone fragment created by an earlier onNext rather than
                    // building a new one; clearState runs before it is shown again.
                    phoneFragment.clearState();
                    fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(containerId, phoneFragment, "phone_fragment");
                    fragmentTransaction.commit();
                }
            }, 100);
        }
        // Step 3 is reached going back only from step 4, which onNext can produce without showing
        // anything. It re-shows the existing code fragment immediately, with no delay.
        if (stepIndex == 3) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, codeFragment, "code_fragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * A step of 1 here only happens when coming from 0 or below. Steps 2 and 3 always get new
     * fragments, and values above 3 change no fragment.
     */
    public void onNext() {
        stepIndex += 1;
        if (stepIndex == 1) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, languageFragment, "language_fragment");
            fragmentTransaction.commit();
        }
        if (stepIndex == 2) {
            phoneFragment = createPhoneFragment();
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, phoneFragment, "phone_fragment");
            fragmentTransaction.commit();
        }
        if (stepIndex == 3) {
            codeFragment = createCodeFragment();
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, codeFragment, "code_fragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Permission results are forwarded only while the phone step is current; at any other step
     * they are dropped.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (stepIndex == 2 && phoneFragment != null) {
            phoneFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Unlike the lifecycle calls, this and the following forwarders ignore stepIndex and act on
     * any fragment that has been created.
     */
    public void showError(String message) {
        if (phoneFragment != null) {
            phoneFragment.showError(message);
        }
    }

    /**
     * The loading flag is passed unchanged as the code fragment's resend-enabled state.
     */
    public void setLoading(boolean loading) {
        if (codeFragment != null) {
            codeFragment.setResendEnabled(loading);
        }
    }

    public void onResume(){
        if (stepIndex == 2 && phoneFragment != null) {
            phoneFragment.hideProgress();
        }
        if (stepIndex == 3 && codeFragment != null) {
            codeFragment.onReady();
        }
    }

    public void onCodeChanged(String code){
        if (codeFragment != null) {
            codeFragment.setOtpCode2(code);
        }
    }

    public void showSuccess(){
        if (codeFragment != null) {
            codeFragment.hideLoading();
        }
    }

}
