/*
 * Shows a centred label with an arrow icon beside it, and swaps both for a progress ring while
 * loading. The constructor adds the icon, then the text, then the ring. The text's horizontal
 * constraints refer to the icon's id, so the icon must exist before addText runs. setLoading
 * toggles the visibility of all three views, and iconHidden keeps the icon out of that toggling
 * once setIconHidden(true) has been called. The setters for text, text color and ring color do
 * nothing when their view is null.
 */
package app.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import progress.ProgressRingView;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;

import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;

public class LoadingContinueView extends ConstraintLayout {

    public TextView textView;
    public ProgressRingView progressBar;
    public Typeface typeface;
    public ImageView iconView;
    /**
     * When true, setLoading leaves the icon's visibility alone, so it stays as setIconHidden set
     * it.
     */
    public boolean iconHidden;

    public LoadingContinueView(Context context) {
        super(context);
        // Read before addText, which applies it to the label.
        typeface = UiUtils.getTypeface(context);
        addIcon();
        addText();
        addProgressBar();
    }

    public final void addProgressBar() {
        progressBar = new ProgressRingView(getContext(), 3);
        progressBar.setColor(Colors.rawWhite);
        progressBar.setId(ViewIds.generateId());
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(26), UiUtils.dpToPx(26)));
        addView(progressBar);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Constraints on all four sides, each with an 8 dp margin, centre the 26 dp ring in the
        // view.
        constraintSet.connect(progressBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(8));
        constraintSet.connect(progressBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(8));
        constraintSet.connect(progressBar.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8));
        constraintSet.connect(progressBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8));
        constraintSet.applyTo(this);
        // The ring starts hidden, and only setLoading(true) shows it.
        progressBar.setVisibility(GONE);
    }

    /**
     * The flag is stored for later setLoading calls, and visibility changes at once whether or not
     * loading is currently shown.
     */
    public void setIconHidden(boolean iconHidden) {
        this.iconHidden = iconHidden;
        if (iconView != null) {
            if (iconHidden) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
            }
        }

    }

    public final void addIcon() {
        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generateId());
        // FIT_XY below stretches the drawable to exactly this 17.8 by 15.56 dp box, ignoring its
        // aspect ratio.
        LayoutParams layoutParams = new LayoutParams(UiUtils.dpToPx(17.8f), UiUtils.dpToPx(15.56f));
        iconView.setLayoutParams(layoutParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.arrowIcon, null));

        addView(iconView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Equal 18 dp margins on top and bottom centre the icon vertically.
        constraintSet.connect(iconView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(18));
        constraintSet.connect(iconView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(18));
        // In right-to-left layouts the icon sits 28 dp from the parent side given by
        // getOppositeDirectionFlag, otherwise from the side given by getTextDirectionFlag.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(28));
        } else {
            constraintSet.connect(iconView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(28));
        }
        constraintSet.applyTo(this);
    }

    /**
     * Loading shows only the ring; not loading hides the ring and shows the text and, unless
     * iconHidden is set, the icon. Each view is null-checked before use.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }

            if (textView != null) {
                textView.setVisibility(GONE);
            }
            if (!iconHidden) {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }

            if (textView != null) {
                textView.setVisibility(VISIBLE);
            }
            if (!iconHidden) {
                if (iconView != null) {
                    iconView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public final void addText() {
        textView = new TextView(getContext());
        textView.setId(ViewIds.generateId());
        // A width of 0 with both horizontal sides constrained makes the label fill the space
        // between the parent edge and the icon.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(Strings.continue_to);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(typeface);
        textView.setSingleLine(true);
        // A long label is cut with an ellipsis at the end instead of wrapping onto more lines.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        addView(textView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(0));
        constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        // One side of the label links to the icon and the other to the parent, each with 17 dp.
        // The sides swap with layout direction so the label always faces the icon on the side
        // addIcon chose.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(textView.getId(), UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(17));
            constraintSet.connect(textView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(17));
        } else {
            constraintSet.connect(textView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(17));
            constraintSet.connect(textView.getId(), UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(17));
        }
        constraintSet.applyTo(this);
    }

    public void setProgressBarColor(int color) {
        if (progressBar != null) {
            progressBar.setColor(color);
        }
    }

    public void setText(String textToDisplay) {
        if (textView != null) {
            textView.setText(textToDisplay);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

}
