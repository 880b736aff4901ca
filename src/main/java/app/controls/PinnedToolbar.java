/*
 * Builds a fixed-height toolbar row with a pin icon at one edge, a pin button at the other and a
 * single-line title between them, and sends their clicks to sticky playback in VoiceManager. setup
 * adds the three children in a fixed order. Each step clones the constraints already on the
 * layout, adds its own connections and applies the set back. The title has to come last because
 * its horizontal constraints point at the ids of the icon and the button. Clicking the icon
 * resumes or pauses sticky playback depending on the drawable it shows, and clicking the button
 * stops it.
 */
package app.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;
import app.voice.VoiceManager;

import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.views.TextViewk;

import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;

import theme.Fonts;

import java.util.Objects;

public class PinnedToolbar extends ConstraintLayout {

    /**
     * Created by setup, and null until the matching add method has run.
     */
    public TextViewk titleText;
    public ImageView pinIcon;
    public ImageView pinButton;

    public PinnedToolbar(Context context) {
        this(context, null);
    }

    public PinnedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public final void setup(Context context) {
        setBackgroundColor(Colors.blur);
        // The row is 35 dp high, converted to pixels by UiUtils.dpToPx, and as wide as its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(35)));
        addPinIcon();
        addPinButton();
        addTitle();
    }

    public final void addPinIcon() {
        pinIcon = new ImageView(getContext());
        pinIcon.setId(ViewIds.generateId());
        pinIcon.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(28), UiUtils.dpToPx(28)));
        pinIcon.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.pinIconOn, null));
        pinIcon.setOnClickListener(this::onPinIconClick);
        addView(pinIcon);
        // Cloning starts from the constraints already on the layout, so the new connections are
        // added to them; a target id of 0 is ConstraintSet.PARENT_ID, which anchors to the toolbar
        // itself.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // In right-to-left layouts the icon anchors to the parent side given by
        // getTextDirectionFlag, otherwise to the side given by getOppositeDirectionFlag, with a 14
        // dp margin either way.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(pinIcon.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(14));
        } else {
            constraintSet.connect(pinIcon.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14));
        }
        // Tying top and bottom to the parent centres the 28 dp icon vertically in the 35 dp row.
        constraintSet.connect(pinIcon.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(pinIcon.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(this);
    }

    public final void addPinButton() {
        pinButton = new ImageView(getContext());
        pinButton.setId(ViewIds.generateId());
        pinButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(22), UiUtils.dpToPx(22)));
        pinButton.setBackgroundResource(DrawableIds.pinButtonBackground);
        // A static method reference, so the click uses no state of this toolbar.
        pinButton.setOnClickListener(PinnedToolbar::onPinButtonClick);
        addView(pinButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // This mirrors the icon's choice, so the button takes the other parent side, with a 16 dp
        // margin.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(pinButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16));
        } else {
            constraintSet.connect(pinButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16));
        }
        constraintSet.connect(pinButton.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(pinButton.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(this);
    }

    public final void addTitle() {
        titleText = new TextViewk(getContext());
        titleText.setId(ViewIds.generateId());
        // A width of 0 with both horizontal sides constrained lets ConstraintLayout stretch the
        // title across the gap.
        titleText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleText.withTextColor(Colors.dark);
        titleText.withTextSize(Fonts.TextSizes.textSizeMedium);
        titleText.setSingleLine(true);
        titleText.setMaxLines(1);
        titleText.setMinLines(1);
        addView(titleText);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The title fills the space between the button and the icon
        constraintSet.connect(titleText.getId(), UiUtils.getOppositeDirectionFlag(), pinButton.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(14));
        // The title's text-direction side meets the icon's opposite-direction side, with 14 dp as
        // on the button side.
        constraintSet.connect(titleText.getId(), UiUtils.getTextDirectionFlag(), pinIcon.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14));
        constraintSet.connect(titleText.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(titleText.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(this);
    }

    /**
     * Compares constant states rather than Drawable objects, because each getDrawable call returns
     * a new instance while drawables from the same resource share a constant state. The icon
     * starts as pinIconOn, so the first click resumes. A drawable matching neither resource does
     * nothing, and requireNonNull throws if a resource lookup returns null.
     */
    private void onPinIconClick(View view) {
        // The drawable currently shown decides which playback action runs
        if (pinIcon.getDrawable().getConstantState() == Objects.requireNonNull(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.pinIconOn, null)).getConstantState()) {
            VoiceManager.resumePlayback(VoiceManager.PlaySource.STICKY);
        } else if (pinIcon.getDrawable().getConstantState() == Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), DrawableIds.pinIconOff, null)).getConstantState()) {
            VoiceManager.pausePlayback(VoiceManager.PlaySource.STICKY);
        }
    }

    /**
     * Stops sticky playback whatever the icon currently shows.
     */
    public static void onPinButtonClick(View view) {
        VoiceManager.stopPlayback(VoiceManager.PlaySource.STICKY);
    }
}
