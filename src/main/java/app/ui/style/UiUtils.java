/*
 * Static helpers for Android UI work: density and screen metrics, layout and text direction from
 * the app language, drawable, ripple and color-state builders, color math, soft-keyboard control,
 * Glide image loading, number and comma formatting, and main-thread posting. The constructor,
 * reached through getInstance, fills the shared static state: appContext, density, displayMetrics,
 * screenSize, mainHandler and the dp* size fields. Until it has run, density stays 1, the dp
 * fields stay 0 and mainHandler is null, so posting and screen-size reads depend on it having run.
 * The shape builders select corners by matching one of the side* keys with equals, and several
 * convert their radii through dpToPx.
 */
package app.ui.style;

import app.locale.LanguageManager;
import app.locale.ThemeManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import co.garriren.core.theme.data.object.ThemeObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UiUtils {
    /**
     * Holds the single object built by getInstance. The constructor does not assign it, so a
     * direct new UiUtils(...) resets all the static fields but leaves this reference unchanged.
     */
    public static UiUtils instance;

    /**
     * One shared metrics object. initScreenMetrics overwrites it in place; the getDisplayWidth and
     * getDisplayHeight methods use their own fresh copies instead.
     */
    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Bound to the application's main looper by the constructor. It is null before that, so post
     * and postDelayed throw if they are called first.
     */
    public static Handler mainHandler;

    /**
     * Filled in place by initScreenMetrics. It stays (0,0) if the WindowManager or default display
     * could not be obtained.
     */
    public static Point screenSize = new Point();

    /**
     * The context that initScreenMetrics reads from, and the fallback that toContext returns for
     * non-Context arguments.
     */
    public static Context appContext;

    /**
     * Starts at 1 so dpToPx works before setup without scaling. At density 1, a 2.5 dp request
     * still rounds up to 3 px.
     */
    public static float density = 1;

    /** Reads the screen density (what dpToPx scales by) from the context's display metrics. */
    public static void setDensity(Context context) {
        // Only the density changes here. The dp* and named size fields keep the values computed
        // from the previous density until initDimensions runs again.
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets density before initDimensions because every dp field is derived from it. appContext is
     * assigned before initScreenMetrics, which reads the window service from it.
     */
    public UiUtils(Context app) {
        appContext = app;
        density = app.getResources().getDisplayMetrics().density;


        initScreenMetrics();

        // Taking the looper from the application context ties posted work to the main thread,
        // whatever kind of context was passed in.
        mainHandler = new Handler(appContext.getApplicationContext().getMainLooper());

        // This must stay after the density assignment; moving it earlier would compute every dp
        // field at the default density of 1.
        initDimensions();

    }

    /**
     * Builds the object on the first call only. Later calls return the same object and ignore
     * their argument.
     */
    public static UiUtils getInstance(Context app) {
        if (instance == null) {
            instance = new UiUtils(app);
        }
        return instance;
    }

    /**
     * Reads the density without touching the static field. It returns 0 for a null context, for
     * any exception while reading resources, or for a density that is not positive.
     */
    public static float getDensity(Context app){
        if (app == null){
            return 0;
        }
        float density = 0;
        try {
             density = app.getResources().getDisplayMetrics().density;
        }catch (Exception ignore){}

        if (density > 0f){
            return density;
        }
        return 0;
    }
    /**
     * Returns the argument itself when it is a Context; otherwise it returns appContext, which is
     * null until the constructor has run.
     */
    public static Context toContext(Object app){
        if (app instanceof Context){
           return (Context) app;
        }else if (app instanceof Application){
            return (Context) ((Application)app).getApplicationContext();
        }else {
            return appContext;
        }
    }

    /** ConstraintSet sides that follow the layout direction (START/END), for code-built constraints. */
    public static int startSide() {
        return androidx.constraintlayout.widget.ConstraintSet.START;
    }

    public static int endSide() {
        return androidx.constraintlayout.widget.ConstraintSet.END;
    }

    /**
     * The context must be an Activity. A plain Context fails the cast, the exception is swallowed
     * and the method returns 0, as it does for a null context or a width of 0.
     */
    public static int getDisplayWidth(Context object){
        if (object == null){
            return 0;
        }

        int result = 0;
        try {
            Context context1 = toContext(object);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((Activity)context1).getWindowManager().getDefaultDisplay();
             display.getMetrics(displayMetrics);
            result = displayMetrics.widthPixels;
        }catch (Exception ignored){}

        if (result > 0){
            return result;
        }
        return 0;
    }
    /**
     * Works like getDisplayWidth but returns heightPixels. It has the same Activity requirement
     * and returns 0 on failure.
     */
    public static int getDisplayHeight(Context object){
        if (object == null){
            return 0;
        }
        int result = 0;
        try {
            Context context1 = object;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((Activity)context1).getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            result = displayMetrics.heightPixels;
        }catch (Exception ignored){}

        if (result > 0){
            return result;
        }
        return 0;
    }
    /**
     * The content view's height minus the status-bar and navigation-bar resource heights. The
     * object must be an Activity, and this cast is not guarded. Before layout the content height
     * is 0, so with bars of 63 and 126 px the result is -189.
     */
    public static int getContentHeight(Context object){
        if (object != null){
            View content = ((Activity) object).getWindow().findViewById(android.R.id.content);
            if (content != null){
                return content.getHeight() - getStatusBarHeight(object) - getNavigationBarHeight(object);
            }
        }
        return 0;
    }
    /**
     * Fills the shared displayMetrics and screenSize from appContext's default display. It returns
     * the shared Point itself, so a caller that changes it also changes what getScreenWidth and
     * getScreenHeight report.
     */
    public static Point initScreenMetrics() {
        // Get the WindowManager and Display objects from the application context
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(displayMetrics);
                display.getSize(screenSize);
            }
        }

        // Return the screen size
        return screenSize;
    }
    // Getters for the screen dimensions
    public static int getScreenWidth() {
        // Reports the size captured by the most recent initScreenMetrics call. It only changes
        // when that method runs again.
        return screenSize.x;
    }

    public static int getScreenHeight() {
        return screenSize.y;
    }
    public static int getLayoutDirection() {
        return LanguageManager.getDirectionFlag();
    }
    /**
     * Compares relative luminance on a 0 to 1 scale against 0.5. Opaque pure red has a luminance
     * of about 0.21 and counts as dark; white is 1.0 and counts as light.
     */
    public static boolean isDarkColor(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
    public static String getLanguage(){
        return LanguageManager.getLanguageKey();
    }
    /**
     * True only for the large and xlarge screen-size classes. It returns false for any other
     * class, for a null context or if reading the configuration throws.
     */
    public static boolean isTablet(Context object) {
        if (object == null){
            return false;
        }
        boolean result = false;
        try {
            boolean isLarge = (object.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
            boolean isXLarge = (object.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
            result = isLarge || isXLarge;
        }catch (Exception ignore){}

        return  result;
    }

    /**
     * Only on API level 16 exactly does the result depend on layout direction: 1 for RTL, 2
     * otherwise. Every other level returns 7. getOppositeDirectionFlag mirrors this with 1 and 2
     * swapped and 6 as its constant.
     */
    public static int getTextDirectionFlag() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 7;
        }
    }

    public static int getOppositeDirectionFlag() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 6;
        }
    }

    /**
     * Does nothing below API 17. Any direction flag other than RTL sets the view group to LTR.
     */
    public static void setLayoutDirectionByLocale(ViewGroup object) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                object.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                object.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }
    /**
     * The first drawable shows whenever the view is not pressed and the second while it is
     * pressed, as the two state sets exclude each other. Leaving a state fades over 150 ms.
     */
    public static StateListDrawable createStateDrawable(Drawable disabled, Drawable enabled){
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(150);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, enabled);

        return stateListDrawable;
    }

    /**
     * The same resource serves as placeholder and error image. A positive radius rounds the
     * corners by that many pixels. A null context returns without loading, and any exception from
     * building or starting the request is swallowed.
     */
    public static void loadImage(final Context context, final ImageView imageView, final int resLoading, final String path, final int radius) {
        if (context == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(resLoading);
            requestOptions.error(resLoading);
            if (radius > 0) {
                requestOptions.transform(new RoundedCorners(radius));
            }
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {}
    }

    /**
     * Skips both the memory and the disk cache, so every call fetches the image again. A positive
     * radius only switches on the CenterCrop-then-FitCenter transforms; the radius value itself is
     * not passed to them.
     */
    public static void loadRoundedImage(final Context context, final ImageView imageView, final int resLoading, final String path, final int radius) {
        if (context == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(resLoading);
            requestOptions.error(resLoading);
            requestOptions = requestOptions.skipMemoryCache(true);
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            if (radius > 0) {
                requestOptions.transform(new CenterCrop(), new FitCenter());
            }
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {}
    }
    /**
     * Corner radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the top two corners are rounded. The same drawable is changed and returned.
     */
    public static GradientDrawable setTopCornerRadius(GradientDrawable drawable, float radius){

        drawable.setCornerRadii(new float[]{ radius,radius, radius,radius,
                0, 0, 0, 0});
        return drawable;
    }
    /**
     * Turns a size into right and bottom edges: x=10, y=20, width=30, height=40 gives the bounds
     * (10,20)-(40,60). A null drawable is ignored.
     */
    public static void setBoundsRect(Drawable drawable, int x, int y, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(x, y, x + width, y + height);
        }
    }
    /**
     * The drawable must not be null, because its intrinsic size is read before setBoundsRect's
     * null check. A drawable without an intrinsic size reports -1, which makes the right edge x-1.
     */
    public static void setDrawableBounds(Drawable drawable, int x, int y) {
        setBoundsRect(drawable, x, y, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * A delay of 0 goes through post; any other value, including a negative one, goes through
     * postDelayed. Both require that the constructor has created mainHandler.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        if (delay == 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }
    /**
     * Scales from 1 to scaleValue around the view's center in 100 ms with an overshoot. fillAfter
     * keeps the enlarged size after the animation ends.
     */
    public static Animation createScaleUpAnimation(float scaleValue) {
        Animation scaleAnimation = new ScaleAnimation(1.0f, scaleValue, 1.0f, scaleValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(100);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        scaleAnimation.setInterpolator(interpolator);

        return scaleAnimation;
    }
    /**
     * Scales from scaleValue back to 1 around the center in 100 ms. When it ends, the listener
     * clears the animation, so the held fill state is dropped once the view is back at its natural
     * size.
     */
    public static Animation createScaleInAnimation(float scaleValue, final View view) {
        Animation scaleAnimation = new ScaleAnimation(scaleValue, 1.0f, scaleValue, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(100);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (view != null) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return scaleAnimation;
    }
    /**
     * Scales the existing alpha and keeps RGB. An alpha of 128 with a factor of 0.5 becomes 64.
     */
    public static int applyAlpha(int color, float alphaFactor) {
        int alpha = Math.round(Color.alpha(color) * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }
    // Converts Arabic-Indic and Extended Arabic-Indic (Persian) digits to ASCII digits
    public static String toPersianDigits(String convertDigit) {
        if (convertDigit == null) {
            return "";
        }
        char[] chars = new char[convertDigit.length()];
        for (int i = 0; i < convertDigit.length(); i++) {
            char ch = convertDigit.charAt(i);
            if (ch >= 1632 && ch <= 1641) {
                ch = (char) (ch - 1584);
            } else if (ch >= 1776 && ch <= 1785) {
                ch = (char) (ch - 1728);
            }

            chars[i] = ch;
        }

        return new String(chars);
    }
    public static void setNavigationBarColor2(Activity object) {
        // Requires API 21 for Window.setNavigationBarColor; applyTheme guards its call with that
        // level.
        int navigationBarColor = ThemeManager.getTheme().color_navigation_bar;
            Window window = object.getWindow();
            window.setNavigationBarColor(navigationBarColor);
    }
    /**
     * The context must be an Activity, since the cast and any other failure are swallowed. If
     * nothing has focus, a new View is created so there is still a view to take a window token
     * from.
     */
    public static void hideKeyboard(Context object) {
        if (object == null) {
            return;
        }
        try {
            InputMethodManager input = (InputMethodManager) object.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((Activity) object).getCurrentFocus();
            if (view == null) {
                view = new View(object);
            }
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {}
    }

    /**
     * Asks for the keyboard with SHOW_IMPLICIT for the given field. Any failure is swallowed, and
     * a null context does nothing.
     */
    public static void showKeyboard(Context object, EditText editText) {
        if (object == null) {
            return;
        }
        try {
            InputMethodManager input = (InputMethodManager) object.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {}
    }

    /**
     * Uses the field's own window token, so unlike hideKeyboard it needs no Activity cast.
     */
    public static void hideKeyboardFromView(Context context, EditText view) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {}
    }
    /**
     * Picks a font asset by language key. "tr", "kk" and any unlisted key share the default font.
     * Every call loads a new Typeface from assets, so callers that need it repeatedly should keep
     * the result.
     */
    public static Typeface getTypeface(Context object) {
        if (object == null){
            return  null;
        }
        String lang = getLanguage();
        switch (lang) {
            case "ku":
            case "hw":
            case "ar":
                return Typeface.createFromAsset(object.getAssets(), "fonts/iranyekan_regular_arabic.ttf");
            case "en":
                return Typeface.createFromAsset(object.getAssets(), "fonts/sfpro_display_regular.ttf");
            case "fa":
                return Typeface.createFromAsset(object.getAssets(), "fonts/iran_yekan_regular.ttf");
            case "tr":
            case "kk":
            default:
                return Typeface.createFromAsset(object.getAssets(), "fonts/sfpro_display_regular.ttf");
        }
    }
    /**
     * Strips grouping marks and symbols, maps Eastern digits to ASCII, then parses and reformats
     * with ',' grouping by three and at most two decimals. "1,234,567.891" becomes 1234567.891 and
     * then "1,234,567.89". Text that still is not a number makes parseDouble throw to the caller.
     */
    public static String formatNumber(String convertNumber) {
        if (convertNumber != null && !convertNumber.equals("")) {
            convertNumber = convertNumber.replaceAll("٬", "");
            convertNumber = convertNumber.replaceAll(",", "");
            convertNumber = convertNumber.replaceAll("#", "");
            // Plain replace is used for these because *, ( and ) are regex metacharacters, and
            // replaceAll would treat them as a pattern.
            convertNumber = convertNumber.replace("*", "");
            convertNumber = convertNumber.replace("(", "");
            convertNumber = convertNumber.replace(")", "");
            convertNumber = convertNumber.replaceAll(" ", "");
            Double amount = Double.parseDouble(toPersianDigits(convertNumber));
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
            otherSymbols.setGroupingSeparator(',');
            DecimalFormat formatter = new DecimalFormat("###,###,###.##", otherSymbols);
            formatter.setGroupingSize(3);
            return formatter.format(amount);
        } else {
            return "";
        }
    }
    /**
     * Looks up the platform's status_bar_height dimen by name. It returns 0 if the resource is
     * missing, the context is null or the lookup throws.
     */
    public static int getStatusBarHeight(Context object) {
        if (object == null){
            return 0;
        }
        int result = 0;
        int resourceId = 0;
        try {
            resourceId = object.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0){
                result = object.getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception ignored){}

        return  result;
    }
    /**
     * Same lookup as getStatusBarHeight but for navigation_bar_height. This is the resource value,
     * whether or not a bar is currently shown.
     */
    public static int getNavigationBarHeight(Context object) {
        if (object == null){
            return 0;
        }
        int result = 0;
        int resourceId = 0;
        try {
            resourceId = object.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0){
                result = object.getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception ignored){}

        return  result;
    }
    public static void setStatusBarColor2(Activity context, int color) {
            Window window = context.getWindow();
            window.setStatusBarColor(color);
    }
    /**
     * Colors the status bar with the current theme's color_background_primary_city value.
     * Window.setStatusBarColor needs API 21.
     */
    public static void setStatusBarThemeColor(Activity object) {
        int statusbar_color = ThemeManager.getTheme().color_background_primary_city;
        Window window = object.getWindow();
        window.setStatusBarColor(statusbar_color);
    }
    /**
     * Saves a dark or light ThemeObject through ThemeManager using the given context. Only on API
     * 21 and up does it then recolor the status and navigation bars of the given activity from
     * ThemeManager.getTheme().
     */
    public static void applyTheme(Activity activity,Context object,boolean isDarkMode){
        if (isDarkMode){
            ThemeManager.saveAppTheme(object,new ThemeObject("dark","dark","dark mode"));
        }else {
            ThemeManager.saveAppTheme(object,new ThemeObject("light","light","light mode"));
        }
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarThemeColor(activity);
            setNavigationBarColor2(activity);
          }

     }
    /**
     * Radii are in dp: at density 2, a radius of 8 becomes 16 px. sideAll rounds every corner,
     * sideTop the top two and sideBottom the bottom two. Any other key leaves all radii at 0,
     * giving square corners. side must not be null.
     */
    public static Drawable createRoundedShape(final int radius, int color, final String side) {
        float[] outerRadii = new float[8];
        if (side.equals(sideAll)) {
            outerRadii = new float[8];
            outerRadii[0] = UiUtils.dpToPx(radius);
            outerRadii[1] = UiUtils.dpToPx(radius);
            outerRadii[2] = UiUtils.dpToPx(radius);
            outerRadii[3] = UiUtils.dpToPx(radius);
            outerRadii[4] = UiUtils.dpToPx(radius);
            outerRadii[5] = UiUtils.dpToPx(radius);
            outerRadii[6] = UiUtils.dpToPx(radius);
            outerRadii[7] = UiUtils.dpToPx(radius);
        } else if (side.equals(sideTop)) {
            outerRadii = new float[8];
            outerRadii[0] = UiUtils.dpToPx(radius);
            outerRadii[1] = UiUtils.dpToPx(radius);
            outerRadii[2] = UiUtils.dpToPx(radius);
            outerRadii[3] = UiUtils.dpToPx(radius);

            outerRadii[4] = 0;
            outerRadii[5] = 0;
            outerRadii[6] = 0;
            outerRadii[7] = 0;
        } else if (side.equals(sideBottom)) {
            outerRadii = new float[8];
            outerRadii[0] = 0;
            outerRadii[1] = 0;
            outerRadii[2] = 0;
            outerRadii[3] = 0;

            outerRadii[4] = UiUtils.dpToPx(radius);
            outerRadii[5] = UiUtils.dpToPx(radius);
            outerRadii[6] = UiUtils.dpToPx(radius);
            outerRadii[7] = UiUtils.dpToPx(radius);
        }
        // With no inset or inner radii, the shape is a solid rounded rectangle filled with the
        // paint color.
        RoundRectShape rr = new RoundRectShape(outerRadii, null,
                null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }
    /**
     * Same corner selection as createRoundedShape, but the radius is used as raw pixels with no dp
     * conversion.
     */
    public static Drawable createCornerShape(final int radius, int color, final String side) {
        float[] outerRadii = new float[8];
        if (side.equals(sideAll)) {
            outerRadii = new float[8];
            outerRadii[0] = radius;
            outerRadii[1] = radius;
            outerRadii[2] = radius;
            outerRadii[3] = radius;
            outerRadii[4] = radius;
            outerRadii[5] = radius;
            outerRadii[6] = radius;
            outerRadii[7] = radius;
        } else if (side.equals(sideTop)) {
            outerRadii = new float[8];
            outerRadii[0] = radius;
            outerRadii[1] = radius;
            outerRadii[2] = radius;
            outerRadii[3] = radius;

            outerRadii[4] = 0;
            outerRadii[5] = 0;
            outerRadii[6] = 0;
            outerRadii[7] = 0;
        } else if (side.equals(sideBottom)) {
            outerRadii = new float[8];
            outerRadii[0] = 0;
            outerRadii[1] = 0;
            outerRadii[2] = 0;
            outerRadii[3] = 0;

            outerRadii[4] = radius;
            outerRadii[5] = radius;
            outerRadii[6] = radius;
            outerRadii[7] = radius;
        } else {
            outerRadii = new float[8];
            outerRadii[0] = 0;
            outerRadii[1] = 0;
            outerRadii[2] = 0;
            outerRadii[3] = 0;

            outerRadii[4] = radius;
            outerRadii[5] = radius;
            outerRadii[6] = 0;
            outerRadii[7] = 0;
        }
        RoundRectShape rr = new RoundRectShape(outerRadii, null,
                null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }
    /**
     * The stroke width and radius are both in dp. Of the shown keys only sideAll, sideExceptLeft
     * and sideExceptRight round anything, and any other key gives square corners. The three checks
     * are separate ifs, but the keys differ, so at most one of them matches.
     */
    public static Drawable createStrokedCornerDrawable(final int color, int strokeColor, final float strokeWidthDp, final int radius, final String side) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setStroke(dpToPx(strokeWidthDp), strokeColor);
        float[] outerRadii = new float[8];
        if (side.equals(sideAll)) {
            outerRadii = new float[8];
            outerRadii[0] = UiUtils.dpToPx(radius);
            outerRadii[1] = UiUtils.dpToPx(radius);
            outerRadii[2] = UiUtils.dpToPx(radius);
            outerRadii[3] = UiUtils.dpToPx(radius);
            outerRadii[4] = UiUtils.dpToPx(radius);
            outerRadii[5] = UiUtils.dpToPx(radius);
            outerRadii[6] = UiUtils.dpToPx(radius);
            outerRadii[7] = UiUtils.dpToPx(radius);
        }
        // Rounds the top-right and bottom-right corners only.
        if (side.equals(sideExceptLeft)) {
            outerRadii = new float[8];
            outerRadii[0] = 0;
            outerRadii[1] = 0;
            outerRadii[2] = UiUtils.dpToPx(radius);
            outerRadii[3] = UiUtils.dpToPx(radius);

            outerRadii[4] = UiUtils.dpToPx(radius);
            outerRadii[5] = UiUtils.dpToPx(radius);
            outerRadii[6] = 0;
            outerRadii[7] = 0;
        }
        // Rounds the top-left and bottom-left corners only.
        if (side.equals(sideExceptRight)) {
            outerRadii = new float[8];
            outerRadii[0] = UiUtils.dpToPx(radius);
            outerRadii[1] = UiUtils.dpToPx(radius);
            outerRadii[2] = 0;
            outerRadii[3] = 0;

            outerRadii[4] = 0;
            outerRadii[5] = 0;
            outerRadii[6] = UiUtils.dpToPx(radius);
            outerRadii[7] = UiUtils.dpToPx(radius);
        }
        drawable.setCornerRadii(outerRadii);
        return drawable;
    }

    /**
     * Same as createRoundDrawable except that the stroke width and corner radius are converted
     * from dp to pixels.
     */
    public static Drawable createStrokedRoundDrawable(final int color, int strokeColor, final float strokeWidthDp, final int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(dpToPx(strokeWidthDp), strokeColor);
        drawable.setCornerRadius(dpToPx(radius));

        return drawable;
    }
    /**
     * Stroke width and radius are taken as raw pixels.
     */
    public static Drawable createRoundDrawable(final int color, int strokeColor, final int strokeWidth, final int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);

        return drawable;
    }
    /**
     * ColorStateList uses the first spec that matches. The empty spec matches every state, so it
     * has to stay last or the checked color would never be chosen.
     */
    public static ColorStateList createCheckedColorStateList(final int unCheckedColor, final int checkedColor){
        int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, new int[] { } };
        int[] colors = new int[] { checkedColor, unCheckedColor };
        return new ColorStateList(states, colors);
    }
    public static ColorStateList createPressedColorStateList(int pressedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}
        };
        int[] colors = new int[]{
                pressedColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }
    /** A [radius]-rounded [color] shape on [side] (as createRoundedShape) that ripples when pressed. */
    public static Drawable createRippleDrawable(int radius, int color, String side) {
        Drawable shape = createRoundedShape(radius, color, side);
        // Builds a second, separate shape instance. The first one becomes the ripple's content
        // layer and this one its mask. 0x22000000 is black at alpha 0x22 (34 of 255).
        return createRippleDrawable(0x22000000, shape, createRoundedShape(radius, color, side));
    }

    /**
     * RippleDrawable takes its arguments as color, content, mask. rippleDrawable is therefore
     * drawn as the content and normalDrawable bounds the ripple. The single empty state spec
     * applies pressedColor in every state.
     */
    public static Drawable createRippleDrawable(int pressedColor, Drawable rippleDrawable, Drawable normalDrawable) {
        RippleDrawable drawable = new RippleDrawable(
                new ColorStateList(
                        new int[][]{ new int[0] },
                        new int[]{ pressedColor }
                ),
                rippleDrawable,
                normalDrawable
        );
        return drawable;
    }
    /**
     * Pressed, focused and activated states take normalColor, and every other state takes
     * pressedColor. The first matching spec wins, so the empty spec must stay last. No content or
     * mask layer is set.
     */
    public static Drawable createPressedRipple(int normalColor, int pressedColor) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_activated },
                        new int[] {}
                },
                new int[] {
                        normalColor,
                        normalColor,
                        normalColor,
                        pressedColor
                }
        );
        return new RippleDrawable(colorStateList, null, null);
    }
    /**
     * The radius is in raw pixels and rounds only the top two corners, as in setTopCornerRadius.
     */
    public static GradientDrawable createTopRoundedDrawable(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadii(new float[]{
                radius, radius, radius, radius,
        0, 0, 0, 0});

        return shape;
    }

    /**
     * On API 21 and up, the pressed color is 50% darker and the mask is a pixel-radius shape. For
     * a channel of 200 that gives 100. Below 21 a StateListDrawable is used instead: drawable when
     * not pressed, a 20% darker rounded shape (200 to 160) when pressed.
     */
    public static Drawable createRippleBackground(int normalColor, Drawable drawable, int radius) {
        int pressedColor = darkenColor(normalColor, 0.20f);
        Drawable ripple;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pressedColor = darkenColor(normalColor, 0.5f);
            ripple = createCornerShape(radius, pressedColor, sideAll);
            return createRippleDrawable(darkenColor(normalColor, 0.5f), drawable, ripple);
        }

        ripple = createCornerShape(radius, pressedColor, sideAll);
        return createStateDrawable(drawable, ripple);

    }

    /**
     * Lightens the color by 20% and passes it first, so pressed, focused and activated states get
     * the lighter color. A channel of 100 becomes 120, and all other states keep normalColor.
     */
    public static Drawable createDefaultRipple(int normalColor) {
        int pressedColor = lightenColor(normalColor, 0.20f);
        return createPressedRipple(pressedColor, normalColor);
    }
    /**
     * Multiplies R, G and B by 1+factor and caps each at 255, keeping alpha. With 0.2, a channel
     * of 200 becomes 240 and 230 becomes 255. Black stays black because 0 times anything is 0.
     */
    public static int lightenColor(int color, float factor) {
        float scaleFactor = 1 + factor;
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * scaleFactor);
        int g = Math.round(Color.green(color) * scaleFactor);
        int b = Math.round(Color.blue(color) * scaleFactor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }
    /**
     * Scales only the HSV value (brightness), so hue and saturation stay the same; a factor of 0.5
     * halves the brightness.
     */
    public static int adjustBrightness(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }

    /**
     * Multiplies R, G and B by 1-factor and keeps alpha. With 0.2, a channel of 200 becomes 160.
     */
    public static int darkenColor(int color, float factor) {
        float scaleFactor = 1 - factor;
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * scaleFactor);
        int g = Math.round(Color.green(color) * scaleFactor);
        int b = Math.round(Color.blue(color) * scaleFactor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }
    /**
     * Multiplies the color's current alpha. Opaque 255 with 0.4 gives round(102.0), which is 102.
     */
    public static int setAlphaScale( int color, float alpha) {
        int alphaValue = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alphaValue, r, g, b);
    }
    /** Height of the thin shadow strips drawn under a header and above a composer. */
    public static int getShadowHeight(Context context) {
        // Converted through the shared density: at 1.5 this gives ceil(6.0), which is 6 px. The
        // context argument is not read.
        return dpToPx(4.0F);
    }

    /**
     * Rounds up, so any fraction becomes a whole extra pixel: 10 dp at density 1.33 gives
     * ceil(13.3), which is 14. Zero returns 0 straight away.
     */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }
    /**
     * In RTL every ',' becomes an Arabic comma plus a space; in LTR it becomes ", ". For a
     * direction flag that is neither, the text comes back unchanged. Null or empty input gives an
     * empty string.
     */
    public static String formatCommas(String input) {
        String formatted = "";
        if (input != null && !input.equals("")) {
            formatted = input;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                formatted = input.replaceAll(",", "، ");
            }
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                formatted = input.replaceAll(",", ", ");
            }

        }

        return formatted;
    }
    /**
     * Same scaling as dpToPx but unrounded, for callers that need sub-pixel precision.
     */
    public static float dpToPxFloat(float dp) {
        if (dp == 0) {
            return 0;
        }
        return density * dp;
    }

    /**
     * Pixel sizes for fixed dp values, computed by initDimensions from the density at that moment.
     * Each stays 0 until the constructor has run.
     */
    public static int dp0;
    public static int dp1;
    public static int dp2;
    public static int dp4;
    public static int dp5;
    public static int dp6;
    public static int dp8;
    public static int dp10;
    public static int dp12;
    public static int dp14;
    public static int dp16;
    public static int dp18;
    public static int dp20;
    public static int dp22;
    public static int dp24;
    public static int dp32;
    public static int dp44;
    public static int dp46;
    public static int dp48;
    public static int dp50;
    public static int dp60;
    public static int dp64;
    public static int dp80;
    public static int dp148;
    public static int dp200;
    // Named sizes the widgets read (item and shimmer corners, toolbar icon padding and back-icon offset).
    public static int itemCornerRadius;
    public static int shimmerCornerRadius;
    public static int defaultIconPadding;
    public static int backIconMarginOffset;

    /**
     * An instance method that writes static fields. It only reruns when the constructor runs
     * again, so a later setDensity does not update these values.
     */
    public final void initDimensions() {
        dp0 = dpToPx(0);
        dp1 = dpToPx(1);
        dp2 = dpToPx(2);
        dp4 = dpToPx(4);
        dp5 = dpToPx(5);
        dp6 = dpToPx(6);
        dp8 = dpToPx(8);
        dp10 = dpToPx(10);
        dp12 = dpToPx(12);
        dp14 = dpToPx(14);
        dp16 = dpToPx(16);
        dp18 = dpToPx(18);
        dp20 = dpToPx(20);
        dp22 = dpToPx(22);
        dp24 = dpToPx(24);
        dpToPx(26);
        dpToPx(28);
        dpToPx(30);
        dp32 = dpToPx(32);
        dpToPx(34);
        dpToPx(36);
        dpToPx(38);
        dpToPx(40);
        dpToPx(42);
        dp44 = dpToPx(44);
        dp46 = dpToPx(46);
        dp48 = dpToPx(48);
        dpToPx(49);
        dp50 = dpToPx(50);
        dpToPx(52);
        dpToPx(54);
        dpToPx(56);
        dpToPx(58);
        dp60 = dpToPx(60);
        dp64 = dpToPx(64);
        dpToPx(70);
        dpToPx(72);
        dpToPx(74);
        dpToPx(78);
        dp80 = dpToPx(80);
        dpToPx(88);
        dpToPx(96);
        dpToPx(100);
        dpToPx(110);
        dpToPx(120);
        dp148 = dpToPx(148);
        dpToPx(140);
        dpToPx(150);
        dpToPx(160);
        dpToPx(180);
        dp200 = dpToPx(200);
        // The named sizes copy dp fields computed above, so they must be assigned after dp12, dp4
        // and dp8 exist.
        itemCornerRadius = dp12;
        shimmerCornerRadius = dp4;
        defaultIconPadding = dp8;
        backIconMarginOffset = dp4;
        dpToPx(220);
        dpToPx(236);
        dpToPx(300);
    }
    /**
     * Shape builders compare their side argument with these strings using equals. The fields are
     * mutable, so reassigning one changes which keys match.
     */
    public static String sideExceptLeft = "except_left";
    public static String sideExceptRight = "except_right";
    public static String sideAll = "all_side";
    public static String sideTop = "top_side";
    public static String sideBottom = "bottom_side";
    /**
     * Animates the view's real scaleX and scaleY properties, unlike the ScaleAnimation helpers
     * above, so the size persists with no fill setting. Both methods animate from the current
     * scale to their target in 150 ms with an accelerate-decelerate curve.
     */
    public static class ViewScaleAnimator {
        public View view;

        public ViewScaleAnimator(View view) {
            this.view = view;
        }

        /**
         * Animates from whatever scale the view currently has up to 3x. scaleDown animates back to
         * 1x from wherever this leaves it.
         */
        public void scaleUp() {
            AnimatorSet scaleDown = new AnimatorSet();
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 3.0f);
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 3.0f);
            scaleDown.setDuration(150);
            scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleDown.playTogether(scaleDownY, scaleDownX);
            scaleDown.start();
        }

        public void scaleDown() {
            AnimatorSet scaleDown = new AnimatorSet();
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
            scaleDown.setDuration(150);
            scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleDown.playTogether(scaleDownY, scaleDownX);
            scaleDown.start();
        }
    }

}
