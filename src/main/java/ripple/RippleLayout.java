package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Row container that shows a touch ripple over its children (list rows of the chat and contact
 * lists). The ripple is drawn as the foreground, bounded by the row.
 */
public class RippleLayout extends FrameLayout {

    private int rippleColor = Color.parseColor("#1F000000");

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRipple();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        applyRipple();
    }

    public int getRippleColor() {
        return rippleColor;
    }

    private void applyRipple() {
        setForeground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null,
                new ColorDrawable(Color.WHITE)));
    }
}
