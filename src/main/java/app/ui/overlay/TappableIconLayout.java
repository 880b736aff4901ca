/*
 * Builds a full-size ConstraintLayout that holds one inner ConstraintLayout, tinted and clickable,
 * with an icon centered inside it, and forwards taps on that container to an optional
 * TappableIconListener. The constructor calls init, which sizes this layout and calls setUpViews.
 * The container is added and pinned to this layout first; the icon is then added and pinned to the
 * container with a second ConstraintSet.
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
 * This class is responsible for displaying the tappable icon and its background.
 */
public class TappableIconLayout extends ConstraintLayout {

    public interface TappableIconListener {
        void onClick();
    }

    public app.ui.overlay.TappableIconLayout.TappableIconListener listener;

    public ConstraintLayout container;

    public TappableIconLayout(Context context) {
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
        // parseColor with six hex digits yields an opaque colour, and MULTIPLY scales each pixel
        // channel by the tint's: a white pixel (255, 255, 255) becomes (255, 123, 77), the tint
        // itself, while black stays black.
        backgroundDrawable.setColorFilter(Color.parseColor("#FF7B4D"), PorterDuff.Mode.MULTIPLY);
        container.setBackground(backgroundDrawable);
        addView(container);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Sides 3 and 4 are ConstraintSet.TOP and BOTTOM and target 0 is PARENT_ID, so the
        // container spans this layout vertically; the UiUtils flags give the horizontal pair.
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
                // With no listener set, the tap is consumed and ignored.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // The icon is a local variable, not a field, so after setup it is reachable only as the
        // container's child.
        ImageView icon = new ImageView(getContext());
        icon.setId(ViewIds.generateId());
        icon.setImageResource(DrawableIds.tappableIconDrawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F), UiUtils.dpToPx(21.0F));
        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(icon);
        constraintSet = new ConstraintSet();
        // Cloned from container rather than this, because the icon is the container's child and
        // applyTo only reaches the children of the layout it is given.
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

    public void setListener(app.ui.overlay.TappableIconLayout.TappableIconListener listener) {
        this.listener = listener;
    }


}
