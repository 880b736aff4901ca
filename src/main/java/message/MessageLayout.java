/*
 * Builds, in code, a full-size transparent ConstraintLayout with three centered text lines stacked
 * from the top: a title, a one-line subtitle 8 dp below it, and a one-line footer 12 dp below
 * that, which starts hidden. The constructor creates them in that order because each later view is
 * constrained to the one above it and needs that view's id. The last constructed layout is kept in
 * a static field so other code can reach it through getInstance(); setTexts and setTextColor then
 * update the views.
 */
package message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;

public class MessageLayout extends ConstraintLayout {
    /**
     * Holds the most recently constructed layout; each constructor call overwrites it, and it
     * stays null until the first one.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static MessageLayout instance;
    public final float density;
    public TextView footerView;
    public TextView subtitleView;
    public TextView titleView;
    public final Typeface typeface;

    public MessageLayout(Context context) {
        super(context);
        instance = this;
        this.typeface = UiUtils.getTypeface(context);
        this.density = UiUtils.getDensity(context);
        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Colors.transparent);
        createTitleView();
        createSubtitleView();
        createFooterView();
    }

    public static MessageLayout getInstance() {
        return instance;
    }

    public final void createTitleView() {
        this.titleView = new TextView(getContext());
        this.titleView.setId(ViewIds.generateId());
        // Width 0 lets the start and end constraints set the width, so long text wraps between the
        // 12 dp insets.
        this.titleView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
        this.titleView.setGravity(17);
        this.titleView.setTextColor(Color.parseColor("#2D3748"));
        this.titleView.setTextSize(2, 15.0f);
        this.titleView.setTypeface(this.typeface);
        addView(this.titleView);
        // clone copies the current constraints, so applyTo keeps the constraints of views added
        // earlier instead of dropping them.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Side 3 is the top and 4 the bottom, and target 0 is the parent, so the title sits 12 dp
        // below the parent's top, e.g. 24 px at density 2.0.
        set.connect(this.titleView.getId(), 3, 0, 3, (int) (this.density * 12.0f));
        set.connect(this.titleView.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag(), (int) (this.density * 12.0f));
        set.connect(this.titleView.getId(), UiUtils.getTextDirectionFlag(), 0,
                UiUtils.getTextDirectionFlag(), (int) (this.density * 12.0f));
        set.applyTo(this);
    }

    public final void createFooterView() {
        this.footerView = new TextView(getContext());
        this.footerView.setId(ViewIds.generateId());
        this.footerView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
        this.footerView.setMaxLines(1);
        this.footerView.setGravity(17);
        this.footerView.setTextColor(Color.parseColor("#2D3748"));
        this.footerView.setTextSize(2, 12.0f);
        this.footerView.setTypeface(this.typeface);
        addView(this.footerView);
        // Placed below the subtitle, which must already exist
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(this.footerView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (this.density * 12.0f));
        set.connect(this.footerView.getId(), 3, this.subtitleView.getId(), 4, (int) (this.density * 12.0f));
        set.connect(this.footerView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (this.density * 12.0f));
        set.applyTo(this);
        // GONE removes the footer from layout entirely, so it takes no space until other code
        // makes it visible.
        this.footerView.setVisibility(View.GONE);
    }

    public final void createSubtitleView() {
        this.subtitleView = new TextView(getContext());
        this.subtitleView.setId(ViewIds.generateId());
        this.subtitleView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
        this.subtitleView.setMaxLines(1);
        this.subtitleView.setGravity(17);
        this.subtitleView.setTextColor(Color.parseColor("#2D3748"));
        this.subtitleView.setTextSize(2, 14.0f);
        this.subtitleView.setTypeface(this.typeface);
        addView(this.subtitleView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(this.subtitleView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (this.density * 12.0f));
        // The subtitle's top sits 8 dp under the title's bottom, e.g. 16 px at density 2.0, so
        // titleView must already exist here.
        set.connect(this.subtitleView.getId(), 3, this.titleView.getId(), 4, (int) (this.density * 8.0f));
        set.connect(this.subtitleView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (this.density * 12.0f));
        set.applyTo(this);
    }

    /**
     * The subtitle gets str1 as it is; the title gets the Strings.join pattern formatted with str2
     * as its single argument.
     */
    public void setTexts(String codeTitle, String str1, String str2) {
        if (this.subtitleView != null) {
            this.subtitleView.setText(str1);
        }
        if (this.titleView != null) {
            this.titleView.setText(String.format(Strings.join, str2));
        }
    }

    /**
     * Applies one color to all three lines, replacing the fixed colors set at creation; the footer
     * is recolored even while it is hidden.
     */
    public void setTextColor(int i) {
        if (this.subtitleView != null) {
            this.subtitleView.setTextColor(i);
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(i);
        }
        if (this.footerView != null) {
            this.footerView.setTextColor(i);
        }
    }
}
