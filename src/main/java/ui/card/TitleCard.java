/*
 * Builds a full-width card with a content layout centered in it, holding an icon and, below it, a
 * title inset from both sides. The constructor runs init once, which adds and pins the content
 * layout, then addIcon and then addTitle add their views into it; the title's top is constrained
 * to the icon's bottom, so addTitle depends on iconView already existing. setTitle changes the
 * text afterwards.
 */
package ui.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.view.ViewCompat;
import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.DrawableIds;

public class TitleCard extends ConstraintLayout {

    public TextView titleView;
    public ConstraintLayout contentLayout;
    public Typeface typeface;
    public ImageView iconView;

    public TitleCard(Context context, String title) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        typeface = UiUtils.getTypeface(context);

        contentLayout = new ConstraintLayout(context);
        contentLayout.setId(ViewCompat.generateViewId());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentLayout);

        //Content Layout
        ConstraintSet set = new ConstraintSet();
        // clone reads constraints from views already added, so it must come after addView; applyTo
        // writes the edited set back to this layout.
        set.clone(TitleCard.this);
        // In ConstraintSet 3 and 4 are TOP and BOTTOM and 0 is PARENT_ID; tying both edges of each
        // axis to the parent centers the view, with the side anchors chosen by UiUtils.
        set.connect(contentLayout.getId(), 3, 0, 3, 0);
        set.connect(contentLayout.getId(), 4, 0, 4, 0);
        set.connect(contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(contentLayout.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(TitleCard.this);

        addIcon();
        addTitle();
    }

    public final void addIcon(){
        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generate());
        iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setBackgroundResource(DrawableIds.cardIcon);
        contentLayout.addView(iconView);

        ConstraintSet set = new ConstraintSet();
        // Same pattern inside contentLayout: the icon is pinned to all four sides, so it sits
        // centered there.
        set.clone(contentLayout);
        set.connect(iconView.getId(), 3, 0, 3, 0);
        set.connect(iconView.getId(), 4, 0, 4, 0);
        set.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(iconView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(contentLayout);
    }

    public final void addTitle() {
        titleView = new TextView(getContext());
        titleView.setId(ViewIds.generate());
        ConstraintLayout.LayoutParams params;
        params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(typeface);
        titleView.setTextColor(Color.parseColor("#718096"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentLayout.addView(titleView);

        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        // Title top hangs 12 below the icon's bottom, its bottom 24 above the parent's, and each
        // side is inset 82, all passed through UiUtils.dpToPx.
        set.connect(titleView.getId(), 3, iconView.getId(), 4, UiUtils.dpToPx(12));
        set.connect(titleView.getId(), 4, 0, 4, UiUtils.dpToPx(24));
        set.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(82));
        set.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(82));
        set.applyTo(contentLayout);
    }

    public void setTitle(String title) {
        // titleView is set by the constructor through addTitle, so text is ignored only if this is
        // called before that.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
