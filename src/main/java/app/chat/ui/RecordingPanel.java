/*
 * Shows a voice-recording strip made of a dot indicator with a running timer and a swipe-to-cancel
 * row holding a mic icon and text. A RecordButton drives it through onSwipeStart, onSwipeMove and
 * onSwipeEnd. These move the button and the row with the finger, cancel once the row reaches the
 * timer, and report start, cancel, progress or completion to the UploadListener. slideIn starts a
 * Timer that refreshes the timer text every 50 ms and notifies the listener about once a second;
 * slideOut stops it and moves the panel off by its own width. The touch, time and flag fields are
 * shared between these calls.
 */
package app.chat.ui;

import app.locale.CalendarUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import app.audio.widgets.RecordButton;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.core.theme.views.TextViewk;
import messenger.core.DrawableIds;
import theme.GradientHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RecordingPanel extends ConstraintLayout {

    /**
     * Horizontal padding in pixels. It is also the margin on one side of the swipe row, twice the
     * margin on the other side, and the gap used around the indicator and timer.
     */
    public final int padding;
    /**
     * Every constructor call overwrites this, so getInstance returns the most recently built
     * panel, or null before any is built. StaticFieldLeak is the lint check for views held in
     * static fields.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecordingPanel current;
    public UploadListener recordListener;
    public ImageView micIcon;
    public TextViewk timerText;
    public TextViewk cancelText;
    public LinearLayout swipeRow;
    /**
     * Read only in onSwipeEnd, where true turns a release into onProgress instead of onComplete.
     * Nothing in this class sets it.
     */
    public boolean locked = false;
    /**
     * Set by onSwipeMove at the cancel point and cleared by onSwipeStart. While set, moves are
     * ignored, and a release reports neither onProgress nor onComplete.
     */
    public boolean cancelled;
    public Timer recordTimer;
    /**
     * Epoch milliseconds of the last once-a-second listener call. Each tick compares against it.
     */
    public long lastTickTime = 0;
    /**
     * Written by both startTimer and onSwipeStart. Whichever ran last sets the base for the
     * displayed time and for recordedDuration.
     */
    public long startTime = 0;
    public long elapsedMs = 0;
    /**
     * Makes onLayout shift the panel off screen only once.
     */
    public boolean layoutShifted = false;
    /**
     * True from the start of a slide-in animation until a slideOut animation ends or is cancelled.
     * slideIn starts its animation explicitly only while this is false.
     */
    public boolean animating = false;
    public ImageView indicatorDot;
    public float touchStartX;
    /**
     * Gap between the button's start x and the swipe row's x. It is captured on the first leftward
     * move while it is 0, so the row then trails the finger by that gap.
     */
    public float touchOffset = 0;
    /**
     * Milliseconds from startTime to release. Set in onSwipeEnd and handed to onProgress.
     */
    public long recordedDuration;

    public RecordingPanel(Context context) {
        super(context);
        current = this;
        padding = UiUtils.dpToPx(Dimens.paddingNormal);
        setPadding(padding, 0, padding, 0);
        Drawable background = new GradientHelper.Builder()
                .setColor(Colors.rawWhite)
                .setCornerRadius(UiUtils.dpToPx(Dimens.radiusNormal))
                .build();
        setBackground(background);

        // The indicator and timer are built before the swipe row. onSwipeMove later measures the
        // row against timerText's right edge.
        initIndicator();
        initCancelRow();
    }

    public static RecordingPanel getInstance() {
        return current;
    }

    /**
     * The timer stops first, so no tick rewrites the text while the panel is hidden. The panel
     * then moves right by its measured width, and the listener clears animating when the animation
     * ends or is cancelled.
     */
    public void slideOut() {
        cancelTimer();
        animate()
                .translationX(getMeasuredWidth())
                .setDuration(Dimens.durationAnim)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Restarting the timer also resets startTime and the display. The listener only raises
     * animating when the animation begins; clearing it is left to slideOut's listener.
     */
    public void slideIn() {
        startTimer();
        animate()
                .translationX(0)
                .setDuration(Dimens.durationAnim)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        if (!animating) animate().start();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutShifted) {
            setTranslationX(getMeasuredWidth());
            layoutShifted = true;
        }
    }


    // REC BUTTON RELATED METHODS

    public void setOnRecordListener(UploadListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Callers pass the drag's start x and offset, so touchStartX - touchOffset is the row's
     * original x. For example, start 900 and offset 600 put the row back at 300. An offset of 0
     * means the row never moved, so it is left where it is.
     */
    public void cancelSwipe(RecordButton recordButton, float touchStartX, float touchOffset) {
        recordButton.resetIcon();

        // If the swipeRow is displaced lets bring it back
        if (touchOffset != 0 )
            swipeRow.animate().x(touchStartX - touchOffset).setDuration(0).start();

        if (recordListener != null) recordListener.onCancel();
    }

    public void onSwipeStart(RecordButton recordButton, MotionEvent motionEvent) {
        if (recordListener != null) recordListener.onStart();

        // The button's x here is the home position: drags are measured from it, and onSwipeEnd
        // returns the button to it.
        touchStartX = recordButton.getX();
        startTime = System.currentTimeMillis();
        cancelled = false;
    }

    public void onSwipeMove(RecordButton recordButton, MotionEvent motionEvent) {
        if (!cancelled) {
            // Cancel point: the row has a non-zero x and its x has come within 8 px past the
            // timer's right edge. Reaching it cancels, hides the panel and latches cancelled, so
            // later moves do nothing.
            if (swipeRow.getX() != 0 && swipeRow.getX() <= timerText.getRight() + 8) {
                cancelSwipe(recordButton, touchStartX, touchOffset);
                slideOut();
                cancelled = true;
            } else if (motionEvent.getRawX() < touchStartX) {
                recordButton.animate().x(motionEvent.getRawX()).setDuration(0).start();

                // Example: button start 900 and row at 300 give an offset of 600. A finger at raw
                // x 850 then puts the row at 250, so it moves in step with the button.
                if (touchOffset == 0 ) touchOffset = touchStartX - swipeRow.getX();

                swipeRow.animate().x(motionEvent.getRawX() - touchOffset).setDuration(0).start();
            }
        }
    }

    public void onSwipeEnd(RecordButton recordButton, MotionEvent motionEvent) {
        // Measured before the listener calls so onProgress receives it.
        recordedDuration = System.currentTimeMillis()- startTime;

        // A locked recording reports its duration, unless cancelled; otherwise it completes
        if (locked || cancelled) {
            // A cancelled release reports nothing here, because cancelSwipe has already sent
            // onCancel.
            if (recordListener != null && !cancelled) recordListener.onProgress(recordedDuration);
        } else {
            if (recordListener != null) recordListener.onComplete();
        }

        // return record button back to its original position using the animator
        ValueAnimator positionAnimator = ValueAnimator.ofFloat(recordButton.getX(), touchStartX);
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addUpdateListener(animation -> {
            recordButton.setX((float) animation.getAnimatedValue());
        });
        positionAnimator.setDuration(0);
        positionAnimator.start();
    }

    // REC BUTTON RELATED METHODS


    // / COMPONENT INITIALIZER METHODS

    public final void initCancelRow() {
        // The row wraps its width and fills the panel's height, holding the mic icon and then the
        // cancel text.
        swipeRow = new LinearLayout(getContext());
        swipeRow.setOrientation(LinearLayout.HORIZONTAL);
        swipeRow.setId(ViewIds.generate());
        swipeRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(swipeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        micIcon = new ImageView(getContext());
        micIcon.setId(ViewIds.generate());
        micIcon.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.micIcon, null));
        micIcon.setColorFilter(Colors.dark);

        LinearLayout.LayoutParams micIconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        micIcon.setLayoutParams(micIconLayoutParams);
        swipeRow.addView(micIcon);

        cancelText = new TextViewk(getContext()).withText(Strings.swipe_to_cancel).withTextColor(Colors.dark);
        // Tapping the text ends recording through onCancelClicked, without any swipe.
        cancelText.setOnClickListener(this::onCancelClicked);
        cancelText.setGravity(Gravity.CENTER_VERTICAL);
        cancelText.setId(ViewIds.generate());
        swipeRow.addView(cancelText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Cloning the panel keeps the constraints already placed on the indicator and timer.
        // Target 0 is ConstraintSet.PARENT_ID, so the row is pinned to both horizontal edges of
        // the panel and centred between top and bottom.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(swipeRow.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), padding);
        set.connect(swipeRow.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), padding * 2);
        set.connect(swipeRow.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        set.connect(swipeRow.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        set.applyTo(this);
    }

    public final void initIndicator() {
        indicatorDot = new ImageView(getContext());
        indicatorDot.setId(ViewIds.generate());
        Drawable indicatorDotDrawable = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.recordDot, null);
        indicatorDot.setBackground(indicatorDotDrawable);
        // The dot is a fixed 10 dp square.
        LinearLayout.LayoutParams indicatorDotLayoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(10), UiUtils.dpToPx(10));
        indicatorDot.setLayoutParams(indicatorDotLayoutParams);
        addView(indicatorDot);

        ConstraintSet preview = new ConstraintSet();
        preview.clone(this);
        // The side the dot is anchored to is picked from the UiUtils direction flags according to
        // the current layout direction, with padding from that edge.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            preview.connect(indicatorDot.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), padding);
        } else {
            preview.connect(indicatorDot.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), padding);
        }
        preview.connect(indicatorDot.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        preview.connect(indicatorDot.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        preview.applyTo(this);

        // Starts by showing a zero duration; each tick replaces it while recording runs.
        timerText = new TextViewk(getContext()).withText(CalendarUtils.formatDuration(0, 2)).withTextColor(Colors.dark);
        timerText.setId(ViewIds.generate());
        LinearLayout.LayoutParams timerTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerTextLayoutParams.setMargins(UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10), 0);
        timerText.setLayoutParams(timerTextLayoutParams);
        addView(timerText);

        ConstraintSet previewTimerText = new ConstraintSet();
        previewTimerText.clone(this);
        // The timer is anchored to the dot's far side in both directions, with padding between
        // them, and centred vertically.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            previewTimerText.connect(timerText.getId(), UiUtils.getTextDirectionFlag(), indicatorDot.getId(), UiUtils.getOppositeDirectionFlag(), padding);
        } else {
            previewTimerText.connect(timerText.getId(), UiUtils.getOppositeDirectionFlag(), indicatorDot.getId(), UiUtils.getTextDirectionFlag(), padding);
        }
        previewTimerText.connect(timerText.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        previewTimerText.connect(timerText.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        previewTimerText.applyTo(this);
    }

    // COMPONENT INITIALIZER METHODS\


    // UI EVENTS CALLBACK

    private void onCancelClicked(View view){
        // Unlike cancelSwipe, this leaves the button icon and the row position untouched. It only
        // hides the panel and reports onCancel.
        slideOut();
        if (recordListener != null) recordListener.onCancel();
    }

    // UI EVENTS CALLBACK


    // TIMER RELATED METHODS

    public final void cancelTimer() {
        // Timer.cancel drops all scheduled ticks, and a cancelled Timer cannot schedule again, so
        // startTimer builds a new one. The field is null before the first start.
        if(recordTimer != null) recordTimer.cancel();
    }

    public final void startTimer() {
        // Cancelling first means repeated slideIn calls never leave two timers ticking.
        cancelTimer();
        startTime = System.currentTimeMillis();
        lastTickTime = System.currentTimeMillis();
        recordTimer = new Timer();
        // Runs first with no delay, then every 50 ms.
        recordTimer.schedule(new TimerTask() {
            private void tick() {
                try {
                    // Notify the listener about once a second
                    if (System.currentTimeMillis() > lastTickTime + 1000) {
                        Log.d("interim_sate", "showInterimState: =========================");
                        lastTickTime = System.currentTimeMillis();
                        if (recordListener != null)
                            recordListener.onResume(lastTickTime);
                    }
                    // Elapsed time is recomputed from startTime on each tick rather than added up,
                    // so late or skipped ticks do not drift the display.
                    elapsedMs = System.currentTimeMillis() - startTime;
                    timerText.setText(CalendarUtils.formatDuration(elapsedMs, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void run() {
                // run executes on the Timer's own thread. tick, which writes timerText, is handed
                // to UiUtils.post instead of running on that thread.
                UiUtils.post(this::tick);
            }
        }, 0, 50);
    }

    // TIMER RELATED METHODS\
}
