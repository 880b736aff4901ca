/*
 * Draws a small on/off switch by hand: a rounded track and a rounded thumb whose horizontal
 * position is animated between two ends. Sizes, paint and animators are created in init, which
 * runs from onFinishInflate, so the view must come from layout inflation before it can measure or
 * draw. setChecked starts one of two animators, whose frame updates move the thumb, switch the
 * track colour and redraw, while the listener hears of the change at once.
 */
package co.garriren.kubase.lib.view.component;

import app.locale.ThemeManager;
import app.ui.style.UiUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.garriren.core.theme.constants.Colors;

public class SwitchButton extends View {

    public int width, height;
    public Paint paint;

    public float density;
    public int thumbSize;
    public int trackColor, thumbColor = Colors.rawWhite;

    public boolean checked;

    public int checkedTrackColor = Colors.pickUp, uncheckedTrackColor = Color.parseColor("#D9D9D9");

    public int thumbLeft, thumbRight;

    public SwitchListener listener;
    public ValueAnimator toCheckedAnimator, toUncheckedAnimator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = uncheckedTrackColor;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        // The track fills the whole 40 by 24 dp box; a 12 dp corner radius is half the height, so
        // the ends are semicircles.
        RectF rectF = new RectF(0, (int) (density * 0), width, height);
        canvas.drawRoundRect(rectF, (int) (12 * density), (int) (12 * density), paint);

        paint.setColor(thumbColor);
        // The thumb is inset 2 dp top and bottom, so at 24 dp height it is 20 dp tall, matching
        // its 20 dp width.
        rectF = new RectF(thumbLeft, (int) (2 * density),
                thumbRight, height - (int) (2 * density)
        );
        canvas.drawRoundRect(rectF, (int) (20 * density), (int) (20 * density), paint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always reports the fixed size computed in init.
        setMeasuredDimension(width, height);
    }

    public final void init() {

        // This replaces the field's initial colour, so the theme colour is what the checked track
        // uses.
        checkedTrackColor = ThemeManager.getTheme().color_primary_city;


        density = UiUtils.getDensity(getContext());
        width = (int) (40 * density);
        height = (int) (24 * density);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        thumbSize = (int) (20 * density);
        thumbLeft = (int) (2 * density);
        thumbRight = (int) (2 * density) + thumbSize;

        // With density 2 the thumb is 40 px wide in an 80 px track, so it slides from left 4 to
        // left 36, leaving 4 px on the right.
        toCheckedAnimator = ValueAnimator.ofInt(
                (int) (2 * density),
                width - thumbSize - (int) (2 * density)
        );
        toCheckedAnimator.addUpdateListener(animation -> {
            // Setting checked and the track colour on each frame means the colour flips on the
            // first frame rather than at the end.
            checked = true;
            trackColor = checkedTrackColor;
            int p = (int) animation.getAnimatedValue();
            thumbLeft = (int) (0) + p;
            thumbRight = thumbSize + p;
            invalidate();
        });
        toCheckedAnimator.setDuration(200);

        toUncheckedAnimator = ValueAnimator.ofInt(
                width - thumbSize - (int) (2 * density),
                (int) (2 * density)
        );
        toUncheckedAnimator.addUpdateListener(animation -> {
            checked = false;
            trackColor = uncheckedTrackColor;
            int p = (int) animation.getAnimatedValue();
            thumbLeft = (int) (0) + p;

            thumbRight = thumbSize + p;
            invalidate();
        });
        toUncheckedAnimator.setDuration(200);
        // Places the thumb at the matching end without animation, for the checked value held when
        // init runs.
        if (checked) {
            checked = true;
            trackColor = checkedTrackColor;
            thumbLeft = width - thumbSize - (int) (2 * density);
            thumbRight = thumbLeft + thumbSize;
        } else {
            checked = false;
            trackColor = uncheckedTrackColor;
            thumbLeft = (int) (2 * density);
            thumbRight = thumbLeft + thumbSize;
        }

    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // The opposite animator is cancelled first so the two never move the thumb at once;
            // the listener is told right away, before the 200 ms slide ends.
            if (checked) {
                toUncheckedAnimator.cancel();
                toCheckedAnimator.start();
                if (listener != null)
                    listener.onChecked();
            } else {
                toCheckedAnimator.cancel();
                toUncheckedAnimator.start();
                if (listener != null)
                    listener.onUnchecked();
            }
        }
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    public interface SwitchListener {

        void onUnchecked();

        void onChecked();
    }
}
