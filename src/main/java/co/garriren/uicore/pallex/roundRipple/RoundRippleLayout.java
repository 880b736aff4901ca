package co.garriren.uicore.pallex.roundRipple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.style.UiUtils;
import co.garriren.uicore.pallex.round.RoundLayout;

/**
 * A {@link RoundLayout} (children clipped to rounded corners) that shows a touch ripple, drawn
 * over its children when the overlay is on, else under them.
 */
public class RoundRippleLayout extends RoundLayout {
    private int rippleColor = 0x33000000;
    private boolean rippleOverlay = true;
    private boolean rippleHover = true;
    private boolean rippleDelayClick = false;
    private boolean rippleInAdapter = false;
    private float rippleAlpha = 1f;
    private int rippleCornerRadius = 0;
    private RippleDrawable backgroundRipple;
    private Drawable rippleBase;

    public RoundRippleLayout(Context context) {
        this(context, null);
    }

    public RoundRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) updateRipple();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        updateRipple();
    }

    public void setRippleOverlay(boolean overlay) {
        rippleOverlay = overlay;
        updateRipple();
    }

    /** Whether the ripple also shows while the view is only hovered/focused. */
    public void setRippleHover(boolean hover) {
        rippleHover = hover;
        updateRipple();
    }

    /** Whether a click waits for the ripple to finish (clicks are delivered at once here). */
    public void setRippleDelayClick(boolean delayClick) {
        rippleDelayClick = delayClick;
    }

    /** Whether the layout is a list row, and the ripple's opacity (0 to 1). */
    public void configureRipple(boolean inAdapter, float alpha) {
        rippleInAdapter = inAdapter;
        rippleAlpha = Math.max(0f, Math.min(1f, alpha));
        updateRipple();
    }

    /** Corner radius of the ripple, in dp. */
    public void setRippleRoundedCorners(int radiusDp) {
        rippleCornerRadius = UiUtils.dpToPx(radiusDp);
        updateRipple();
    }

    /**
     * As a ripple layout does, a touch on its content is the layout's click (a list row's clickable
     * text does not take it); only a clickable view nested inside a child keeps its own touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (hit(child, event.getX(), event.getY())) return !(child instanceof ViewGroup && clickableInside((ViewGroup) child, event.getX() - child.getLeft(), event.getY() - child.getTop()));
        }
        return false;
    }

    private static boolean hit(View view, float x, float y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    private static boolean clickableInside(ViewGroup group, float x, float y) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!hit(child, x, y)) continue;
            if (child.isEnabled() && (child.isClickable() || child.isLongClickable())) return true;
            if (child instanceof ViewGroup) return clickableInside((ViewGroup) child, x - child.getLeft(), y - child.getTop());
        }
        return false;
    }

    private void updateRipple() {
        int alpha = Math.round(Color.alpha(rippleColor) == 0 ? 255 * rippleAlpha : Color.alpha(rippleColor) * rippleAlpha);
        int color = Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(rippleCornerRadius);
        if (getBackground() != backgroundRipple) rippleBase = getBackground();
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), rippleOverlay ? null : rippleBase, mask);
        if (rippleOverlay) {
            setForeground(ripple);
        } else {
            setForeground(null);
            setBackground(ripple);
            backgroundRipple = ripple;
        }
        setClickable(true);
        setFocusable(rippleHover);
    }
}
