package loading;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;

import progress.ProgressRingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps every child that isn't tagged "type_loading" in childViews, so content can be shown or
 * hidden as one group.
 */
public class StatefulLayout extends ConstraintLayout {
    public final List<View> childViews;

    public StatefulLayout(Context context) {
        super(context);
        childViews = new ArrayList<>();
        initLayout();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is always attached to the layout. Only tracking in childViews depends on the
        // tag.
        super.addView(child, index, params);
        // Views tagged as loading indicators are not tracked as content
        if (child.getTag() == null || !child.getTag().equals("type_loading")) {
            childViews.add(child);
        }
    }

    /**
     * Each call adds another 50dp ring. The ring is tagged "type_loading", so addView keeps it out
     * of childViews and setContentVisibility never touches it.
     */
    public final void addLoadingPlaceholder() {
        ProgressRingView childView = new ProgressRingView(getContext(), 4);
        childView.setId(ViewIds.generateId());
        childView.setTag("type_loading");
        childView.setColor(Color.parseColor("#EDF2F7"));
        childView.setLayoutParams(new LayoutParams(
                UiUtils.dpToPx(50.0f),
                UiUtils.dpToPx(50.0f)));
        addView(childView);

        // Center the ring in the parent on both axes
        ConstraintSet set = new ConstraintSet();
        // Clone only after addView, so the set already holds the ring's id. applyTo then
        // re-applies every child's constraints from this copy.
        set.clone(this);
        // 3 and 4 are ConstraintSet TOP and BOTTOM, and 0 is PARENT_ID.
        set.connect(childView.getId(), 3, 0, 3, 0);
        set.connect(childView.getId(), 4, 0, 4, 0);
        set.connect(childView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),
                0);
        set.connect(childView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(),
                0);
        set.applyTo(this);
    }

    public final void initLayout() {
        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        setLayoutTransition(new LayoutTransition());
        setBackgroundColor(0);
        // A clickable view consumes touches, so taps don't reach views underneath.
        setClickable(true);
        setFitsSystemWindows(true);
    }

    /**
     * Exceptions are matched by view id and must not be null. Views tagged "type_loading" are
     * never touched. GONE also frees their layout space.
     */
    public final void setContentVisibility(boolean visible, List<Integer> exceptions) {
        for (View childView : this.childViews) {
            if (!exceptions.contains(childView.getId())) {
                childView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only characteristic and contentExceptions are read. Loading hides the content and shows one
     * ring; content removes the ring and shows the content. Unknown values do nothing, and a null
     * characteristic throws in the String switch.
     */
    public final void setState(String characteristic, int headerAccessibleId, String subtitleStringId,
                          String titleStringId, String footerStringId, View.OnClickListener onClickListener,
                          List<Integer> contentExceptions) {
        switch (characteristic) {
            case "type_loading":
                setContentVisibility(false, contentExceptions);
                if (findViewWithTag("type_loading") == null)
                    addLoadingPlaceholder();
                break;
            case "type_content":
                removeView(findViewWithTag("type_loading"));
                setContentVisibility(true, contentExceptions);
                break;
            default:
        }
    }

    public void showLoading() {
        setState("type_loading", 0, null, null, null, null,
                Collections.<Integer>emptyList());
    }
}
