/*
 * A CircleIconView that scales up or down through UiUtils.ViewScaleAnimator. When attached, it
 * switches off child and padding clipping on each ancestor ViewGroup, so drawing that goes past
 * its bounds stays visible.
 */
package app.ui.dot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.style.UiUtils;

public class ClipDotView extends CircleIconView {
    public final UiUtils.ViewScaleAnimator helper = new UiUtils.ViewScaleAnimator(this);

    public ClipDotView(Context context) {
        super(context);
    }

    public void activate() {
        helper.scaleUp();
    }

    public void deactivate() {
        helper.scaleDown();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClip(this);
    }

    public void setClip(View view) {
        // The recursion climbs while a parent exists and stops at the first parent that is not a
        // View, such as the window root.
        if (view.getParent() == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
            ((ViewGroup) view).setClipToPadding(false);
        }

        if (view.getParent() instanceof View) {
            setClip((View) view.getParent());
        }
    }
}
