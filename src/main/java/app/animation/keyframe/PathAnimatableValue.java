/*
 * ShapeData keyframes that animate into android Path output through a ShapeKeyframeAnimation; here
 * the keyframe type and the output type differ, unlike its sibling subclasses.
 */
package app.animation.keyframe;

import android.graphics.Path;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.KeyframeAnimation;
import animation.ShapeKeyframeAnimation;

import model.ShapeData;

public class PathAnimatableValue extends BaseAnimatableValue<ShapeData, Path> {

    public PathAnimatableValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
