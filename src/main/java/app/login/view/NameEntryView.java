/*
 * Builds a name-entry screen in code as a ConstraintLayout. A send button is pinned to the bottom
 * with a hidden progress ring over it, and above it sit a chain of the name input, a name label, a
 * prompt label and a welcome title. The constructor must create the views in that order, because
 * each init method anchors its view to one created earlier by calling getId() on it. The input's
 * state callback and the send button share the enabled flag, which drives the button's active
 * look. submitName hands the input's active code to the MessageCallback. While locked is true,
 * blur, state changes and submission are ignored.
 */
package app.login.view;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import progress.ProgressRingView;
import app.callback2.StateListener;
import app.listener2.MessageCallback;
import app.listener2.PromptListener;
import app.loading.GradientButton;
import app.ui.code.CodeInputView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;

public class NameEntryView
        extends ConstraintLayout {
    /**
     * Display density from UiUtils. Every margin below multiplies a dp amount by it, e.g. 70 * 2.0
     * = 140 px at density 2.0, truncated by the int cast.
     */
    public final float scale;
    public CodeInputView nameInput;
    public TextView welcomeView;
    /**
     * Holds the input's last reported state; the send button's click handler checks it before
     * submitting.
     */
    public boolean enabled;
    public ProgressRingView progressIndicator;
    public GradientButton sendButton;
    /**
     * While true, onNameFieldBlur, the input's onStateChanged and submitName all return early, so
     * the button and the enabled flag stay as they are.
     */
    public boolean locked = false;
    public final MessageCallback listener;
    public final Typeface typeface;
    public TextView nameLabel;
    public TextView askNameView;

    public NameEntryView(Context context, MessageCallback listener) {
        this(context, listener, null);
    }

    /**
     * The context is cast to Activity to set the soft-input mode, so it must be an Activity or the
     * cast throws. ADJUST_RESIZE shrinks the window when the keyboard opens, so bottom-anchored
     * views move up. The init calls build the layout bottom-up: the send button first, since the
     * ring and the input connect to its id, then each label links to the view below it. Swapping
     * them gives a NullPointerException on getId().
     */
    public NameEntryView(Context context, MessageCallback listener, AttributeSet attrs) {
        super(context, attrs);
        scale = UiUtils.getDensity(context);
        this.listener = listener;
        typeface = UiUtils.getTypeface(context);
        enabled = false;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setFitsSystemWindows(true);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initSendButton();
        initProgress();
        initNameInput();
        initNameLabel();
        initAskLabel();
        initWelcome();
    }

    /**
     * Runs when the name field loses focus. It drops enabled and greys the button, so a click does
     * nothing until the input reports a valid state again.
     */
    public void onNameFieldBlur() {
        if (locked) return;
        enabled = false;
        if (sendButton != null) {
            sendButton.setActive(false);
        }
    }

    /**
     * Deactivates the button and forwards the input's active code to the listener. It does not
     * check enabled or the code's length, so setCode and the input's onCancel reach the listener
     * without the click handler's checks.
     */
    public final void submitName() {
        if (locked) return;
        if (sendButton != null) {
            sendButton.setActive(false);
        }
        if (sendButton != null) {
            sendButton.setActive(false);
        }
        if (listener != null && nameInput != null) {
            listener.onMessage(nameInput.getActiveCode());
        }
    }

    /**
     * Only asks the input for focus and the keyboard; no other state here changes.
     */
    public void refreshName() {
        if (nameInput != null) {
            nameInput.requestFocusAndShowKeyboard();
        }
    }

    /**
     * Fills the input with the given characters spaced apart and submits one second later. For
     * "ab12" the loop builds "a b 1 2": each character but the last gets a trailing space. An
     * empty string yields empty text and the delayed submit still runs, while null does nothing.
     */
    public void setCode(final String str) {
        if (str == null) {
            return;
        }
        // Separate the characters with spaces, then submit after a short delay.
        String spacedCode = "";
        for (int i = 0; i < str.length(); i++) {
            if (i != str.length() - 1) {
                spacedCode = spacedCode + str.charAt(i) + " ";
            } else {
                spacedCode = spacedCode + str.charAt(i);
            }
        }
        if (nameInput != null)
            nameInput.setText(spacedCode);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. The locked check in submitName happens when the
        // Runnable fires, not at posting time.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                submitName();
            }
        }, 1000L);
    }

    /**
     * Must run after initSendButton, because the input's bottom is tied 70 dp above the button's
     * top. Its top sits 70 dp below the parent's top, and both sides get 27 dp insets.
     */
    public final void initNameInput() {
        nameInput = new CodeInputView(getContext());
        nameInput.setId(ViewIds.generate());
        nameInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameInput.setGravity(Gravity.CENTER);
        nameInput.setHint(Strings.enter_full_name_fun);

        // onCancel submits directly. onStateChanged mirrors the input's state into enabled and the
        // button's look, unless locked.
        nameInput.setListener(new StateListener() {
            @Override
            public void onCancel() {
                submitName();
            }

            @Override
            public void onStateChanged(boolean state) {
                if (!locked) {
                    enabled = state;
                    if (sendButton != null) {
                        sendButton.setActive(state);
                    }
                }
            }
        });
        addView(nameInput);
        // Cloning copies the constraints already set on the other children, so applyTo keeps their
        // layout while adding the input's connections.
        ConstraintSet id = new ConstraintSet();
        id.clone((ConstraintLayout) this);
        id.connect(nameInput.getId(),
                BOTTOM,
                sendButton.getId(),
                TOP,
                (int) (scale * 70));

        id.connect(nameInput.getId(),
                TOP,
                PARENT_ID,
                TOP,
                (int) (scale * 70));
        id.connect(nameInput.getId(),
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                (int) (27 * scale));
        id.connect(nameInput.getId(),
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                (int) (27 * scale));
        id.applyTo((ConstraintLayout) this);
    }

    public final void initProgress() {
        // Gap from the side returned by getOppositeDirectionFlag, set to 27% of screen width: 1080
        // * 0.27 = 291.6, cast to 291 px.
        int i = (int) (UiUtils.getScreenWidth() * 0.27);
        progressIndicator = new ProgressRingView(getContext(), 3);
        progressIndicator.setColor(Colors.rawWhite);
        progressIndicator.setId(ViewIds.generate());
        progressIndicator.setLayoutParams(new LinearLayout.LayoutParams((int) (26 * scale), (int) (26 * scale)));
        addView(progressIndicator);
        ConstraintSet id = new ConstraintSet();
        id.clone((ConstraintLayout) this);
        // Tying both top and bottom to the button's edges with equal 8 dp margins centres the 26
        // dp ring vertically on the button.
        id.connect(progressIndicator.getId(), TOP, sendButton.getId(), TOP, (int) (8 * scale));
        id.connect(progressIndicator.getId(), BOTTOM, sendButton.getId(), BOTTOM, (int) (8 * scale));
        id.connect(progressIndicator.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), i);
        id.applyTo((ConstraintLayout) this);
        // Starts GONE after its constraints are applied, so it takes no space.
        progressIndicator.setVisibility(GONE);
    }

    public final void initSendButton() {
        sendButton = new GradientButton(getContext());
        sendButton.setId(ViewIds.generate());
        sendButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // onClick submits only when enabled is true and the active code is longer than 3
        // characters, so 4 characters pass and 3 do not.
        sendButton.setListener(new PromptListener() {

            @Override
            public void onPrompt() {

            }

            @Override
            public void onClick() {
                if (enabled && nameInput != null) {
                    if (nameInput.getActiveCode().length() > 3) {
                        submitName();
                    }
                }
            }
        });
        addView(sendButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this);
        // Only the bottom and one side are constrained, so the button sits 8 dp above the parent's
        // bottom and 27 dp in from that side.
        constraintSet.connect(sendButton.getId(), BOTTOM, PARENT_ID, BOTTOM, (int) (8 * scale));
        constraintSet.connect(sendButton.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (scale * 27));
        constraintSet.applyTo((ConstraintLayout) this);
    }

    public final void initNameLabel() {
        nameLabel = new TextView(getContext());
        nameLabel.setId(ViewIds.generate());
        nameLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameLabel.setTypeface(typeface);
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        nameLabel.setTextColor(android.graphics.Color.parseColor("#2D3748"));
        nameLabel.setLineSpacing(1f, 1f);
        nameLabel.setText(Strings.name);
        addView(nameLabel);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this);
        // The label sits 5 dp above the input and lines its edge up with the input's edge, with no
        // margin.
        constraintSet.connect(nameLabel.getId(),
                BOTTOM,
                nameInput.getId(),
                TOP,
                (int) (scale * 5));
        constraintSet.connect(nameLabel.getId(),
                UiUtils.getOppositeDirectionFlag(),
                nameInput.getId(),
                UiUtils.getOppositeDirectionFlag(),
                0
        );
        constraintSet.applyTo((ConstraintLayout) this);
    }

    public final void initAskLabel() {
        askNameView = new TextView(getContext());
        askNameView.setId(ViewIds.generate());
        askNameView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        askNameView.setTypeface(typeface);
        askNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        askNameView.setTextColor(android.graphics.Color.parseColor("#718096"));
        askNameView.setLineSpacing(1f, 1f);
        askNameView.setText(Strings.ask_name_fun);
        addView(askNameView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this);
        // Placed 20 dp above the name label and 27 dp from the parent's side, continuing the
        // upward chain.
        constraintSet.connect(askNameView.getId(),
                BOTTOM,
                nameLabel.getId(),
                TOP,
                (int) (scale * 20));

        constraintSet.connect(askNameView.getId(),
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                (int) (scale * 27));
        constraintSet.applyTo((ConstraintLayout) this);
    }

    public final void initWelcome() {
        welcomeView = new TextView(getContext());
        welcomeView.setId(ViewIds.generate());
        welcomeView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        welcomeView.setTypeface(typeface);
        welcomeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        welcomeView.setTextColor(android.graphics.Color.parseColor("#2D3748"));
        welcomeView.setGravity(Gravity.CENTER);
        welcomeView.setLineSpacing(1f, 1f);
        welcomeView.setText(Strings.welcom);

        // setTextDirection exists from API 17 on, so older devices keep the default direction. On
        // newer ones the welcome text is forced left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            welcomeView.setTextDirection(TEXT_DIRECTION_LTR);
        }
        addView(welcomeView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this);

        // With a bottom link 8 dp above the prompt and a top link 12 dp below the parent,
        // ConstraintLayout places the wrap-content title between the two anchors instead of
        // stretching it.
        constraintSet.connect(welcomeView.getId(),
                BOTTOM,
                askNameView.getId(),
                TOP,
                (int) (scale * 8));

        constraintSet.connect(welcomeView.getId(),
                TOP,
                PARENT_ID,
                TOP,
                (int) (scale * 12));

        constraintSet.connect(welcomeView.getId(),
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                (int) (scale * 27));

        constraintSet.applyTo((ConstraintLayout) this);
    }
}
