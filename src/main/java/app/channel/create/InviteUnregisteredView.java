/*
 * Builds a full-width, wrap-content section showing the invite-unregistered-users caption in small
 * centred text. An inner ConstraintLayout holds the caption with 46dp insets on each side, and the
 * outer view then pins that container 25dp from its own top and bottom. init must call
 * addInviteText before addContainerLayout, since the second method constrains the container the
 * first one creates.
 */
package app.channel.create;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.city.messenger.common.res.Strings;

public class InviteUnregisteredView extends ConstraintLayout {

    private ConstraintLayout container;
    /**
     * Typeface from UiUtils, applied to the caption.
     */
    private Typeface typeface;
    private Context context;

    public InviteUnregisteredView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        typeface = UiUtils.getTypeface(context);
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // LayoutTransition animates changes to this view's children, such as the container
        // appearing or changing size.
        setLayoutTransition(new LayoutTransition());
        setFitsSystemWindows(true);
        addInviteText();
        addContainerLayout();
    }

    private void addInviteText() {
        container = new ConstraintLayout(context);
        container.setId(ViewIds.generateViewId());
        container.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setId(ViewIds.generateViewId());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setText(Strings.invite_unregistered_users_title);
        titleView.setTextColor(Color.parseColor("#A0AEC0"));
        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        container.addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Top and bottom both tie to the container's edges, so the caption is centred vertically;
        // with width 0 the two 46dp side links set its width.
        constraintSet.connect(titleView.getId(), 3, container.getId(), 3);
        constraintSet.connect(titleView.getId(), 4, container.getId(), 4);
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(46));
        constraintSet.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(46));
        constraintSet.applyTo(container);

        addView(container);
    }

    private void addContainerLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Equal 25dp top and bottom margins size the wrap-content section: the caption's height
        // plus 50dp.
        constraintSet.connect(container.getId(), 3, ConstraintSet.PARENT_ID, 3, UiUtils.dpToPx(25));
        constraintSet.connect(container.getId(), 4, ConstraintSet.PARENT_ID, 4, UiUtils.dpToPx(25));
        constraintSet.connect(container.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag());
        constraintSet.connect(container.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag());
        constraintSet.applyTo(this);
    }

}
