/*
 * TextDocument keyframes animated by TextKeyframeAnimation; createAnimation narrows its return
 * type to that class so callers need no cast.
 */
package app.animation.keyframe;

import java.util.List;

import animation.keyframe.Keyframe;

import animation.TextKeyframeAnimation;

import text.TextDocument;

public class TextAnimatableValue extends BaseAnimatableValue<TextDocument, TextDocument> {
    public TextAnimatableValue(List<Keyframe<TextDocument>> keyframes) {
        super(keyframes);
    }

    @Override
    public TextKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(keyframes);
    }
}
