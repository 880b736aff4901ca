/*
 * Draws a shadow drawable across the anchor view's left-to-right span, with a height of radius
 * plus elevation. setShadowDirection picks the drawable, and setRadius shifts the view up by the
 * radius. onMeasure fixes the view's height to radius plus elevation while keeping the measured
 * width. setShadowDirection must be called before the first draw with an anchor, because
 * shadowDrawable starts null.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.resource.DrawableIds;

public class ShadowView extends View {

    public final View anchorView;
    public int shadowElevation = 0;

    public int radius = 0;
    public Drawable shadowDrawable;
    public Paint shadowPaint;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        initPaint();
    }

    public final void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchorView != null) {
            // Raises the anchor above its siblings in its parent on every draw, which keeps it
            // above this view when both share that parent.
            anchorView.bringToFront();
            // Example: an anchor with left 16 and right 200, radius 8 and elevation 4 gives bounds
            // (16, 0, 200, 12).
            shadowDrawable.setBounds(anchorView.getLeft(), 0, anchorView.getRight(), radius + shadowElevation);
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The AT_MOST spec is used only to carry the size, so the measured height is exactly
        // radius plus elevation, for example 8 + 4 = 12.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(shadowElevation + radius, MeasureSpec.AT_MOST);
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // The upward shift equals the radius, and requestLayout remeasures so the new height takes
        // effect.
        setTranslationY(-radius);
        requestLayout();
    }

    public void setShadowDirection(int direction) {
        // -1 selects the reversed drawable; every other value selects the default one.
        if (direction == -1) {
            shadowDrawable = getResources().getDrawable(DrawableIds.shadowReversed);
        } else {
            shadowDrawable = getResources().getDrawable(DrawableIds.shadowDefault);
        }
    }

    public void setShadowElevation(int shadowElevation) {
        this.shadowElevation = shadowElevation;
        // Remeasures so onMeasure applies the new height.
        requestLayout();
    }
}
