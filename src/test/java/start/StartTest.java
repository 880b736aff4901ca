/*
 * Drives the app's start command under Robolectric and checks each step from what the screens
 * show. The class-level hooks start and stop StartProgram's servers once around every test. The
 * single test signs in a new phone number and checks the feed, its new-features dialog and the
 * wallet. It then starts the app again straight to the feed, opens the taxi module, and switches
 * the language, which restarts from Splash. Last, a start-up answer with a web address makes
 * Splash open it and end the process. Small helpers walk the view tree to find or collect visible
 * texts.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.CityRoutes;
import co.garriren.city.presentation.app.App;
import co.garriren.city.presentation.splash.view.SplashActivity;
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import co.garriren.city.transportation.presentation.main.main.view.MainFragment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The program's start as the README's start command runs it: App, sign-in, Splash, the home feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Runs once before any test in the class, so all runs share the same servers until forget runs
     * after the last test.
     */
    @BeforeClass
    public static void servers() {
        StartProgram.servers();
    }

    @AfterClass
    public static void forget() throws Exception {
        StartProgram.forget();
    }

    @Test
    public void newUserSignsInToTheHomeFeedStartsStraightToItAgainAndChangesLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        StartProgram.createProviders(app);
        // The phone property is set only around the first run, and the finally block clears it
        // even if the run throws, so later runs in this process don't see it.
        System.setProperty("phone", "+989120000301");
        List<String> started = new ArrayList<>();
        Activity home;
        try {
            home = StartProgram.run(app, "start-", started);
        } finally {
            System.clearProperty("phone");
        }
        // A new number passes through LoginActivity between two Splash starts; the second run
        // further down expects Splash then MainActivity only.
        assertEquals(Arrays.asList("SplashActivity", "LoginActivity", "SplashActivity", "MainActivity"), started);
        assertFeed(home);
        StartProgram.save(home, "home-feed.png");
        // the feed's first open shows the backend's new features (then OK closes them)
        androidx.fragment.app.Fragment news = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("NewFeaturesDialog");
        List<String> shownNews = new ArrayList<>();
        // Only shown views are collected, so the assertion reads what the dialog actually
        // displays.
        collect(news.requireView(), shownNews);
        assertTrue(shownNews.toString(), shownNews.containsAll(Arrays.asList("Home feed with the city's modules", "Sign-in with a code sent to your phone")));
        // Closing the dialog first leaves the feed's Wallet card free to take the click.
        news.requireView().findViewById(co.garriren.city.R.id.textButtonOk).performClick();

        // a new (not yet validated) user opens the wallet from the feed and sees their account
        View wallet = text(home.getWindow().getDecorView(), "Wallet");
        while (!wallet.isClickable()) wallet = (View) wallet.getParent();
        // The loop above climbs from the matched TextView to its nearest clickable ancestor,
        // because the label itself does not take clicks.
        wallet.performClick();
        StartProgram.settle();
        StartProgram.settle();
        androidx.fragment.app.Fragment shell = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The wallet screen is a child of the HomeFragment shell, so it is looked up in that
        // fragment's child manager and not the activity's.
        assertTrue(shell.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreditAccountsFragment && f.isVisible()));
        List<String> texts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("USD"));
        StartProgram.save(home, "wallet.png");

        started.clear();
        home = StartProgram.run(app, "again-", started);
        assertFeed(home);
        assertEquals(Arrays.asList("SplashActivity", "MainActivity"), started);
        // The new-features dialog appears on the first feed only.
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("NewFeaturesDialog"));   // not again

        // the feed's Taxi button (the Client role that the feed carries) opens the transport module
        View taxi = text(home.getWindow().getDecorView(), "Taxi");
        while (!taxi.isClickable()) taxi = (View) taxi.getParent();
        taxi.performClick();
        StartProgram.settle();
        shell = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(shell.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainFragment));
        StartProgram.save(home, "taxi.png");
        while (shadowOf(app).getNextStartedActivity() != null) ; // the module's own requests (location settings)
        home = StartProgram.run(app, "third-", started);

        // Settings' language row; picking another language saves it and MainActivity restarts the app from Splash
        StartProgram.shown(home, "settingItemView").performClick();
        StartProgram.settle();
        StartProgram.shown(home, "settingItemViewLanguage").performClick();
        StartProgram.settle();
        View list = StartProgram.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // The dialog's list is measured and laid out at an exact 320 by 480 so its rows are bound;
        // without this the "fa" row might not exist yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        View persian = text(list, "fa");
        while (!persian.isClickable()) persian = (View) persian.getParent();
        persian.performClick();
        StartProgram.settle();
        // The choice is stored in the "app_language" preferences under "key".
        assertEquals("fa", app.getSharedPreferences("app_language", 0).getString("key", null));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // a start-up answer naming the web version's address: Splash opens it (http:// put in front) and ends the app
        CityRoutes.get().pwa = "city.example/pwa";
        // The finally block puts pwa back to "no", so the address does not reach any later start
        // that reads CityRoutes.
        try {
            StartProgram.start(restart);
            StartProgram.settle();
        } finally {
            CityRoutes.get().pwa = "no";
        }
        Intent pwa = shadowOf(app).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both at once.
        assertEquals(Intent.ACTION_VIEW + " http://city.example/pwa", pwa.getAction() + " " + pwa.getDataString());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one, hidden or
     * not; it returns null when none matches.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home feed shows the cards CityRoutes serves: the module buttons and the tags. */
    private static void assertFeed(Activity activity) {
        // The activity must show the home feed before its card texts are checked.
        assertTrue(StartProgram.homeFeed(activity));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Wallet", "Taxi", "Messenger", "Near you", "Offers")));
    }

    /**
     * Appends texts in depth-first order and skips any subtree that is not shown, so hidden labels
     * never count.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
