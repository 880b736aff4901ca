/*
 * Builds a white header bar in code, with a back button on one horizontal edge and a small action
 * container holding a divider image on the other. ConstraintSet constraints center both children
 * vertically. initViews is called from the constructor and creates the children in a fixed order,
 * because the divider is placed inside the container. Clicks on either child go to the optional
 * ViewCallbacks listener, and hideActions hides the container and divider once both exist.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.view.callbacks.ViewCallbacks;

import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;
import ids.ViewIds;

public class TicketHeaderView extends ConstraintLayout {
  public ImageView divider;
  /**
   * Stays null until setListener is called, and until then both click handlers do nothing.
   */
  public ViewCallbacks listener;
  public ImageView backButton;
  public ConstraintLayout actionContainer;

  public TicketHeaderView(Context context) {
    super(context);
    this.initViews();
  }

  private void onBackClick(View view) {
    ViewCallbacks callbacks = this.listener;
    if (callbacks != null) {
      // A back-button click is forwarded as onRetry, and no other callback is raised here.
      callbacks.onRetry();
    }
  }

  private void onActionClick(View view) {
    ViewCallbacks callbacks = this.listener;
    if (callbacks != null) {
      // Passes the clicked view, which is the action container, on to the listener.
      callbacks.bindView(view);
    }
  }

  public void hideActions() {
    // Needs initViews to have run first, because both fields are null before it.
    this.actionContainer.setVisibility(View.GONE);
    this.divider.setVisibility(View.GONE);
  }

  public final void initViews() {
    this.setBackgroundColor(Colors.rawWhite);
    this.addBackButton();
    // The container must exist before addDivider runs, because the divider is added to and
    // constrained inside it; swapping these two calls throws a NullPointerException.
    this.addActionContainer();
    this.addDivider();
  }

  public final void addBackButton() {
    ImageView button = new ImageView(this.getContext());
    this.backButton = button;
    button.setId(ViewIds.generateId());
    this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.backButton.setImageDrawable(ResourcesCompat.getDrawable(this.getContext().getResources(), DrawableIds.backIcon, null));
    this.backButton.setColorFilter(Colors.dark, PorterDuff.Mode.MULTIPLY);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UiUtils.dpToPx(Dimens.headerHeight), UiUtils.dpToPx(Dimens.headerHeight));
    this.backButton.setLayoutParams(params);
    // The child is added before cloning so the cloned set holds it and applyTo finds it by id.
    // Target id 0 below is ConstraintSet.PARENT_ID, the header itself.
    this.addView(this.backButton);
    ConstraintSet set = new ConstraintSet();
    set.clone(this);
    // The horizontal anchor side depends on the layout direction
    if (UiUtils.getLayoutDirection() == 1) {
      // When getLayoutDirection returns 1 the button takes the getTextDirectionFlag side, and
      // addActionContainer then takes the opposite flag in that same case, so the two children
      // always sit on opposite edges.
      set.connect(this.backButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
    } else {
      set.connect(this.backButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
    }
    set.connect(this.backButton.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
    // Tying both top and bottom to the parent centers the headerHeight-square button vertically.
    set.connect(this.backButton.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
    set.applyTo(this);
    this.backButton.setOnClickListener(view -> onBackClick(view));
  }

  public void setListener(ViewCallbacks listener) {
    this.listener = listener;
  }

  public final void addDivider() {
    ImageView image = new ImageView(this.getContext());
    this.divider = image;
    image.setId(ViewIds.generateId());
    this.divider.setImageDrawable(ResourcesCompat.getDrawable(this.getContext().getResources(), DrawableIds.dividerIcon, null));
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UiUtils.dpToPx(4.0F), UiUtils.dpToPx(16.0F));
    this.divider.setLayoutParams(params);
    this.actionContainer.addView(this.divider);
    ConstraintSet set = new ConstraintSet();
    set.clone(this.actionContainer);
    // Tying all four sides to the container centers the 4 by 16 dp divider within the 40 by 36 dp
    // container.
    set.connect(this.divider.getId(), ConstraintSet.TOP, this.actionContainer.getId(), ConstraintSet.TOP, 0);
    set.connect(this.divider.getId(), UiUtils.getOppositeDirectionFlag(), this.actionContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0);
    set.connect(this.divider.getId(), UiUtils.getTextDirectionFlag(), this.actionContainer.getId(), UiUtils.getTextDirectionFlag(), 0);
    set.connect(this.divider.getId(), ConstraintSet.BOTTOM, this.actionContainer.getId(), ConstraintSet.BOTTOM, 0);
    set.applyTo(this.actionContainer);
  }

  public final void addActionContainer() {
    ConstraintLayout container = new ConstraintLayout(this.getContext());
    this.actionContainer = container;
    container.setId(ViewIds.generateId());
    // The container has a fixed size of 40 by 36 dp and is inset 20 dp from the edge chosen below.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UiUtils.dpToPx(40.0F), UiUtils.dpToPx(36.0F));
    this.actionContainer.setLayoutParams(params);
    this.addView(this.actionContainer);
    ConstraintSet set = new ConstraintSet();
    set.clone(this);
    set.connect(this.actionContainer.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
    if (UiUtils.getLayoutDirection() == 1) {
      set.connect(this.actionContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20.0F));
    } else {
      set.connect(this.actionContainer.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20.0F));
    }
    set.connect(this.actionContainer.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
    set.applyTo(this);
    // The whole container is the click target, and the divider has no listener of its own.
    this.actionContainer.setOnClickListener(view -> onActionClick(view));
  }
}
