/*
 * Holds one animation segment: a start and end value, an optional interpolator and start/end
 * frames, turned on demand into progress values between 0 and 1. With a composition, start
 * progress is (startFrame - composition.o()) / composition.e(), and end progress adds (endFrame -
 * startFrame) / composition.e() to it. The single-value constructor has no composition, so its
 * progress always spans 0 to 1. Progress and the unboxed float and int values are computed on
 * first use and cached in fields that start at sentinel values.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import fr.d_2;

public class Keyframe<T> {
    
    public final d_2 composition;
    public final Interpolator interpolator;
    public final T startValue;
    public T endValue;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;
    // Sentinel values marking a cache entry that has not been filled yet
    public float cachedStartFloat = -3.9876458E06F;
    public float cachedEndFloat = -3.9876458E06F;
    public int cachedStartInt = 784923401;
    public int cachedEndInt = 784923401;
    /**
     * The keyframe time converted to progress between 0 and 1 based on the keyframe's start
     * frame and the total duration of the composition.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public final float startFrame;
    /**
     * A null endFrame makes getEndProgress return 1.
     */
    public Float endFrame;

    public Keyframe(d_2 composition, T startValue, T endValue,
        Interpolator interpolator, float startFrame, Float endFrame) {
        
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    // Keyframe holding a single fixed value without a composition
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, so with start 0.25 and end 0.5, progress 0.5 returns false and
     * belongs to the next segment.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public boolean isHold() {
        return interpolator == null;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // Example: startFrame 30, o() 0 and e() 60 give 0.5, which is stored so later calls skip
        // the division.
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.o()) / composition.e();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Example: startFrame 30, endFrame 45 and e() 60 add 0.25 to a start progress of
                // 0.5, giving 0.75.
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.e();
                endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    public float getStartFloatValue() {
        if (this.cachedStartFloat == -3.9876458E06F) {
            // The cast throws ClassCastException when T is not Float, and unboxing a null
            // startValue throws NullPointerException.
            cachedStartFloat = (Float) this.startValue;
        }
        return cachedStartFloat;
    }

    public float getEndFloatValue() {
        if (this.cachedEndFloat == -3.9876458E06F) {
            cachedEndFloat = (Float) this.endValue;
        }
        return cachedEndFloat;
    }

    public int getStartIntValue() {
        if (this.cachedStartInt == 784923401) {
            // Same caching as the float getters, but the cast needs T to be Integer.
            cachedStartInt = (Integer) this.startValue;
        }
        return cachedStartInt;
    }

    public int getEndIntValue() {
        if (this.cachedEndInt == 784923401) {
            cachedEndInt = (Integer) this.endValue;
        }
        return cachedEndInt;
    }

    @Override public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
            + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
