/*
 * Builds a banner row in code: a thin full-width image strip with a title label laid over its
 * middle. The constructor runs initView, which sizes the view to the parent's width and then adds
 * the image and the title in that order, so the title, added later, is drawn above the image. Each
 * init method gives its child a generated id, adds it, then clones the current constraints,
 * connects the child on all four sides and applies them back, so the constraints of the child
 * added earlier survive. The label text is set through setTitle.
 */
package app.ui.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.DrawableIds;

@SuppressLint("ViewConstructor")
public class TitledBannerView extends ConstraintLayout {

    /**
     * Image and label created by the init methods; both are set once initView has run in the
     * constructor.
     */
    public ImageView bannerImage;
    public TextView titleView;

    public TitledBannerView(Context context, String title) {
        super(context);
        initView(context);
    }

    public final void initView(Context context){
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        initImageView();
        initTitleView();

    }

    public final void initImageView(){
        bannerImage = new ImageView(getContext());
        // The strip is 5dp tall; tying its top and bottom to the parent below centres it
        // vertically inside the banner.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(5));

        bannerImage.setLayoutParams(imageParams);
        bannerImage.setBackgroundResource(DrawableIds.bannerBackground);
        // The id must exist before the clone below, since the constraints are keyed by this id.
        bannerImage.setId(ViewIds.generateId());
        addView(bannerImage);

        // constraints
        ConstraintSet constraints = new ConstraintSet();
        // Cloning copies the constraints of the children already added, so applyTo does not drop
        // them.
        constraints.clone(this);
        constraints.connect(bannerImage.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0);

        constraints.connect(bannerImage.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0);

        // Connecting both horizontal sides with the direction flags from UiUtils and zero margin
        // stretches the strip across the full width.
        constraints.connect(bannerImage.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0);

        constraints.connect(bannerImage.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0);

        constraints.applyTo(this);
    }

    public final void initTitleView(){
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        titleView.setLayoutParams(textParams);
        titleView.setGravity(Gravity.CENTER);
        // Padding of 10dp on the sides and 5dp above and below leaves room around the text on its
        // background drawable.
        titleView.setPadding(
                UiUtils.dpToPx(10),
                UiUtils.dpToPx(5),
                UiUtils.dpToPx(10),
                UiUtils.dpToPx(5));
        titleView.setBackgroundResource(DrawableIds.titleBackground);
        titleView.setId(ViewIds.generateId());
        addView(titleView);

        // constraints
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        constraints.connect(titleView.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(0));

        constraints.connect(titleView.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(0));

        // The 10dp margins on both horizontal sides keep the label off the edges; with both sides
        // tied and a wrapped width it sits centred horizontally.
        constraints.connect(titleView.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(10));

        constraints.connect(titleView.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(10));

        constraints.applyTo(this);
    }

    /**
     * Does nothing while the label has not been created.
     */
    public void setTitle(String title){
        if(titleView != null) {
            titleView.setText(title);
        }
    }
}
