package co.garriren.core.kak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.locale.LanguageManager;
import app.locale.ThemeManager;
import app.ui.style.UiUtils;
import backend.Backend;
import backend.CityRoutes;
import co.garriren.city.presentation.base.utils.CityProvider;
import co.garriren.core.KakManager;
import co.garriren.core.ServerAddress;
import co.garriren.core.kak.presentation.activity.LoginActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import java.time.Duration;
import network.KakClient;
import okhttp3.TlsVersion;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Sign-in as KakManager.login opens it: language, phone, the code's countdown, a wrong code refused on screen, then the right one signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LoginActivityTest {

    private static final String PHONE = "+989121234567";

    @BeforeClass
    public static void servers() {
        System.setProperty(ServerAddress.PROPERTY, Backend.start().url());
    }

    @Test
    public void wrongCodeIsRefusedOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's SIM is Iranian: the number field starts with +98
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("ir");
        Robolectric.setupContentProvider(CityProvider.class);
        LanguageManager.init(app);
        UiUtils.getInstance(app);
        ThemeManager.checkForUpdates(app);
        KakManager.instance = null; // Robolectric keeps statics: the first manager keeps an earlier test's context
        KakManager.initialize(app, Activity.class, "key", null);
        Intent opened = login(app);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, opened).setup();
        Activity login = screen.get();

        // the first step is the app's language: its first row leads on to the phone number
        android.view.ViewGroup languages = null;
        for (int i = 0; i < 50 && (languages == null || languages.getChildCount() == 0); i++) {
            settle();
            languages = view(login, "recyclerViewLanguages");
        }
        languages.getChildAt(0).performClick();
        settle();
        this.<EditText>view(login, "editText").setText(PHONE.substring(3));
        view(login, "cityButtonContinue").performClick();
        String sent = null;
        for (int i = 0; i < 50 && (sent == null || !view(login, "entryOtpView").isShown()); i++) {
            settle();
            sent = CityRoutes.get().codes.get(PHONE);
        }
        assertNotNull("the stand-in sent a code", sent);
        assertTrue(view(login, "entryOtpView").isShown());

        // the resend countdown runs in seconds: 2 s after sending, 63 s are left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TextView countDown = view(login, "textViewCountDownTimer");
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("01:02", countDown.getText().toString());
        // leaving the app and coming back keeps one SMS listener, not one more each time
        screen.pause().resume();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.getIntentFilter().hasAction(SmsRetriever.SMS_RETRIEVED_ACTION)).count());

        String wrong = sent.substring(0, 5) + (char) ('0' + (sent.charAt(5) - '0' + 1) % 10);
        this.<TextView>view(login, "editTextView").setText(wrong);
        TextView error = view(login, "textViewError");
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) settle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().length() > 0);
        assertTrue("still on the code step", view(login, "entryOtpView").isShown());
        assertEquals("the right code still waits", sent, CityRoutes.get().codes.get(PHONE));

        // a digit typed with the cursor moved to the start goes there: the code as shown, a wrong one, is sent and refused
        EditText otp = view(login, "editTextView");
        otp.setText(sent.substring(0, 5));
        otp.setSelection(0);
        otp.getText().insert(0, sent.substring(5));
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE && !login.isFinishing(); i++) settle();
        assertTrue("the code as shown is refused", error.getVisibility() == View.VISIBLE && !login.isFinishing());

        // the right code signs in: the sign-in screen closes and hands back to the app
        this.<TextView>view(login, "editTextView").setText(sent);
        for (int i = 0; i < 50 && !login.isFinishing(); i++) settle();
        assertTrue("signed in", login.isFinishing());
    }

    @Test
    public void loginOpensWhenTheManagerWasCreatedBeforeInitialize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CityProvider.class);
        LanguageManager.init(app);
        KakManager.instance = null;
        // an accessor ran first and made the manager without a context; initialize then gives it the app's
        KakManager.getOrCreateInstance();
        KakManager.initialize(app, Activity.class, "key", null);
        login(app);
    }

    @Test
    public void signInClientOffersNoOldTls() {
        assertFalse(KakClient.connectionSpec.tlsVersions().contains(TlsVersion.TLS_1_0));
        assertFalse(KakClient.connectionSpec.tlsVersions().contains(TlsVersion.TLS_1_1));
    }

    /** Starts sign-in as the app does and returns the sign-in screen's intent, once started. */
    private static Intent login(Application app) throws InterruptedException {
        KakManager.login(new Intent(app, Activity.class), "2.2.11");
        Intent opened = null;
        for (int i = 0; i < 50 && opened == null; i++) {
            settle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("login opens the sign-in screen", opened);
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View found = activity.findViewById(id);
        assertNotNull(idName, found);
        return (T) found;
    }
}
