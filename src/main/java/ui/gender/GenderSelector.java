/*
 * Lays out a vertical container whose child is a horizontal row of three fixed segment buttons,
 * each reporting its label string to a GenderChangeListener and restyling all three so one shows
 * the selected text color and background. The constructor must create buttonRow before the three
 * button inits, because each adds itself to it; the click handlers use all three button fields,
 * which are set by the time any click can arrive. setData separately fills the flowLayout
 * GridLayout with ItemView segments tracked in itemViews, and an item click restyles the others
 * through both.
 */
package ui.gender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback4.GenderChangeListener;
import androidx.core.view.ViewCompat;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import messenger.core.DrawableIds;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented control with unknown, man and woman buttons in one row. setData can also fill a
 * GridLayout with any number of label segments.
 */
public class GenderSelector extends LinearLayout {
    /**
     * Receives the label string on every button or item click; while null, clicks only change
     * visuals.
     */
    public GenderChangeListener listener;
    /**
     * Value of UiUtils.getDensity, multiplied into the raw sizes below; at 2.0 the 48 height
     * becomes (int)(96.0) = 96 px and each 20 margin 40 px.
     */
    public float density;
    public Typeface typeface;
    public LinearLayout buttonRow;
    public TextView unknownButton;
    public TextView womanButton;
    public TextView manButton;
    /**
     * Every ItemView built by setData, in build order; item clicks walk it to reset label colors.
     * It is never cleared, so a second setData call appends to it.
     */
    public final List<ItemView> itemViews = new ArrayList<>();
    /**
     * Grid that setData fills; created in the constructor before any setData call.
     */
    public GridLayout flowLayout;

    public GenderSelector(Context context) {
        this(context, null);
    }

    public GenderSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null context nothing is built: the button fields stay null and density stays 0.
        if(context == null)
            return;

        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);

        // Children are added as unknown, man, woman, and the edge backgrounds assume unknown sits
        // at the start edge and woman at the end.
        initFlowLayout();
        initButtonRow();
        initUnknownButton();
        initManButton();
        initWomanButton();

        setOrientation(LinearLayout.VERTICAL);
        // Fixed height of 48 times density, the same as buttonRow, with 20 times density on each
        // side.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48f * density));
        params.leftMargin = (int) (20f * density);
        params.rightMargin = (int) (20f * density);
        setLayoutParams(params);
    }


    public final void initButtonRow() {
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48f * density));
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER);
        addView(buttonRow);
    }

    /**
     * Instance initializers run after super() and before the constructor body, so this is ready
     * when the inits read it. Example: a screen width of 1080 gives (int)(302.4) = 302 per button,
     * 906 for all three.
     */
    public final int buttonWidth = (int) (UiUtils.getScreenWidth() * 0.28);

    public final void initManButton() {
        manButton = new TextView(getContext());
        manButton.setId(ViewIds.generate());
        manButton.setText(Strings.man);
        // Man is the middle child, so its background is a middle segment in either direction.
        manButton.setBackgroundResource(DrawableIds.segmentMiddle);
        manButton.setGravity(Gravity.CENTER);
        manButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        manButton.setTextColor(Color.parseColor("#2D3748"));
        manButton.setTypeface(typeface);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        manButton.setLayoutParams(params);
        buttonRow.addView(manButton);
        manButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The listener gets the label string itself, the same Strings value shown on the
                 // button.
                 if(listener != null)
                    listener.onSelected(Strings.man);
                 // Selected look goes on man, and both outer buttons go back to their unselected
                 // edge backgrounds and text color.
                 manButton.setTextColor(Color.parseColor("#4299E1"));
                 manButton.setBackgroundResource(DrawableIds.segmentMiddleSelected);
                 // Direction is read at click time, so the backgrounds follow whatever UiUtils
                 // reports when clicked, not at construction.
                 if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                     unknownButton.setBackgroundResource(DrawableIds.segmentRight);
                     womanButton.setBackgroundResource(DrawableIds.segmentLeft);
                 }else {
                     unknownButton.setBackgroundResource(DrawableIds.segmentLeft);
                     womanButton.setBackgroundResource(DrawableIds.segmentRight);
                 }
                 womanButton.setTextColor(Color.parseColor("#2D3748"));
                 unknownButton.setTextColor(Color.parseColor("#2D3748"));
            }
        });
    }

    public final void initUnknownButton() {
        unknownButton = new TextView(getContext());
        unknownButton.setId(ViewIds.generate());
        unknownButton.setText(Strings.unknown);
        // In RTL the start edge is the right one, so the first child takes the right-edge
        // background; woman mirrors this below.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            unknownButton.setBackgroundResource(DrawableIds.segmentRight);
        else
            unknownButton.setBackgroundResource(DrawableIds.segmentLeft);
        unknownButton.setGravity(Gravity.CENTER);
        unknownButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        unknownButton.setTextColor(Color.parseColor("#2D3748"));
        unknownButton.setTypeface(typeface);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        unknownButton.setLayoutParams(params);
        buttonRow.addView(unknownButton);
        unknownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onSelected(Strings.unknown);
                // Only unknown gets a selected background here; woman returns to its edge
                // background and man to the middle one.
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                    unknownButton.setBackgroundResource(DrawableIds.segmentRightSelected);
                    womanButton.setBackgroundResource(DrawableIds.segmentLeft);
                }else {
                    unknownButton.setBackgroundResource(DrawableIds.segmentLeftSelected);
                    womanButton.setBackgroundResource(DrawableIds.segmentRight);
                }
                manButton.setBackgroundResource(DrawableIds.segmentMiddle);
                manButton.setTextColor(Color.parseColor("#2D3748"));
                womanButton.setTextColor(Color.parseColor("#2D3748"));
                unknownButton.setTextColor(Color.parseColor("#4299E1"));
            }
        });
    }

    public final void initWomanButton() {
        womanButton = new TextView(getContext());
        womanButton.setId(ViewIds.generate());
        womanButton.setText(Strings.woman);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            womanButton.setBackgroundResource(DrawableIds.segmentLeft);
        else
            womanButton.setBackgroundResource(DrawableIds.segmentRight);
        womanButton.setGravity(Gravity.CENTER);
        womanButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        womanButton.setTextColor(Color.parseColor("#2D3748"));
        womanButton.setTypeface(typeface);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        womanButton.setLayoutParams(params);
        buttonRow.addView(womanButton);
        womanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onSelected(Strings.woman);
                // Woman is the end-edge child, so its selected background is the left one in RTL
                // and the right one otherwise.
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                    unknownButton.setBackgroundResource(DrawableIds.segmentRight);
                    womanButton.setBackgroundResource(DrawableIds.segmentLeftSelected);
                }else {
                    unknownButton.setBackgroundResource(DrawableIds.segmentLeft);
                    womanButton.setBackgroundResource(DrawableIds.segmentRightSelected);
                }
                manButton.setBackgroundResource(DrawableIds.segmentMiddle);
                manButton.setTextColor(Color.parseColor("#2D3748"));
                womanButton.setTextColor(Color.parseColor("#4299E1"));
                unknownButton.setTextColor(Color.parseColor("#2D3748"));
            }
        });
    }


    public final void initFlowLayout() {
        flowLayout = new GridLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // In GridLayout, alignment mode 0 is ALIGN_BOUNDS and orientation 0 is HORIZONTAL, so
        // children are placed along rows.
        flowLayout.setAlignmentMode(0);
        flowLayout.setOrientation(0);
        flowLayout.setLayoutParams(params);
    }


    /**
     * Ignores a null or empty list. Otherwise adds one ItemView per label in list order, tags it
     * with its label, gives it an edge or middle background by position and wires a click handler
     * that selects it and resets the rest.
     */
    public void setData(List<String> list){
        if (list == null || list.size()<= 0)
            return;

         // Column count is twice the label count: three labels give six columns, so all three
         // items fit in one row.
         if(flowLayout != null)
            flowLayout.setColumnCount(list.size() * 2);

        for(int i=0; i< list.size(); i++){
            ItemView item = new ItemView(getContext(), list.get(i));
            item.setId(ViewIds.generate());
            // Integer.MIN_VALUE is GridLayout.UNDEFINED, so each item is auto-placed in the next
            // free cell; FILL with weight 1 lets items share spare space in both directions.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                       GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f),
                       GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f));
            params.height = LayoutParams.WRAP_CONTENT;
            params.width = LayoutParams.WRAP_CONTENT;
            item.setLayoutParams(params);
            flowLayout.addView(item);

             if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                 // Backgrounds go on the item just added. The
                 // first item takes the leading edge background, the last the trailing edge, and
                 // the rest middle. A single item ends with the trailing edge background.
                 if(i == 0)
                    item.setBackgroundResource(DrawableIds.segmentRight);
                 if(i == list.size() - 1)
                     item.setBackgroundResource(DrawableIds.segmentLeft);
             }else{
                  if(i == 0)
                     item.setBackgroundResource(DrawableIds.segmentLeft);
                 if(i == list.size() - 1)
                     item.setBackgroundResource(DrawableIds.segmentRight);
             }

             // Runs after the edge checks: with three labels only index 1 is middle; with two
             // labels, index 0 and 1 are both edges and none is middle.
             if(i >0 && i < list.size() - 1)
                 item.setBackgroundResource(DrawableIds.segmentMiddle);

            itemViews.add(item);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackground(getContext().getResources().getDrawable(DrawableIds.segmentLeftSelected));
                    ItemView itemView = (ItemView) view;
                    itemView.labelView.setTextColor(Color.parseColor("#4299E1"));
                    // The label comes back from the tag that ItemView's constructor set.
                    String str = (String) view.getTag();
                    if(listener != null)
                        listener.onSelected(str);

                    // Other items are matched by tag with equals, so items sharing the clicked
                    // label keep their current text color instead of being reset.
                    for(ItemView chatView: itemViews){
                        if(!chatView.getTag().equals(view.getTag())) {
                            ItemView temp = chatView;
                            temp.labelView.setTextColor(Color.parseColor("#2D3748"));
                        }
                    }

                    // Each grid child other than the clicked one gets its unselected background
                    // again, using the child index j with the same first, middle and last rule as
                    // the build loop.
                    for(int j=0; j< flowLayout.getChildCount(); j++){
                        if(flowLayout.getChildAt(j) == view)
                            continue;
                        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                            if(j == 0)
                                flowLayout.getChildAt(j).setBackgroundResource(DrawableIds.segmentRight);
                            if(j == list.size() - 1)
                                flowLayout.getChildAt(j).setBackgroundResource(DrawableIds.segmentLeft);
                        }else{
                            if(j == 0)
                                flowLayout.getChildAt(j).setBackgroundResource(DrawableIds.segmentLeft);
                            if(j == list.size() - 1)
                                flowLayout.getChildAt(j).setBackgroundResource(DrawableIds.segmentRight);
                        }

                        if(j >0 && j < list.size() - 1)
                            flowLayout.getChildAt(j).setBackgroundResource(DrawableIds.segmentMiddle);
                    }
                }
            });
        }
    }


    /**
     * Replaces any earlier listener; null turns notifications off, since every click checks for
     * it.
     */
    public void setListener(GenderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * One label segment: a ConstraintLayout holding a centered content layout, which holds the
     * label inset by 10 times density on each side. The label is also the view's tag, which the
     * outer click handler uses to identify items.
     */
    public class ItemView extends ConstraintLayout {
        public final Context context;
        public float density;
        public ConstraintLayout contentLayout;
        public TextView labelView;
        public final String label;
        public final Typeface typeface;

        public ItemView(Context context, String label){
            super(context);
            this.context = context;
            this.label = label;
            typeface = UiUtils.getTypeface(context);
            setTag(label);
            init();
        }

        public final void init(){
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Read before initLabel, which uses it for the insets: at 1.5, (int)(15.0) = 15 px per
            // side.
            density = UiUtils.getDensity(context);

            contentLayout = new ConstraintLayout(context);
            contentLayout.setId(ViewCompat.generateViewId());
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(contentLayout);

            //Content Layout
            ConstraintSet set = new ConstraintSet();
            // clone after addView so the set contains contentLayout; 3 and 4 are ConstraintSet TOP
            // and BOTTOM, 0 is PARENT_ID, and pinning all four sides centers it.
            set.clone(ItemView.this);
            set.connect(contentLayout.getId(), 3, 0, 3, 0);
            set.connect(contentLayout.getId(), 4, 0, 4, 0);
            set.connect(contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
            set.connect(contentLayout.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
            set.applyTo(ItemView.this);

            initLabel();
        }

        public final void initLabel() {
            labelView = new TextView(context);
            labelView.setId(ViewIds.generate());
            labelView.setText(label);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            labelView.setTextColor(Color.parseColor("#2D3748"));
            labelView.setTypeface(typeface);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelView.setLayoutParams(params);
            contentLayout.addView(labelView);

             ConstraintSet set = new ConstraintSet();
            set.clone(contentLayout);
            set.connect(labelView.getId(), 3, 0, 3, (int) (10f * density));
            set.connect(labelView.getId(), 4, 0, 4, (int) (10f * density));
            set.connect(labelView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (10f * density));
            set.connect(labelView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (10f * density));
            set.applyTo(contentLayout);
        }
    }
}
