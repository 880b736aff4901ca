/*
 * A LinearLayout that holds a one-line numeric code field inside a rounded box, with an error
 * label below it. The constructor creates the field, wraps it in the box, then creates the label,
 * and adds box and label in that order. A FixedMaskTextWatcher on the field reports through a
 * callback: on a change, the error look is cleared and the text is checked for six digits, which
 * fires the StateListener's onCancel; completion changes go to onStateChanged. showError and
 * resetState switch the box border between a fixed error color and the theme color.
 */
package app.widget.codeinput;

import app.callback2.StateListener;
import app.locale.ThemeManager;
import app.ui.style.UiUtils;
import ui.phone.FixedMaskTextWatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.garriren.core.theme.data.object.Theme;

public class CodeEntryView extends LinearLayout {

    public EditText codeField;
    public TextView errorView;

    public LinearLayout boxLayout;
    public StateListener listener;

    public float density;
    public Typeface typeface;
    public Context context;

    /**
     * Field initializers run before the constructor body, so createInputField and createErrorView
     * can already read these colors and the hint.
     */
    public int hintColor = Color.parseColor("#CACDDC");
    public int textColor = Color.parseColor("#5A5D60");
    public int errorColor = Color.parseColor("#DB4437");
    public String maskText = "•  •  •  •  •  •";


    public CodeEntryView(Context context) {
        this(context, null);
    }

    public CodeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A null context returns before any child is created, leaving codeField, boxLayout and
        // errorView null; getActiveCode, setText, resetState and showError check for that.
        if (context == null) {
            return;
        }

        this.context = context;

        // density scales the sizes below. For example, at 2.0 the 20f side margins become 40 px
        // and the 52f box height becomes 104 px.
        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);


        // The order matters: createBoxBackground adds codeField to boxLayout, so the field has to
        // exist first.
        createInputField();

        createBoxBackground();

        createErrorView();


        setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (density * 20f);
        params.rightMargin = (int) (density * 20f);

        setLayoutParams(params);

        // The box is added first and the label second, so in this vertical layout the error text
        // sits below the code box.
        addView(boxLayout);
        addView(errorView);


    }

    public final void createInputField() {

        //edit text
        codeField = new EditText(context);

        //text direction
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forces left-to-right so the digits and mask keep their order under a right-to-left
            // locale. setTextDirection only exists from JELLY_BEAN_MR1 on, hence the version
            // check.
            codeField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        codeField.setGravity(Gravity.CENTER);

        codeField.setTextColor(textColor);

        codeField.setHintTextColor(hintColor);
        codeField.setBackground(null);
        codeField.setMaxLines(1);
        codeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeField.setHint(maskText);
        codeField.setGravity(Gravity.CENTER);
        codeField.setTextSize(20);
        codeField.setTypeface(typeface);
        // Number input with no suggestions. The key listener below then limits the accepted
        // characters to ASCII digits, the Unicode Arabic-Indic digit sets, space, hyphen and
        // parentheses.
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        codeField.setKeyListener(DigitsKeyListener.getInstance("1234567890\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660 -()"));


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        codeField.setLayoutParams(params);

        // onHasTextChanged passes the completion flag to the listener when one is set. onChanged
        // restores the normal look and reruns the six-digit check on the field's current text.
        FixedMaskTextWatcher.Callback callback = new FixedMaskTextWatcher.Callback() {
            @Override
            public void onHasTextChanged(boolean complete) {
                if (getListener(CodeEntryView.this) != null) {
                    getListener(CodeEntryView.this).onStateChanged(complete);
                }
            }

            @Override
            public void onChanged() {
                resetState();

                checkCode(CodeEntryView.this, getInputField(CodeEntryView.this).getText().toString());
            }


        };

        //add text watcher
        codeField.addTextChangedListener(new FixedMaskTextWatcher(context, codeField, callback));
    }

    /**
     * These static accessors let the anonymous callback and the Runnable reach this view's
     * members.
     */
    public static EditText getInputField(CodeEntryView view) {
        return view.codeField;
    }

    public static void checkCode(CodeEntryView view, String toString) {
        view.checkComplete(toString);
    }

    public static StateListener getListener(CodeEntryView view) {
        return view.listener;
    }

    public final void createBoxBackground() {
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (density * 52f));
        boxLayout.setLayoutParams(params);
        Theme theme = ThemeManager.getTheme();
        // The normal look uses the theme's box and border colors. resetState rebuilds the same
        // drawable, and showError swaps only the border.
        boxLayout.setBackground(UiUtils.createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10));

        boxLayout.addView(codeField);

    }

    public final void checkComplete(String code) {
        // Strips surrounding whitespace and inner spaces before counting. For example, "12 34 56"
        // becomes "123456", whose length of 6 triggers onCancel. Hyphens and parentheses stay and
        // count toward the length.
        code = code.trim().replaceAll(" ", "");
        if (code.length() == 6) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Returns the raw field text with spaces included, or an empty string when the field was never
     * created.
     */
    public String getActiveCode() {
        return codeField != null ? codeField.getText().toString() : "";
    }

    public void resetState() {
        Theme theme = ThemeManager.getTheme();
        if (boxLayout != null) {
            boxLayout.setBackground(UiUtils.createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10));
        }

        if (errorView != null) errorView.setVisibility(INVISIBLE);
    }

    public final void moveCursorToEnd() {

        if (codeField != null && !codeField.getText().equals("") && codeField.getText().length() > 0) {
            // Posting defers the selection to a later turn of the field's message queue instead of
            // setting it in this call, and the length is read again when the Runnable runs.
            codeField.post(new Runnable() {
                @Override
                public void run() {
                    getInputField(CodeEntryView.this).setSelection(getInputField(CodeEntryView.this).getText().toString().length());
                }
            });
        }
    }

    public void showError(String errorText) {

        moveCursorToEnd();

        // An empty errorText leaves the label's earlier text in place, but the label is still made
        // visible below.
        if (!errorText.equals("")) {
            if (errorView != null) errorView.setText(errorText);
        }

        Theme theme = ThemeManager.getTheme();
        if (boxLayout != null) {
            // The border argument here is a fixed int color rather than the theme value;
            // resetState brings back the theme border.
            boxLayout.setBackground(UiUtils.createRoundDrawable(theme.color_entry_box_city, -2407369, UiUtils.dp1, UiUtils.dp10));
        }

        if (errorView != null) errorView.setVisibility(VISIBLE);

    }


    public final void createErrorView() {
        errorView = new TextView(context);
        errorView.setTypeface(typeface);
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        errorView.setLayoutParams(lParams);
        errorView.setText("");
        errorView.setTextColor(errorColor);
        errorView.setTextSize(14);
        // INVISIBLE, unlike GONE, keeps the label's space reserved, so showing an error does not
        // shift the layout.
        errorView.setVisibility(INVISIBLE);

        // A layout direction of 0 gets right-aligned error text, and any other value gets left
        // alignment.
        if (UiUtils.getLayoutDirection() == 0) {
            errorView.setGravity(Gravity.RIGHT);
        } else {
            errorView.setGravity(Gravity.LEFT);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }


    public void setText(String text) {
        if (codeField != null) {
            codeField.setText(text);
            // text must not be null, because its length puts the cursor after the last character.
            codeField.setSelection(text.length());
        }
    }
}
