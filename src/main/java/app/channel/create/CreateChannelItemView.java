/*
 * Builds one clickable row for creating a channel: a 48 dp boxed icon followed by a title, laid
 * out in code with ConstraintSet. initView sets up the row and makes the whole row forward taps to
 * the ClickListener given to setListener. It then builds the inner views in order: the content
 * layout, the icon box inside it, the icon inside the box, the title beside the box, and the
 * content layout's place in the row.
 */
package app.channel.create;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback4.ClickListener;
import app.ui.style.UiUtils;
import co.garriren.city.messenger.common.res.Strings;
import messenger.core.DrawableIds;
import ids.ViewIds;

public class CreateChannelItemView extends ConstraintLayout {

    public Context context;
    public ConstraintLayout contentLayout;
    public ConstraintLayout iconBox;
    public Typeface typeface;
    /**
     * May be null; taps on the row are ignored until setListener supplies one.
     */
    public ClickListener listener;

    public CreateChannelItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        typeface = UiUtils.getTypeface(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The LayoutTransition animates children being added, removed or changing visibility
        // inside this row.
        setLayoutTransition(new LayoutTransition());
        setFitsSystemWindows(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Order matters: the box needs the content layout, the icon needs the box, and the title
        // anchors to the box's side, so it must come after createIconBox.
        createContentLayout();
        createIconBox();
        createIcon();
        createTitle();
        createRootLayout();
    }

    public final void createIcon() {
        ImageView icon = new ImageView(context);
        icon.setId(ViewIds.generateId());
        // Zero width with both sides constrained lets the icon fill the box minus its margins: 48
        // dp less 12 dp on each side leaves 24 dp.
        icon.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(DrawableIds.create_channel_icon);
        iconBox.addView(icon);

        ConstraintSet set = new ConstraintSet();
        set.clone(iconBox);
        set.connect(icon.getId(), ConstraintSet.TOP, iconBox.getId(), ConstraintSet.TOP, UiUtils.dpToPx(12.0F));
        set.connect(icon.getId(), ConstraintSet.BOTTOM, iconBox.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(12.0F));
        set.connect(icon.getId(), UiUtils.getOppositeDirectionFlag(), iconBox.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12.0F));
        set.connect(icon.getId(), UiUtils.getTextDirectionFlag(), iconBox.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12.0F));
        set.applyTo(iconBox);
    }

    public final void createIconBox() {
        iconBox = new ConstraintLayout(context);
        iconBox.setId(ViewIds.generateId());
        iconBox.setLayoutParams(new LayoutParams(UiUtils.dpToPx(48.0F), UiUtils.dpToPx(48.0F)));
        iconBox.setBackgroundResource(DrawableIds.icon_background);
        contentLayout.addView(iconBox);

        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.connect(iconBox.getId(), ConstraintSet.TOP, contentLayout.getId(), ConstraintSet.TOP);
        set.connect(iconBox.getId(), ConstraintSet.BOTTOM, contentLayout.getId(), ConstraintSet.BOTTOM);
        // Vertically centred in the content layout and placed 24 dp in from its opposite-direction
        // side.
        set.connect(iconBox.getId(), UiUtils.getOppositeDirectionFlag(), contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(24.0F));
        set.applyTo(contentLayout);
    }

    public final void createContentLayout() {
        contentLayout = new ConstraintLayout(context);
        contentLayout.setId(ViewIds.generateId());
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public final void createTitle() {
        TextView title = new TextView(context);
        title.setId(ViewIds.generateId());
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setText(Strings.create_channel);
        title.setTextColor(Color.parseColor("#4A5568"));
        title.setTypeface(typeface);
        title.setGravity(Gravity.CENTER);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 16 sp and follows the user's font
        // scale.
        title.setTextSize(2, 16);
        contentLayout.addView(title);

        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.connect(title.getId(), ConstraintSet.TOP, contentLayout.getId(), ConstraintSet.TOP);
        set.connect(title.getId(), ConstraintSet.BOTTOM, contentLayout.getId(), ConstraintSet.BOTTOM);
        // The title's opposite-direction side is linked to the box's text-direction side, with a
        // 15 dp gap, so it follows the icon in either layout direction.
        set.connect(title.getId(), UiUtils.getOppositeDirectionFlag(), iconBox.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15.0F));
        set.applyTo(contentLayout);

    }

    public final void createRootLayout() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Gives the row 25 dp of space above and below its content and ties the content to both
        // horizontal sides of the row.
        set.connect(contentLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(25.0F));
        set.connect(contentLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(25.0F));
        set.connect(contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag());
        set.connect(contentLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag());
        set.applyTo(this);
    }
}
