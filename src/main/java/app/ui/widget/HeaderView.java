/*
 * Builds a header bar entirely in code: a white ConstraintLayout with a square, tinted icon pinned
 * to one horizontal edge and a grey 18 sp title beside it, both centred vertically. Direction
 * checks in initIcon and initTitle choose which edge or neighbour each view attaches to. A tap on
 * the icon is forwarded to the listener's onRetry, and setTitle and setIconVisible change the
 * views after construction.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;
import app.view.callbacks.ViewCallbacks;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import messenger.core.DrawableIds;

public class HeaderView extends ConstraintLayout {

    public ImageView iconView;
    public TextView titleView;
    public Typeface typeface;
    public ViewCallbacks listener;

    public HeaderView(Context context) {
        super(context);
        // The typeface must be loaded before init(), since initTitle reads this field when styling
        // the title.
        typeface = UiUtils.getTypeface(context);
        // Full width with wrap-content height, so the header is as tall as its tallest child; the
        // icon is a square of Dimens.headerHeight dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Colors.rawWhite);
        init();
    }

    public final void init() {
        // The icon must exist before the title: outside right-to-left layouts initTitle constrains
        // the title to iconView's id, which would fail if iconView were still null.
        initIcon();
        initTitle();
    }

    public final void initTitle() {
        titleView = new TextView(getContext());
        titleView.setId(ViewIds.generateId());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextColor(Color.parseColor("#4A5568"));
        titleView.setTypeface(this.typeface);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning starts from the constraints the icon already has, so applying this set keeps
        // them while adding the title's.
        constraintSet.clone(this);
        // In right-to-left layouts the title is pinned to the parent edge with a 10 dp margin;
        // otherwise it sits against the icon with no gap.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(titleView.getId(),
                    UiUtils.getOppositeDirectionFlag(),
                    HeaderView.LayoutParams.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(10));
        } else {
            constraintSet.connect(titleView.getId(),
                    UiUtils.getOppositeDirectionFlag(),
                    iconView.getId(),
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(0));
        }
        // Top and bottom both tied to the parent centre the title vertically.
        constraintSet.connect(titleView.getId(),
                ConstraintSet.TOP,
                HeaderView.LayoutParams.PARENT_ID,
                ConstraintSet.TOP, 0);

        constraintSet.connect(titleView.getId(),
                ConstraintSet.BOTTOM,
                HeaderView.LayoutParams.PARENT_ID,
                ConstraintSet.BOTTOM, 0);

        constraintSet.applyTo(this);
    }

    public final void initIcon() {

        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generateId());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.headerIcon));
        iconView.setColorFilter(Colors.dark, PorterDuff.Mode.MULTIPLY);
        int size = UiUtils.dpToPx(Dimens.headerHeight);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        iconView.setLayoutParams(layoutParams);

        addView(iconView);


        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(iconView.getId(),
                ConstraintSet.TOP,
                HeaderView.LayoutParams.PARENT_ID,
                ConstraintSet.TOP, 0);

        constraintSet.connect(iconView.getId(),
                ConstraintSet.BOTTOM,
                HeaderView.LayoutParams.PARENT_ID,
                ConstraintSet.BOTTOM, 0);
        // This branch tests for left-to-right while initTitle tests for right-to-left; the icon
        // attaches with the opposite-direction flag in LTR and with the text-direction flag
        // otherwise, both with no margin.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            constraintSet.connect(iconView.getId(),
                    UiUtils.getOppositeDirectionFlag(),
                    HeaderView.LayoutParams.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(), 0);
        } else {
            constraintSet.connect(iconView.getId(),
                    UiUtils.getTextDirectionFlag(),
                    HeaderView.LayoutParams.PARENT_ID,
                    UiUtils.getTextDirectionFlag(), 0);
        }
        constraintSet.applyTo(this);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps on the icon are ignored.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

    }

    public void setListener(ViewCallbacks listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * GONE, unlike INVISIBLE, removes the icon from layout; ConstraintLayout then treats it as a
     * point, so a title constrained to it moves into the freed space.
     */
    public void setIconVisible(boolean visible) {
        if (visible) {
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
            }
        } else {
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }
    }
}
