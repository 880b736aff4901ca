/*
 * A custom button layout that, once its XML children are inflated, looks up its title, icon,
 * spinner and badge views, sets their fonts and colours, and switches between a content state and
 * a loading state. Inflation runs onFinishInflate, then initViews, which binds the views before
 * anything else touches them. Both palettes pass through applyColors, so background, text, icon,
 * spinner and badge always share one tint. The badgeVisibility field is shared by
 * saveBadgeVisibility, setBadgeNumberVisibility and setProgress, so hiding the badge while loading
 * does not lose the caller's choice.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.DimenIds
import res.IdRes

/**
 * The only constructor takes a non-null AttributeSet, so the view is built from layout XML or with
 * explicit attributes.
 */
class CityButton(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    enum class ButtonStyle {
        PRIMARY_BUTTON,
        SECONDARY_BUTTON
    }

  /**
   * These lateinit views are set only by bindViews; any setter called before inflation finishes
   * throws UninitializedPropertyAccessException.
   */
  lateinit var constraintLayoutTextAndIconOnCenterContainer: ConstraintLayout
  lateinit var textViewTitle: TextView
  lateinit var imageViewIcon: ImageView
  lateinit var progressBarTextButton: ProgressBar
  lateinit var cardViewBadgeContainer: CardView
  lateinit var textViewBadge: TextView
  /**
   * Read once at construction in pixels; applyColors truncates it with toInt, so a value of 8.75
   * becomes 8.
   */
  val cornerRadius = resources.getDimension(DimenIds.cornerRadius)
  /**
   * Starts as GONE but is replaced in initViews by whatever visibility the badge card has in the
   * XML.
   */
  var badgeVisibility = GONE

  fun bindViews() {
    constraintLayoutTextAndIconOnCenterContainer =
      findViewById(IdRes.constraintLayoutTextAndIconOnCenterContainer)
    textViewTitle = findViewById(IdRes.textViewTitle)
    imageViewIcon = findViewById(IdRes.imageViewIcon)
    progressBarTextButton = findViewById(IdRes.progressBarTextButton)
    cardViewBadgeContainer = findViewById(IdRes.cardViewBadgeContainer)
    textViewBadge = findViewById(IdRes.textViewBadge)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  /**
   * bindViews must come first because every later step dereferences the lateinit views, and the
   * badge state is saved before any call to setProgress can hide it.
   */
  fun initViews() {
    bindViews()
    saveBadgeVisibility()
    applyCompatPadding()
    applyFonts()
    setThemeButton(DEFAULT_THEME)
  }

  // Remembers the badge visibility so it can be restored after the progress state ends.
  fun saveBadgeVisibility() {
    badgeVisibility = cardViewBadgeContainer.visibility
  }

  fun applyPrimaryTheme() {
    val theme = ThemeManager.getTheme()
    applyColors(
      theme.color_primary_city,
      theme.color_tint_on_primary_city
    )
  }

  fun applySecondaryTheme() {
    val theme = ThemeManager.getTheme()
    applyColors(
      theme.color_background_secondary_button_city,
      theme.color_tint_on_secondary_button_city
    )
  }

  fun setBadgeNumber(number: Int) {
    textViewBadge.text = "$number"
  }

  /**
   * Updates the remembered value as well as the card, so a later setProgress(false) restores this
   * choice rather than the XML one.
   */
  fun setBadgeNumberVisibility(visibility: Int) {
    badgeVisibility = visibility
    cardViewBadgeContainer.visibility = visibility
  }

  fun setCenterIcon(resId: Int) {
    imageViewIcon.setImageResource(resId)
  }

  fun setCenterIconVisibility(visibility: Int) {
    imageViewIcon.visibility = visibility
  }

  fun setCenterText(text: String) {
    textViewTitle.text = text
  }

  fun setCenterTextVisibility(visibility: Int) {
    textViewTitle.visibility = visibility
  }

  /**
   * True hides the badge and content, shows the spinner and disables the view; repeating it is
   * harmless because badgeVisibility is not touched here. False restores the badge to the last
   * remembered visibility.
   */
  fun setProgress(progress: Boolean) {
    if (progress) {
      cardViewBadgeContainer.visibility = GONE
      constraintLayoutTextAndIconOnCenterContainer.visibility = GONE
      progressBarTextButton.visibility = VISIBLE
      isEnabled = false
    } else {
      cardViewBadgeContainer.visibility = badgeVisibility
      constraintLayoutTextAndIconOnCenterContainer.visibility = VISIBLE
      progressBarTextButton.visibility = GONE
      isEnabled = true
    }
  }

  fun setThemeButton(theme: ButtonStyle) {
    // With only two enum values, anything other than PRIMARY_BUTTON selects the secondary palette.
    if (theme == ButtonStyle.PRIMARY_BUTTON) applyPrimaryTheme() else applySecondaryTheme()
  }

  /**
   * The same background value feeds both the ripple and the rounded corner shape; the badge card
   * uses the tint at half alpha, so the badge text stays in full tint on a faded card.
   */
  fun applyColors(backgroundColorId: Int, tintId: Int) {
    setBackground(
      UiUtils.createRippleBackground(
        backgroundColorId,
        UiUtils.createCornerShape(cornerRadius.toInt(), backgroundColorId, UiUtils.sideAll),
        cornerRadius.toInt()
      )
    )
    textViewTitle.setTextColor(tintId)
    imageViewIcon.setColorFilter(tintId)
    progressBarTextButton.indeterminateDrawable.setColorFilter(tintId, PorterDuff.Mode.SRC_IN)
    cardViewBadgeContainer.setCardBackgroundColor(UiUtils.applyAlpha(tintId, 0.5f))
    textViewBadge.setTextColor(tintId)
  }

  fun applyFonts() {
    textViewTitle.setTypeface(UiUtils.getTypeface(context))
    textViewBadge.setTypeface(UiUtils.getTypeface(context))
  }

  fun applyCompatPadding() {
    // Compat padding is switched on only below API 21 (Lollipop).
    cardViewBadgeContainer.useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
  }

    companion object {
      val DEFAULT_THEME: ButtonStyle = ButtonStyle.PRIMARY_BUTTON
    }
}
