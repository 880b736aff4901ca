/*
 * Full-screen dialog for picking a country from a searchable list. The constructor loads every
 * country into allCountries and copies them into filteredCountries; onCreate inflates the layout,
 * wires the search field and builds the RecyclerView, whose adapter holds filteredCountries
 * itself. Each text change runs filterCountries, which rewrites filteredCountries in place and
 * notifies the adapter, so that list object must not be replaced after onCreate. A tap on a row
 * reaches the listener through the adapter, and dismissing, including by tapping the backdrop,
 * clears the search and tells the listener.
 */
package app.ui.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.CountryPicker;
import app.ui.style.UiUtils;
import messenger.core.DrawableIds;
import messenger.core.IdRes;
import messenger.core.LayoutRes;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;
import co.garriren.core.kak.res.Strings;
import resources.ArrowIcons;
import resources.PickerViewIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryPickerDialog extends Dialog {


    public RecyclerView countryList;
    public CountryAdapter adapter;
    public CountryPicker listener;

    public EditText searchField;
    /**
     * Every country, loaded once; search results are picked from here.
     */
    public final List<Country> allCountries = new ArrayList<>();
    /**
     * Rows the adapter shows; after onCreate the adapter holds this very list, so it is only
     * cleared and refilled.
     */
    public List<Country> filteredCountries = new ArrayList<>();

    public Typeface typeface;
    public Context context;

    public CountryPickerDialog(Context context, CountryPicker listener) {
        super(context);
        // With a null context the fields stay unset and both country lists stay empty.
        if (context == null) {
            return;
        }
        this.context = context;
        typeface = UiUtils.getTypeface(context);
        UiUtils.getDisplayWidth(context);
        this.listener = listener;
        setCountries(Country.getAllCountries(context));

        // Replaces the list setCountries just filled with a sized copy of allCountries, so both
        // lists start with the same countries.
        filteredCountries = new ArrayList<>(allCountries.size());
        filteredCountries.addAll(allCountries);
        // built on the shared lists; the instance itself is not kept
        new CountryPickerLayout(context,
                allCountries,
                filteredCountries,
                listener);
    }

    public static CountryPickerDialog create(Context context, CountryPicker listener) {
        CountryPickerDialog picker = new CountryPickerDialog(context, listener);
        return picker;
    }

    @Override
    public void dismiss() {
        // Clearing first runs the text watcher with an empty query, which matches every country,
        // so the list is back to the full set before the listener hears of the dismissal.
        clearSearch();
        if (listener != null) {
            listener.dismiss();
        }
        super.dismiss();
    }

    // maps Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
    public final String toLatinDigits(String input) {
        // The output has the input's length, since each char maps to exactly one char. Example:
        // U+0663 minus U+0660 is 3, giving '0' + 3, the ASCII '3'; any other character passes
        // through unchanged.
        char[] output = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            }
            output[i] = c;
        }
        return new String(output);
    }

    /**
     * setText(null) also fires the text watcher, so this resets filteredCountries as well.
     */
    public void clearSearch() {
        if (searchField != null) {
            searchField.setText(null);
        }
    }

    /**
     * Returns the first country in allCountries whose dial code equals the given one, ignoring
     * case; a null code or no match yields a fresh placeholder Country named "Not Found !" with
     * the not-found icon rather than null.
     */
    public Country findByDialCode(String dialCode) {
        if (dialCode == null) {
            return new Country("", "Not Found !", "", ArrowIcons.notFoundIcon);
        }
        Country result = null;
        Iterator<Country> iterator = allCountries.iterator();
        while (iterator.hasNext()) {
            Country value = iterator.next();
            if (value.getDialCode().toLowerCase(Locale.ENGLISH).equals(dialCode.toLowerCase())) {
                result = value;
                break;
            }
        }
        return (result == null ? new Country("", "Not Found !", "", ArrowIcons.notFoundIcon) : result);
    }

    /**
     * A country matches when its lower-cased name contains the lower-cased query, or its dial code
     * contains the query with Arabic-Indic digits turned into ASCII, so typing the Arabic-Indic
     * digits for 9 and 8 finds dial code 98. An empty query is contained in every string, so every
     * country matches.
     */
    public final void filterCountries(String enteredName) {
        if (enteredName == null) {
            return;
        }
        // Cleared in place, because the adapter holds this same list object.
        filteredCountries.clear();
        Iterator<Country> iterator = allCountries.iterator();
        for (Iterator<Country> iterator2 = iterator; iterator2.hasNext(); ) {
            Country country = iterator2.next();
            if (country.getName().toLowerCase(Locale.ENGLISH).contains(enteredName.toLowerCase(Locale.ENGLISH))
                    || country.getDialCode()
                    .toLowerCase(Locale.ENGLISH)
                    .contains(toLatinDigits(enteredName.toLowerCase(Locale.ENGLISH)))) {
                filteredCountries.add(country);
            }
        }
        // With no match a single placeholder row is shown instead of an empty list.
        if (filteredCountries.size() == 0) {
            filteredCountries.add(new Country("", "Not Found !", "", ArrowIcons.notFoundIcon));
        }
        // adapter is assigned in onCreate, so it is set by the time the text watcher added there
        // fires.
        adapter.notifyDataSetChanged();
    }


    /**
     * Both lists are refilled in place, so any holder of these list objects, such as an adapter,
     * sees the new countries.
     */
    public void setCountries(List<Country> countries) {
        if (allCountries != null) {
            allCountries.clear();
            allCountries.addAll(countries);
        }
        if (filteredCountries != null) {
            filteredCountries.clear();
            filteredCountries.addAll(countries);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.countryPicker);
        // Translucent window background with dimming off, stretched over the whole screen, so the
        // backdrop view covers everything behind the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7FB0B0B0")));
        // ADJUST_RESIZE lets the window shrink above the soft keyboard so the list stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0);

        searchField = (EditText) findViewById(PickerViewIds.searchField);
        searchField.setBackgroundColor(Color.TRANSPARENT);
        searchField.setMaxLines(1);
        searchField.setMinLines(1);
        searchField.setSingleLine(true);
        // Starts unfocused; focus and the keyboard come from the delayed task below.
        searchField.clearFocus();
        searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchField.setTypeface(typeface);
        searchField.setHint(Strings.search_country_title);

        // sets the cursor drawable through the hidden TextView field
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchField, DrawableIds.cursorDrawable);
        } catch (Exception e) {
        }

        // Runs 100 ms later so the window exists before focus is taken and the keyboard shown; the
        // cast requires the context given to the constructor to be an Activity.
        searchField.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchField.requestFocus();

                ((Activity) context).getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchField, 0);
            }
        }, 100);
        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters against allCountries.
                filterCountries(s.toString());
            }
        });
        countryList = (RecyclerView) findViewById(IdRes.countryList);
        // The adapter gets filteredCountries itself, which filterCountries then edits in place.
        adapter = new CountryAdapter(getContext(), filteredCountries, listener);
        countryList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        // Fixed size: changes to the items do not resize the RecyclerView itself.
        countryList.setHasFixedSize(true);
        countryList.setAdapter(adapter);
        ConstraintLayout backdrop = (ConstraintLayout) findViewById(PickerViewIds.backdrop);
        // Tapping the backdrop goes through the dismiss override above, so the search is cleared
        // and the listener told.
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        super.show();
    }
}
