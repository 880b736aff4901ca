/*
 * Sign-in code screen built entirely in code. The constructor adds one child per init method, and
 * each method attaches its child with a ConstraintSet cloned from the current layout. Together
 * they stack the title, the number and the code field upward from the send button. Two flags drive
 * the button: enabled, taken from the code field's reports, and verifying, set through
 * setVerifying. The button is active only while enabled is set and verifying is not. submitCode is
 * reached both from a button click and from the field's onCancel.
 */
package app.login.view;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback2.MessageCallback;
import app.callback2.StateListener;
import app.listener2.PromptListener;
import app.loading.GradientButton;
import app.ui.code.CodeInputView;
import app.ui.style.UiUtils;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;
import ids.ViewIds;
import progress.ProgressRingView;

/**
 * The code step of the messenger sign-in: the number the code went to (tap it to change the
 * number), the code field and the send button. A code is handed to the callback's onError
 * (its submit); onStart asks to go back to the number.
 */
public class OtpView extends ConstraintLayout {

    /** Dial code and number the code was sent to, set by the phone step. */
    public static String phoneCode = "";
    /**
     * Static, so every OtpView shows the same values. They are read only in resetState, so they
     * must be set before it is called.
     */
    public static String phoneNumber = "";

    /**
     * Multiplied into every dp size: at density 3.0 the 27 margin becomes 81 pixels.
     */
    public final float scale;
    public final Typeface typeface;
    public final MessageCallback listener;
    public TextView titleView;
    public TextView phoneView;
    public CodeInputView codeInput;
    public GradientButton sendButton;
    public ProgressRingView progressIndicator;
    public boolean enabled;
    public boolean verifying;

    public OtpView(Context context, MessageCallback listener) {
        super(context);
        this.listener = listener;
        scale = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        // The code field and the ring constrain to the button, the texts to the field.
        initSendButton();
        initProgress();
        initCodeInput();
        initPhone();
        initTitle();
    }

    /** Clears the code and shows the number it was sent to. */
    public void resetState() {
        // Both flags are cleared before setVerifying, so the button ends up visible but inactive
        // until the field reports a new state.
        verifying = false;
        enabled = false;
        codeInput.setText("");
        // With phoneCode "1" and phoneNumber "5550100" this reads "+1 5550100".
        phoneView.setText("+" + phoneCode + " " + phoneNumber);
        setVerifying(false);
    }

    /** While a code is checked the button gives way to the progress ring. */
    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
        progressIndicator.setVisibility(verifying ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the button's space, so the ring and the code field,
        // both constrained to it, stay in place.
        sendButton.setVisibility(verifying ? INVISIBLE : VISIBLE);
        // When verifying ends, the button's activity is restored from enabled.
        sendButton.setActive(!verifying && enabled);
    }

    /** Focuses the code field with the keyboard up. */
    public void refresh() {
        codeInput.requestFocusAndShowKeyboard();
    }

    public final void submitCode() {
        // Ignores a second submit while a check runs, and does nothing without a callback.
        if (verifying || listener == null) return;
        // Spaces are removed, so "12 34" is sent as "1234"; an empty or all-space code is not sent
        // at all.
        String code = codeInput.getActiveCode().replace(" ", "");
        if (code.length() > 0) {
            // Nothing here sets verifying, so the ring appears only if the caller calls
            // setVerifying(true).
            listener.onError(code);
        }
    }

    public final void initSendButton() {
        sendButton = new GradientButton(getContext());
        sendButton.setId(ViewIds.generate());
        sendButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setListener(new PromptListener() {
            @Override
            public void onPrompt() {
            }

            @Override
            public void onClick() {
                // The click checks enabled itself; submitCode then adds its own verifying and
                // callback checks.
                if (enabled) submitCode();
            }
        });
        addView(sendButton);
        // Cloning copies the constraints already on the children, so applying this set adds the
        // button's connections without resetting the others.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(sendButton.getId(), BOTTOM, PARENT_ID, BOTTOM, (int) (8 * scale));
        set.connect(sendButton.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27 * scale));
        set.applyTo(this);
    }

    public final void initProgress() {
        progressIndicator = new ProgressRingView(getContext(), 3);
        progressIndicator.setColor(Colors.rawWhite);
        progressIndicator.setId(ViewIds.generate());
        progressIndicator.setLayoutParams(new LinearLayout.LayoutParams((int) (26 * scale), (int) (26 * scale)));
        addView(progressIndicator);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Tying top and bottom to the button centres the ring vertically on it, and the side
        // constraint lines it up with the button's edge.
        set.connect(progressIndicator.getId(), TOP, sendButton.getId(), TOP, 0);
        set.connect(progressIndicator.getId(), BOTTOM, sendButton.getId(), BOTTOM, 0);
        set.connect(progressIndicator.getId(), UiUtils.getOppositeDirectionFlag(), sendButton.getId(), UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
        // Stays hidden until setVerifying(true).
        progressIndicator.setVisibility(GONE);
    }

    public final void initCodeInput() {
        codeInput = new CodeInputView(getContext());
        codeInput.setId(ViewIds.generate());
        codeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeInput.setGravity(Gravity.CENTER);
        codeInput.setHint(Strings.otp);
        codeInput.setListener(new StateListener() {
            @Override
            public void onCancel() {
                // Submits without the enabled check that the button click makes.
                submitCode();
            }

            @Override
            public void onStateChanged(boolean state) {
                enabled = state;
                // Uses the same rule as setVerifying, so the button stays in step whichever event
                // comes last.
                sendButton.setActive(state && !verifying);
            }
        });
        addView(codeInput);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Leaves a 70 dp gap above the button, and the field spans between both sides with 27 dp
        // on each.
        set.connect(codeInput.getId(), BOTTOM, sendButton.getId(), TOP, (int) (70 * scale));
        set.connect(codeInput.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27 * scale));
        set.connect(codeInput.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (27 * scale));
        set.applyTo(this);
    }

    public final void initPhone() {
        phoneView = label(16f, "#FF855A");
        phoneView.setOnClickListener(v -> {
            if (listener != null) listener.onStart();
        });
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Sits 20 dp above the field, with the title stacked above this view, so both texts move
        // with the field.
        set.connect(phoneView.getId(), BOTTOM, codeInput.getId(), TOP, (int) (20 * scale));
        set.connect(phoneView.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27 * scale));
        set.applyTo(this);
    }

    public final void initTitle() {
        titleView = label(14f, "#718096");
        titleView.setText(Strings.enter_otp);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(titleView.getId(), BOTTOM, phoneView.getId(), TOP, (int) (8 * scale));
        set.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27 * scale));
        set.applyTo(this);
    }

    /**
     * Each label gets a generated id before it is added, because cloning a ConstraintSet fails on
     * children without ids. Color.parseColor throws on a malformed colour string.
     */
    private TextView label(float size, String color) {
        TextView view = new TextView(getContext());
        view.setId(ViewIds.generate());
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(Color.parseColor(color));
        addView(view);
        return view;
    }
}
