/*
 * Builds a tappable back control from an arrow icon and a text label placed with ConstraintLayout
 * constraints, and forwards clicks on the whole view to a listener. The constructor must call
 * addIconView before addTitleView, because the title's side constraint is anchored to the icon's
 * id. Each add method clones the layout's current constraints after adding its child, so
 * constraints applied earlier are carried into the set applied next.
 */
package app.widget.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.listener2.BackButtonListener;
import app.ui.style.UiUtils;
import app.res.ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import messenger.core.DrawableIds;

public class BackButtonView extends ConstraintLayout {

    public ImageView iconView;
    public TextView titleView;
    public BackButtonListener listener;

    /**
     * Loaded in the constructor before the children are built, since addTitleView reads it.
     */
    public final Typeface typeface;

    public BackButtonView(Context context) {
        super(context);
        typeface = UiUtils.getTypeface(context);

        // The listener is set on the whole layout, so a tap anywhere on it counts; with no
        // listener set, clicks do nothing.
        BackButtonView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onBackClick();
                }
            }
        });

        addIconView();
        addTitleView();
    }

    public final void addIconView(){
        iconView = new ImageView(getContext());
        // A generated id is needed before a ConstraintSet can refer to this view.
        iconView.setId(ViewIds.generateId());
        iconView.setLayoutParams(new LayoutParams(UiUtils.dpToPx(9.0f), UiUtils.dpToPx(14.0f)));
        iconView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.backArrow));
        BackButtonView.this.addView(iconView);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after addView makes the set include the new child, so the connect calls below
        // target a view the set knows.
        constraintSet.clone(BackButtonView.this);
        constraintSet.connect(iconView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8.0f));
        // The icon is pinned 8dp from a parent side, and which side flag is used depends on the
        // layout direction UiUtils reports.
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            constraintSet.connect(iconView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f));
        } else {
            constraintSet.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8.0f));
        }
        constraintSet.applyTo(BackButtonView.this);
    }

    public final void addTitleView(){
        titleView = new TextView(getContext());
        titleView.setId(ViewIds.generateId());
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#2D3748"));
        titleView.setTypeface(typeface);
        titleView.setText(Strings.back);
        BackButtonView.this.addView(titleView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BackButtonView.this);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(4.0f));
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            // The title sits 5dp beside the icon by joining one of its sides to the icon's other
            // side; the RTL branch swaps which flags are used.
            constraintSet.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5.0f));
        } else {
            constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5.0f));
        }
        constraintSet.applyTo(BackButtonView.this);
    }

    /**
     * The click handler reads this field at click time, so it can be set or replaced at any point,
     * and null turns clicks off.
     */
    public void setListener(BackButtonListener listener){
        this.listener = listener;
    }

}
