/*
 * Integer keyframes animated by an OpacityKeyframeAnimation rather than the plain integer
 * animation; each createAnimation call builds a new one over the stored list.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.OpacityKeyframeAnimation;

public class OpacityAnimatableValue extends BaseAnimatableValue<Integer, Integer> {

    public OpacityAnimatableValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new OpacityKeyframeAnimation(keyframes);
    }
}
