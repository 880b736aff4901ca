/*
 * Point keyframes always animated by PointKeyframeAnimation, whereas PointKeyframeList may pick
 * PathPointKeyframeAnimation instead.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.PointKeyframeAnimation;

public class PointAnimatableValue extends BaseAnimatableValue<PointF, PointF> {

    public PointAnimatableValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
