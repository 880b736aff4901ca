/*
 * Keeps the keyframe list and answers getKeyframes, isStatic and toString, leaving only
 * createAnimation to each subclass.
 */
package app.animation.keyframe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import animation.keyframe.Keyframe;

//BaseAnimatableValue implment the animatableValue as the super class for other animations.
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
    /**
     * Stores the caller's list itself, so later changes to that list show through here.
     */
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(V value) {
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list or a single hold keyframe counts as static, but one keyframe that is not a
        // hold does not.
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isHold());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!keyframes.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
