/*
 * Extends the platform ProgressBar so progress can glide to a new value. setProgressWithAnim loads
 * an int animator with the current and target values, and the animator's update listener pushes
 * each frame back through setProgress. The animators are built once in the constructor and
 * cancelled when the view leaves its window.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import messenger.core.DrawableIds;
import messenger.core.StyleableIds;

public class AnimatedProgressBar extends ProgressBar {

    public ValueAnimator progressAnimator;
    public ValueAnimator secondaryAnimator;

    static {
        Color.parseColor("#CBD5E0");
        Color.parseColor("#E2E8F0");
    }


    private static void applyProgress(AnimatedProgressBar bar, int progress) {
        bar.setProgress(progress);
    }

    /**
     * With null attributes and a zero style, this still runs the full constructor below, so the
     * animators and the fixed drawable are set up the same way as from XML.
     */
    public AnimatedProgressBar(Context context){
                this(context,null, 0);
}

    private void initAnimators() {
        progressAnimator = new ValueAnimator();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast to int holds only because setProgressWithAnim fills this animator with
                // setIntValues; float or object values would throw ClassCastException here.
                applyProgress(AnimatedProgressBar.this, ((int) animation.getAnimatedValue()));
            }
        });
        // One 1000 ms pass with no repeats, so each call to setProgressWithAnim plays once to its
        // target and stops there.
        progressAnimator.setDuration(1000);
        progressAnimator.setRepeatCount(0);

        secondaryAnimator = new ValueAnimator();
        secondaryAnimator.setDuration(1000);


    }

    // Secondary progress is ignored.
    @Deprecated
    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Without this cancel a running progressAnimator keeps calling
        // setProgress after the view has left the window.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setProgressWithAnim(int newProgress) {
        // The constructor already creates the animator, so this only runs if the public field was
        // set to null from outside.
        if (progressAnimator == null) {
            initAnimators();
        }

        // The run starts from getProgress(), so a call made mid-run begins at the value reached so
        // far. For example, at 50 on the way from 20 to 80, a call with 10 animates from 50 down
        // to 10 over a full second.
        progressAnimator.setIntValues(getProgress(), newProgress);

        progressAnimator.start();
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {

            super(context, attrs, 0);
        initAnimators();

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.progressBarAttrs);

        // Calls the superclass directly because this class's own setProgressDrawable override does
        // nothing.
        super.setProgressDrawable(context.getResources().getDrawable(DrawableIds.progressBarDrawable));

        a.recycle();
    }

    // The drawable is fixed in the constructor.
    @Override
    public void setProgressDrawable(Drawable drawable) {
    }

}
