/*
 * Draws centered 3dp dots in two fixed colors; unlike the library's view, it reads none of its XML
 * attributes and animates nothing.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for romandanylyk's PageIndicatorView (not served here): a row of dots, the selected
 * one drawn solid; count and selection as the slider sets them.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        if (selection >= count) selection = 0;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int selection) {
        if (selection >= 0 && selection < count) this.selection = selection;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF1E88E5 : 0xFFB0BEC5);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
