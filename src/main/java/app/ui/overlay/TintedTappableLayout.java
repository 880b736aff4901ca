/*
 * Builds a full-size ConstraintLayout whose inner ConstraintLayout carries a tinted background and
 * a centered icon, and passes taps on that inner container to an optional TintedTappableListener.
 * It has the same structure as TappableIconLayout, apart from the icon drawable. init sizes this
 * layout and then runs setUpViews, which adds and pins the container first and then the icon
 * inside it.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import messenger.core.DrawableIds;
import app.ui.style.UiUtils;
import ids.ViewIds;

/**
 * This class is responsible for displaying a tappable icon on a tinted background.
 */
public class TintedTappableLayout extends ConstraintLayout {

    public interface TintedTappableListener {
        void onClick();
    }

    /**
     * Stays null until setListener is called; the container's click handler checks for null on
     * every tap.
     */
    public app.ui.overlay.TintedTappableLayout.TintedTappableListener listener;

    public ConstraintLayout container;

    public TintedTappableLayout(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setUpViews();
    }

    public final void setUpViews() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generateId());
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Drawable backgroundDrawable = getContext().getResources().getDrawable(DrawableIds.backgroundDrawable);
        // The tint is opaque and multiplied per channel, so a white area of the drawable turns
        // (255, 123, 77) and darker areas darken further.
        backgroundDrawable.setColorFilter(Color.parseColor("#FF7B4D"), PorterDuff.Mode.MULTIPLY);
        container.setBackground(backgroundDrawable);
        addView(container);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // 3, 4 and 0 are ConstraintSet.TOP, BOTTOM and PARENT_ID, so the container is pinned
        // vertically to this layout, with the UiUtils flags covering the sides.
        constraintSet.connect(container.getId(), 3,
                0, 3, 0);
        constraintSet.connect(container.getId(), UiUtils.getOppositeDirectionFlag(),
                0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(container.getId(), UiUtils.getTextDirectionFlag(),
                0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(container.getId(), 4,
                0, 4, 0);
        constraintSet.applyTo(this);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // The icon has no listener of its own, so a tap on it falls through to the clickable
        // container around it.
        ImageView icon = new ImageView(getContext());
        icon.setId(ViewIds.generateId());
        icon.setImageResource(DrawableIds.tintedIconDrawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are equal on opposite sides, so they do not pull the centered icon toward
        // any edge.
        layoutParams.setMargins(UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F));
        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(icon);

        constraintSet = new ConstraintSet();
        // This set is cloned from the container, because only a set applied to the icon's own
        // parent can position it.
        constraintSet.clone(container);
        constraintSet.connect(icon.getId(), 3,
                0, 3, 0);
        constraintSet.connect(icon.getId(), UiUtils.getOppositeDirectionFlag(),
                0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(icon.getId(), UiUtils.getTextDirectionFlag(),
                0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(icon.getId(), 4,
                0, 4, 0);
        constraintSet.applyTo(container);
    }

    public void setListener(app.ui.overlay.TintedTappableLayout.TintedTappableListener listener) {
        this.listener = listener;
    }


}
