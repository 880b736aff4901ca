/*
 * Builds a tappable icon tile in code: a vertical LinearLayout wrapping one ConstraintLayout
 * container, in which an overlay fills the whole area and a small fixed-size image sits inset on
 * top of it. init fixes the order: the container is made first because the overlay and image are
 * added to it, both children precede layoutViews because it reads their ids, and the container
 * joins this view last. Taps on either child go to the listener's onClick when one is set.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback4.ImageActionListener;
import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;

public class ImageActionView extends LinearLayout {

    /**
     * Screen density used to turn dp values into pixels; with a density of 2.0, 13 dp becomes
     * (int) 26.0 = 26 px.
     */
    public float scale;
    public ConstraintLayout container;
    public View overlayView;
    public ImageView imageView;
    public ImageActionListener listener;


    public ImageActionView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        UiUtils.getTypeface(context);
        scale = UiUtils.getDensity(context);
        setOrientation(VERTICAL);

        initContainer();
        initOverlay();
        initImage();
        layoutViews();

        addView(container);

    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public final void initImage() {
        imageView = new ImageView(getContext());
        imageView.setId(ViewIds.generateId());
        // The image is 20.6 by 15.43 dp, truncated to whole pixels: at scale 3.0 that is (int)
        // 61.8 = 61 by (int) 46.29 = 46 px.
        imageView.setLayoutParams(new LayoutParams((int) (20.6 * scale), (int) (15.43 * scale)));

        imageView.setScaleY(1);
        imageView.setScaleX(1);
        // FIT_XY stretches the drawable to exactly these bounds, ignoring its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(getResources().getDrawable(DrawableIds.actionIcon));
        container.addView(imageView);

        // Added after the overlay, the image lies above it and takes taps over its own area, so it
        // gets the same handler to make the whole tile act alike.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick();
            }
        });
    }

    public final void initContainer() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generateId());
        container.setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(getResources().getColor(ColorIds.containerBackground));

    }

    public final void initOverlay() {
        overlayView = new View(getContext());
        overlayView.setId(ViewIds.generateId());
        overlayView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView.setBackgroundResource(DrawableIds.overlayBackground);
        container.addView(overlayView);
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick();
            }
        });
    }

    public final void layoutViews() {
        // The overlay fills the container; the image is inset inside the overlay.
        ConstraintSet layout = new ConstraintSet();
        layout.clone(container);
        layout.connect(overlayView.getId(),
                ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, 0);
        layout.connect(overlayView.getId(),
                ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, 0);
        layout.connect(overlayView.getId(),
                UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), 0);
        layout.connect(overlayView.getId(),
                UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), 0);
        // The image has a fixed size and is constrained on all four sides, so it is centred in the
        // overlay; the 13 dp and 10 dp margins keep it at least that far from each edge.
        layout.connect(imageView.getId(),
                ConstraintSet.TOP, overlayView.getId(), ConstraintSet.TOP, (int) (13 * scale));
        layout.connect(imageView.getId(),
                ConstraintSet.BOTTOM, overlayView.getId(), ConstraintSet.BOTTOM, (int) (13 * scale));
        layout.connect(imageView.getId(),
                UiUtils.getOppositeDirectionFlag(), overlayView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (10 * scale));
        layout.connect(imageView.getId(),
                UiUtils.getTextDirectionFlag(), overlayView.getId(), UiUtils.getTextDirectionFlag(), (int) (10 * scale));
        // Applied to the container, not to this LinearLayout, since both views are children of the
        // container.
        layout.applyTo(container);

    }
}
