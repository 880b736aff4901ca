/*
 * Clips a RelativeLayout's own drawing and its children to a rounded rectangle whose selected
 * corners share one radius. setRoundedCorners picks corners from a side string and rebuilds the
 * clip path, and onSizeChanged rebuilds it for the new bounds. Both draw and dispatchDraw clip to
 * the same path and restore the canvas afterwards, so the clip does not carry into later drawing.
 */
package ui.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {

    public static String ALL_SIDE = "all_side";
    public static String LEFT_SIDE = "left_side";
    public static String RIGHT_SIDE = "right_side";

    /**
     * Clip path; it stays empty until the first size change or setRoundedCorners call.
     */
    private final Path path = new Path();
    private float cornerRadius = 0;
    private boolean topLeft = false;
    private boolean topRight = false;
    private boolean bottomLeft = false;
    private boolean bottomRight = false;
    private RectF rectF;

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    private void resetPath() {
        path.reset();
        // Eight values, an x and y radius per corner in the order addRoundRect expects: top-left,
        // top-right, bottom-right, bottom-left. Corners not selected keep 0 and stay square.
        float[] r = new float[8];
        if (topLeft) {
            r[0] = cornerRadius;
            r[1] = cornerRadius;
        }
        if (topRight) {
            r[2] = cornerRadius;
            r[3] = cornerRadius;
        }
        if (bottomRight) {
            r[4] = cornerRadius;
            r[5] = cornerRadius;
        }
        if (bottomLeft) {
            r[6] = cornerRadius;
            r[7] = cornerRadius;
        }
        // If this runs before any size change, the rect is taken from getWidth and getHeight,
        // which are still 0 before layout.
        if (rectF == null) rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.addRoundRect(rectF, r, Path.Direction.CW);
        path.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectF = new RectF(0, 0, w, h);
        resetPath();
    }

    public void setRoundLayoutRadius(int radius) {
        // Only stores the radius; the path is not rebuilt, so the change shows at the next size
        // change.
        cornerRadius = radius;
    }

    public void setRoundedCorners(int radius, String from) {
        // A call with the current radius returns at once, and corner flags are only ever set. For
        // example, (8, LEFT_SIDE) then (8, RIGHT_SIDE) leaves the right corners square.
        if (radius != cornerRadius) {
            cornerRadius = radius;
            if (from.equals(ALL_SIDE)) {
                topLeft = true;
                topRight = true;
                bottomLeft = true;
                bottomRight = true;
            }
            if (from.equals(LEFT_SIDE)) {
                topLeft = true;
                bottomLeft = true;
            }
            if (from.equals(RIGHT_SIDE)) {
                topRight = true;
                bottomRight = true;
            }
            resetPath();
            invalidate();
        }
    }

}
