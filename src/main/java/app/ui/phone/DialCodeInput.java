/*
 * Turns typed digits into a country for a phone entry row. Each user edit looks the country up
 * through the CountryView listener, updates a flag TextView, installs a phone mask on
 * PhoneNumberTextWatcher, and reports the result through three abstract callbacks that a subclass
 * implements. The constructor builds a hint label and a numeric EditText limited to three digits,
 * and places both at the same edge. Typing does nothing until bind has run, because bind creates
 * the watcher. setText swaps text in with the watcher detached, so only user edits trigger a
 * lookup, and bind uses it to seed the starting code.
 */
package app.ui.phone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

import java.lang.reflect.Field;

import app.analytics.PhoneUtils;

import app.ui.style.UiUtils;

import ids.ViewIds;

import app.listener2.CountryView;



import messenger.core.DrawableIds;

import ui.phone.PhoneNumberTextWatcher;

/**
 * Subclasses decide what a new country, a new mask and a finished code mean. PhoneInputView
 * creates an anonymous one.
 */
public abstract class DialCodeInput extends ConstraintLayout {
    public EditText editText;
    public CountryView listener;
    public Typeface typeface;
    /**
     * Null until bind creates it. bind and setText both remove the current instance before
     * changing text, so the same watcher is never attached twice.
     */
    public TextWatcher textWatcher;
    /**
     * Replaced on each non-empty edit when a listener is set. Otherwise the country passed to bind
     * stays and is reported again on every edit.
     */
    public Country country;
    public TextView hintView;

    public DialCodeInput(Context context) {
        super(context);
        init(context);
    }

    public void bind(TextView flag, Country country1, CountryView listener) {
        country = country1;
        this.listener = listener;
        // Drops the watcher from an earlier bind, so a rebind does not leave two watchers reacting
        // to one edit.
        editText.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // An emptied field shows the hint and skips the lookup, leaving country, flag and
                // mask as they were.
                if (code.equals("")) {
                    showHint();
                } else {
                    hideHint();
                    if (DialCodeInput.this.listener != null) {
                        // Without a listener the country from bind is kept, so the flag and mask
                        // never follow the typed digits.
                        country = DialCodeInput.this.listener.findCountry(s.toString());
                    }
                    onCountryChanged(country);
                    flag.setText(country.getFlag2());
                    String mask = "";
                    // A dial code of "0" gets no mask. onDialCodeChanged then receives an empty
                    // string, and the static mask from the previous country stays installed.
                    if (!country.getDialCode().equals("0")) {
                        mask = PhoneUtils.maskNumber(country.getDialCode());
                        PhoneNumberTextWatcher.setMask(mask, country.getDialCode());
                    }
                    onDialCodeChanged(mask);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Seeds the field with the country's code through setText. That method attaches the new
        // watcher only after the text is in place, so the initial value triggers no lookup.
        setText(country.getDialCode());
    }

    public void showHint() {
        hintView.setVisibility(VISIBLE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Order matters: the typeface must be loaded before both children apply it, and layoutChildren
     * needs both child ids to exist.
     */
    public final void init(Context context) {
        typeface = UiUtils.getTypeface(context);
        setLayoutParams(new ConstraintLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        setPadding(UiUtils.dpToPx(2), 0, 0, 0);
        createHintView(context);
        createEditText(context);
        layoutChildren();
    }

    public abstract void onCountryChanged(Country country);

    public abstract void onDialCodeChanged(String prefix);

    public abstract void onEditorDone();

    public void setListener(CountryView listener) {
        this.listener = listener;
    }

    /**
     * Programmatic path used by bind and PhoneInputView.setCountry. The watcher is off while the
     * text changes, so no lookup or mask callback fires. The cursor is moved to the end, and the
     * hint is hidden even when the new text is empty.
     */
    public void setText(String text) {
        hideHint();
        editText.setGravity(Gravity.LEFT);
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        editText.setSelection(editText.getText().toString().length());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        editText.addTextChangedListener(textWatcher);
    }

    public void hideHint() {
        hintView.setVisibility(GONE);
    }

    public final void createHintView(Context context) {
        hintView = new TextView(context);
        hintView.setId(ViewIds.newId());
        hintView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        hintView.setTypeface(typeface);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.parseColor("#A0AEC0"));
        hintView.setVisibility(GONE);
        addView(hintView);
    }

    public final void createEditText(Context context) {
        editText = new EditText(context);
        editText.setId(ViewIds.generateViewId());
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        editText.setMinWidth(UiUtils.dpToPx(28));
        editText.setMinimumWidth(UiUtils.dpToPx(28));
        editText.setGravity(Gravity.LEFT);
        editText.setTextColor(Color.parseColor("#" + "2D3748"));
        editText.setTypeface(typeface);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setMaxLines(1);
        editText.setMinLines(1);
        editText.setLines(1);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        InputFilter[] filterArray = new InputFilter[1];
        // Input longer than three digits is cut off as it is typed.
        filterArray[0] = new InputFilter.LengthFilter(3);
        editText.setFilters(filterArray);
        // With IME_ACTION_NEXT the keyboard's action key reaches onEditorAction, which passes
        // completion on through onEditorDone.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Swap the cursor drawable through the hidden TextView field
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, DrawableIds.cursorDrawable);
        } catch (Exception ignored) {
        }
        editText.setOnEditorActionListener(this::onEditorAction);
        addView(editText);
    }

    /**
     * Treats both a hardware Enter key event and the Next action as completion. Returning true
     * consumes the event, so the default handling does not also run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            onEditorDone();
            return true;
        }
        return false;
    }

    /**
     * Both children are centred vertically and tied to the same horizontal edge, so the hint sits
     * over the empty field. Which edge is used depends on whether UiUtils.getLayoutDirection()
     * returns 1.
     */
    public final void layoutChildren() {
        ConstraintSet constraintEditor = new ConstraintSet();
        constraintEditor.clone(this);

        constraintEditor.connect(hintView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintEditor.connect(hintView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        if (UiUtils.getLayoutDirection() == 1) {
            // Only the hint gets a 4dp inset from that edge.
            constraintEditor.connect(hintView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(4));
        } else {
            constraintEditor.connect(hintView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(4));
        }


        constraintEditor.connect(editText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintEditor.connect(editText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        if (UiUtils.getLayoutDirection() == 1) {
            constraintEditor.connect(editText.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag());
        } else {
            constraintEditor.connect(editText.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag());
        }

        constraintEditor.applyTo(this);
    }
}
