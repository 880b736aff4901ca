/*
 * Point value that implements AnimatableValue directly rather than through BaseAnimatableValue,
 * and chooses its animation class from the first keyframe.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.PathPointKeyframeAnimation;
import animation.PointKeyframeAnimation;

public class PointKeyframeList implements AnimatableValue<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public PointKeyframeList(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // A hold first keyframe gives PointKeyframeAnimation and any other gives
        // PathPointKeyframeAnimation; an empty list makes get(0) throw IndexOutOfBoundsException.
        if (keyframes.get(0).isHold()) {
            return new PointKeyframeAnimation(keyframes);
        }

        return new PathPointKeyframeAnimation(keyframes);
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Unlike BaseAnimatableValue, an empty list is not static here.
        return keyframes.size() == 1 && keyframes.get(0).isHold();
    }
}
