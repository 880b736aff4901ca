/*
 * Draws a simpler step indicator from a 48 dp dot, a 90 dp long bar and a 70 dp short bar, both
 * bars 5 dp tall, placed beside the dot by one ConstraintSet. The constructor sizes the view to
 * the ChatsPageView screen width less 15 dp per side and adds the three children. Only then does
 * it call layoutBars, which reads their ids.
 */
package app.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.channel.create.ChatsPageView;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;

import ids.ViewIds;

public class StepIndicatorView extends ConstraintLayout {
  public ImageView longBar;
  /**
   * A snapshot of ChatsPageView.screenWidth, taken once in the constructor.
   */
  public final int maxWidth;
  public ImageView shortBar;
  public ImageView dot;

  public StepIndicatorView(Context context) {
    this(context, null);
  }

  public final void addDot() {
    ImageView image = new ImageView(this.getContext());
    this.dot = image;
    image.setId(ViewIds.generateId());
    this.dot.setBackgroundResource(DrawableIds.dotBackground);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(48.0F), UiUtils.dpToPx(48.0F));
    this.dot.setLayoutParams(params);
    this.addView(this.dot);
  }

  public final void addShortBar() {
    ImageView image = new ImageView(this.getContext());
    this.shortBar = image;
    image.setId(ViewIds.generateId());
    this.shortBar.setBackgroundResource(DrawableIds.barBackground);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(70.0F), UiUtils.dpToPx(5.0F));
    this.shortBar.setLayoutParams(params);
    this.addView(this.shortBar);
  }

  public final void addLongBar() {
    ImageView image = new ImageView(this.getContext());
    this.longBar = image;
    image.setId(ViewIds.generateId());
    this.longBar.setBackgroundResource(DrawableIds.barBackground);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(90.0F), UiUtils.dpToPx(5.0F));
    this.longBar.setLayoutParams(params);
    this.addView(this.longBar);
  }

  public final void layoutBars() {
    ConstraintSet set = new ConstraintSet();
    set.clone(this);
    set.connect(this.dot.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(12.0F));
    // The dot sits 12 dp from the top, the bottom and the opposite-direction edge of the parent.
    set.connect(this.dot.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12.0F));
    set.connect(this.dot.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(12.0F));
    // The long bar's opposite-direction edge is tied to the dot's text-direction edge, which
    // places the bar 6 dp past the dot on that side.
    set.connect(this.longBar.getId(), UiUtils.getOppositeDirectionFlag(), this.dot.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(6.0F));
    set.connect(this.longBar.getId(), ConstraintSet.TOP, this.dot.getId(), ConstraintSet.TOP, UiUtils.dpToPx(4.0F));
    // Mutual top and bottom links with the short bar form a vertical chain that starts 4 dp below
    // the dot's top.
    set.connect(this.longBar.getId(), ConstraintSet.BOTTOM, this.shortBar.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0.0F));
    set.connect(this.shortBar.getId(), ConstraintSet.TOP, this.longBar.getId(), ConstraintSet.BOTTOM, 0);
    // The short bar ends flush with the long bar on the opposite-direction edge and sits 6 dp
    // above the parent's bottom.
    set.connect(this.shortBar.getId(), UiUtils.getOppositeDirectionFlag(), this.longBar.getId(), UiUtils.getOppositeDirectionFlag(), 0);
    set.connect(this.shortBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(6.0F));
    set.applyTo(this);
  }

  public StepIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.maxWidth = ChatsPageView.screenWidth;
    // Width leaves 15dp on each side
    int width = this.maxWidth - UiUtils.dpToPx(15.0F) * 2;
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height. A 1080 px screen with dpToPx(15)
    // of 45 gives a width of 990 px.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
    this.setLayoutParams(params);
    this.addDot();
    this.addLongBar();
    this.addShortBar();
    // Runs after the three add calls because it dereferences each child.
    this.layoutBars();
  }
}
