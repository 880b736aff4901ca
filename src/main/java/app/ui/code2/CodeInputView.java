/*
 * Builds, in code, a multi-line chat-style text field that fills its parent, with an error line
 * underneath, and reports its state to one StateListener. The constructor adds a ConstraintLayout
 * container with the input background, then a ChatEditText pinned to the container's four edges
 * with 5dp side insets, then a hidden error text. Text changes clear the error look and call
 * listener.onCancel once five non-space characters are present. Empty/non-empty flips go to
 * listener.onStateChanged.
 */
package app.ui.code2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import co.garriren.core.theme.constants.Colors;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;
import ids.ViewIds;
import app.callback2.StateListener;
import app.ui.textwatch.EmptyStateTextWatcher;
import input.ChatEditText;

import java.lang.reflect.Field;

public class CodeInputView extends LinearLayout {
    public StateListener listener;

    public TextView errorView;

    public ConstraintLayout container;

    public float density;
    public final int disabledColor = Colors.disable;
    public final int darkColor = Colors.dark;

    public final int errorColor = Colors.error;

    public Typeface typeface;

    public ChatEditText editText;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A null context leaves every view null, and the helpers below check for that.
        if (context == null) return;

        density = UiUtils.getDensity(context);

        typeface = UiUtils.getTypeface(context);

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        setLayoutParams(params);

        // Order matters here. initEditText adds the field to the container and clones the
        // container's constraints, so the container must already exist. initErrorView runs last so
        // the error line lands beneath the container.
        initContainer();
        initEditText();
        initErrorView();
    }

    public final void initContainer() {
        container = new ConstraintLayout(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        container.setLayoutParams(params);

        container.setBackgroundResource(DrawableIds.inputBackground);

        addView(container);
    }

    public final void initEditText() {
        editText = new ChatEditText(getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(darkColor);
        editText.setHintTextColor(disabledColor);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The Scroller and vertical scrollbar let text beyond the visible lines scroll inside the
        // field.
        editText.setScroller(new Scroller(getContext()));
        editText.setVerticalScrollBarEnabled(true);
        editText.setId(ViewIds.generateId());
        // Keeps the field's existing input type and adds the sentence-capitalisation and
        // multi-line flags. Together with setSingleLine(false) and setMaxLines(5), the field grows
        // to at most five visible lines.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Keeps the keyboard from switching to its full-screen extract editor, for example in
        // landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setSingleLine(false);
        editText.setMaxLines(5);

        // Writes TextView's private cursor drawable field through reflection; any failure is
        // swallowed and the platform cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, DrawableIds.inputCursor);
        } catch (Exception ignored) {
        }

        // Zero width, so that inside the ConstraintLayout the start and end constraints set below
        // decide the field's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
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

        // The field has to be a child of the container, with the id set above, before the
        // ConstraintSet is cloned and applied.
        container.addView(editText);

        // constrain the input inside the container

        ConstraintSet set = new ConstraintSet();
        // Copies the container's current constraints and connects the field to the parent (id 0)
        // on the two horizontal sides returned by UiUtils, each with a 5dp margin (10px at density
        // 2.0). Top and bottom are connected with no margin, and the set is then applied.
        set.clone(container);
        set.connect(editText.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (density * 5));
        set.connect(editText.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (density * 5));
        set.connect(editText.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        set.connect(editText.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        set.applyTo(container);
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
        errorView.setVisibility(GONE);

        // Added after the container, so in this vertical layout it sits below it; it stays GONE
        // until made visible.
        addView(errorView);
    }

    /**
     * Fires onCancel only when the text, trimmed and with every space removed, is exactly five
     * characters: "AB CDE" counts, "ABCD" does not. Inner line breaks are not removed, so
     * "AB\nCDE" has six characters and doesn't fire.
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
        // Restores the normal input background and hides the error line, clearing any error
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
            // Moves the cursor to the end of the new text; text must not be null because its
            // length is read.
            editText.setSelection(text.length());
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
