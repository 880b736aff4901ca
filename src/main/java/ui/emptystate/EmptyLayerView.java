/*
 * Builds an empty-state panel: an icon, a title, an extra text line and an action button, stacked
 * top to bottom in a ConstraintLayout. initViews adds them in that order because each later view
 * is constrained below the one before it. Each view is also attached to the parent on both sides
 * given by the UiUtils direction flags. Clicks on the button reach the ClickListener set with
 * setListener, and setExtraText and setButtonVisible adjust the built views afterwards.
 */
package ui.emptystate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.city.messenger.common.res.Strings;

import messenger.core.DrawableIds;

public class EmptyLayerView extends ConstraintLayout {

    public TextView titleText;
    public TextView extraText;
    public ImageView iconView;

    /**
     * icon and title must be set before initViews, which reads them in addIcon and addTitle.
     */
    public final Drawable icon;
    public final String title;
    public Typeface typeface;

    public ClickListener listener;
    public TextView actionButton;

    public interface ClickListener {
        void onClick();
    }

    public EmptyLayerView(Context context, Drawable icon, String title) {
        super(context);
        // typeface is assigned before initViews because every text view and the button take it as
        // they are built.
        this.typeface = UiUtils.getTypeface(context);
        this.icon = icon;
        this.title = title;
        initViews();
    }


    /**
     * The order is required: addTitle reads iconView's id, addExtraText reads titleText's, and
     * addActionButton reads extraText's. Moving any of these calls earlier throws a
     * NullPointerException.
     */
    public final void initViews() {
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addIcon();
        addTitle();
        addExtraText();
        addActionButton();
    }

    public final void addActionButton() {
        actionButton = new TextView(getContext());
        // A generated id is needed because ConstraintSet addresses views by id.
        actionButton.setId(ViewIds.generateId());
        actionButton.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        actionButton.setTextColor(Color.parseColor("#353A45"));
        actionButton.setText(Strings.button_title_empty_layer);
        // The pale invite placeholder: buttonBackground is dark, under the create-channel buttons' white word.
        actionButton.setBackground(ResourcesCompat.getDrawable(
                getResources(), DrawableIds.inviteButtonBackground, null));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(
                UiUtils.dpToPx(40),
                UiUtils.dpToPx(4),
                UiUtils.dpToPx(40),
                UiUtils.dpToPx(4)
        );
        actionButton.setTypeface(typeface);
        addView(actionButton);

        // Cloning copies the constraints already applied, so applyTo keeps the earlier views'
        // layout while adding this view's. In connect, 0 is ConstraintSet.PARENT_ID, 3 is TOP and
        // 4 is BOTTOM, so the button's top sits 32dp below the extra text's bottom.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(actionButton.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag());
        set.connect(actionButton.getId(), UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag());
        set.connect(actionButton.getId(), 3, extraText.getId(), 4, UiUtils.dpToPx(32.0f));
        set.applyTo(this);

        // listener is read on each click, so setListener may be called before or after the view is
        // shown. Clicks with no listener set do nothing.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public final void addExtraText() {
        extraText = new TextView(getContext());
        extraText.setId(ViewIds.generateId());
        extraText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        extraText.setTextColor(Color.parseColor("#353A45"));
        extraText.setGravity(Gravity.CENTER);
        extraText.setTypeface(typeface);
        addView(extraText);

        // The extra text's top goes 10dp below the title's bottom, with the same parent-side
        // constraints as the other views.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(extraText.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag());
        set.connect(extraText.getId(), UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag());
        set.connect(extraText.getId(), 3, titleText.getId(), 4, UiUtils.dpToPx(10.0f));
        set.applyTo(this);
    }

    public final void addIcon() {
        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generateId());
        iconView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        iconView.setImageDrawable(icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconView);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag());
        set.connect(iconView.getId(), UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag());
        // Only the icon is tied to the parent's top edge; every other view hangs below it.
        set.connect(iconView.getId(), 3, 0, 3);
        set.applyTo(this);
    }

    /**
     * extraText starts with no text, so the line stays empty until this is called.
     */
    public void setExtraText(String text) {
        if (extraText != null) {
            extraText.setText(text);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public final void addTitle() {
        titleText = new TextView(getContext());
        titleText.setId(ViewIds.generateId());
        titleText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(Color.parseColor("#8C877F"));
        titleText.setTypeface(typeface);
        addView(titleText);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(titleText.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag());
        set.connect(titleText.getId(), UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag());
        // The title sits 30dp below the icon.
        set.connect(titleText.getId(), 3, iconView.getId(), 4, UiUtils.dpToPx(30.0f));
        set.applyTo(this);
    }

    public void setButtonVisible(boolean visible) {
        if (actionButton != null) {
            // GONE removes the button from layout so it takes no space, unlike INVISIBLE.
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
