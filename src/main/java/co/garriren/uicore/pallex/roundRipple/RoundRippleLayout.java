package co.garriren.uicore.pallex.roundRipple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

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

    private void updateRipple() {
        int alpha = Math.round(Color.alpha(rippleColor) == 0 ? 255 * rippleAlpha : Color.alpha(rippleColor) * rippleAlpha);
        int color = Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(rippleCornerRadius);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), rippleOverlay ? null : getBackground(), mask);
        if (rippleOverlay) {
            setForeground(ripple);
        } else {
            setBackground(ripple);
        }
        setClickable(true);
        setFocusable(rippleHover);
    }
}
