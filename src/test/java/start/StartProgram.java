package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import co.garriren.city.presentation.base.res.Strings;
import org.robolectric.RuntimeEnvironment;
import backend.Backend;
import backend.CityRoutes;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program as Android does, under Robolectric: the manifest's Application with its
 * providers (Robolectric creates them), then the launcher activity resolved from the manifest, and
 * every activity the program starts after it. The app's servers are the backend on this machine
 * (setting garriren.server). When sign-in opens, it types the phone number (-Dphone) and the code
 * the stand-in sent. Each screen shown is saved as a PNG under target/screens/.
 *
 * <p>Run: {@code mvn -o -B -ntp test -Dtest=StartProgram -Dstart=true}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static final File OUT = new File("target/screens");

    private static String server;

    /** The app's servers are the backend on this machine; each class that starts the program calls this first. */
    @BeforeClass
    public static void servers() {
        server = System.setProperty("garriren.server", Backend.start().url());
    }

    /**
     * Classes after one that started the program may share its JVM (a -Dtest run): the server setting
     * goes back, and FileProvider forgets the paths it cached for this class's data directory.
     */
    @AfterClass
    public static void forget() throws Exception {
        if (server == null) System.clearProperty("garriren.server"); else System.setProperty("garriren.server", server);
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("start")) return;
        Application app = RuntimeEnvironment.getApplication();
        createProviders(app);
        Activity top = run(app, "", new ArrayList<>());
        System.out.println("Screens saved in " + OUT.getAbsolutePath());
        if (!homeFeed(top)) throw new AssertionError("the start stopped at " + top.getClass().getSimpleName() + " before the home feed");
    }

    /**
     * Starts the launcher activity, then each activity the program starts, signing in and completing
     * a new profile on the way, until nothing more happens; saves each screen as prefix + NN-Activity.png,
     * adds each started activity's name to started, and returns the last activity.
     */
    static Activity run(Application app, String prefix, List<String> started) throws Exception {
        OUT.mkdirs();
        // an Iranian SIM: the sign-in's number field starts with the country of -Dphone (+98)
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("ir");
        List<ActivityController<? extends Activity>> alive = new ArrayList<>();
        alive.add(launch(app));
        Activity top = alive.get(0).get();
        started.add(top.getClass().getSimpleName());
        int shot = 0;
        int idle = 0;
        for (int step = 0; step < 40; step++) {
            settle();
            // Android destroys the activities that finished
            for (ActivityController<? extends Activity> c : new ArrayList<>(alive)) {
                if (c.get().isFinishing()) c.pause().stop().destroy();
                if (c.get().isDestroyed()) alive.remove(c);
            }
            save(top, String.format("%s%02d-%s.png", prefix, shot++, top.getClass().getSimpleName()));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && top.getClass().getSimpleName().equals("LoginActivity")) {
                signIn(top);
                continue;
            }
            if (next == null && completeProfile(top)) continue;
            if (next == null) {
                // the screen has nothing to do: it waits on the network or is the last one
                if (++idle > 3) break;
                continue;
            }
            idle = 0;
            alive.add(start(next));
            top = alive.get(alive.size() - 1).get();
            started.add(top.getClass().getSimpleName());
        }
        return top;
    }

    /** True when the activity shows the shell's HomeFragment (the home feed). */
    static boolean homeFeed(Activity activity) {
        if (!(activity instanceof androidx.fragment.app.FragmentActivity)) return false;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().equals("co.garriren.city.presentation.home.view.HomeFragment") && f.isVisible()) return true;
        }
        return false;
    }

    /**
     * The app's own content providers of the manifest, highest initOrder first, as Android creates
     * them at process start. Robolectric creates none by itself (robolectric#8461) and has already
     * run the Application's onCreate; the launcher activity comes after them.
     */
    static void createProviders(Application app) throws Exception {
        ProviderInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        List<ProviderInfo> own = new ArrayList<>();
        for (ProviderInfo info : declared) if (info.name.startsWith("co.garriren.")) own.add(info);
        own.sort((a, b) -> Integer.compare(b.initOrder, a.initOrder));
        for (ProviderInfo info : own) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** The launcher activity of the manifest, started as the launcher starts it. */
    static ActivityController<? extends Activity> launch(Application app) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the app's network answers have arrived and been handled. */
    /** A finger's tap at the middle of the view, where its window shows it. */
    static void press(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A control as a user finds it: its picture (icon, the control or a view inside it) drawn in the
     * screen's PNG name with the control's window on top (the icon's middle pixel 64 or more apart
     * from its corner's in some colour), the control with a size and its middle inside its window;
     * then a finger's tap there, and the work it starts.
     */
    static void pressDrawn(Activity activity, View control, View icon, String name) throws Exception {
        View window = control.getRootView();
        save(activity, name, window == activity.getWindow().getDecorView() ? new View[0] : new View[] {window});
        Bitmap png = android.graphics.BitmapFactory.decodeFile(new File(OUT, name).getPath());
        int[] i = new int[2], c = new int[2];
        icon.getLocationInWindow(i);
        control.getLocationInWindow(c);
        String where = name + ": " + control.getWidth() + "x" + control.getHeight() + " px at " + c[0] + "," + c[1] + " in a " + window.getHeight() + " px window";
        int middle = png.getPixel(i[0] + icon.getWidth() / 2, i[1] + icon.getHeight() / 2), corner = png.getPixel(i[0] + 1, i[1] + 1);
        int apart = 0;
        for (int shift = 0; shift < 24; shift += 8) apart = Math.max(apart, Math.abs((middle >> shift & 255) - (corner >> shift & 255)));
        org.junit.Assert.assertTrue(where + ", its picture's middle " + Integer.toHexString(middle) + ", its corner " + Integer.toHexString(corner),
            icon.isShown() && icon.getHeight() > 0 && control.getWidth() > 0 && control.getHeight() > 0
            && c[1] + control.getHeight() / 2 < window.getHeight() && apart >= 64);
        press(control);
        settle();
    }

    /**
     * A button as a user finds it: its word (titleText) whole, one line as wide and tall as drawn,
     * its middle within 2 px of the button's, in the word's colour in the screen's PNG name; the
     * button's middle inside its window; then a finger's tap there, and the work it starts.
     */
    static void pressWord(Activity activity, View button, String name) throws Exception {
        View window = button.getRootView();
        save(activity, name, window == activity.getWindow().getDecorView() ? new View[0] : new View[] {window});
        Bitmap png = android.graphics.BitmapFactory.decodeFile(new File(OUT, name).getPath());
        TextView word = button.findViewById(button.getResources().getIdentifier("titleText", "id", activity.getPackageName()));
        int[] b = new int[2], w = new int[2];
        button.getLocationInWindow(b);
        word.getLocationInWindow(w);
        android.text.Layout line = word.getLayout();
        int left = w[0] + word.getTotalPaddingLeft() + (int) line.getLineLeft(0), right = left + (int) line.getLineWidth(0), inked = 0;
        for (int x = Math.max(left, 0); x < Math.min(right, png.getWidth()); x++)
            for (int y = Math.max(w[1], 0); y < Math.min(w[1] + word.getHeight(), png.getHeight()); y++) if (png.getPixel(x, y) == word.getCurrentTextColor()) inked++;
        float dx = (left + right) / 2f - (b[0] + button.getWidth() / 2f), dy = w[1] + word.getHeight() / 2f - (b[1] + button.getHeight() / 2f);
        org.junit.Assert.assertTrue(name + ": \"" + word.getText() + "\" " + word.getWidth() + "x" + word.getHeight() + " px in " + line.getLineCount() + " lines, "
            + inked + " px drawn, its middle " + dx + "," + dy + " px off the " + button.getWidth() + "x" + button.getHeight() + " px button's at " + b[0] + "," + b[1],
            word.isShown() && line.getLineCount() == 1 && word.getHeight() >= line.getHeight() && word.getWidth() >= right - left && inked > 0
            && Math.abs(dx) <= 2 && Math.abs(dy) <= 2 && b[1] + button.getHeight() / 2 < window.getHeight());
        press(button);
        settle();
    }

    /** A finger's drag on root's window from (x, fromY) to (x, toY), held there before it lifts (no fling), then the settling it starts. */
    static void swipe(View root, float x, float fromY, float toY) {
        View window = root.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16L * i, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone number, then the code the sign-in stand-in sent to it, then picks a language. */
    static void signIn(Activity login) throws Exception {
        String phone = System.getProperty("phone", "+989121234567");
        EditText number = find(login, "editText", EditText.class);
        View code = find(login, "entryOtpView", View.class);
        if (number != null && number.isShown()) {
            number.setText(phone.substring(3));
            click(login, "cityButtonContinue");
        } else if (code != null && code.isShown()) {
            String sent = CityRoutes.get().codes.get(phone);
            TextView first = find(login, "editTextView", TextView.class);
            if (first != null && sent != null) first.setText(sent);
        } else {
            View list = find(login, "recyclerViewLanguages", View.class);
            if (list instanceof android.view.ViewGroup && ((android.view.ViewGroup) list).getChildCount() > 0) {
                ((android.view.ViewGroup) list).getChildAt(0).performClick();
            }
        }
    }

    /**
     * A new user's profile wizard on MainActivity: types a name (-Dname), opens the city picker,
     * takes its first city, continues past the avatar with none picked, picks the first gender and
     * the birthday 14 May 1990, then continues. False when no wizard step is shown.
     */
    static boolean completeProfile(Activity main) {
        View cities = shown(main, "recyclerViewRegionCity");
        View box = shown(main, "textViewTitleChangeName") == null ? null : shown(main, "borderEntryBox");
        View next = shown(main, "cityButtonContinue");
        View region = shown(main, "settingItemViewRegion");
        View gender = shown(main, "textViewTitleOffer") == null ? null : shown(main, "settingItemViewGender");
        View birthday = gender == null ? null : shown(main, "settingItemViewBirthDay");
        if (gender != null && (pickDate(1990, 4, 14) || pickRow(0))) return true;
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (gender != null && dialog != null && dialog.isShowing()) return true;   // the genders are loading
        if (gender != null && Strings.gender.contentEquals(title(gender))) {
            gender.performClick();
            return true;
        }
        if (birthday != null && Strings.birthday.contentEquals(title(birthday))) {
            birthday.performClick();
            return true;
        }
        if (cities != null) {
            android.view.ViewGroup list = (android.view.ViewGroup) cities;
            if (list.getChildCount() > 0) list.getChildAt(0).performClick();
            return true;
        }
        EditText name = box == null ? null : firstEditText(box);
        if (name != null && name.length() == 0) {
            name.setText(System.getProperty("name", "Sara Karimi"));
            return true;
        }
        if (next != null && next.isEnabled()) {
            next.performClick();
            return true;
        }
        if (region != null) {
            region.performClick();
            return true;
        }
        return false;
    }

    /** The title a setting row or button shows. */
    static CharSequence title(View view) {
        return ((TextView) view.findViewById(view.getResources().getIdentifier("textViewTitle", "id", view.getContext().getPackageName()))).getText();
    }

    /** Sets the date picker shown on top to this date and accepts it; false when none is shown. */
    static boolean pickDate(int year, int month, int day) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof DatePickerDialog) || !dialog.isShowing()) return false;
        ((DatePickerDialog) dialog).updateDate(year, month, day);
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }

    /** A finger's touch at row position of the list in the sheet shown on top; false when none is shown. */
    static boolean pickRow(int position) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog == null || !dialog.isShowing() ? null : shown(dialog.getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.ViewHolder row = found == null ? null : ((RecyclerView) found).findViewHolderForAdapterPosition(position);
        if (row == null) return false;
        press(row.itemView);
        return true;
    }

    /** The first view shown with this id name (screens of a stack may hold hidden copies). */
    static View shown(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view.getId() == id && view.isShown()) return view;
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) views.add(group.getChildAt(i));
            }
        }
        return null;
    }

    /** The first view of this type under root (breadth first). */
    static View shown(View root, Class<? extends View> type) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.poll();
            if (type.isInstance(view)) return view;
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) views.add(group.getChildAt(i));
            }
        }
        return null;
    }

    static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(Activity activity, String idName, Class<T> type) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    static void click(Activity activity, String idName) {
        View view = find(activity, idName, View.class);
        if (view != null) view.performClick();
    }

    /** The app's windows as the window manager stacks them (the newest on top, last). */
    static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(StartProgram.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /** The activity's screen, with these windows (its shown dialogs' decor views) drawn over it. */
    static void save(Activity activity, String name, View... over) throws Exception {
        OUT.mkdirs();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View window : over) window.draw(canvas);
        if (over.length > 0) shadowOf(Looper.getMainLooper()).idle();   // the layout pass a drawn dialog may have asked for, before its test ends
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
