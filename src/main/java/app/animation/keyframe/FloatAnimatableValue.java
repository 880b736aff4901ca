/*
 * Float property backed by keyframes; createAnimation hands the stored list to a new
 * FloatKeyframeAnimation on each call.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;

public class FloatAnimatableValue extends BaseAnimatableValue<Float, Float> {

    public FloatAnimatableValue() {
        // The no-argument form starts as one keyframe holding 0f.
        super(0f);
    }

    public FloatAnimatableValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
