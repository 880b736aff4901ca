/*
 * Builds, in code, a full-size ConstraintLayout holding a clickable background view with an icon
 * centered above it, and forwards background taps to an optional OverlayListener. The constructor
 * runs init, which sizes this layout and then adds the background before the icon, so the icon
 * draws on top. Each child gets an id, is added, and is then pinned by a ConstraintSet cloned from
 * this layout's current state.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.content.res.ResourcesCompat;
import messenger.core.DrawableIds;
import app.ui.style.UiUtils;
import ids.ViewIds;

/**
 * This class is responsible for displaying the overlay background view and its icon.
 */
public class OverlayLayout extends ConstraintLayout {

    public interface OverlayListener {
        void onClick();
    }

    public View background;
    public ImageView icon;
    public OverlayListener listener;

    public OverlayLayout(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setUpBackground();
        setUpIcon();
    }

    public final void setUpBackground() {
        background = new View(getContext());
        // ConstraintSet keys its constraints by view id, so the view needs an id before connect is
        // called.
        background.setId(ViewIds.generateId());
        background.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        background.setBackgroundResource(DrawableIds.overlayBackgroundDrawable);
        addView(background);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Sides 3 and 4 match ConstraintSet.TOP and BOTTOM, and target 0 is
        // ConstraintSet.PARENT_ID, so the view is pinned to this layout's top and bottom edges;
        // the two UiUtils flags supply the horizontal pair.
        constraintSet.connect(background.getId(), 3,
                0, 3, 0);
        constraintSet.connect(background.getId(), UiUtils.getOppositeDirectionFlag(),
                0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(background.getId(), UiUtils.getTextDirectionFlag(),
                0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(background.getId(), 4,
                0, 4, 0);
        // applyTo writes the constraints into the children's layout params, which is why addView
        // has to run first.
        constraintSet.applyTo(this);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public final void setUpIcon() {
        icon = new ImageView(getContext());
        icon.setId(ViewIds.generateId());
        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setScaleY(1.0F);
        icon.setScaleX(1.0F);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.overlayIconDrawable, null));
        // No click listener is set on the icon, so taps on it are left to the full-size background
        // below.
        addView(icon);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Constrained to all four parent edges with zero margins while wrapping its content, the
        // icon ends up centered in this layout.
        constraintSet.connect(icon.getId(), 3,
                0, 3, 0);
        constraintSet.connect(icon.getId(), UiUtils.getOppositeDirectionFlag(),
                0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(icon.getId(), UiUtils.getTextDirectionFlag(),
                0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(icon.getId(), 4,
                0, 4, 0);
        constraintSet.applyTo(this);
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

}
