/*
 * Builds, in code, a 48dp-high single-line field for a short code, with an error line below it,
 * and reports its state to one StateListener. The constructor creates the edit text and wraps it
 * in a horizontal container that carries the input background. It then stacks the container and
 * the hidden error text vertically. Each text change clears the error look and calls
 * listener.onCancel once five non-space characters are present, and an Enter key or Done action
 * does the same. The watcher's empty/non-empty flips go to listener.onStateChanged, and every
 * callback reads the listener field at the moment it fires.
 */
package app.ui.code2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.garriren.core.theme.constants.Colors;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;
import app.callback2.StateListener;
import app.ui.textwatch.EmptyStateTextWatcher;

import java.lang.reflect.Field;

public class CodeInputLineView extends LinearLayout {
    public StateListener listener;

    public TextView errorView;

    public LinearLayout container;

    public float density;
    public final int disabledColor = Colors.disable;
    public final int darkColor = Colors.dark;

    public final int errorColor = Colors.error;

    public Typeface typeface;

    public EditText editText;

    public CodeInputLineView(Context context) {
        this(context, null);
    }

    public CodeInputLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null context nothing is built and the view fields stay null, which is why
        // getText, setText and resetError check for null.
        if (context == null) return;

        density = UiUtils.getDensity(context);

        typeface = UiUtils.getTypeface(context);

        // create views

        initEditText();

        // initEditText has to run before this, because initContainer adds the already built edit
        // text to the new container.
        initContainer();

        initErrorView();

        setOrientation(LinearLayout.VERTICAL);

        // Height and margins are dp values scaled by density; for example, a density of 2.0 gives
        // a 96px height and 40px side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (density * 48)
        );
        params.leftMargin = (int) (density * 20);
        params.rightMargin = (int) (density * 20);

        setLayoutParams(params);

        addView(container);
        addView(errorView);
    }

    public final void initContainer() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(density * 48)
        );

        container.setLayoutParams(params);

        container.setBackgroundResource(DrawableIds.inputBackground);

        container.addView(editText);
    }

    /**
     * Makes the field centred, left-to-right, single-line plain text with no background, and
     * routes text changes and editor actions to the listener.
     */
    public final void initEditText() {
        editText = new EditText(getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(darkColor);
        editText.setHintTextColor(disabledColor);
        editText.setBackground(null);
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Writes TextView's private cursor drawable field through reflection. If the field is
        // missing or can't be accessed, the exception is swallowed and the platform cursor stays
        // in place.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, DrawableIds.inputCursor);
        } catch (Exception ignored) {
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        editText.setLayoutParams(params);

        EmptyStateTextWatcher.Callback watchCallback = new EmptyStateTextWatcher.Callback() {
            @Override
            public void onHasTextChanged(final boolean hasText) {
                if (listener != null) {
                    listener.onStateChanged(hasText);
                }
            }

            @Override
            public void onChanged() {
                resetError();

                checkCompleted(editText.getText().toString());
            }
        };

        editText.addTextChangedListener(
                new EmptyStateTextWatcher(getContext(), editText, watchCallback)
        );

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, this matches any key event carrying the Enter
                // key code, or the Done IME action whatever the event is.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    // A key press arrives as a down event and an up event, so only the down event
                    // (or a null event from the IME) notifies the listener, once per press. Both
                    // events are still consumed.
                    if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        listener.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final void initErrorView() {
        errorView = new TextView(getContext());
        errorView.setTypeface(typeface);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        errorView.setLayoutParams(params);
        errorView.setText("");
        errorView.setTextColor(errorColor);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorView.setGravity(Gravity.CENTER);
        // The error line starts as GONE, so it takes no space below the container until it is made
        // visible.
        errorView.setVisibility(GONE);
    }

    /**
     * Trims the text, removes every space character, and fires onCancel only at exactly five
     * characters. For example, " 12 345 " becomes "12345" and fires, while "1234" or "123456" do
     * nothing.
     */
    public final void checkCompleted(final String text) {
        if (text.trim().replaceAll(" ", "").length() == 5) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    // Helpers

    public void resetError() {
        // Restores the normal input background and hides the error line, undoing any error
        // display.
        if (container != null) {
            container.setBackgroundResource(DrawableIds.inputBackground);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    public void setText(final String text) {
        if (editText != null) {
            editText.setText(text);
            // Puts the cursor after the last character; text must be non-null here because its
            // length is read.
            editText.setSelection(text.length());
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
