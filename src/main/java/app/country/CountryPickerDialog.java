/*
 * Runs a full-screen dialog in which a search box filters a country list shown in a RecyclerView.
 * The constructor loads CountryInfo.getAll() into countries and into a fresh filteredCountries
 * list, and it sets the static screenWidth that each CountryItemView uses for its size. onCreate
 * inflates the layout, then wires the search box, the adapter over filteredCountries, and the
 * backdrop that closes the dialog. Each keystroke calls filter, which rewrites filteredCountries
 * in place and notifies the adapter, so filter needs onCreate to have created the adapter first.
 * dismiss clears the query and notifies the listener.
 */
package app.country;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.UiUtils;
import app.callback2.DialogCallback;
import co.garriren.core.kak.res.Strings;
import resources.ArrowIcons;
import co.garriren.city.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPickerDialog extends Dialog {

    public Context context;
    public Typeface typeface;

    public EditText searchInput;
    /**
     * screenWidth is static, so every instance and every CountryItemView share it, and the most
     * recently built dialog sets its value.
     */
    public static int screenWidth;
    public DialogCallback listener;
    public CountryAdapter adapter;
    public RecyclerView recyclerView;

    public List<CountryInfo> countries = new ArrayList<>();
    public List<CountryInfo> filteredCountries = new ArrayList<>();

    public CountryPickerDialog(Context context, DialogCallback listener) {
        super(context);

        if (context == null)
            return;

        this.context = context;

        typeface = UiUtils.getTypeface(context);
        screenWidth = UiUtils.getDisplayWidth(context);

        this.listener = listener;
        // setCountries copies the list into both countries and filteredCountries.
        setCountries(CountryInfo.getAll());
        // filteredCountries is then replaced by a new copy, and that new object is the list the
        // adapter later receives in onCreate.
        filteredCountries = new ArrayList<>(countries.size());
        filteredCountries.addAll(countries);
        // The search layout gets this same filteredCountries object, so its filterCountries edits
        // the same list.
        new CountrySearchLayout(context, countries, filteredCountries, listener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The dialog is built but not shown, so the caller still calls show().
     */
    public static CountryPickerDialog create(Context context, DialogCallback listener) {
        return new CountryPickerDialog(context, listener);
    }

    public final String toAsciiDigits(String input) {
        char[] out = new char[input.length()];

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            if (c >= '\u0660' && c <= '\u0669') { // Arabic-Indic
                c = (char) (c - '\u0660' + '0');
            } else if (c >= '\u06F0' && c <= '\u06F9') { // Persian
                c = (char) (c - '\u06F0' + '0');
            }

            out[i] = c;
        }

        return new String(out);
    }

    public void clearSearch() {
        // setText(null) fires the text watcher with an empty query, and contains("") is true for
        // every item, so the full list comes back.
        if (searchInput != null) searchInput.setText(null);
    }

    @Override
    public void dismiss() {
        // Clearing the query before closing means the next show starts from the full list.
        clearSearch();

        if (listener != null) {
            // The listener is told before the dialog itself is dismissed.
            listener.dismiss();
        }
        super.dismiss();
    }

    public final void filter(String text) {
        // A null query leaves the current results as they are.
        if (text == null) return;

        // The list is cleared in place because the adapter holds this exact list object.
        filteredCountries.clear();
        for (CountryInfo item : countries) {
            // Names are matched on the lowercased query. Dial codes are matched after digit
            // conversion, so typing "٤٤" matches any dial code that contains "44".
            if (item.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) || item.getDialCode().toLowerCase(Locale.ENGLISH).contains(toAsciiDigits(text.toLowerCase(Locale.ENGLISH)))) {
                filteredCountries.add(item);
            }
        }

        // A placeholder row with an empty dial code is added so that the list never shows empty.
        if (filteredCountries.size() == 0)
            filteredCountries.add(new CountryInfo("", "Not Found !", "", ArrowIcons.NOT_FOUND));

        adapter.notifyDataSetChanged();
    }

    public void setCountries(List<CountryInfo> list) {
        if (countries != null) {
            countries.clear();
            // The items are copied in, and the caller's list object is not kept.
            countries.addAll(list);
        }

        if (filteredCountries != null) {
            filteredCountries.clear();
            filteredCountries.addAll(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this line stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.country_picker);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7FB0B0B0")));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The window fills the screen so that the backdrop covers the whole display and can catch
        // taps outside the list.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // The window's own background drawable supplies the tint, so the system dim is turned off.
        getWindow().setDimAmount(0f);

        // SEARCH INPUT
        searchInput = findViewById(R.id.searchInput);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setMaxLines(1);
        searchInput.setMinLines(1);
        searchInput.setSingleLine(true);
        // Focus is cleared here and then requested in the runnable posted 100 ms later, once the
        // view is attached, so that the soft keyboard can open for it.
        searchInput.clearFocus();
        searchInput.setImeOptions(6);
        searchInput.setTypeface(typeface);
        searchInput.setHint(Strings.search_country_title);

        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        }, 100);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change filters the whole list again from countries.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // RECYCLER

        recyclerView = findViewById(R.id.recycler);
        // The adapter is given filteredCountries itself, so the in-place edits in filter show up
        // after notifyDataSetChanged.
        adapter = new CountryAdapter(getContext(), filteredCountries, listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // BACKDROP
        ConstraintLayout backdropLayout = findViewById(R.id.backdrop);
        // A tap on the backdrop goes through dismiss, which clears the query and notifies the
        // listener.
        backdropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
