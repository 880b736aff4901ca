/*
 * Shows an undo bar: a progress bar filling the whole view, with the undo label and an undo icon
 * pinned to opposite sides. Each setData call stores a chat item and restarts a four-second fill
 * of the bar from 0 to 100. When the fill reaches its end, listener.onDelete runs, and a tap on
 * the view passes the stored item to listener.onItemEdited. The listener is read only at the tap
 * or at the end of the fill, and a null listener means both are ignored.
 */
package app.ui.undo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback4.ChatActionListener;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import messenger.core.DrawableIds;

public class UndoView extends ConstraintLayout {

    public ProgressBar progressBar;
    public ImageView straightIcon;
    public TextView textViewCount;
    public Typeface typeface;
    public ChatActionListener listener;
    public Data.SyncChatItem data;
    /**
     * The running fill animation, kept so that a restart can detach its listeners and cancel it
     * before making the next one.
     */
    private ObjectAnimator progressAnimation;

    public UndoView(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews() {
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        typeface = UiUtils.getTypeface(getContext());
        // Children are added in the order progress bar, label, icon, so the bar is drawn beneath
        // the other two.
        createProgressBar();
        createLabel();
        createIcon();
        // A tap reports the item last passed to setData. Before any setData call, data is null,
        // and onItemEdited receives that null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemEdited(data);
                }
            }
        });
    }

    public final void createIcon() {
        straightIcon = new ImageView(getContext());
        straightIcon.setId(ViewIds.generateViewId());
        straightIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        straightIcon.setImageDrawable(getResources().getDrawable(DrawableIds.UNDO_ICON));
        straightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(straightIcon);

        // anchors: 3 = top, 4 = bottom, 0 = parent
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // The icon sits 21 dp in from the text-direction side and 12 dp from the top and bottom.
        constraintSet.connect(straightIcon.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(21));
        constraintSet.connect(straightIcon.getId(), 3, 0, 3, UiUtils.dpToPx(12));
        constraintSet.connect(straightIcon.getId(), 4, 0, 4, UiUtils.dpToPx(12));
        constraintSet.applyTo(this);
    }

    public final void createLabel() {
        textViewCount = new TextView(getContext());
        textViewCount.setId(ViewIds.generateViewId());
        textViewCount.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textViewCount.setText(Strings.undo);
        textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textViewCount.setTextColor(Color.parseColor("#FFFFFF"));
        // Uses the typeface read in setupViews, so createLabel must run after that assignment; the
        // label sits 26 dp in from the opposite side.
        textViewCount.setTypeface(typeface);
        addView(textViewCount);

        // anchors: 3 = top, 4 = bottom, 0 = parent
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(textViewCount.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(26));
        constraintSet.connect(textViewCount.getId(), 3, 0, 3, UiUtils.dpToPx(12));
        constraintSet.connect(textViewCount.getId(), 4, 0, 4, UiUtils.dpToPx(12));
        constraintSet.applyTo(this);
    }

    public final void createProgressBar() {
        // The horizontal style gives a determinate bar whose progress runs 0 to 100 by default,
        // the same range the animation drives.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.generateViewId());
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(DrawableIds.UNDO_PROGRESS_DRAWABLE));
        progressBar.setProgress(0);
        addView(progressBar);

        // anchors: 3 = top, 4 = bottom, 0 = parent
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // No margins here: the bar is pinned to all four parent edges, so it spans the whole view
        // as a background.
        constraintSet.connect(progressBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag());
        constraintSet.connect(progressBar.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag());
        constraintSet.connect(progressBar.getId(), 3, 0, 3);
        constraintSet.connect(progressBar.getId(), 4, 0, 4);
        constraintSet.applyTo(this);
    }

    public void setData(Data.SyncChatItem item) {
        this.data = item;
        // Every call cancels the earlier animation without its onDelete and starts a new one, so
        // only the last call leads to onDelete.
        startProgressAnimation();
    }

    public void setListener(ChatActionListener listener){
        this.listener = listener;
    }

    public void startProgressAnimation(){
        // Removing the listeners before cancel matters, because cancel also fires onAnimationEnd,
        // which would call onDelete for the replaced item.
        if (progressAnimation != null) {
            progressAnimation.removeAllListeners();
            progressAnimation.cancel();
        }
        // Drives the bar's progress property from 0 to 100 over 4000 ms. With
        // DecelerateInterpolator the bar fills fast at first and slows near the end: at 2000 ms it
        // is at 1 - 0.5², which is 75.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimation = animation;
        animation.setDuration(4000); // in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        // Only the end callback does anything, and it calls onDelete if a listener is set at that
        // moment.
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(listener != null){
                    listener.onDelete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


}
