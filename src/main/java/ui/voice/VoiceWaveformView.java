/*
 * Draws a voice message waveform as a row of rounded bars built from packed 5-bit samples. Bars
 * left of the playback position use the active paint and the rest use the inactive one.
 * setWaveform stores the bytes, and setProgress turns a 0 to 1 fraction into a pixel boundary
 * clamped to the measured width; onMeasure reapplies the stored fraction once a width is known.
 * onDraw spreads the samples over 5dp slots and repeats one sample across several bars when there
 * are fewer samples than slots. Touches are neither intercepted nor consumed.
 */
package ui.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.style.UiUtils;
import co.garriren.city.messenger.data.object.Voice;
import co.garriren.core.theme.constants.Colors;

public class VoiceWaveformView extends FrameLayout {

    /**
     * Pixel x of the playback boundary, kept within 0 to the measured width.
     */
    public int progressPx;
    /**
     * Last fraction given to setProgress, kept so onMeasure can recompute progressPx when the
     * width changes.
     */
    public float progress = 0.0f;
    public static final int DEFAULT_WIDTH = UiUtils.dpToPx(150.0f);
    public static final int DEFAULT_HEIGHT = UiUtils.dpToPx(25.0f);

    public final Paint inactivePaint;
    public final Paint activePaint;
    public byte[] waveform;
    public RectF lastRect;

    public VoiceWaveformView(final Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so drawing is switched on here.
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT, Gravity.TOP | Gravity.LEFT));
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setColors(Colors.blur, Colors.colorPrimary);
    }

    public interface WaveformDelegate {
    }

    public void setColors(final int inactive, final int active) {
        inactivePaint.setColor(inactive);
        activePaint.setColor(active);
        invalidate();
    }

    public void setBufferedProgress(final float bufferedProgress) {

    }

    public float getProgress() {
        return progress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(final Canvas canvas) {

        if (waveform == null) {
            return;
        }

        if (getMeasuredWidth() == 0) {
            return;
        }

        // Counts the 5dp slots across the width. For example, 600px at 3x density gives 600 / 15 =
        // 40 slots.
        final float w = getMeasuredWidth() / UiUtils.dpToPxFloat(5.0f);
        if (w <= 0.1f) {
            return;
        }

        // Each sample is 5 bits, so n bytes hold n * 8 / 5 samples, rounded down; 10 bytes give
        // 16.
        final int count = waveform.length * 8 / 5;
        // When step is below 1, one sample spans several bars. With 16 samples over 40 slots, step
        // is 0.4, and sample 0 gets 3 bars: 0.4, 0.8, then 1.2 crosses into sample 1.
        float step = count / w;
        float currentNum = 0;
        int currentWaveform = 0;
        float maxHeight = getMeasuredHeight() * 0.6f;
        // Cap on a bar's half-height: 30% of the view height minus a pixel, so a bar spans at most
        // about 60% of the height.
        float minHeight = getMeasuredHeight() * 0.3f - 1.f;
        // Floor on half-height, so a zero sample still shows as a short bar.
        final float minBarHeight = UiUtils.dpToPxFloat(1.8f);

        int pointsCount = 0;
        final float centerYLine = getMeasuredHeight() / 2.0f;
        for (int atIndex = 0; atIndex < count; atIndex++) {
            if (atIndex == currentWaveform) {
                // Number of bars drawn for this sample
                int nextWaveform = currentWaveform;
                int barsCount = 0;
                // Steps currentNum until its integer part changes, adding one bar per step. With a
                // step of 2.5, the first pass reaches 2.5 and sets nextWaveform to 2, so sample 0
                // gets one bar and sample 1 is skipped, because the outer loop only acts when
                // atIndex equals currentWaveform.
                while (currentWaveform == nextWaveform) {
                    currentNum += step;
                    nextWaveform = (int) currentNum;
                    barsCount++;
                }
                // Read the 5-bit sample that starts at bit atIndex * 5
                int bitPointer = atIndex * 5;
                int byteNum = bitPointer / 8;
                int byteBitOffset = bitPointer - byteNum * 8;
                int currentByteCount = 8 - byteBitOffset;
                int nextByteRest = 5 - currentByteCount;
                byte currentByte = (byte) (waveform[byteNum] >> byteBitOffset & ((2 << Math.min(5, currentByteCount) - 1) - 1));
                // On the last byte, a sample that runs past the end keeps only the bits present,
                // without the shift.
                if (nextByteRest > 0 && byteNum + 1 < waveform.length) {
                    currentByte <<= nextByteRest;
                    currentByte |= waveform[byteNum + 1] & ((2 << (nextByteRest - 1)) - 1);
                }
                byte firstByte = waveform[byteNum];
                for (int bar = 0; bar < barsCount; bar++) {
                    // Bars sit on a 5dp pitch and are 3dp wide; at 3x density bar k spans 15k to
                    // 15k + 9 px. x comes from the running bar count, not from the sample index.
                    int startIndex = UiUtils.dpToPx(5.0f) * pointsCount;
                    int endIndex = startIndex + UiUtils.dpToPx(3.0f);
                    float x = startIndex;
                    // The raw 5-bit value, 0 to 31, is used directly as a half-height in pixels
                    // before the floor and cap are applied.
                    float barHeight = currentByte;
                    RectF rect = new RectF(x, centerYLine - Math.min(minHeight, Math.max(minBarHeight, barHeight)), startIndex + UiUtils.dpToPx(3.0f), Math.min(minHeight, Math.max(minBarHeight, barHeight)) + centerYLine);
                    lastRect = rect;
                    // A bar wholly left of progressPx is drawn active. A bar that crosses it is
                    // drawn inactive, then overdrawn active from its left edge up to progressPx.
                    if (startIndex < progressPx && endIndex < progressPx) {
                        canvas.drawRoundRect(rect, 12, 12, activePaint);
                    } else {
                        canvas.drawRoundRect(rect, 12, 12, inactivePaint);
                        if (startIndex < progressPx) {
                            rect = new RectF(x, centerYLine - Math.min(minHeight, Math.max(minBarHeight, barHeight)), progressPx, Math.min(minHeight, Math.max(minBarHeight, barHeight)) + centerYLine);
                            lastRect = rect;
                            canvas.drawRoundRect(rect, 12, 12, activePaint);
                        }
                    }
                    pointsCount++;
                }
                currentWaveform = nextWaveform;
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A progress set before the width was known is applied once measuring gives a width, and
        // is kept so later measures apply it again.
        if (progress >= 0 && getMeasuredWidth() > 0) {
            setProgress(progress);
        }
    }

    public void setData(final Voice voice) {

    }

    public void setProgress(final float value) {

        progress = value;

        // The fraction is scaled by the width and rounded up: 0.5 of 301px gives 151. Before
        // measuring, the width is 0, so the result is 0.
        final int newProgress = (int) Math.ceil(getMeasuredWidth() * value);
        if (progressPx == newProgress) {
            return;
        }
        progressPx = newProgress;
        if (progressPx < 0) {
            progressPx = 0;
        } else if (progressPx > getMeasuredWidth()) {
            progressPx = getMeasuredWidth();
        }
        invalidate();
    }

    public void setWaveform(final byte[] bytes) {
        // Replaces the samples and redraws; with null, onDraw draws nothing.
        waveform = bytes;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Never intercepts, and onTouchEvent also returns false, so this view consumes no touches.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return false;
    }

    public void setDelegate(final WaveformDelegate waveformDelegate) {

    }
}
