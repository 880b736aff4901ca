/*
 * Shows one country row: a flag view on the left, the dial code to its right and the name after
 * that, all created in code. init sets up the row and its click handling, then creates the flag,
 * dial code and name views in that order, because each later view is placed RIGHT_OF the id of the
 * one before it. setData stores the country and fills the three views; a tap hands the stored
 * country to the abstract onCountrySelected, which a subclass supplies.
 */
package app.ui.country;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;
import flags.FlagView;

public abstract class CountryItemView extends RelativeLayout {

    public TextView nameView;
    public TextView dialCodeView;
    public FlagView flagView;
    public Typeface typeface;
    /**
     * Last bound country; it is read at click time, so a reused row reports whatever setData bound
     * most recently.
     */
    public Country country;

    public CountryItemView(Context context) {
        super(context);
        init();
    }

    public final void init(){
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);
        setId(ViewIds.generateId());
        typeface = UiUtils.getTypeface(getContext());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCountrySelected(country);
            }
        });

        // Order matters: initDialCodeView reads flagView's id and initNameView reads
        // dialCodeView's id.
        initFlagView();
        initDialCodeView();
        initNameView();
    }

    public abstract void onCountrySelected(Country country);

    public final void initDialCodeView(){
        dialCodeView = new TextView(getContext());
        dialCodeView.setId(ViewIds.generateId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, flagView.getId());
        // A 20dp gap from the flag; all three views use the same 13dp bottom margin.
        layoutParams.setMargins(UiUtils.dpToPx(20), 0, 0, UiUtils.dpToPx(13));
        dialCodeView.setLayoutParams(layoutParams);
        // Layout direction only exists from API 17 on, so older versions skip the call; the dial
        // code keeps a left-to-right direction even under a right-to-left parent.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            dialCodeView.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        }
        dialCodeView.setTypeface(typeface);
        addView(dialCodeView);
    }

    public final void initFlagView(){
        flagView = new FlagView(getContext());
        flagView.setId(ViewIds.generateId());
        // The flag box is fixed at 28 by 16 dp and sits 27dp from the left edge.
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                UiUtils.dpToPx(28),
                UiUtils.dpToPx(16));
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flagParams.setMargins(UiUtils.dpToPx(27),
                0,
                0,
                UiUtils.dpToPx(13));

        flagView.setLayoutParams(flagParams);
        flagView.setGravity(Gravity.CENTER);
        addView(flagView);
    }

    public final void initNameView(){
        nameView = new TextView(getContext());
        nameView.setId(ViewIds.generateId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full width together with RIGHT_OF gives the name the rest of the row after the dial
        // code, less 25dp on each side.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, dialCodeView.getId());
        layoutParams.setMargins(
                UiUtils.dpToPx(25),
                0,
                UiUtils.dpToPx(25),
                UiUtils.dpToPx(13));

        nameView.setLayoutParams(layoutParams);

        nameView.setTypeface(typeface);

        // Long names are cut at the start and aligned to the end side, so the end of the name
        // stays visible.
        nameView.setEllipsize(TextUtils.TruncateAt.START);
        nameView.setGravity(Gravity.END);

        addView(nameView);
    }

    public void setData(Country country){
        this.country = country;
        // A null country, or a null flag or name, clears the view to empty text.
        flagView.setText(country != null ? country.getFlag2() != null ? country.getFlag2() : ""
                : "");
        nameView.setText(country != null ? country.getName() != null ? country.getName() : ""
                : "");

        // An empty dial code is shown as it is, so no lone plus sign appears; any other code gets
        // a plus in front, so 44 shows as +44.
        if(country != null && country.getDialCode().equals("")){
            dialCodeView.setText(country.getDialCode() != null ? country.getDialCode() : "");
        }
        else
            dialCodeView.setText(country.getDialCode() != null ? "+" + country.getDialCode() : "");
    }
}
