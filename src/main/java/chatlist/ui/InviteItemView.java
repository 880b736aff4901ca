/*
 * Builds a list row showing a title, a subtitle and an invite button, all inside one
 * ConstraintLayout container. The constructor adds the container and then each child, applying a
 * ConstraintSet after every add. The texts are anchored 18dp in from the side given by
 * UiUtils.getOppositeDirectionFlag, and the button 24dp in from the side given by
 * getTextDirectionFlag. The button is itself a ConstraintLayout wrapping a centred label; it is
 * built first and constrained in a separate step. bindText replaces only the two texts.
 */
package chatlist.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.views.TextViewk;



import messenger.core.DrawableIds;

import ripple.RippleLayout;

/**
 * List item view with an invite button.
 */
public class InviteItemView extends RippleLayout {

    private Typeface typeface;
    public ConstraintLayout container;
    public TextViewk titleView;
    public TextViewk subtitleView;

    private ConstraintLayout inviteButton;
    private TextView inviteLabel;

    /**
     * Multiplies every dp margin, truncated to int; e.g. at density 3 the 24dp button margin is
     * 72px.
     */
    private float density;

    public InviteItemView(Context context, Fragment parentFragment) {
        super(context);
        this.typeface = UiUtils.getTypeface(context);
        initialize(context, parentFragment);
    }


    private void initialize(final Context context , Fragment parentFragment) {

        this.density = UiUtils.getDensity(context);

        // The row gets 8dp top and bottom margins, and the container adds another 8dp on each side
        // inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (8 * density), 0, (int) (8 * density));
        this.setLayoutParams(params);



        addContainer();
        // The subtitle is constrained below the title, so the title has to be added first.
        addTitleView();
        addSubtitleView();
        // The button is added here but only constrained by constrainInviteButton, which must
        // follow because clone() reads only the children already in the container.
        addInviteButton();
        constrainInviteButton();
    }



    private void addContainer() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generate());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (8 * density), 0, (int) (8 * density));
        container.setLayoutParams(params);

        addView(container);
    }


    /**
     * Only the title's top and its opposite-direction side are pinned; the subtitle hangs below
     * it.
     */
    private void addTitleView() {
        titleView = new TextViewk(getContext());
        titleView.setId(ViewIds.generate());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.withTextColor(Color.parseColor("#4A5568"));
        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.START);

        // On API 17 and above, the text direction follows UiUtils' layout direction; any other
        // value leaves the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                titleView.setTextDirection(View.TEXT_DIRECTION_RTL);

            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        container.addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (2 * density));
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), (int) (18 * density));
        constraintSet.applyTo(container);
    }


    /**
     * The subtitle sits 4dp below the title and 2dp above the container bottom, so the texts span
     * from the container's top pin down to its bottom pin.
     */
    private void addSubtitleView() {
        subtitleView = new TextViewk(getContext());
        subtitleView.setId(ViewIds.generate());
        subtitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        subtitleView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.withTextColor(Color.parseColor("#A0AEC0"));
        subtitleView.setTypeface(typeface);

        subtitleView.setGravity(Gravity.START);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LTR);

        // On API 17 and above, the TEXT_DIRECTION_LTR set above stays in effect for any other
        // layout direction; otherwise the layout direction wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                subtitleView.setTextDirection(View.TEXT_DIRECTION_RTL);

            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                subtitleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        container.addView(subtitleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(subtitleView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, (int) (4 * density));
        constraintSet.connect(subtitleView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int) (2 * density));
        constraintSet.connect(subtitleView.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), (int) (18 * density));
        constraintSet.applyTo(container);
    }


    /**
     * Builds a fixed 91x26dp ConstraintLayout with the DrawableIds background and a centred label
     * showing Strings.invite.
     */
    private void addInviteButton() {
        inviteButton = new ConstraintLayout(getContext());
        inviteButton.setId(ViewIds.generateViewId());
        // The size goes through UiUtils.dpToPx, not the density field that the margins use.
        inviteButton.setLayoutParams(new ConstraintLayout.LayoutParams(UiUtils.dpToPx(91), UiUtils.dpToPx(26)));
        inviteButton.setBackgroundResource(DrawableIds.inviteButtonBackground);

        inviteLabel = new TextView(getContext());
        inviteLabel.setId(ViewIds.generate());
        inviteLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inviteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inviteLabel.setTextColor(Color.parseColor("#7F9CF5"));
        inviteLabel.setTypeface(typeface);
        inviteLabel.setText(Strings.invite);
        inviteLabel.setGravity(Gravity.CENTER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                inviteLabel.setTextDirection(View.TEXT_DIRECTION_RTL);

            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                inviteLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        // The label's constraints are applied to the button's own layout, so this clone sees only
        // the label; the button joins the container afterwards.
        inviteButton.addView(inviteLabel);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(inviteButton);

        constraintSet.connect(inviteLabel.getId(), ConstraintSet.BOTTOM, inviteButton.getId(), ConstraintSet.BOTTOM, (int) (2 * density));
        constraintSet.connect(inviteLabel.getId(), ConstraintSet.TOP, inviteButton.getId(), ConstraintSet.TOP, (int) (2 * density));
        // Pinning both horizontal sides with 13dp each centres the label horizontally, just as the
        // 2dp top and bottom pins centre it vertically.
        constraintSet.connect(inviteLabel.getId(), UiUtils.getTextDirectionFlag(), inviteButton.getId(), UiUtils.getTextDirectionFlag(), (int) (13 * density));
        constraintSet.connect(inviteLabel.getId(), UiUtils.getOppositeDirectionFlag(), inviteButton.getId(), UiUtils.getOppositeDirectionFlag(), (int) (13 * density));
        constraintSet.applyTo(inviteButton);

        container.addView(inviteButton);

    }

    /**
     * Pinning the top and bottom centres the button vertically, and the text-direction side sets
     * it 24dp in from that edge of the container.
     */
    private void constrainInviteButton(){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(inviteButton.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int) (2 * density));
        constraintSet.connect(inviteButton.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (2 * density));
        constraintSet.connect(inviteButton.getId(), UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), (int) (24 * density));
        constraintSet.applyTo(container);

    }

    /**
     * Replaces only the two texts; the invite button keeps its fixed label.
     */
    public void bindText(String title, String subtitle, String userId){
        titleView.withText(title );
        subtitleView.withText(subtitle);
    }



}
