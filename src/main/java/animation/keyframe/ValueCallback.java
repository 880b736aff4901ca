/*
 * Supplies a value for an animated property. getValueAt loads the frame data into one shared
 * ValueBuilder and passes it to getValue, which by default ignores it and returns the fixed value.
 */
package animation.keyframe;

import ir.a_2;

public class ValueCallback<T> {

    public final ValueBuilder<T> valueHolder = new ValueBuilder<T>();
    public T value = null;

    public ValueCallback(T value) {
        
        this.value = value;
    }

    /**
     * Returns the stored value; override to compute a value from the frame info.
     */
    public T getValue(ValueBuilder<T> frameInfo) {
        return value;
    }

    // Does nothing
    public final void setAnimation(a_2<?, ?> animation) {
    }

    /**
     * Each call overwrites the same valueHolder, so a builder kept from an earlier call shows the
     * latest values.
     */
    public final T getValueAt(float startFrame, float endFrame, T startValue, T endValue,
        float linearKeyframeProgress, float epsensedKeyframeProgress, float overallProgress) {
        
        return getValue(valueHolder.setValues(startFrame, endFrame,
                startValue, endValue,
                linearKeyframeProgress, epsensedKeyframeProgress, overallProgress));
    }
}
