/*
 * Builds a padded FrameLayout holding one TextView, attaches it to a host found by walking up from
 * a view, and removes it after a delay or a tap. All timing runs through one main-thread Handler.
 * show() and dismiss() both clear its pending callbacks first, so only the latest schedule takes
 * effect.
 */
package co.garriren.city.wallet.presentation.ui.component.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.resources.ids.ViewIds;

/**
 * A message bar shown at the top of a view group (TopSnackBars styles it: colours, text size,
 * typeface, top margin). make() builds it over the nearest suitable parent, show()/display() put
 * it there and take it away after its duration (Snackbar's LENGTH_* values; INDEFINITE stays
 * until dismiss()).
 */
public class TopSnackBar {
    private static final int SHORT_MS = 1500;
    private static final int LONG_MS = 2750;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView textView;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int actionTextColor;

    private TopSnackBar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        textView = new TextView(parent.getContext());
        textView.setId(ViewIds.snackbarText);
        textView.setText(text);
        view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> dismiss());
    }

    /** As Snackbar.make: the bar goes over the nearest FrameLayout-like parent of the given view. */
    public static TopSnackBar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new TopSnackBar(parent, text, duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        // The outermost FrameLayout seen so far, used only when neither the content view nor a
        // CoordinatorLayout is met on the way up.
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            // A CoordinatorLayout below the content view wins over it, because the walk stops at
            // whichever it meets first.
            if (view instanceof androidx.coordinatorlayout.widget.CoordinatorLayout) {
                return (ViewGroup) view;
            }
            Object p = view.getParent();
            view = p instanceof View ? (View) p : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public TopSnackBar setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public void show() {
        // A bar that is already shown stays attached and just gets a fresh timer.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A host that is not a FrameLayout gets a MarginLayoutParams copy, which keeps size
            // and margins but not the gravity.
            if (!(parent instanceof FrameLayout) && lp instanceof FrameLayout.LayoutParams) {
                lp = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
            }
            parent.addView(view, lp);
        }
        handler.removeCallbacksAndMessages(null);
        if (duration != Snackbar.LENGTH_INDEFINITE) {
            // Snackbar's LENGTH_LONG is 0, so 0 gives 2750 ms. Other positive values count as
            // milliseconds, e.g. 4000. LENGTH_SHORT and any other negative value give 1500 ms.
            handler.postDelayed(this::dismiss, duration == Snackbar.LENGTH_LONG ? LONG_MS : duration > 0 ? duration : SHORT_MS);
        }
    }

    public void display() {
        show();
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        // The bar is removed only while it is still attached to its own host, so a second dismiss
        // does nothing.
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
