/*
 * ScaleValue keyframes animated by ScaleKeyframeAnimation, with keyframe storage and the static
 * check inherited from BaseAnimatableValue; each createAnimation call returns a new animation.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.ScaleKeyframeAnimation;

import model.ScaleValue;

public class ScaleAnimatableValue extends BaseAnimatableValue<ScaleValue, ScaleValue> {

    public ScaleAnimatableValue(List<Keyframe<ScaleValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ScaleValue, ScaleValue> createAnimation() {
        return new ScaleKeyframeAnimation(keyframes);
    }
}
