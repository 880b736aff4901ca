/*
 * Bundles the animatable parts of a transform, namely position, anchor point, scale, rotation,
 * opacity, skew, skew angle and start and end opacity, as a ContentModel. createAnimation wraps
 * the whole set in one TransformKeyframeAnimation. The fields are final and set only in the
 * constructor; the no-argument constructor leaves all nine null, so every getter may return null.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import drawable.AnimationDrawable;

import content.ContentNode;

import animation.TransformKeyframeAnimation;

import model.ContentModel;

import layer.Layer;

public class TransformComponent implements ContentModel {
    /**
     * Position uses PointKeyframeList, so its animation may follow a path, while anchorPoint takes
     * any point value, such as SplitPointAnimatableValue.
     */
    public final PointKeyframeList position;
    public final AnimatableValue<PointF, PointF> anchorPoint;
    public final ShapeAnimatableValue scale;
    public final FloatAnimatableValue rotation;
    public final OpacityAnimatableValue opacity;
    public final FloatAnimatableValue skew;
    public final FloatAnimatableValue skewAngle;
    public final FloatAnimatableValue startOpacity;
    public final FloatAnimatableValue endOpacity;

    public TransformComponent() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public TransformComponent(PointKeyframeList position, AnimatableValue<PointF, PointF> anchorPoint, ShapeAnimatableValue scale,
                       FloatAnimatableValue rotation, OpacityAnimatableValue opacity, FloatAnimatableValue skew, FloatAnimatableValue skewAngle,
                       FloatAnimatableValue startOpacity, FloatAnimatableValue endOpacity) {
        this.position = position;
        this.anchorPoint = anchorPoint;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    public PointKeyframeList getPosition() {
        return position;
    }


    public AnimatableValue<PointF, PointF> getAnchorPoint() {
        return anchorPoint;
    }


    public FloatAnimatableValue getRotation() {
        return rotation;
    }


    public ShapeAnimatableValue getScale() {
        return scale;
    }


    public FloatAnimatableValue getSkew() {
        return skew;
    }


    public FloatAnimatableValue getSkewAngle() {
        return skewAngle;
    }


    public OpacityAnimatableValue getOpacity() {
        return opacity;
    }

    public FloatAnimatableValue getStartOpacity() {
        return startOpacity;
    }

    public FloatAnimatableValue getEndOpacity() {
        return endOpacity;
    }

    public TransformKeyframeAnimation createAnimation() {
        // Passes this component itself rather than separate values; each call builds a new
        // animation.
        return new TransformKeyframeAnimation(this);
    }

    @Override
    public ContentNode toContent(AnimationDrawable drawable, Layer layer) {
        // Gives no content node, so a caller asking a transform for content gets null and must not
        // draw it.
        return null;
    }
}
