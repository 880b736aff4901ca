/*
 * Builds a small overlay on the chat background drawable that stacks three indicators in one inner
 * container: a spinner, a RecordingIndicator and an AnimatedProgressBar, each centred and hidden
 * at creation. initViews first centres the container inside this view, then creates the indicators
 * in that order, so later ones draw above earlier ones. No method here makes an indicator visible.
 * reset hides all three again and stops the RecordingIndicator's animation.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.AnimatedProgressBar;
import android.widget.ProgressBar;
import app.ui2.RecordingIndicator;

import co.garriren.core.theme.constants.Dimens;

public class UploadProgressView extends ConstraintLayout {
    public ConstraintLayout container;
    public ProgressBar spinner;
    public RecordingIndicator hiddenView;
    public AnimatedProgressBar progressBar;

    public UploadProgressView(Context context) {
        super(context);
        UiUtils.dpToPx(Dimens.paddingNormal);
        initViews();

    }

    /**
     * Adds the RecordingIndicator. Connecting all four sides to the container with zero margins
     * centres it, and it starts hidden.
     */
    public final void initHiddenView() {
        hiddenView = new RecordingIndicator(getContext());
        hiddenView.setId(ViewIds.generate());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hiddenView.setLayoutParams(params);
        container.addView(hiddenView);


        // Cloning after addView keeps the constraints of indicators already placed while adding
        // this one; the 0 target is the container itself.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(hiddenView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(0));
        constraintSet.connect(hiddenView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),UiUtils.dpToPx(0));
        constraintSet.connect(hiddenView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        constraintSet.connect(hiddenView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        constraintSet.applyTo(container);
        hiddenView.setVisibility(GONE);
    }

    /**
     * Adds a platform progress spinner, centred and hidden at first.
     */
    public final void initSpinner() {
        spinner = new ProgressBar(getContext());
        spinner.setId(ViewIds.generate());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(params);
        container.addView(spinner);


        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(spinner.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(0));
        constraintSet.connect(spinner.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),UiUtils.dpToPx(0));
        constraintSet.connect(spinner.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        // With top and bottom both constrained, a 5 dp bottom margin centres the spinner in the
        // space above it, so its centre sits 2.5 dp higher than the other two indicators.
        constraintSet.connect(spinner.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        constraintSet.applyTo(container);
        spinner.setVisibility(GONE);
    }

    /**
     * Adds a 30 dp wide progress bar, centred and hidden at first.
     */
    public final void initProgressBar() {
        progressBar = new AnimatedProgressBar(getContext());
        progressBar.setId(ViewIds.generate());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(30), LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params);
        container.addView(progressBar);


        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(progressBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(0));
        constraintSet.connect(progressBar.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),UiUtils.dpToPx(0));
        constraintSet.connect(progressBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        constraintSet.connect(progressBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        constraintSet.applyTo(container);
        // With max 100, setting progress to 100 while hidden means the bar starts full when it is
        // first shown.
        progressBar.setMax(100);
        progressBar.setProgressWithAnim(100);
        progressBar.setVisibility(GONE);
    }

    /**
     * Hides every indicator and stops the RecordingIndicator's animation, so one call returns the
     * view to its initial state. It relies on initViews having created all three, which the
     * constructor ensures.
     */
    public void reset() {
        spinner.setVisibility(GONE);
        hiddenView.setVisibility(GONE);
        hiddenView.stopAnimation();
        progressBar.setVisibility(GONE);
    }

    /**
     * Gives this view wrap-content size and the chat background, adds the inner container, centres
     * it, and then creates the three indicators inside it.
     */
    public final void initViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackground(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.chatBackground, null));
        UiUtils.getDensity(getContext());

        container = new ConstraintLayout(getContext());
        // The container needs an id before clone(this), because ConstraintSet.clone throws when a
        // child of the cloned layout has none.
        container.setId(ViewIds.generate());
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(l);
        addView(container);

        final ConstraintSet constraintSet = new ConstraintSet();
        // Clones this view rather than the container, so the four connections below centre the
        // container within this view.
        constraintSet.clone(this);
        constraintSet.connect(container.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(container.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(container.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(container.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        initSpinner();
        initHiddenView();
        initProgressBar();

    }
}
