/*
 * Clips a RelativeLayout, including its own drawing and its children, to a rounded rectangle whose
 * chosen corners share one radius. setCornerRadius picks the corners from a side key and rebuilds
 * the clip path, and onSizeChanged resets the bounds to the new size and rebuilds it again. Both
 * draw and dispatchDraw clip the canvas to that shared path before drawing.
 */
package co.garriren.uicore.pallex.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundLayout extends RelativeLayout {
    /**
     * Set to the view size in onSizeChanged; updateClipPath uses the current width and height only
     * while this is still null.
     */
    public RectF bounds;
    public Path clipPath = new Path();
    /**
     * Pixel radius used as both the x and y radius of every enabled corner.
     */
    public float cornerRadius = 0;
    public boolean topLeft = false;
    public boolean topRight = false;
    public boolean bottomLeft = false;
    public boolean bottomRight = false;
    /**
     * Only these three keys turn corners on; any other string leaves all four corners square.
     */
    public  static String allSide = "all_side";
    public  static String leftSide = "left_side";
    public  static String rightSide = "right_side";

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the radius only, so nothing changes on screen until setCornerRadius or a size change
     * rebuilds the path.
     */
    public void setRoundLayoutRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Each corner takes an x and a y radius from the array; for example leftSide with radius 12
     * gives {12,12,0,0,0,0,12,12}.
     */
    public final void updateClipPath() {
        clipPath.reset();
        // radii pairs in order: top-left, top-right, bottom-right, bottom-left
        float[] radii = new float[8];
        if (topLeft) {
            radii[1] = radii[0] = cornerRadius;
        }
        if (topRight) {
            radii[3] = radii[2] = cornerRadius;
        }

        if (bottomRight) {
            radii[5] = radii[4] = cornerRadius;
        }
        if (bottomLeft) {
            radii[7] = radii[6] = cornerRadius;
        }

        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
    }


    public void setCornerRadius(int cornerRadius, String corners) {
        // Each call replaces the radius and the set of rounded corners, then rebuilds the clip.
        this.cornerRadius = cornerRadius;
        topLeft = false;
        topRight = false;
        bottomLeft = false;
        bottomRight = false;

        // corners must not be null, because equals is called on it.
        if (corners.equals(allSide)) {
            topLeft = true;
            topRight = true;
            bottomLeft = true;
            bottomRight = true;
        }

        if (corners.equals(leftSide)) {
            topLeft = true;
            bottomLeft = true;

        }

        if (corners.equals(rightSide)) {
            topRight = true;
            bottomRight = true;
        }

        updateClipPath();
        invalidate();
    }
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip after the children draw, so the parent's
        // canvas is not left clipped.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here as well covers the background and foreground, which are drawn outside
        // dispatchDraw.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are replaced on every resize, so the clip follows the latest width and
        // height.
        bounds = new RectF(0, 0, w, h);
        updateClipPath();
    }

}
