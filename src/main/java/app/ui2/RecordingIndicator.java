/*
 * Builds a small horizontal badge, a recording dot followed by the label REC, centered in a
 * wrap-content LinearLayout. The constructor calls init, which adds the dot and then the label.
 * stopAnimation cancels whatever AnimationSet is held in animationSet.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.style.UiUtils;
import ids.ViewIds;

import messenger.core.DrawableIds;

public class RecordingIndicator extends LinearLayout {
    public Context context;
    public TextView label;
    public ImageView dotView;

    public int blinkPeriod = 1000;
    public int fadeDuration = 200;
    public int cycleDuration = 1000;

    public RecordingIndicator(Context context) {
        super(context);
        init();
    }

    public final void addDot() {
        dotView = new ImageView(context);
        dotView.setId(ViewIds.generateId());
        LayoutParams params = new LayoutParams(UiUtils.dpToPx(6.0f), UiUtils.dpToPx(6.0f));
        dotView.setLayoutParams(params);
        dotView.setImageDrawable(context.getResources().getDrawable(DrawableIds.recordDot));

        // The params passed to addView replace the 6dp square set above, so the dot is laid out
        // 10dp wide and 5dp tall.
        LayoutParams marginsLayoutParams = new LayoutParams(UiUtils.dpToPx(10.0f), UiUtils.dpToPx(5.0f));
        addView(dotView, marginsLayoutParams);
    }

    public final void addLabel() {
        label = new TextView(context);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#4A5568"));
        label.setText("REC");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        addView(label);
    }

    public AnimationSet animationSet;

    public final void init() {
        // addDot and addLabel read context, so it must be set before they run.
        context = getContext();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        addDot();
        addLabel();
    }

    public void stopAnimation() {
        if (animationSet != null) {
            // The listener is removed before cancel so that cancelling fires no callback into it.
            // With no animation set, nothing happens.
            animationSet.setAnimationListener(null);
            animationSet.cancel();
        }
    }
}
