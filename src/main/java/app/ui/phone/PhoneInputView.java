/*
 * Builds a phone entry row inside a 48dp background box. The row holds a tappable flag, a thin 1dp
 * bar, a "+" label, a DialCodeInput for the country code, a PhoneInputLayout for the number, and
 * an error line below. The constructor builds the children in a fixed order because each
 * constraint and binding refers to a view made earlier. The code field and number field are linked
 * through this view: a new dial code reformats the number with that country's mask via
 * formatPhone, and finishing the code moves focus to the number. The current country is held in
 * the country field, and errors are shown or cleared by swapping the box background and toggling
 * the error views.
 */
package app.ui.phone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

import java.lang.reflect.Field;

import app.analytics.PhoneUtils;

import app.ui.style.UiUtils;

import ids.ViewIds;

import app.listener2.CountryView;

import messenger.core.DrawableIds;

import flags.FlagView;

import resources.ArrowIcons;

import resources.ThemeAnimations;

import ui.common.CommonUtils;

import ui.phone.PhoneNumberTextWatcher;

import androidx.constraintlayout.widget.ConstraintSet;

public class PhoneInputView extends ConstraintLayout {
    /**
     * Fixed red used for errorText. It is final and assigned before the null-context return, so it
     * is always set.
     */
    public final int errorColor;
    public ImageView arrowView;
    public TextView plusView;
    public Context context;
    public float density;
    public LinearLayout dialContainer;
    public FlagView flagView;
    public PhoneInputLayout phoneField;
    public LinearLayout errorContainer;
    public TextView errorText;
    public ImageView errorIcon;
    public Typeface typeface;
    public CountryView listener;
    public PhoneInputView(Context context) {
        this(context, null);
    }
    public DialCodeInput codeField;
    public Country country;
    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#5A5D60");
        errorColor = Color.parseColor("#DB4437");
        // With a null context nothing is built and every child field stays null. The null checks
        // in the getters and setters below handle that case.
        if (context == null) {
            return;
        }
        this.context = context;
        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);
        // The starting country must be set before createFlagView and createCodeField read it.
        country = CommonUtils.getUserCountry(context);
        // Each step constrains its view to one made earlier: flag to box, bar to flag, plus label
        // to bar, code field to plus label, number field to code field and box, error row to
        // number field. Reordering these calls would dereference a child field that is still null.
        createDialContainer();
        createFlagView();
        createArrowView();
        createPlusLabel();
        createCodeField();
        createPhoneField();
        createErrorView();
    }

    /**
     * Lays the characters of text into mask. Each '#' takes the next remaining character, and any
     * other mask character is copied only while characters remain to follow it, so no separator is
     * left dangling after the last digit. Null text gives an empty string, and a null or empty
     * mask falls back to three groups of four.
     */
    public static String formatPhone(String text, String mask) {
        String ret = "";
        if (text == null) {
            return "";
        }
        if (mask == null || mask.equals("")) {
            mask = "#### #### ####";
        }

        // Only spaces, hyphens and parentheses are removed. Letters or other symbols pass through
        // and fill '#' slots like digits.
        String digits = text
                .replaceAll(" ", "")
                .replaceAll("-", "")
                .replace("(", "")
                .replace(")", "");
        // '#' takes the next digit; other mask characters are only added while digits remain
        int i2 = 0;
        int i1 = 0;
        for (int i = 0; i < mask.length(); i++) {
            char l = mask.charAt(i);
            if (l == '#') {
                if (i1 < digits.length()) {
                    ret += digits.charAt(i1);
                    i1++;
                }
            } else {
                // i2 counts the separators already added. Example with mask "(###) ###" and text
                // "123": '(' is added since 0 < 3, the three '#' take 1, 2 and 3, then ')' at
                // index 4 fails 4 < 3 + 1, giving "(123". With "### ###" and "12345", the space at
                // index 3 passes 3 < 5 and the result is "123 45".
                if (i < digits.length() + i2) {
                    ret += mask.charAt(i);
                    i2++;
                }
            }
        }
        return ret;
    }

    /**
     * Empty string when the row was built without a context.
     */
    public String getCode() {
        return codeField != null ? codeField.getText() : "";
    }

    public Country getCountry() {
        return country;
    }

    public String getPhone() {
        return phoneField != null ? phoneField.getText() : "";
    }

    public void setCode(String text) {
        if (codeField != null) {
            codeField.setText(text);
        }
    }

    /**
     * Pushes a country into every part of the row. codeField.setText runs with the code field's
     * watcher detached, so its lookup and onDialCodeChanged do not fire. This method therefore
     * recomputes the mask itself, reformats the current number and puts the cursor at its end. A
     * dial code of "0" leaves the mask empty, which formatPhone replaces with its default.
     */
    public void setCountry(Country country) {
        this.country = country;
        if (flagView != null) {
            flagView.setText(country.getFlag2());
        }
        if (codeField != null) {
            codeField.setText(country.getDialCode());
        }
        String mask = "";
        if (!country.getDialCode().equals("0")) {
            mask = PhoneUtils.maskNumber(country.getDialCode());
            PhoneNumberTextWatcher.setMask(mask, country.getDialCode());
        }
        if (phoneField != null) {
            String formatted = formatPhone(phoneField.getText(), mask);
            phoneField.setText(formatted);
            phoneField.setSelectionIndex(phoneField.getTextLength());
        }
    }

    /**
     * The listener is still null while the constructor binds the child fields. Country lookup from
     * typed codes works only after this method hands the listener to both fields.
     */
    public void setListener(CountryView listener) {
        this.listener = listener;
        codeField.setListener(listener);
        phoneField.setListener(listener);
    }

    public void setPhone(String text) {
        if (phoneField != null) {
            phoneField.setText(text);
        }
    }

    /**
     * Width 0 with both horizontal edges tied to the parent makes the box fill the row's width.
     * Its height is fixed at 48dp, and showError and hideError swap its background.
     */
    public final void createDialContainer() {
        dialContainer = new LinearLayout(context);
        dialContainer.setId(ViewIds.newId());
        dialContainer.setOrientation(LinearLayout.HORIZONTAL);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                UiUtils.dpToPx(48)
        );
        dialContainer.setLayoutParams(layoutParams);
        dialContainer.setBackgroundResource(DrawableIds.inputBackground);

        addView(dialContainer);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(dialContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(dialContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(dialContainer.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(dialContainer.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    public final void createFlagView() {
        flagView = new FlagView(context);
        flagView.setId(ViewIds.newId());
        // Width is 28dp scaled by the cached density and truncated by the int cast, e.g. 28 × 2.75
        // = 77px. A height of -1 is MATCH_PARENT.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                (int) (28 * density),
                -1
        );
        flagView.setLayoutParams(layoutParams);
        flagView.setText(country.getFlag2());
        flagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Tapping the flag only calls listener.hideProgress, and only when a listener has been
        // set.
        flagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hideProgress();
                }
            }
        });
        addView(flagView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The flag is inset 16dp from the box's top, from its bottom, and from the side picked by
        // layout direction.
        constraintSet.connect(flagView.getId(), ConstraintSet.TOP, dialContainer.getId(), ConstraintSet.TOP, (int) (16 * density));
        constraintSet.connect(flagView.getId(), ConstraintSet.BOTTOM, dialContainer.getId(), ConstraintSet.BOTTOM, (int) (16 * density));
        if (UiUtils.getLayoutDirection() == 1) {
            constraintSet.connect(flagView.getId(), UiUtils.getTextDirectionFlag(), dialContainer.getId(), UiUtils.getTextDirectionFlag(), (int) (16 * density));
        } else {
            constraintSet.connect(flagView.getId(), UiUtils.getOppositeDirectionFlag(), dialContainer.getId(), UiUtils.getOppositeDirectionFlag(), (int) (16 * density));
        }
        constraintSet.applyTo(this);
    }

    public void focusPhone() {
        if (context == null) {
            return;
        }
        if (phoneField != null && context != null) {
            phoneField.showKeyboardDelayed(context);
        }
    }

    /**
     * The clear icon shows only while the number field has text. This runs when the field calls
     * onClearRequested.
     */
    public final void updatePhoneState() {
        if (phoneField != null) {
            if (phoneField.getText().equals("")) {
                phoneField.hideClearIcon();
            } else {
                phoneField.showClearIcon();
            }
        }
    }

    /**
     * Focus moves to the number with the cursor at its end. An empty message keeps whatever
     * errorText already shows. The box gets the error background, and
     * ThemeAnimations.errorAnimation runs on the whole row. hideError reverses the background and
     * visibility but leaves the text.
     */
    public void showError(String message) {
        if (phoneField != null) {
            phoneField.requestFocus();
            phoneField.setSelectionIndex(phoneField.getTextLength());
        }

        if (!message.equals("")) {
            if (errorText != null) {
                errorText.setText(message);
            }
        }

        if (dialContainer != null) {
            dialContainer.setBackgroundResource(ArrowIcons.errorBackground);
        }

        if (errorText != null) {
            errorText.setVisibility(VISIBLE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(VISIBLE);
        }

        Animation animation = AnimationUtils.loadAnimation(context, ThemeAnimations.errorAnimation);
        startAnimation(animation);
    }

    public final void createPhoneField() {
        // When the field calls onPrefixChanged any error is cleared, and onClearRequested
        // refreshes the clear icon.
        phoneField = new PhoneInputLayout(context) {
            @Override
            public void onPrefixChanged() {
                PhoneInputView.this.hideError();
            }

            @Override
            public void onClearRequested() {
                PhoneInputView.this.updatePhoneState();
            }
        };
        phoneField.setId(ViewIds.newId());
        phoneField.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // listener is still null here; setListener supplies it later.
        phoneField.bindCountry(country, listener);
        // Same reflective cursor assignment as in DialCodeInput. Any exception is ignored, leaving
        // the field's cursor as it was.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(phoneField, DrawableIds.cursorDrawable);
        } catch (Exception ignored) {
        }
        addView(phoneField);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(phoneField.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(phoneField.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (2 * density));
        // The number sits 2dp after the code field and 12dp from the box's far edge, with a 2dp
        // bottom margin. Which sides are used flips with layout direction.
        if (UiUtils.getLayoutDirection() == 1) {
            constraintSet.connect(phoneField.getId(), UiUtils.getTextDirectionFlag(), codeField.getId(), UiUtils.getOppositeDirectionFlag(), (int) (2 * density));
            constraintSet.connect(phoneField.getId(), UiUtils.getOppositeDirectionFlag(), dialContainer.getId(), UiUtils.getOppositeDirectionFlag(), (int) (12 * density));
        } else {
            constraintSet.connect(phoneField.getId(), UiUtils.getOppositeDirectionFlag(), codeField.getId(), UiUtils.getTextDirectionFlag(), (int) (2 * density));
            constraintSet.connect(phoneField.getId(), UiUtils.getTextDirectionFlag(), dialContainer.getId(), UiUtils.getTextDirectionFlag(), (int) (12 * density));
        }
        constraintSet.applyTo(this);
    }

    public final void createPlusLabel() {
        plusView = new TextView(context);
        plusView.setId(ViewIds.newId());
        plusView.setText("+");
        plusView.setTextColor(Color.parseColor("#2D3748"));
        plusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        plusView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        plusView.setLayoutParams(layoutParams);

        addView(plusView);

        ConstraintSet editor = new ConstraintSet();
        editor.clone(this);

        editor.connect(plusView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        editor.connect(plusView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        // The plus label is placed 16dp past the bar, on the side away from the flag.
        if (UiUtils.getLayoutDirection() == 1) {
            editor.connect(plusView.getId(), UiUtils.getTextDirectionFlag(), arrowView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (16 * density));
        } else {
            editor.connect(plusView.getId(), UiUtils.getOppositeDirectionFlag(), arrowView.getId(), UiUtils.getTextDirectionFlag(), (int) (16 * density));
        }

        editor.applyTo(this);
    }

    /**
     * Shows or hides the whole error row. The visibility of the text and icon inside it, set by
     * showError and hideError, is controlled separately.
     */
    public void setListVisible(boolean isVisible) {
        if (isVisible) {
            if (errorContainer != null) {
                errorContainer.setVisibility(VISIBLE);
            }
        } else {
            if (errorContainer != null) {
                errorContainer.setVisibility(GONE);
            }
        }
    }

    public final void createCodeField() {
        codeField = new DialCodeInput(context) {
            @Override
            public void onCountryChanged(Country c) {
                // Keeps this view's country in step with the code field's lookup, so getCountry
                // reflects typed codes.
                PhoneInputView.this.country = c;
            }

            @Override
            public void onDialCodeChanged(String prefix) {
                // Reformats the current number with the new mask. An empty prefix comes from a
                // dial code of "0", and formatPhone then uses its default mask.
                String formatted = formatPhone(phoneField.getText(), prefix);
                phoneField.setText(formatted);
            }

            @Override
            public void onEditorDone() {
                // Runs on Enter or Next in the code field: focus jumps to the number with the
                // cursor at its end.
                phoneField.requestFocus();
                phoneField.setSelectionIndex(phoneField.getTextLength());
            }
        };
        codeField.setId(ViewIds.newId());
        codeField.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // flagView already exists, so typed codes can update the flag text directly. listener is
        // null at this point.
        codeField.bind(flagView, country, listener);
        addView(codeField);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(codeField.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(codeField.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        if (UiUtils.getLayoutDirection() == 1) {
            constraintSet.connect(codeField.getId(), UiUtils.getTextDirectionFlag(), plusView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (2 * density));
        } else {
            constraintSet.connect(codeField.getId(), UiUtils.getOppositeDirectionFlag(), plusView.getId(), UiUtils.getTextDirectionFlag(), (int) (2 * density));
        }

        constraintSet.applyTo(this);
    }

    public void hideError() {
        if (dialContainer != null) {
            dialContainer.setBackgroundResource(DrawableIds.inputBackground);
        }
        if (errorText != null) {
            errorText.setVisibility(GONE);
        }
        if (errorIcon != null) {
            errorIcon.setVisibility(GONE);
        }
    }

    /**
     * Turns off clearing and removes focusability from both fields. Unlike enablePhoneInput, it
     * does not change the enabled state.
     */
    public void disablePhoneInput() {
        phoneField.setClearEnabled(false);
        if (phoneField != null) {
            phoneField.setFocusable(false);
            phoneField.setFocusableInTouchMode(false);
        }
        if (codeField != null) {
            codeField.setFocusable(false);
            codeField.setFocusableInTouchMode(false);
        }
    }

    public final void createArrowView() {
        arrowView = new ImageView(context);
        arrowView.setId(ViewIds.newId());
        // A 1dp by 32dp view showing the ArrowIcons background. It is inset 8dp top and bottom and
        // placed 16dp past the flag.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                (int) (1 * density),
                (int) (32 * density)
        );
        arrowView.setLayoutParams(layoutParams);
        arrowView.setBackgroundResource(ArrowIcons.arrowBackground);

        addView(arrowView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(arrowView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (8 * density));
        constraintSet.connect(arrowView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (8 * density));
        if (UiUtils.getLayoutDirection() == 1) {
            constraintSet.connect(arrowView.getId(), UiUtils.getTextDirectionFlag(), flagView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (16 * density));
        } else {
            constraintSet.connect(arrowView.getId(), UiUtils.getOppositeDirectionFlag(), flagView.getId(), UiUtils.getTextDirectionFlag(), (int) (16 * density));
        }

        constraintSet.applyTo(this);
    }

    /**
     * Restores focusability and enabled state. Both fields request focus, the code field last.
     */
    public void enablePhoneInput() {
        phoneField.setClearEnabled(true);
        if (phoneField != null) {
            phoneField.setFocusable(true);
            phoneField.setEnabled(true);
            phoneField.requestFocus();
            phoneField.setFocusableInTouchMode(true);
        }

        if (codeField != null) {
            codeField.setFocusable(true);
            codeField.setEnabled(true);
            codeField.requestFocus();
            codeField.setFocusableInTouchMode(true);
        }
    }

    public final void createErrorView() {
        errorContainer = new LinearLayout(context);
        errorContainer.setId(ViewIds.newId());
        errorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Full-width row placed 15dp below the number field and 8dp from one side. The icon and
        // text inside start hidden and are switched by showError and hideError.
        LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        errorContainer.setLayoutParams(layoutParams);
        addView(errorContainer);

        errorIcon = new ImageView(context);
        errorIcon.setId(ViewIds.newId());
        ConstraintLayout.MarginLayoutParams iconParams = new ConstraintLayout.LayoutParams(
                UiUtils.dpToPx(16),
                UiUtils.dpToPx(16)
        );
        iconParams.setMargins(0, 8, 0, 0);
        errorIcon.setLayoutParams(iconParams);
        errorIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.errorIcon));
        errorIcon.setVisibility(GONE);
        errorContainer.addView(errorIcon);

        errorText = new TextView(context);
        errorText.setId(ViewIds.newId());
        errorText.setTypeface(typeface);
        ConstraintLayout.MarginLayoutParams textParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.setMargins(8, 0, 8, 0);
        errorText.setLayoutParams(textParams);
        errorText.setTextColor(errorColor);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorText.setGravity(Gravity.CENTER);
        errorText.setVisibility(GONE);
        errorContainer.addView(errorText);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(errorContainer.getId(), ConstraintSet.TOP, phoneField.getId(), ConstraintSet.BOTTOM, (int) (15 * density));
        constraintSet.connect(errorContainer.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (8 * density));
        constraintSet.applyTo(this);
    }
}
