/*
 * Draws a step indicator in code from a 48 dp dot and four 5 dp tall bars that are 8, 70, 70 and
 * 90 dp wide, pinned with one ConstraintSet. The constructor sizes the view to the ChatsPageView
 * screen width less 15 dp per side and creates the children. It then calls layoutBars, which must
 * come last because it reads every child's id. The dot, long bar and short bar sit toward the
 * opposite-direction edge, while the tiny bar and first bar stack at the text-direction edge.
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

public class StepIndicatorExtendedView extends ConstraintLayout {
  public ImageView longBar;
  /**
   * Copied from ChatsPageView.screenWidth once at construction, so later changes to that value
   * don't resize this view.
   */
  public final int maxWidth;
  public ImageView shortBar;
  public ImageView firstBar;
  public ImageView tinyBar;
  public ImageView dot;

  public StepIndicatorExtendedView(Context context) {
    this(context, null);
  }

  public final void addFirstBar() {
    ImageView image = new ImageView(this.getContext());
    this.firstBar = image;
    image.setId(ViewIds.generateId());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(70.0F), UiUtils.dpToPx(5.0F));
    this.firstBar.setLayoutParams(params);
    this.firstBar.setBackgroundResource(DrawableIds.barBackground);
    this.addView(this.firstBar);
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

  public final void addTinyBar() {
    ImageView image = new ImageView(this.getContext());
    this.tinyBar = image;
    image.setId(ViewIds.generateId());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(8.0F), UiUtils.dpToPx(5.0F));
    this.tinyBar.setLayoutParams(params);
    this.tinyBar.setBackgroundResource(DrawableIds.barBackground);
    this.addView(this.tinyBar);
  }

  public final void layoutBars() {
    ConstraintSet set = new ConstraintSet();
    set.clone(this);
    // The tiny bar sits 8 dp below the top, 12 dp in from the text-direction edge, with its bottom
    // tied to the first bar's top.
    set.connect(this.tinyBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(8.0F));
    set.connect(this.tinyBar.getId(), ConstraintSet.BOTTOM, this.firstBar.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0.0F));
    set.connect(this.tinyBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12.0F));
    // The first bar's top hangs off the long bar's bottom rather than the tiny bar, and its bottom
    // sits 6 dp above the parent's bottom.
    set.connect(this.firstBar.getId(), ConstraintSet.TOP, this.longBar.getId(), ConstraintSet.BOTTOM, 0);
    set.connect(this.firstBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(6.0F));
    set.connect(this.firstBar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12.0F));
    // The dot keeps 12 dp margins at the top, at the bottom and on the opposite-direction edge.
    set.connect(this.dot.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(12.0F));
    set.connect(this.dot.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12.0F));
    set.connect(this.dot.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(12.0F));
    // The long bar's opposite-direction edge lines up with the dot's same edge, 6 dp in, and its
    // top sits 4 dp below the dot's top.
    set.connect(this.longBar.getId(), UiUtils.getOppositeDirectionFlag(), this.dot.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(6.0F));
    set.connect(this.longBar.getId(), ConstraintSet.TOP, this.dot.getId(), ConstraintSet.TOP, UiUtils.dpToPx(4.0F));
    // This link and the short bar's top link point at each other, which forms a two-way vertical
    // chain of the long and short bars.
    set.connect(this.longBar.getId(), ConstraintSet.BOTTOM, this.shortBar.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0.0F));
    set.connect(this.shortBar.getId(), ConstraintSet.TOP, this.longBar.getId(), ConstraintSet.BOTTOM, 0);
    // The short bar shares the long bar's opposite-direction edge, so the two bars end flush
    // there.
    set.connect(this.shortBar.getId(), UiUtils.getOppositeDirectionFlag(), this.longBar.getId(), UiUtils.getOppositeDirectionFlag(), 0);
    set.connect(this.shortBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(6.0F));
    set.applyTo(this);
  }

  public StepIndicatorExtendedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.maxWidth = ChatsPageView.screenWidth;
    // Width leaves 15dp on each side
    int width = this.maxWidth - UiUtils.dpToPx(15.0F) * 2;
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. If dpToPx(15) returns 45 on a 1080 px wide
    // screen, the width is 1080 - 90 = 990 px.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
    this.setLayoutParams(params);
    this.addDot();
    this.addLongBar();
    this.addShortBar();
    this.addFirstBar();
    this.addTinyBar();
    // Must follow the five add calls, because it reads each child's id and any field still null
    // throws.
    this.layoutBars();
  }
}
