/*
 * Contract for an animated property: give its keyframes, say whether it never changes, and build a
 * matching keyframe animation.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;

public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
