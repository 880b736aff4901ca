/*
 * Builds in code the same searchable country list as the picker dialog: a search field above a
 * RecyclerView, stacked in a vertical LinearLayout that is pinned inside this ConstraintLayout
 * with 10dp margins. The constructor stores the two lists it is given, then creates the search
 * field and the list before the container, because the container adds both. Typing filters the
 * countries list into filteredCountries, which the adapter holds, and taps on rows reach the
 * listener through the adapter.
 */
package app.ui.country;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.CountryPicker;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;
import co.garriren.core.kak.res.Strings;
import resources.ArrowIcons;
import resources.CountrySearchDrawables;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryPickerLayout extends ConstraintLayout {

    public RecyclerView countryList;
    public CountryAdapter adapter;
    public CountryPicker listener;

    public EditText searchField;
    /**
     * Full source list; filtering only reads it.
     */
    public List<Country> countries;
    /**
     * Shown list, supplied by the caller and edited in place, since the adapter keeps the same
     * object.
     */
    public List<Country> filteredCountries;

    public Typeface typeface;
    public Context context;
    /**
     * Screen density used to turn dp into pixels, e.g. 10dp at density 2.0 gives 20 px.
     */
    public float density;

    public CountryPickerLayout(Context context,
                               List<Country> countries,
                               List<Country> filteredCountries,
                               CountryPicker listener) {
        super(context);
        // With a null context nothing is built and every field stays unset.
        if (context == null) {
            return;
        }
        this.context = context;
        this.countries = countries;
        this.filteredCountries = filteredCountries;
        this.listener = listener;
        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);

        setBackgroundResource(ArrowIcons.background);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Order matters: initContainer adds the search field and the list made by the first two
        // calls.
        initSearchField();
        initList();
        initContainer();
    }

    public LinearLayout container;

    public final void initContainer() {
        container = new LinearLayout(context);
        container.setId(ViewIds.generateId());
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);

        container.addView(searchField);
        container.addView(countryList);
        addView(container);

        // constraints
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Pins the container 10dp in from each side of the parent, truncated to whole pixels; e.g.
        // density 1.5 gives 15 px.
        constraints.connect(container.getId(),
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                (int) (density * 10));

        constraints.connect(container.getId(),
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                (int) (density * 10));

        constraints.connect(container.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                (int) (density * 10));

        constraints.connect(container.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                (int) (density * 10));
        constraints.applyTo(this);
    }

    public final void initSearchField() {

        searchField = new EditText(context);
        searchField.setId(ViewIds.generateId());
        searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        LinearLayout.LayoutParams searchFieldParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        searchField.setLayoutParams(searchFieldParams);
        searchField.setBackgroundResource(CountrySearchDrawables.searchBackground);
        searchField.setMaxLines(1);
        searchField.setTypeface(typeface);
        searchField.setHint(Strings.search_country_title);

        // Each text change filters with the field's current text.
        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCountries(s.toString());
            }
        });
    }

    public final void initList() {
        countryList = new RecyclerView(context);
        countryList.setId(ViewIds.generateId());

        // Zero height with weight 1 makes the list take the container's height left after the
        // search field.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        countryList.setLayoutParams(listParams);
        // 8dp of padding above and below the rows.
        countryList.setPadding(0, (int) (density * 8), 0, (int) (density * 8));

        // The adapter holds filteredCountries itself, so filterCountries must change that list in
        // place.
        adapter = new CountryAdapter(getContext(), filteredCountries, listener);

        countryList.setLayoutManager(
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
        countryList.setHasFixedSize(true);
        countryList.setAdapter(adapter);
    }

    /**
     * Like the dialog's filter, but the dial code is compared with the query as typed, with no
     * digit conversion; an empty query matches every country, and no match leaves one "Not Found
     * !" placeholder row.
     */
    public final void filterCountries(String enteredName) {
        if (enteredName == null) {
            return;
        }
        filteredCountries.clear();
        Iterator<Country> iterator = countries.iterator();
        for (Iterator<Country> iterator2 = iterator; iterator2.hasNext(); ) {
            Country country = iterator2.next();
            if (country.getName().toLowerCase(Locale.ENGLISH).contains(enteredName.toLowerCase(Locale.ENGLISH))
                    || country.getDialCode().toLowerCase(Locale.ENGLISH).contains(
                    enteredName.toLowerCase(Locale.ENGLISH))) {
                filteredCountries.add(country);
            }
        }
        if (filteredCountries.size() == 0) {
            filteredCountries.add(new Country("", "Not Found !", "", ArrowIcons.notFoundIcon));
        }
        // adapter is created in the constructor, so it is set by the time the watcher fires.
        adapter.notifyDataSetChanged();
    }
}
