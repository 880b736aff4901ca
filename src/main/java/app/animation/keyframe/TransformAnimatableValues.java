/*
 * Plain holder for two integer and two float values, set once in the constructor without checks,
 * so any of them may be null.
 */
package app.animation.keyframe;

public class TransformAnimatableValues {
    public final IntegerAnimatableValue startValue;
    public final IntegerAnimatableValue endValue;
    public final FloatAnimatableValue xValue;
    public final FloatAnimatableValue yValue;

    public TransformAnimatableValues(IntegerAnimatableValue startValue, IntegerAnimatableValue endValue, FloatAnimatableValue xValue, FloatAnimatableValue yValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.xValue = xValue;
        this.yValue = yValue;

    }
}
