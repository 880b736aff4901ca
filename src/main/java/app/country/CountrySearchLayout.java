/*
 * Builds, in code, a search box above a RecyclerView inside this ConstraintLayout and filters a
 * country list as the user types. It owns neither list: it keeps the references it is given, and
 * filterCountries rewrites filteredCountries in place, which the adapter shows and the caller also
 * sees. The constructor builds the search input and the recycler before the container, because
 * buildContainer adds both views. Text changes reach filterCountries, which needs the adapter, so
 * buildRecycler has to finish before any text is entered.
 */
package app.country;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.UiUtils;
import ids.ViewIds;
import app.callback2.DialogCallback;
import co.garriren.core.kak.res.Strings;
import resources.ArrowIcons;
import resources.CountrySearchDrawables;

import java.util.List;
import java.util.Locale;

public class CountrySearchLayout extends ConstraintLayout {

    public Context context;

    public Typeface typeface;

    public LinearLayout container;
    public EditText searchInput;
    public RecyclerView recyclerView;
    public CountryAdapter adapter;

    public List<CountryInfo> allCountries;
    public List<CountryInfo> filteredCountries;
    public DialogCallback listener;

    public float density;

    // CONSTRUCTOR
    public CountrySearchLayout(
            Context context,
            List<CountryInfo> countries,
            List<CountryInfo> filteredCountries,
            DialogCallback listener) {
        super(context);

        // With a null context the method returns before the lists, listener or any child views are
        // set.
        if (context == null)
            return;

        this.context = context;

        allCountries = countries;
        // Both lists are stored by reference, not copied, so the caller and this layout share
        // them.
        this.filteredCountries = filteredCountries;
        this.listener = listener;

        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);

        setBackgroundResource(ArrowIcons.BACKGROUND);
        // The layout matches its parent's width and wraps its content's height.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // The order matters: buildContainer adds searchInput and recyclerView, so both must exist
        // first.
        buildSearchInput();
        buildRecycler();
        buildContainer();
    }

    // CONTAINER
    public final void buildContainer() {

        container = new LinearLayout(context);
        // A generated id is needed because ConstraintSet connects views by id.
        container.setId(ViewIds.generateId());

        container.setOrientation(LinearLayout.VERTICAL);

        container.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        container.addView(searchInput);
        container.addView(recyclerView);

        // The container has to be added as a child before clone, so the ConstraintSet knows about
        // it.
        addView(container);

        // constraint
        ConstraintSet constraint = new ConstraintSet();
        // clone copies the children's current constraints. The four connections below are added to
        // that copy, and applyTo writes the result back.
        constraint.clone(this);

        // Each side gets a 10 dp margin, for example 25 px at density 2.5.
        constraint.connect(container.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int) (10 * density));
        constraint.connect(container.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (10 * density));
        constraint.connect(container.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (10 * density));
        constraint.connect(container.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (10 * density));

        constraint.applyTo(this);
    }

    // SEARCH INPUT
    public final void buildSearchInput() {

        searchInput = new EditText(context);
        // The id lets the search input be found and laid out like the other generated views.
        searchInput.setId(ViewIds.generateId());
        searchInput.setImeOptions(6);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        searchInput.setLayoutParams(p);
        searchInput.setBackgroundResource(CountrySearchDrawables.SEARCH_BACKGROUND);
        searchInput.setMaxLines(1);
        searchInput.setTypeface(typeface);
        searchInput.setHint(Strings.search_country_title);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again from the full list.
                filterCountries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // RECYCLER
    public final void buildRecycler() {

        recyclerView = new RecyclerView(context);
        recyclerView.setId(ViewIds.generateId());

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        recyclerView.setLayoutParams(p);
        // 8 dp of vertical padding keeps the first and last rows off the edges.
        recyclerView.setPadding(0, (int) (8 * density), 0, (int) (8 * density));

        // The adapter gets the filteredCountries object itself, so the in-place edits in
        // filterCountries show up after notify.
        adapter = new CountryAdapter(getContext(), filteredCountries, listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    // FILTER LOGIC
    public final void filterCountries(String text) {

        // A null query leaves the current results unchanged.
        if (text == null)
            return;

        // The list is cleared in place because the adapter and the caller both hold this list.
        filteredCountries.clear();

        // The loop reads allCountries, the caller's list, so any change to it shows up on the next
        // filter.
        for (CountryInfo item : allCountries) {

            // Unlike CountryPickerDialog.filter, native digits are not converted here. The query
            // is lowercased with Locale.ENGLISH, the same as names and dial codes.
            if (item.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) ||
                    item.getDialCode().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))) {

                filteredCountries.add(item);
            }
        }

        // A placeholder row with an empty dial code is added so that the list is never empty.
        if (filteredCountries.size() == 0)
            filteredCountries.add(new CountryInfo("", "Not Found !", "", ArrowIcons.NOT_FOUND));

        // The whole list is reported as changed, so the adapter rebinds every row.
        adapter.notifyDataSetChanged();
    }
}
