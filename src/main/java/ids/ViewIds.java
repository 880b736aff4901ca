package ids;

import android.view.View;

/**
 * View ids made at run time for views built in code. Every name hands out a fresh id from
 * View.generateViewId(); the names are the ones the callers use.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return View.generateViewId();
    }

    public static int generate() {
        return View.generateViewId();
    }

    public static int newId() {
        return View.generateViewId();
    }

    public static int next() {
        return View.generateViewId();
    }

    public static int nextId() {
        return View.generateViewId();
    }

    public static int getDynamicViewId() {
        return View.generateViewId();
    }

    /** InputFieldView's field sits in its own box: 0 clears the view's background (no underline). */
    public static void setViewFlag(View view, int backgroundResId) {
        view.setBackgroundResource(backgroundResId);
    }

    public static int labelId() {
        return View.generateViewId();
    }
}
