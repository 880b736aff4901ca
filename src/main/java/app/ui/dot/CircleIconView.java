/*
 * Draws a centred filled circle whose radius is half the view's width, with a tinted icon on top,
 * and switches the circle's colour while touchDown is true. Both setters store their value and
 * invalidate, so each onDraw repaints from the fields.
 */
package app.ui.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import co.garriren.core.theme.constants.Colors;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;

public class CircleIconView extends View {
    public final Drawable icon;
    public final Paint paint;
    public int backgroundColor;
    public final int iconColor;
    public int touchColor;
    public boolean touchDown = false;

    public CircleIconView(Context context) {
        super(context);

        // Makes sure onDraw runs for this custom-drawn view.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        icon = ResourcesCompat.getDrawable(context.getResources(), DrawableIds.dotIcon, null);
        iconColor = Color.parseColor("#FF7B4D");
        backgroundColor = Color.parseColor("#FF7B4D");
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (touchDown) {
            // The touch colour is worked out only while it is unset (0 or transparent) and is kept
            // after that, so a later background change leaves it alone. With a transparent
            // background it comes from iconColor with factor 1.8; otherwise it comes from
            // backgroundColor with factor 0.8.
            if (touchColor == 0 || touchColor == Colors.transparent) {
                if (backgroundColor == Colors.transparent) {
                    touchColor = UiUtils.adjustBrightness(iconColor, 1.8f);
                } else {
                    touchColor = UiUtils.adjustBrightness(backgroundColor, 0.8f);
                }
            }
            paint.setColor(touchColor);
        } else {
            paint.setColor(backgroundColor);
        }

        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, paint);

        icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        // Centres the icon at its intrinsic size; for example, a 24px icon in a 100px view starts
        // at 38px on each axis.
        UiUtils.setDrawableBounds(icon, (getMeasuredWidth() - icon.getIntrinsicWidth()) / 2, (getMeasuredHeight() - icon.getIntrinsicHeight()) / 2);
        icon.draw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
        invalidate();
    }
}
