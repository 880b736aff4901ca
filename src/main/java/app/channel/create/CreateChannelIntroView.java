/*
 * Builds a static intro page for channel creation in code: a header, a stretched illustration, a
 * title, an info line and a create button, each placed with its own ConstraintSet pass. The
 * constructor builds them in a fixed order because each later piece anchors to the one before it.
 * The page does no work of its own: the button reports onSubmit with three empty strings and
 * onRetry reports onCancel, both to the ResultCallback given at construction.
 */
package app.channel.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.listener2.ResultCallback;
import app.loading.LoadingContinueView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui.widget.HeaderView;
import app.view.callbacks.ViewCallbacks;

import messenger.core.DrawableIds;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

/**
 * Requires an Activity context, which the constructor casts; if the ResultCallback is null, button
 * taps and onRetry do nothing.
 */
public class CreateChannelIntroView extends ConstraintLayout implements ViewCallbacks {

    private final Context context;
    /**
     * Pixel density, used to turn the 27dp button margins into pixels by truncation, e.g. 2.75 ×
     * 27 = 74.25, cast to 74 px.
     */
    private final float density;
    private Typeface typeface;
    private HeaderView headerView;
    private ImageView imageView;
    private LoadingContinueView createChannelButton;
    private TextView titleView;
    private TextView infoView;
    private final ResultCallback listener;


    public CreateChannelIntroView(Context context, ResultCallback resultCallback) {
        this(context, resultCallback, null);
    }


    public CreateChannelIntroView(Context context, ResultCallback resultCallback, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFitsSystemWindows(true);
        setBackgroundColor(Colors.rawWhite);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.context = context;
        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);
        listener = resultCallback;
        // Order matters: addTitle anchors to imageView and addInfoText to titleView, so calling
        // either earlier makes getId() run on a null field.
        addHeader();
        addImage();
        addTitle();
        addInfoText();
        addCreateButton();
    }

    /**
     * Fixed 210×48 dp button anchored 27dp above the bottom and 27dp in from one side only, so it
     * is not centred horizontally.
     */
    private void addCreateButton() {
        createChannelButton = new LoadingContinueView(context);
        createChannelButton.setId(ViewIds.next());
        createChannelButton.setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dpToPx(210), UiUtils.dpToPx(48)));
        createChannelButton.setBackground(context.getResources().getDrawable(DrawableIds.buttonBackground));
        createChannelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // All three strings are empty; the callback only learns that the button was
                    // tapped.
                    listener.onSubmit("", "", "");
                }
            }
        });
        createChannelButton.setText(Strings.create_channel);
        addView(createChannelButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(createChannelButton.getId(), 4, ConstraintSet.PARENT_ID, 4, (int) (density * 27));
        // When UiUtils.getLayoutDirection() returns 1 the side margin goes on the
        // opposite-direction edge, otherwise on the text-direction edge.
        if (UiUtils.getLayoutDirection() == 1) {
            constraintSet.connect(createChannelButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (density * 27));
        }else {
            constraintSet.connect(createChannelButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (density * 27));
        }
        constraintSet.applyTo(this);
    }

    private void addHeader() {
        headerView = new HeaderView(context);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(Dimens.headerHeight)));
        headerView.setId(ViewIds.next());
        addView(headerView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(headerView.getId(), 3, ConstraintSet.PARENT_ID, 3, 0);
        constraintSet.connect(headerView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(headerView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        headerView.setListener(this);
    }

    /**
     * 190×188 dp illustration stretched to fill its bounds with FIT_XY, 74dp below the header and
     * centred by constraints to both side edges.
     */
    private void addImage() {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(190), UiUtils.dpToPx(188)));
        imageView.setId(ViewIds.next());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(DrawableIds.createChannelIllustration);
        addView(imageView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(imageView.getId(), 3, headerView.getId(), 4, UiUtils.dpToPx(74));
        constraintSet.connect(imageView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(imageView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
    }

    private void addInfoText() {
        infoView = new TextView(context);
        infoView.setId(ViewIds.generateViewId());
        // Width 0 with both side constraints makes the text span the page minus 58dp on each side,
        // so long text wraps within that band, 10dp below the title.
        infoView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoView.setText(Strings.news_channel_info);
        infoView.setTextColor(Color.parseColor("#718096"));
        infoView.setTypeface(typeface);
        infoView.setGravity(Gravity.CENTER);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(infoView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(infoView.getId(), 3, titleView.getId(), 4, UiUtils.dpToPx(10));
        constraintSet.connect(infoView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(58));
        constraintSet.connect(infoView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(58));
        constraintSet.applyTo(this);
    }

    private void addTitle() {
        titleView = new TextView(context);
        titleView.setId(ViewIds.generateViewId());
        // Width 0 with side constraints and no margins makes the title span the full width, its
        // text centred by gravity, 33dp below the image.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setText(Strings.create_channel);
        titleView.setTextColor(Color.parseColor("#4A5568"));
        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(titleView.getId(), 3, imageView.getId(), 4, UiUtils.dpToPx(33));
        constraintSet.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag());
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag());
        constraintSet.applyTo(this);
    }

    @Override
    public void bindView(View inView) {

    }

    /**
     * The only ViewCallbacks method here that acts: it forwards to the callback's onCancel.
     */
    @Override
    public void onRetry() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel() {

    }
}
