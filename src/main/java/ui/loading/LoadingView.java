/*
 * Builds a loading indicator in code: a 60 by 24 dp container with a background drawable, centered
 * in this layout and holding an animated dots indicator, plus a grey "Loading" label placed under
 * it. The constructor adds and constrains the container before calling initDots and initLabel,
 * since both refer to the container.
 */
package ui.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import messenger.core.DrawableIds;
import androidx.core.content.res.ResourcesCompat;
import app.ui.style.UiUtils;
import ids.ViewIds;

public class LoadingView extends ConstraintLayout {

    public TextView loadingText;
    public DotsIndicator dotsView;
    public final ConstraintLayout container;

    public LoadingView(Context context) {
        super(context);
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        container = new ConstraintLayout(context);
        // ConstraintSet addresses views by id, so each child gets a generated id before any
        // connect call.
        container.setId(ViewIds.generate());
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(UiUtils.dpToPx(60), UiUtils.dpToPx(24));
        Resources res = context.getResources();
        container.setBackground(ResourcesCompat.getDrawable(res, DrawableIds.loadingBackground, null));
        container.setLayoutParams(linearLp);

        // Add views to target layout
        addView(container);

        // Apply constraints
        final ConstraintSet set = new ConstraintSet();
        // Cloning after addView picks up the new child; anchors 3 and 4 are TOP and BOTTOM, target
        // 0 is the parent, and tying both pairs of sides to the parent centers the container.
        set.clone(this);
        set.connect(container.getId(), 3, 0, 3, 0);
        set.connect(container.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(container.getId(), 4, 0, 4, 0);
        set.connect(container.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);

        initDots();
        initLabel();
    }

    public final void initDots() {
        dotsView = new DotsIndicator(getContext());
        dotsView.setId(ViewIds.generate());
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dotsView.setLayoutParams(linearLp);
        dotsView.setLoopDuration(1000);
        dotsView.setDotsSpace(3);

        container.addView(dotsView);

        // The dots are constrained to all four sides of the container with zero margins, so they
        // sit centered in its fixed 60 by 24 dp area.
        final ConstraintSet set = new ConstraintSet();
        set.clone(container);
        set.connect(dotsView.getId(), 3, 0, 3, UiUtils.dpToPx(0));
        set.connect(dotsView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        set.connect(dotsView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        set.connect(dotsView.getId(), 4, 0, 4, UiUtils.dpToPx(0));
        set.applyTo(container);
    }

    @SuppressLint("SetTextI18n")
    public final void initLabel() {
        loadingText = new TextView(getContext());
        loadingText.setTextColor(Color.parseColor("#718096"));
        loadingText.setId(ViewIds.generate());
        loadingText.setText("Loading");
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingText.setLayoutParams(linearLp);

        // The label is a child of this layout, not of the container, so it can be placed relative
        // to the container's bottom edge.
        addView(loadingText);

        // Apply constraints
        final ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(loadingText.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        // The label's top goes to the container's bottom (anchor 4) with a 10 dp gap; with no
        // bottom constraint, it hangs below the container instead of being centered.
        set.connect(loadingText.getId(), 3, container.getId(), 4, UiUtils.dpToPx(10));
        set.connect(loadingText.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
    }
}
