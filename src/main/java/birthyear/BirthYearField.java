/*
 * Builds, in code, a form field that shows a centered year-of-birth prompt beside a small icon.
 * The constructor reads the density and the typeface once, then creates the icon, the text view
 * and finally the container that holds both. This order matters because the text view's layout
 * rule reads the icon's id, and the container adds both views. The outer vertical layout wraps
 * that 48 dp container in an 80 dp high block with 20 dp side margins.
 */
package birthyear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.city.messenger.common.res.Strings;

import messenger.core.DrawableIds;

public class BirthYearField extends LinearLayout {
    public float scale;
    public TextView textView;
    public Typeface typeface;
    public ImageView iconView;
    public LinearLayout container;

    public BirthYearField(Context context) {
        this(context, null);
    }

    public final void createIconView() {
        this.iconView = new ImageView(getContext());
        LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(7.36f), UiUtils.dpToPx(12.12f));
        layoutParams.setMargins(UiUtils.dpToPx(15.0f), UiUtils.dpToPx(0.0f), UiUtils.dpToPx(15.0f), UiUtils.dpToPx(0.0f));
        this.iconView.setLayoutParams(layoutParams);
        // A generated id gives the text view's layout rule a target.
        this.iconView.setId(ViewIds.generateId());
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iconView.setImageResource(DrawableIds.fieldIcon);
    }

    public final void createContainer() {
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        // The height in pixels is 48 dp times the density, e.g. 48 * 2.0 = 96 px; the cast
        // truncates any fraction.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48.0f * this.scale));
        this.container.setLayoutParams(layoutParams);
        this.container.setBackgroundResource(DrawableIds.fieldBackground);
        // start | center_vertical
        this.container.setGravity(8388627);
        this.container.addView(this.iconView);
        this.container.addView(this.textView);
    }

    public final void createTextView() {
        this.textView = new TextView(getContext());
        // setTextDirection is only available from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            this.textView.setTextDirection(TEXT_DIRECTION_LTR);
        }
        // 17 is Gravity.CENTER; the text size unit 2 below is sp.
        this.textView.setGravity(17);
        this.textView.setTextColor(Color.parseColor("#A0AEC0"));
        this.textView.setTextSize(2, 14.0f);
        this.textView.setTypeface(this.typeface);
        this.textView.setText(Strings.select_years_of_birth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(0, iconView.getId());
        this.textView.setLayoutParams(layoutParams);
    }

    public TextView getTextView() {
        return this.textView;
    }

    public void setText(String str) {
        // textView stays null when the constructor returned early on a null context, so the text
        // is then dropped.
        if (this.textView != null) {
            this.textView.setText(str);
        }
    }

    public BirthYearField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            return;
        }
        this.scale = UiUtils.getDensity(context);
        this.typeface = UiUtils.getTypeface(context);
        createIconView();
        createTextView();
        createContainer();
        setOrientation(LinearLayout.VERTICAL);
        // At density 3.0 this gives a height of 240 px and 60 px for each side margin.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (80.0f * this.scale));
        layoutParams.leftMargin = (int) (20.0f * this.scale);
        layoutParams.rightMargin = (int) (20.0f * this.scale);
        setLayoutParams(layoutParams);
        addView(this.container);
    }
}
