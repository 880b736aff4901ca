/*
 * Custom View that draws a circular spinner. It draws a track arc first, then either a rotating
 * arc whose start advances through one full turn every durationMillis, or a fixed arc of length
 * staticSweep. Angles are kept as fractions of a turn and converted to degrees in drawArc, with
 * zero at the top. onSizeChanged has to run before anything is drawn, since it sets arcBounds.
 * Each onDraw requests another invalidate, so the view keeps redrawing.
 */
package progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.ui.style.UiUtils;

import co.garriren.core.theme.constants.Colors;

public class ProgressRingView extends View {
    /**
     * strokeWidth is in pixels after dpToPx. The color fields feed the three paints built in
     * initColors.
     */
    public int strokeWidth, trackColor, secondaryColor, progressColor;
    public int viewWidth, viewHeight;
    public Paint trackPaint, progressPaint, fillPaint;
    /**
     * Length of the rotating arc as a fraction of a turn; 0.8 gives 288 degrees.
     */
    public float arcSweep;
    public RectF arcBounds;
    public int durationMillis;
    public float staticSweep;
    /**
     * Start of the current rotation in epoch milliseconds. It begins at 0, so the first frame's
     * elapsed time exceeds durationMillis and resets it.
     */
    public long startTime;
    public boolean animating;

    /**
     * dpSizeLess is the stroke width in dp, and the progress color starts as Colors.rawWhite.
     */
    public ProgressRingView(Context context, int dpSizeLess) {
        super(context);
        this.initColors(dpSizeLess, Colors.rawWhite);
    }

    // Keeps the ring in animating mode; staticSweep is only drawn when animating is off
    public final void setStaticMode() {
        // 320/360 of a turn is about 0.889, which is a 320 degree arc.
        staticSweep = 320.0f / 360;
        animating = true;
        invalidate();
    }

    public void drawArc(Canvas canvas, float startAngle, float sweepAngle, Paint paint) {
        // Skips drawing until onSizeChanged has set the bounds.
        if (arcBounds != null) {
            // Android's drawArc puts 0 degrees at three o'clock, so subtracting 90 starts at
            // twelve o'clock. For example, startAngle 0.25 and sweepAngle 0.8 give a start of 0
            // degrees and a sweep of 288.
            canvas.drawArc(arcBounds, 360 * startAngle + -90, 360 * sweepAngle, false, paint);
        }
    }

    public void drawTrack(Canvas canvas, Paint trackPaint) {
        // Draws a full turn from 0 to 1. With trackColor transparent, nothing visible appears
        // unless the track paint's color is changed.
        this.drawArc(canvas, 0, 1, trackPaint);
    }

    public final void initColors(int sizeDpLess, int progressColor) {
        this.animating=true;
        this.strokeWidth = UiUtils.dpToPx(sizeDpLess);
        this.trackColor = Color.TRANSPARENT;
        this.secondaryColor = Colors.primary;
        this.progressColor = progressColor;
        this.durationMillis = 800;
        this.arcSweep = 0.8f;

        // Anonymous Paint subclasses are configured in initializer blocks, and all three share the
        // stroke width and the stroke style.
        this.trackPaint = new Paint() {{
            setColor(trackColor);
            setStrokeWidth(strokeWidth);
            setStyle(Style.STROKE);
            setAntiAlias(true);
            setSubpixelText(true);
        }};
        this.fillPaint = new Paint() {{
            setColor(secondaryColor);
            setStrokeWidth(strokeWidth);
            setStyle(Style.STROKE);
            setAntiAlias(true);
            setSubpixelText(true);
        }};
        this.progressPaint = new Paint() {{
            setColor(progressColor);
            setStrokeWidth(strokeWidth);
            setStyle(Style.STROKE);
            setAntiAlias(true);
            setSubpixelText(true);
        }};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long nowTime = System.currentTimeMillis();
        this.drawTrack(canvas, trackPaint);
        if (this.animating) {
            // For example, with durationMillis 800, a dt of 400 gives a start fraction of 0.5,
            // drawn at 90 degrees, which is the bottom. Once dt passes 800 the cycle restarts from
            // the top.
            long dt = (nowTime - startTime);
            if (dt > durationMillis) {
                startTime = nowTime;
                dt = 0L;
            }
            this.drawArc(canvas, (float) dt / durationMillis, this.arcSweep, progressPaint);
            // Requests the next frame right away, which drives the animation.
            this.invalidate();
        } else {
            this.drawArc(canvas, 0, staticSweep, fillPaint);
        }
        // This runs on every frame, so the next frame takes the animating branch again and
        // triggers another invalidate.
        this.setStaticMode();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Inset by strokeWidth on each side so that the stroke, centered on the oval, stays inside
        // the view. For example, 100x100 with stroke 6 gives (6, 6, 94, 94).
        this.arcBounds = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
    }

    /**
     * Replaces progressPaint with a new paint that uses the current strokeWidth.
     */
    public void setColor(int color) {
        progressColor = color;
        progressPaint = new Paint() {{
            setColor(progressColor);
            setStrokeWidth(strokeWidth);
            setStyle(Style.STROKE);
            setAntiAlias(true);
            setSubpixelText(true);
        }};
        this.invalidate();
    }
}
