/*
 * Builds a chat compose bar inside one inner ConstraintLayout: a lock toggle, a text field, a send
 * button, a hold-to-record button with its recording panel and animation, and a blocked-chat
 * overlay. initViews creates these in a fixed order because later steps use views made earlier,
 * such as the record button taking recordBar and the text field anchoring to toggleIcon. Typing
 * swaps the send and record buttons and reports typing status. Holding the record button starts a
 * delayed recording into a temp file, and releasing it stops, measures and hands the file on.
 * Sends, touches, lock changes and blocked taps go to ChatInputListener, skipped while it is null.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.cache.SessionManager;
import ui.common.CommonUtils;
import core.ColorIds;
import messenger.core.DrawableIds;
import app.ui.dot.ClipDotView;
import input.ChatEditText;
import app.locale.CalendarUtils;
import app.chat.model.MessageObject;
import app.ui.style.UiUtils;
import ids.ViewIds;
import theme.Fonts;
import app.ui2.InterimStatusSender;
import messenger.viewmodel.ChannelViewModel;
import app.voice.VoiceManager;
import app.audio.widgets.MicButton;
import app.audio.widgets.RecordButton;
import app.audio.widgets.TouchCallback;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.core.theme.views.TextViewk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.Objects;

public class ChatInputView extends ConstraintLayout {

    /**
     * Record button width plus normal padding, in pixels. The wave view is sized buttonSize minus
     * sidePadding, which comes out at about the record button width.
     */
    public final    int             buttonSize   = UiUtils.dpToPx(Dimens.recordButtonWidth + Dimens.paddingNormal);
    /**
     * Horizontal padding applied to both sides of this view in initViews.
     */
    public final    int             sidePadding  = UiUtils.dpToPx(Dimens.paddingNormal);
    public          ChatEditText    editText;
    public          MicButton       sendButton;
    public          ImageView       toggleIcon;
    public          RecordingPanel  recordBar;
    public          RecordButton    recordButton;
    public          ChatInputListener listener;
    /**
     * Set in initViews before any init method runs, because the send button and text field margins
     * multiply dp values by it. For example, 10 * 2.0 gives 20 px, and the int cast drops any
     * fraction.
     */
    public          float           density;
    public          TextViewk       blockedLabel;

    /**
     * Loaded in the constructor before initViews, so initEditText can apply it.
     */
    public          Typeface  typeface;
    /**
     * Only gates text sending: the send button calls onTextSend only while this is non-null.
     */
    public          ChannelViewModel channelModel;
    /**
     * Receives typing and recording status. It is created in setChatPageModel, so it stays null
     * and all status calls are skipped until that runs.
     */
    public          InterimStatusSender      channelViewModel;

    /**
     * Temp file of the current or last recording, read by stopRecording and sendVoiceMessage.
     */
    public          File      recordOutput;
    /**
     * Time of the latest press, used by the polling runnable in startRecording to measure how long
     * the button has been held.
     */
    public          long      recordStartTime;
    /**
     * Set false when a press begins and true by stopRecording. The polling runnable ends as soon
     * as it sees true, so releasing before the 400 ms hold means no recording starts.
     */
    public          boolean   recordingStarted = false;
    /**
     * Lock state flipped by onToggleClicked and reported through onLockChanged.
     */
    public          boolean   isToggled        = false;

    public          String    chatId;
    public          ConstraintLayout container;
    public          ClipDotView waveView;
    public          String channelId;
    /**
     * Measured from the recorded file in stopRecording; sendVoiceMessage sends only when it is at
     * least 1.
     */
    public          long      duration         = 0;

    /**
     * The typeface must be set before initViews, which builds the text field that uses it.
     */
    public ChatInputView(Context context) {super(context); typeface = UiUtils.getTypeface(context);
        initViews();
    }

    /**
     * Adds the lock icon as a 57 dp square with 16 dp padding, centred vertically and pinned to
     * one horizontal edge. It must run before initEditText, which anchors the text field to this
     * icon's id.
     */
    public final void initToggleIcon() {
        toggleIcon = new ImageView(getContext());
        // Every child of container needs an id before ConstraintSet.clone runs, since clone throws
        // when a child has none.
        toggleIcon.setId(ViewIds.generate());
        toggleIcon.setImageResource(DrawableIds.lockOpenIcon);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UiUtils.dpToPx(57),UiUtils.dpToPx(57));
        toggleIcon.setLayoutParams(layoutParams);
        toggleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        toggleIcon.setPadding(UiUtils.dpToPx(16),UiUtils.dpToPx(16),UiUtils.dpToPx(16),UiUtils.dpToPx(16));
        container.addView(toggleIcon);
        toggleIcon.setOnClickListener(this::onToggleClicked);



        // Cloning after addView copies the constraints of every existing child, so applyTo adds
        // this view's constraints without losing the others. The 0 passed as the target is
        // ConstraintSet.PARENT_ID, meaning the container's own edge.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // The side is chosen by layout direction: the text-direction edge in RTL, the opposite
        // edge otherwise.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(toggleIcon.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(),0);
        }
        else {
            constraintSet.connect(toggleIcon.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        }
        // Connecting both top and bottom to the parent centres the icon vertically in the bar.
        constraintSet.connect(toggleIcon.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.connect(toggleIcon.getId(),ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.applyTo(container);
    }

    /**
     * Flips isToggled, swaps the icon between the open and closed lock, and reports the new state
     * to the listener.
     */
    private void onToggleClicked(View view) {
        if (isToggled) {
            toggleIcon.setImageResource(DrawableIds.lockOpenIcon);
            isToggled = false;
            if (listener != null) {
                listener.onLockChanged(false);
            }
        } else {
            toggleIcon.setImageResource(DrawableIds.lockClosedIcon);
            isToggled = true;
            if (listener != null) {
                listener.onLockChanged(true);
            }
        }
    }

    /**
     * Adds the recording animation hidden. It is pinned to the same edge as the send and record
     * buttons, and startRecording shows it and moves it next to the record button.
     */
    public final void initWaveView() {
        waveView = new ClipDotView(getContext());
        waveView.setId(ViewIds.generate());
        // buttonSize minus sidePadding is dpToPx of the two dp values subtracted, so about the
        // record button width apart from rounding.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize - sidePadding, buttonSize - sidePadding);
        waveView.setLayoutParams(lp);
        container.addView(waveView);
        waveView.setVisibility(View.GONE);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(waveView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),0);
        }
        else {
            constraintSet.connect(waveView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        }
        constraintSet.connect(waveView.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.connect(waveView.getId(),ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.applyTo(container);
    }

    private void onBlockedClicked(View view) {
        if (listener != null) {
            listener.onBlockedClick();
        }
    }

    /**
     * Builds the text field, styles it, wires the text watcher that swaps the send and record
     * buttons, and places it between the lock icon and the button edge. It needs toggleIcon,
     * sendButton and recordButton to exist already.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initEditText() {
        editText = new ChatEditText(getContext());
        editText.setHint(Strings.write_some_message);
        editText.setTypeface(typeface);
        editText.setHintTextColor(Color.parseColor("#A0AEC0"));
        editText.setTextColor(Color.parseColor("#2D3748"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setText("");
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.applyColor(ColorIds.accentColor, false);
        // Any failure of the reflective write, such as the field not existing on the running
        // platform, is swallowed, and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, DrawableIds.cursorDrawable); // custom cursor drawable, set through the hidden field
        } catch (Exception ignored) {}

        editText.setScroller(new Scroller(getContext()));
        editText.setVerticalScrollBarEnabled(true);
        editText.setId(ViewIds.generate());
        int inputType = editText.getInputType();
        // OR-ing keeps the existing input type bits and adds sentence capitalisation and
        // multi-line input.
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Stops the keyboard from switching to its full-screen extract editor, for example in
        // landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setSingleLine(false);
        // The field grows up to 5 lines; beyond that its text scrolls with the scroller and
        // scrollbar set above.
        editText.setMaxLines(5);
        editText.setPadding(0,0, UiUtils.dpToPx(Dimens.paddingLarge) ,0);
        // A width of 0 becomes match-constraint once added to the ConstraintLayout, so the two
        // horizontal connections below decide the width.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, UiUtils.dpToPx(57)));
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
            // Non-empty text shows the send button in place of the record button and reports
            // typing with the current time. Empty text switches back and stops the status.
            // inputEnabled is only changed when a status sender exists. Setting text from code,
            // such as the clear after a send, runs this too.
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                if (editText.getText().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);
                    if (channelViewModel != null) {
                        inputEnabled = true;
                        channelViewModel.startTyping(CalendarUtils.now());
                    }
                } else {
                    sendButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);
                    if (channelViewModel != null) {
                        channelViewModel.stop();
                        inputEnabled = false;
                    }
                }
            }
        });
        // Forwards touches so the listener learns the user tapped the field.
        editText.setOnTouchListener(this::onEditTouch);
        container.addView(editText);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the text-direction side sits 10 dp from the lock icon. The other side stays
            // 65 dp from the container edge, the same edge where the 57 dp send and record buttons
            // are pinned. The non-RTL branch mirrors this.
            constraintSet.connect(editText.getId(), UiUtils.getTextDirectionFlag(), toggleIcon.getId(), UiUtils.getOppositeDirectionFlag(), (int)(10 * density));
            constraintSet.connect(editText.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int)(65 * density));

        }
        else {
            constraintSet.connect(editText.getId(), UiUtils.getOppositeDirectionFlag(), toggleIcon.getId(), UiUtils.getTextDirectionFlag(), (int)(10 * density));
            constraintSet.connect(editText.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int)(65 * density));
        }
        constraintSet.connect(editText.getId(), ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.connect(editText.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.applyTo(container);
    }

    /**
     * Called for every touch event of a gesture, not only the down event, so onTouchDown can fire
     * several times per tap. Returning false lets the field still handle the touch for focus and
     * cursor placement.
     */
    private boolean onEditTouch(View view, MotionEvent motionEvent) {
        if (listener != null) {
            listener.onTouchDown();
        }
        return false;
    }

    /**
     * Adds the hold-to-record button on the button edge and links it to recordBar, so
     * initRecordBar must run first. A press starts the delayed recording, dragging moves the
     * animation with the button, and release stops and sends.
     */
    public final void initRecordButton() {
        recordButton = new RecordButton(getContext());
        recordButton.setId(ViewIds.generate());
        recordButton.setRecordLayout(recordBar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dpToPx(57),UiUtils.dpToPx(57));
        recordButton.setLayoutParams(lp);
        toggleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        toggleIcon.setPadding(UiUtils.dpToPx(16),UiUtils.dpToPx(16),UiUtils.dpToPx(16),UiUtils.dpToPx(16));
        recordButton.setListener(new TouchCallback() {
            @Override
            public void onPress() {
                startRecording();
            }
            @Override public void onCancel() {
                Log.d("on_cancel", "onCancel: ");
            }
            @Override public void onMove() {
                // Moves the animation to 26 px past the button's x with zero duration, so it
                // tracks the button while it is dragged.
                waveView.animate().x(recordButton.getX() + 26).setDuration(0).start();
            }
            @Override public void onRelease() {stopRecording();}
        });
        container.addView(recordButton);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(recordButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),0);
        }
        else {
            constraintSet.connect(recordButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        }
        constraintSet.connect(recordButton.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.connect(recordButton.getId(),ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.applyTo(container);

    }

    /**
     * Adds the full-width recording panel spanning both horizontal edges and 57 dp high. Its
     * callbacks pass the resumed time on as recording status and, on cancel, tear the recording
     * down.
     */
    public final void initRecordBar() {
        recordBar = new RecordingPanel(getContext());
        recordBar.setId(ViewIds.generate());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(57));
        container.addView(recordBar,lp);
        // This local listener shadows the ChatInputListener field only inside this method.
        UploadListener listener = new UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResume(long timeMs) {
                if (channelViewModel != null) {
                    inputEnabled = true;
                    channelViewModel.startRecording(timeMs);
                }
            }

            @Override
            public void onProgress(long timeMs) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel() {
                // Clearing sendPending first means a later release in stopRecording skips its send
                // branch, so a cancelled recording is not sent.
                sendPending = false;
                setEditorVisible(false);
                waveView.setVisibility(View.GONE);
                waveView.deactivate();
                VoiceManager.stopRecord();
                if (channelViewModel != null) {
                    channelViewModel.stop();
                    inputEnabled = false;
                }
            }
        };
        recordBar.setOnRecordListener(listener);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(recordBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(recordBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(recordBar.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(recordBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(container);
    }

    /**
     * Adds the 32 dp send button on the same edge as the record button. Its visibility is driven
     * by the text watcher.
     */
    public final void initSendButton() {
        sendButton = new MicButton(getContext());
        sendButton.setId(ViewIds.generate());
        sendButton.setLayoutParams(new LinearLayout.LayoutParams((int)(32 * density), (int)(32 * density)));
        sendButton.setListener(new TouchCallback() {
            @Override
            public void onPress() {
                super.onPress();
            }

            @Override
            public void onRelease() {
                super.onRelease();
                // Text that is empty or only whitespace is cleared and nothing is sent. Otherwise
                // the trimmed text is sent, for example "  hi \n" becomes "hi".
                if (editText.getText().toString().trim().length() == 0) {
                    if (editText != null) {
                        editText.setText("");
                    }
                    return;
                }
                if ((editText.getText() != null)) {
                    // Sending needs both a chat page model and a listener. The field is cleared
                    // either way, which through the watcher brings back the record button and
                    // stops typing status.
                    if (channelModel != null) {
                        if (listener != null) {
                            listener.onTextSend(editText.getText().toString().trim());
                        }
                    }

                    if (editText != null) {
                        editText.setText("");
                    }
                }
            }
        });
        container.addView(sendButton);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(sendButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),0);
        }
        else {
            constraintSet.connect(sendButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        }
        constraintSet.connect(sendButton.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.connect(sendButton.getId(),ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.applyTo(container);
    }

    /**
     * Adds a white full-width label over the whole bar, hidden at first. Added last, it is drawn
     * above the other children, and a tap on it is reported as onBlockedClick.
     */
    public final void initBlockedLabel() {
        blockedLabel = new TextViewk(getContext())
                .withTextColor(Color.parseColor("#2D3748"))
                .withTextSize(Fonts.TextSizes.caption3)
                .withText(Strings.unblock)
                .withTypeface(Fonts.boldTypeface);
        blockedLabel.setId(ViewIds.generate());
        blockedLabel.setMaxLines(1);
        blockedLabel.setBackgroundColor(Colors.rawWhite);
        blockedLabel.setGravity(Gravity.CENTER);
        blockedLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(57));
        blockedLabel.setLayoutParams(lp);
        container.addView(blockedLabel);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(blockedLabel.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(),0);
        constraintSet.connect(blockedLabel.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(blockedLabel.getId(),ConstraintSet.TOP,0,ConstraintSet.TOP,0);
        constraintSet.connect(blockedLabel.getId(), ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
        constraintSet.applyTo(container);
        blockedLabel.setOnClickListener(this::onBlockedClicked);
        blockedLabel.setVisibility(GONE);
    }

    /**
     * Empties the field in place; requireNonNull throws if the field has no Editable.
     */
    public void clearText() {
        Objects.requireNonNull(editText.getText()).clear();
    }

    // true hides the text field and the send button while a voice message is recorded
    public void setEditorVisible(boolean visible) {
        // Passing false shows the text field but leaves the send button hidden, so it reappears
        // only when the watcher next sees non-empty text. The record button is never touched here.
        if (!visible) {
            editText.setVisibility(VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
            sendButton.setVisibility(GONE);
        }
    }

    /**
     * Sets up this view as a padded white row holding one inner container, then builds the
     * children in dependency order. The lock icon comes before the text field, the panel before
     * the record button, and the send and record buttons before the field whose watcher uses them.
     */
    public final void initViews() {
        LinearLayout.LayoutParams lpRoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setPadding(sidePadding,0, sidePadding,0);
        setLayoutParams(lpRoot);
        setBackgroundColor(Colors.rawWhite);
        density = UiUtils.getDensity(getContext());
        container = new ConstraintLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        addView(container);
        initToggleIcon();
        initSendButton();
        initRecordBar();
        initWaveView();
        initRecordButton();
        initEditText();
        initBlockedLabel();
        // The field was just set to "", so this normally shows the record button and hides the
        // send button, matching what the watcher would choose.
        if (editText.getText() != null && editText.getText().length() > 0) {
            sendButton.setVisibility(VISIBLE);
            recordButton.setVisibility(GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set true when typing or recording status starts and false when it stops, as well as through
     * setInputEnabled.
     */
    public boolean inputEnabled = true;
    /**
     * True from the moment the recorder starts until stopRecording sends or the panel cancels. It
     * keeps a second poll from starting another recording and decides whether a release sends
     * anything.
     */
    public boolean sendPending = false;


    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    /**
     * Restores the text field, then sends only when a file exists and the measured duration is at
     * least 1. For example, a duration of 0 sends nothing and calls deleteTempFiles instead.
     */
    public final void sendVoiceMessage() {
        setEditorVisible(false);
        if ((recordOutput != null) && (duration >= 1)) {
            SessionManager.getInstance().setSessionKey(chatId);
            // The temp name already ends in .mp3, so the guessed path ends in .mp3.mp3. Only the
            // last extension counts for the guess, and it may be null when unknown.
            String mime = URLConnection.guessContentTypeFromName(recordOutput.getPath() + ".mp3");
            // The message carries the file's name, duration, size in bytes and guessed MIME type,
            // and the file itself goes to the listener alongside it.
            final MessageObject msg = MessageObject.createVoiceMessage(chatId, recordOutput.getName(), duration, recordOutput.length(), mime);
            if (listener != null) {
                listener.onVoiceSend(msg, recordOutput);
            }
        } else {
            CommonUtils.deleteTempFiles();
        }
    }

    /**
     * Asks for the record-audio permission first and then storage, returning after each request,
     * so a press without both never records. The context is cast to Activity, so this view must
     * live in one.
     */
    public final void startRecording() {
        CommonUtils.hasStoragePermission();
        CommonUtils.hasRecordAudioPermission();
        // Reset so that a release from an earlier press does not end this new poll.
        recordingStarted = false;
        if (!CommonUtils.hasRecordAudioPermission()) {
            CommonUtils.requestRecordAudioPermission((Activity) getContext(), getContext());
            return;
        }

        if (!CommonUtils.hasStoragePermission()) {
            CommonUtils.requestStoragePermission((Activity) getContext(), getContext(), 0);
            return;
        }
        recordStartTime = System.currentTimeMillis();
        // Runs the poll on the looper of the calling thread, so each pass is queued behind other
        // work there.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long duration_millis = System.currentTimeMillis() - recordStartTime;
                if (recordingStarted) {
                    handler.removeCallbacks(this);
                    return;
                }
                // recording begins only once the button has been held for 400 ms
                if (duration_millis < 400) {
                    // Re-posts with no delay, so the hold time is checked again on every pass
                    // through the queue until 400 ms have passed or the button is released.
                    handler.post(this);
                    return;
                }
                if (sendPending) {
                    // recording already in progress
                    return;
                }
                setEditorVisible(true);
                // If no media directory is returned, createTempFile falls back to the default
                // temporary-file directory.
                File root = CommonUtils.getMediaDirectory("voice");
                if (root != null) {
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                }

                try {
                    // Pauses any voice playback before the recorder starts.
                    VoiceManager.pausePlayback(VoiceManager.PlaySource.RECORDER);
                    recordOutput = File.createTempFile("tmp_", ".mp3", root);
                    VoiceManager.startRecord(recordOutput);
                    sendPending = true;

                } catch (IOException e) {
                    // A failure to create the file is rethrown unchecked from the posted runnable,
                    // so nothing here catches it.
                    throw new RuntimeException("Couldn't create file on SD card", e);
                }
                waveView.setVisibility(View.VISIBLE);
                // If the animation's x is still 0 it is shifted 13 px; otherwise it is placed 26
                // px past the record button's x, as in onMove.
                waveView.setX(waveView.getX() == 0 ? waveView.getX() - 13 : recordButton.getX() + 26);
                waveView.activate();
                recordBar.slideIn();
                handler.removeCallbacks(this);
            }
        });
    }

    /**
     * Returns at once without both permissions, matching the early returns in startRecording.
     * Otherwise it marks the press as released and, if a recording is running, stops it, sends it
     * and hides the keyboard.
     */
    public final void stopRecording() {
        if (!CommonUtils.hasStoragePermission() || !CommonUtils.hasRecordAudioPermission())
            return;
        recordingStarted = true;
        if (sendPending) {
            recordBar.slideOut();
            waveView.setVisibility(View.GONE);
            waveView.deactivate();
            VoiceManager.stopRecord();
            // Duration is read from the file after the recorder stops and stored in the field that
            // sendVoiceMessage checks.
            duration = CommonUtils.getAudioDuration(recordOutput);
            sendVoiceMessage();
            // Cleared only after sending, so the next press can start a new recording.
            sendPending = false;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Shows or hides the overlay that covers the bar and turns taps into onBlockedClick.
     */
    public void setBlocked(boolean flag) {
        if(!flag) {
            if(blockedLabel != null) {
                blockedLabel.setVisibility(GONE);
            }
        }
        else {
            if(blockedLabel != null) {
                blockedLabel.setVisibility(VISIBLE);
            }
        }
    }



    /**
     * Must be called before setChatPageModel, which reads channelId when it builds the status
     * sender.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setUserId(String userId) {
    }

    /**
     * Each call replaces the status sender with a new one built from the current channelId.
     */
    public void setChatPageModel(ChannelViewModel chatPageModel) {
        channelModel = chatPageModel;
        channelViewModel = new InterimStatusSender(channelId);
    }

    public void setListener(ChatInputListener listener) {
        this.listener = listener;
    }

    /**
     * The cursor is placed at the end of the new text, and s must be non-null. The text watcher
     * runs as for typing.
     */
    public void setText(String s) {
        this.editText.setText(s);
        this.editText.setSelection(s.length());
    }
}
