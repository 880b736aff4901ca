package co.garriren.city.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import app.cache.AccountStore;
import backend.Backend;
import backend.MessengerRoutes;
import co.garriren.city.messenger.common.MessengerInitProvider;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ChatsFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.CompleteProfileFragment;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgCode;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgUserName;
import co.garriren.city.messenger.presentation.login.view.fragment.FrgPhone;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
import messenger.core.IdRes;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The messenger as the home screen opens it (its provider run first, as the manifest starts it): sign-in by phone and code against the messenger's servers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MessengerLoginTest {

    @BeforeClass
    public static void servers() {
        System.setProperty("garriren.server", Backend.start().url());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment screen(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aPhoneGetsACodeAWrongCodeIsRefusedAndTheSentOneSignsIn() throws Exception {
        // As in a new process: the static random-avatar store has sent nothing yet (other test classes share this one).
        java.lang.reflect.Field version = androidx.lifecycle.LiveData.class.getDeclaredField("mVersion");
        version.setAccessible(true);
        version.setInt(app.viewmodel3.AuthViewModel.settingsStore, -1);
        Robolectric.setupContentProvider(MessengerInitProvider.class);
        // What App.onCreate does before any module opens (App itself waits on other parts).
        KakManager.initialize(RuntimeEnvironment.getApplication(), FragmentActivity.class, "device", null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessengerFragment messenger = new MessengerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messenger).commitNow();
        NavHostFragment host = messenger.getStartFragment().getNavHost();
        waitFor(() -> screen(host) instanceof FrgPhone);

        FrgPhone phone = (FrgPhone) screen(host);
        phone.phoneView.setCode("98");
        phone.phoneView.setPhone("9351234567");
        phone.phoneView.sendButton.listener.onClick();
        waitFor(() -> screen(host) instanceof FrgCode);
        assertEquals(IdRes.CODE_SCREEN, host.getNavController().getCurrentDestination().getId());

        String sent = MessengerRoutes.get().codes.get("989351234567");
        FrgCode code = (FrgCode) screen(host);
        code.otpView.codeInput.setText(sent.equals("00000") ? "11111" : "00000");
        code.otpView.sendButton.listener.onClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Strings.wrong_otp, ShadowToast.getTextOfLatestToast());
        assertEquals(IdRes.CODE_SCREEN, host.getNavController().getCurrentDestination().getId());

        code.otpView.codeInput.setText(sent);
        code.otpView.sendButton.listener.onClick();
        waitFor(() -> host.getNavController().getCurrentDestination().getId() == IdRes.USER_NAME_SCREEN);
        assertEquals(IdRes.USER_NAME_SCREEN, host.getNavController().getCurrentDestination().getId());
        assertFalse(AccountStore.getToken().isEmpty());
        MessengerRoutes.User user = MessengerRoutes.get().users.values().stream()
                .filter(u -> u.mobile.equals("+989351234567")).findFirst().get();

        FrgUserName name = (FrgUserName) screen(host);
        name.userNameView.nameInput.editText.setText("Ali Rezaei");
        name.userNameView.sendButton.listener.onClick();
        waitFor(() -> screen(host) instanceof CompleteProfileFragment);
        ((CompleteProfileFragment) screen(host)).view.saveButton.performClick();
        waitFor(() -> screen(host) instanceof ChatsFragment);
        assertTrue(screen(host) instanceof ChatsFragment);
        assertEquals("Ali Rezaei", user.name);
        assertTrue("a random avatar from the file server", user.avatar.startsWith("avatar-"));
    }
}
