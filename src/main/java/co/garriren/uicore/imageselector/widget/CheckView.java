/*
 * Draws a round checkbox sized to the view, and its whole state is one int: UNCHECKED or a number.
 * setCheckedNum and setCountable store their value and invalidate. onDraw then paints the fill for
 * any checked value, adds the number when countable, and finally draws the white ring on top.
 */
package co.garriren.uicore.imageselector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid cell's selection mark: an empty ring when unchecked ({@link #UNCHECKED}), a filled
 * circle with the selection's number when checked (MediaAdapter numbers selections from 1).
 */
public class CheckView extends View {

    /**
     * Integer.MIN_VALUE marks unchecked, so every other int, including 0 and negatives, draws as
     * checked.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private boolean countable;
    private int checkedNum = UNCHECKED;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * density);
        ring.setColor(Color.WHITE);
        fill.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * density);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius leaves room for the stroke. For example, a 24 by 24 px view with a 2 px
        // stroke at density 1 gets r = 12 - 2 = 10.
        float r = Math.min(cx, cy) - ring.getStrokeWidth();
        if (checkedNum != UNCHECKED) {
            canvas.drawCircle(cx, cy, r, fill);
            if (countable) {
                // ascent is negative, so moving the baseline by minus half of descent plus ascent
                // centers the digits vertically on cy.
                canvas.drawText(String.valueOf(checkedNum), cx, cy - (text.descent() + text.ascent()) / 2, text);
            }
        }
        canvas.drawCircle(cx, cy, r, ring);
    }
}
