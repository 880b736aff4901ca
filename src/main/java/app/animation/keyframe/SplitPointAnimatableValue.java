/*
 * Builds a point from two separate float values, one for x and one for y, each with its own
 * keyframe list.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.SplitPointKeyframeAnimation;

public class SplitPointAnimatableValue implements AnimatableValue<PointF, PointF> {
    public final FloatAnimatableValue xValue;
    public final FloatAnimatableValue yValue;

    public SplitPointAnimatableValue(FloatAnimatableValue xValue, FloatAnimatableValue yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // Creates the x and y animations first, then gives both to one SplitPointKeyframeAnimation
        // that yields the point.
        return new SplitPointKeyframeAnimation(xValue.createAnimation(), yValue.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // The pair has no single keyframe list, so this always throws; read xValue and yValue
        // instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static.
        return xValue.isStatic() && yValue.isStatic();
    }
}
