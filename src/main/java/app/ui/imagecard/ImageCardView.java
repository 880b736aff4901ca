/*
 * Shows a picture inside a rounded card, with a progress ring over it, all built in code. The
 * constructor stores the newest view in a static field and reads the screen density. It then
 * builds the card, the image and the spinner in that order; createImage adds photoView to
 * cardView, so createCard must run first. setImage chooses where the picture comes from, and
 * setSpinnerVisible toggles the ring, which starts hidden.
 */
package app.ui.imagecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import progress.ProgressRingView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import co.garriren.city.messenger.data.object.Image;
import co.garriren.core.theme.constants.Colors;
import ui.common.CommonUtils;

public class ImageCardView extends ConstraintLayout {

    /**
     * Holds the ImageCardView constructed last. Each new view overwrites it, so getInstance
     * returns the most recent card, or null before any has been built.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageCardView instance;

    public ImageView photoView;
    public CardView cardView;
    public ProgressRingView spinner;
    /**
     * Pixels per dp, read once in the constructor and used to turn the spinner's 50 dp size and 8
     * dp margins into pixels; at a density of 3 the ring is 150 px square.
     */
    public final float density;

    public static ImageCardView getInstance() {
        return instance;
    }

    public ImageCardView(Context context) {
        super(context);
        this.instance = this;
        density = UiUtils.getDensity(context);
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Colors.transparent);
        createCard();
        createImage();
        createSpinner();
    }

    public final void createSpinner() {
        spinner = new ProgressRingView(getContext(), 3);
        spinner.setColor(Colors.rawWhite);
        spinner.setId(ViewIds.generateViewId());
        spinner.setLayoutParams(new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density)));
        this.addView(spinner);

        // anchors: 3 = top, 4 = bottom, 0 = parent
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints of views already added, such as the card, so applying
        // this set keeps them in place.
        constraintSet.clone(this);

        constraintSet.connect(spinner.getId(), 3, 0, 3, (int) ( 8 * density));
        constraintSet.connect(spinner.getId(), 4, 0, 4, (int) ( 8 * density));
        constraintSet.connect(spinner.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) ( 8 * density));
        constraintSet.connect(spinner.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) ( 8 * density));
        constraintSet.applyTo(this);
        // GONE both hides the ring and leaves it out of layout until setSpinnerVisible(true) is
        // called.
        spinner.setVisibility(View.GONE);
    }

    /**
     * Does nothing while spinner is null. true makes the ring visible, and false sets it to GONE.
     */
    public void setSpinnerVisible(boolean isVisible){
        if(isVisible){
            if(spinner != null){
                spinner.setVisibility(View.VISIBLE);
            }
        }else{
            if(spinner != null){
                spinner.setVisibility(View.GONE);
            }
        }
    }

    public final void createCard() {
        cardView = new CardView(getContext());
        cardView.setId(ViewIds.generateViewId());
        cardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cardView.setRadius(UiUtils.dpToPx(18));
        cardView.setCardElevation(1f);
        addView(cardView);

        // anchors: 3 = top, 4 = bottom, 0 = parent
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);


        constraintSet.connect(cardView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(cardView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(cardView.getId(), 3, 0, 3, 0);
        constraintSet.connect(cardView.getId(), 4, 0, 4, 0);
        constraintSet.applyTo(this);
    }

    /**
     * Picks a source in this order. A non-empty absolutePath wins and is loaded through
     * ImageLoader. Otherwise, only when hashCode is non-empty, a non-empty imagePath is decoded
     * directly as a local file, or else the image is loaded by its hash. A null image, or an empty
     * path and hash, leaves the current picture unchanged.
     */
    public void setImage(Image image, String imagePath){
        if(image != null) {
            CommonUtils.getImageFile(image.getFileId());
            image.getFileId();
            if (image.absolutePath != null && !image.absolutePath.equals("")) {
                ImageLoader.loadPlainImage(getContext(), photoView, image.absolutePath);
            } else {
                if (image.hashCode != null && !image.hashCode.equals("")) {
                    if(imagePath != null && !imagePath.equals("")){
                        Drawable img = Drawable.createFromPath(imagePath);
                        photoView.setImageDrawable(img);
                    }else {
                        ImageLoader.loadImage(getContext(), photoView, image.hashCode);
                    }
                }
            }
        }
    }

    public final void createImage() {
        photoView = new ImageView(getContext());
        photoView.setId(ViewIds.generateViewId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(260));
        photoView.setLayoutParams(layoutParams);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        photoView.setAdjustViewBounds(true);
        // Caps the width at 80% of the screen, so a 1080 px wide screen allows at most 864 px,
        // while the height is fixed at 260 dp.
        photoView.setMaxWidth((int)(UiUtils.getScreenWidth() * 0.8));
        cardView.addView(photoView);
    }

}
