/*
 * Builds a single-line, centered code field inside a horizontal container with a background
 * drawable. It tells a StateListener whether the text is longer than three characters. The
 * constructor stores the context, density and typeface first, because both init methods read them.
 * Callers read the text with getActiveCode, fill it with setText, and can focus the field and
 * raise the keyboard after a short delay.
 */
package app.ui.code;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.callback2.StateListener;
import app.ui.style.UiUtils;

import co.garriren.core.theme.constants.Colors;

import messenger.core.DrawableIds;

public class CodeInputView extends LinearLayout
{
    public float density;
    public Context hostContext;
    public EditText editText;
    public LinearLayout container;
    public Typeface typeface;
    /**
     * Receives true when the text is longer than three characters and false otherwise. While it is
     * null, changes are not reported.
     */
    public StateListener listener;

    public CodeInputView(final Context context)
    {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        int disable = Colors.disable;
        int dark = Colors.dark;
        int error = Colors.error;
        // With a null context the constructor stops here and leaves editText and hostContext null.
        // That is why the public methods below check them before use.
        if (context == null) return;

        hostContext = context;
        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);

        // initContainer adds editText to the container, so initEditText must run first. With the
        // order swapped, addView would be handed null.
        initEditText();
        initContainer();

        setOrientation(LinearLayout.VERTICAL);
        // The view is 80 dp tall with 20 dp side margins around the 48 dp container. At density
        // 2.0 that gives 160 px height and 40 px margins.
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (density * 80.0F));
        params.leftMargin = (int) (density * 20.0F);
        params.rightMargin = (int) (density * 20.0F);
        setLayoutParams(params);

        addView(container);
    }

    private void initContainer()
    {
        container = new LinearLayout(hostContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (density * 48.0F));
        container.setLayoutParams(params);
        container.setBackgroundResource(DrawableIds.codeInputBackground);
        container.addView(editText);
    }

    private void initEditText()
    {
        editText = new EditText(hostContext);
        // setTextDirection exists only from API 17, so earlier devices skip forcing left-to-right
        // text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);

        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.parseColor("#2D3748"));
        editText.setHintTextColor(Color.parseColor("#A0AEC0"));
        // Dropping the default underline leaves the container's drawable as the field's only
        // frame.
        editText.setBackground(null);
        editText.setMaxLines(1);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTypeface(typeface);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams);

        // Only onTextChanged acts, and it fetches the listener on each change, so a listener set
        // after construction still gets updates. Every change resends the state: typing the fourth
        // digit of 1234 sends true, and deleting back to 123 sends false.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // s is the whole text, so the state follows the field's total length, not the
                // count of characters inserted by this one change.
                if (getListener() != null) getListener().onStateChanged(s.length() > 3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {}
        };
        editText.addTextChangedListener(watcher);
    }

    /**
     * Returns an empty string rather than null when construction stopped early.
     */
    public String getActiveCode()
    {
        return editText != null ? editText.getText().toString() : "";
    }

    public void requestFocusAndShowKeyboard()
    {
        if (editText != null && hostContext != null)
        {
            // Runs 100 ms later on the view's thread. The window is switched to resize mode before
            // the keyboard is requested, so the layout shrinks instead of being covered.
            editText.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // hostContext is cast to Activity, so the view needs an Activity context,
                    // otherwise this throws ClassCastException.
                    getEditText().requestFocus();
                    ((Activity) getHostContext())
                            .getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getHostContext()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

                    inputMethodManager.showSoftInput(getEditText(), 0);
                }
            }, 100);
        }
    }

    public void setHint(String hint)
    {
        if (editText != null) editText.setHint(hint);
    }

    public void setText(String text)
    {
        if (editText != null)
        {
            editText.setText(text);
            // text must not be null, because its length is read. setText fires the watcher, so the
            // listener hears the new state, and then the cursor moves to the end.
            editText.setSelection(text.length());
        }
    }

    public void setListener(StateListener listener)
    {
        this.listener = listener;
    }

    private EditText getEditText()
    {
        return this.editText;
    }

    private Context getHostContext()
    {
        return this.hostContext;
    }

    private StateListener getListener()
    {
        return this.listener;
    }
}
