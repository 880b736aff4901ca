/*
 * Builds a single-line search field as a ConstraintLayout that holds an action icon, a small icon
 * and an EditText, all created in code. The constructors call initViews, which loads the typeface,
 * adds the three children in order and then positions them with a ConstraintSet. Each edit passes
 * the whole text as one string to the StringCallback set through setListener. The field also asks
 * for focus back whenever it loses it.
 */
package app.ui.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.lang.reflect.Field;

import app.callback4.StringCallback;
import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.DrawableIds;

public class SearchInputView extends ConstraintLayout {
    public ImageView iconView;
    public ImageView actionIcon;
    public EditText inputField;
    /**
     * This is null until setListener is called, and while it is null, text changes are neither
     * reported nor used to update the clear icon state.
     */
    public StringCallback listener;
    public Typeface typeface;

    public void setBound(int boundWidth) {}

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // The typeface is read first because addInputField applies it, and moving this line after
        // the add calls would leave the field with the default typeface.
        typeface = UiUtils.getTypeface(getContext());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(DrawableIds.searchBackground);

        addActionIcon();
        addIconView();
        addInputField();
        // This must run last because the constraints use the children's generated ids and clone
        // the layout of children that are already added.
        applyConstraints();
    }

    public final void addActionIcon() {
        actionIcon = new ImageView(getContext());
        actionIcon.setId(ViewIds.generateId());
        actionIcon.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(40), UiUtils.dpToPx(40)));
        addView(actionIcon);
    }

    public final void addInputField() {
        inputField = new EditText(getContext());
        inputField.setId(ViewIds.generateId());
        inputField.setTypeface(typeface);
        inputField.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        inputField.setBackground(null);
        inputField.setMaxLines(1);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputField.setTextColor(Color.parseColor("#A0AEC0"));
        // A zero width leaves the width to the horizontal constraints, so the field stretches
        // between the action icon and the parent edge.
        inputField.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        inputField.setPadding(0, UiUtils.dpToPx(8), 0, UiUtils.dpToPx(8));

        // Sets the cursor drawable through the hidden TextView field; ignored where it is unavailable
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(inputField, DrawableIds.cursorDrawable);
        } catch (Exception ignored) {

        }

        addView(inputField);

        TextWatcher textChangeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // On every edit, including text set in code through setText, the callback gets
                    // the entire current text rather than only the changed range.
                    listener.onValue(s.toString());
                    // The flag is true for any non-empty text, so typing "a" passes true and
                    // deleting back to "" passes false.
                    setClearIconVisible(!s.toString().equals(""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        inputField.addTextChangedListener(textChangeWatcher);
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the view clears its focus, requests it again at once and forces
                // the cursor visible, so the field tries to take focus back each time.
                if (!hasFocus) {
                    v.clearFocus();
                    v.requestFocus();
                    ((EditText)v).setCursorVisible(true);
                }
            }
        });
    }

    public void setHint(String hint) {
        inputField.setHint(hint);
    }

    /**
     * Only later edits reach the new listener, and text already in the field is not delivered when
     * the listener is assigned.
     */
    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public final void addIconView() {
        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generateId());
        iconView.setBackgroundResource(DrawableIds.clearIcon);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(15), UiUtils.dpToPx(15)));
        addView(iconView);
    }

    public final void applyConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Tying both top and bottom to the parent centres each child vertically, and the next two
        // pairs do the same for the other children.
        constraintSet.connect(iconView.getId(), LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP);
        constraintSet.connect(iconView.getId(), LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM);

        constraintSet.connect(actionIcon.getId(), LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP);
        constraintSet.connect(actionIcon.getId(), LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM);

        constraintSet.connect(inputField.getId(), LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP);
        constraintSet.connect(inputField.getId(), LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM);

        // Both icons are anchored to the same parent edge, the one given by
        // getOppositeDirectionFlag: the small icon with a 12dp margin and the action icon flush
        // against it.
        constraintSet.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12));
        constraintSet.connect(actionIcon.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        // One edge of the field attaches to the action icon's other side with a 5dp gap, and its
        // opposite edge sits 8dp from the parent, so the field gets the width left between them.
        constraintSet.connect(inputField.getId(), UiUtils.getOppositeDirectionFlag(), actionIcon.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5));
        constraintSet.connect(inputField.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8));
        constraintSet.applyTo(this);
    }

    public final void setClearIconVisible(boolean visible) {
    }
}
