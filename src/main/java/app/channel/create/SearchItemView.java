/*
 * Builds a fixed-height search row around one SearchInputView, sized and placed only through
 * ConstraintSet margins. setListener passes the callback straight to that input, so the row itself
 * keeps no state beyond the input.
 */
package app.channel.create;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback4.StringCallback;
import app.ui.input.SearchInputView;
import app.ui.style.UiUtils;
import co.garriren.city.messenger.common.res.Strings;
import ids.ViewIds;

/**
 * Search row at the top of the contact list: a search box whose text goes to the listener (the
 * list's adapter, which filters the contacts by it).
 */
public class SearchItemView extends ConstraintLayout {

    public SearchInputView searchView;

    public SearchItemView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(64)));

        searchView = new SearchInputView(context);
        searchView.setId(ViewIds.generateViewId());
        // Width 0 means match constraints, so the START and END margins set the width: the row's
        // width minus 32dp.
        searchView.setLayoutParams(new LinearLayout.LayoutParams(0, UiUtils.dpToPx(48)));
        searchView.setHint(Strings.search);
        addView(searchView);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // The 8dp above and below plus the 48dp height add up to the row's 64dp, so the box fills
        // the row vertically.
        constraints.connect(searchView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8));
        constraints.connect(searchView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(8));
        // START and END follow the layout direction, so the 16dp margins mirror in right-to-left
        // layouts.
        constraints.connect(searchView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(16));
        constraints.connect(searchView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dpToPx(16));
        constraints.applyTo(this);
    }

    public void setListener(StringCallback listener) {
        // Nothing is stored in this row; the callback is held by searchView.
        searchView.setListener(listener);
    }
}
