/*
 * The constructor builds the edit text, then the clear icon, then constraints that pin the icon to
 * the right edge and stretch the field up to it. That order matters because layoutChildren
 * connects the ids both views receive. bindCountry installs the formatting watcher, whose
 * callbacks feed the two abstract hooks and enable the listener. The listener field is read at
 * call time by that callback and by the keyboard's Done action, so setListener redirects both.
 */
package app.ui.phone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

import app.analytics.PhoneUtils;
import app.listener2.CountryView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.DrawableIds;
import ui.phone.PhoneNumberTextWatcher;

/**
 * Number field of the phone entry row: an EditText formatted by the dial code's mask
 * (PhoneNumberTextWatcher) with a clear icon at its end. Subclasses decide what an edit and the
 * clear icon's state mean to the surrounding form.
 */
public abstract class PhoneInputLayout extends ConstraintLayout {
    public EditText editText;
    public ImageView clearIcon;
    public CountryView listener;
    public Country country;
    public Typeface typeface;
    /**
     * While false, showClearIcon keeps the icon gone whatever the text holds.
     */
    public boolean clearEnabled = true;
    /**
     * The watcher is kept so a later bindCountry can remove it first; otherwise two watchers would
     * format the same text.
     */
    private PhoneNumberTextWatcher phoneWatcher;

    public PhoneInputLayout(Context context) {
        super(context);
        // The typeface must be set before createEditText, which applies it to the field.
        typeface = UiUtils.getTypeface(context);
        createEditText(context);
        createClearIcon(context);
        // This runs last because it connects constraints between the ids both create methods
        // assign.
        layoutChildren();
    }

    /** Called on every edit of the number. */
    public abstract void onPrefixChanged();

    /** Called when the number turns empty or non-empty, and after the clear icon emptied it. */
    public abstract void onClearRequested();

    /**
     * Formats the number with the mask of country's dial code ("0" has none, so the default
     * grouping applies).
     */
    public void bindCountry(Country country, CountryView listener) {
        this.country = country;
        this.listener = listener;
        String mask = "";
        // Example: a null country or dial code "0" leaves the mask as "". Any other code gets its
        // mask from PhoneUtils.maskNumber.
        if (country != null && !"0".equals(country.getDialCode())) {
            mask = PhoneUtils.maskNumber(country.getDialCode());
        }
        // The old watcher is removed before the new one is added, so rebinding to another country
        // replaces the formatting rather than stacking it.
        if (phoneWatcher != null) editText.removeTextChangedListener(phoneWatcher);
        // A null country gives the watcher an empty dial code.
        editText.addTextChangedListener(phoneWatcher = new PhoneNumberTextWatcher(editText,
                country != null ? country.getDialCode() : "", mask,
                new PhoneNumberTextWatcher.Callback() {
                    @Override
                    public void onChanged() {
                        onPrefixChanged();
                    }

                    @Override
                    public void onHasTextChanged(boolean hasText) {
                        onClearRequested();
                        // A number typed makes the form ready to send.
                        if (PhoneInputLayout.this.listener != null) PhoneInputLayout.this.listener.setEnabled(hasText);
                    }
                }));
    }

    /**
     * The watcher callback and the Done handler read this field each time they run, so a new
     * listener takes effect without rebinding.
     */
    public void setListener(CountryView listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public int getTextLength() {
        return editText.getText().length();
    }

    public void setSelectionIndex(int index) {
        // The index is capped at the text length. For example, index 12 on a 9-character number
        // puts the cursor at 9.
        editText.setSelection(Math.min(index, editText.getText().length()));
    }

    public void showClearIcon() {
        clearIcon.setVisibility(clearEnabled ? VISIBLE : GONE);
    }

    public void hideClearIcon() {
        clearIcon.setVisibility(GONE);
    }

    /**
     * Re-enabling shows the icon only if text is already there. For example, disabling it while
     * "123" is typed and then enabling it shows the icon again.
     */
    public void setClearEnabled(boolean enabled) {
        clearEnabled = enabled;
        if (!enabled) {
            hideClearIcon();
        } else if (getTextLength() > 0) {
            showClearIcon();
        }
    }

    /** Focuses the field and opens the keyboard once the view is laid out. */
    public void showKeyboardDelayed(Context context) {
        editText.requestFocus();
        // Focus is requested at once, while the keyboard request waits 200 ms.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // editText is null until createEditText runs, so a call made during the superclass
        // constructor only reaches the container.
        if (editText != null) editText.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        if (editText != null) editText.setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editText != null) editText.setEnabled(enabled);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus aimed at the row lands in the field once it exists.
        return editText != null ? editText.requestFocus(direction, previouslyFocusedRect)
                : super.requestFocus(direction, previouslyFocusedRect);
    }

    private void createEditText(Context context) {
        editText = new EditText(context);
        editText.setId(ViewIds.generateViewId());
        // A width of 0 lets the constraints in layoutChildren size the field, from the parent's
        // left edge to 4dp before the clear icon.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setTextColor(Color.parseColor("#2D3748"));
        editText.setTypeface(typeface);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the keyboard sends the number.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Any other action, or no listener, returns false so the keyboard's default handling
            // proceeds.
            if (actionId != EditorInfo.IME_ACTION_DONE || listener == null) return false;
            listener.showProgress();
            return true;
        });
        // Layout and text direction are held left to right so digits and the mask keep their order
        // in right-to-left locales. These setters arrived in JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        addView(editText);
    }

    private void createClearIcon(Context context) {
        clearIcon = new ImageView(context);
        clearIcon.setId(ViewIds.generateViewId());
        clearIcon.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(20), UiUtils.dpToPx(20)));
        clearIcon.setImageResource(DrawableIds.clearIcon);
        // The icon starts hidden and appears only through showClearIcon.
        clearIcon.setVisibility(GONE);
        clearIcon.setOnClickListener(v -> {
            editText.setText("");
            // The hook is called explicitly, even when the field was already empty.
            onClearRequested();
        });
        addView(clearIcon);
    }

    private void layoutChildren() {
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the children's current layout, so only the connections added below
        // change.
        set.clone(this);
        set.connect(clearIcon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(clearIcon.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(clearIcon.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(editText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(editText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.connect(editText.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        // The field's right edge stays 4dp left of the clear icon, whose right edge is pinned to
        // the parent.
        set.connect(editText.getId(), ConstraintSet.RIGHT, clearIcon.getId(), ConstraintSet.LEFT, UiUtils.dpToPx(4));
        set.applyTo(this);
    }
}
