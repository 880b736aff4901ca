/*
 * A RelativeLayout that draws a rounded-corner touch ripple either as its foreground over the
 * children or as its background under them, can scale itself while pressed, and can delay its
 * click. Each ripple setter stores its value and calls applyRipple, which takes down the ripple it
 * installed before and builds a new one from the current fields. The scale and delay settings are
 * read only on touch and on click.
 */
package ui.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Ripple container the transport buttons extend: a touch ripple with rounded corners drawn over
 * (overlay) or under the children, and an optional press scale.
 */
public class FavoriteButton extends RelativeLayout {

    private int rippleColor = Color.parseColor("#1F000000");
    private int rippleRoundedCorners;
    private boolean rippleOverlay = true;
    private boolean rippleHover = true;
    private boolean rippleDelayClick;
    private boolean scaleEnabled;
    private float scaleFactor = 1f;
    /**
     * Keeps a reference to the installed ripple so that applyRipple clears only its own drawable
     * and leaves alone any foreground or background that something else set.
     */
    private RippleDrawable appliedRipple;

    public FavoriteButton(Context context) {
        super(context);
        // The view must be clickable to get pressed states that start the ripple and for
        // onTouchEvent to turn touches into clicks.
        setClickable(true);
        applyRipple();
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        applyRipple();
    }

    public int getRippleRoundedCorners() {
        return rippleRoundedCorners;
    }

    public void setRippleRoundedCorners(int radiusPx) {
        rippleRoundedCorners = radiusPx;
        applyRipple();
    }

    public void setRippleRoundedCorners(float radiusPx) {
        // The fraction is truncated; for example 8.7f becomes a radius of 8 px.
        setRippleRoundedCorners((int) radiusPx);
    }

    public void setRippleOverlay(boolean overlay) {
        rippleOverlay = overlay;
        applyRipple();
    }

    public void setRippleHover(boolean hover) {
        rippleHover = hover;
        applyRipple();
    }

    public void setRippleDelayClick(boolean delayClick) {
        // This does not rebuild the ripple, because the flag is read only in performClick.
        rippleDelayClick = delayClick;
    }

    public void setScale(boolean enabled, float factor) {
        scaleEnabled = enabled;
        scaleFactor = factor;
    }

    private void applyRipple() {
        if (appliedRipple != null) {
            // The slots are compared by identity, so a drawable that replaced the ripple there is
            // kept.
            if (getForeground() == appliedRipple) {
                setForeground(null);
            }
            if (getBackground() == appliedRipple) {
                setBackground(null);
            }
            appliedRipple = null;
        }
        // With hover off, no ripple is built and the foreground is cleared, while the background
        // stays as it is.
        if (!rippleHover) {
            setForeground(null);
            return;
        }
        GradientDrawable mask = new GradientDrawable();
        // The mask's colour only marks where the ripple may draw, and its corner radius clips the
        // ripple to the rounded shape.
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(rippleRoundedCorners);
        // With null content the ripple draws nothing at rest and shows only on press, inside the
        // mask.
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask);
        appliedRipple = ripple;
        if (rippleOverlay) {
            setForeground(ripple);
        } else {
            setBackground(ripple);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The scale animates over 80 ms; a factor of 0.9 shrinks the view to 90% on
                // touch-down, and UP or CANCEL returns it to full size.
                animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(80).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animate().scaleX(1f).scaleY(1f).setDuration(80).start();
            }
        }
        // The superclass still handles every event, so pressed state and click detection work
        // whether or not scaling is on.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (rippleDelayClick) {
            // The click runs 150 ms later, but true is returned at once, so callers see the click
            // as handled before the listeners have run.
            postDelayed(super::performClick, 150);
            return true;
        }
        return super.performClick();
    }
}
