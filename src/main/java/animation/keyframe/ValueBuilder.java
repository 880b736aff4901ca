/*
 * Reusable holder that setValues overwrites in place; of all its arguments it keeps only the start
 * and end values.
 */
package animation.keyframe;

public class ValueBuilder<T> {
    public T startValue;
    public T endValue;

    public ValueBuilder<T> setValues(float startFrame, float endFrame, T startValue, T endValue,
        float linearKeyframeProgress, float epsensedKeyframeProgress, float overallProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        return this;
    }
}
