/*
 * Holds ScaleXY keyframes and animates them with ScaleXYKeyframeAnimation; TransformComponent
 * keeps its scale as this type.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;
import animation.keyframe.ScaleXY;

import animation.KeyframeAnimation;
import animation.ScaleXYKeyframeAnimation;

public class ShapeAnimatableValue extends BaseAnimatableValue<ScaleXY, ScaleXY> {

    public ShapeAnimatableValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new ScaleXYKeyframeAnimation(keyframes);
    }
}
