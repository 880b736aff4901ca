/*
 * Shows a card that offers creating a new account, with a themed label and an icon on a rounded
 * primary-color background. Inflation binds the views and applies the typeface, the title and the
 * theme. setSize later sets the card width from the list size.
 */
package co.garriren.city.wallet.presentation.ui.creditaccounts.view.item

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import binding.NewAccountItemBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import app.locale.ThemeManager
import app.ui.style.UiUtils

class NewAccountItem(
  context: Context, attrs: AttributeSet?
) : CardView(context, attrs) {

  private lateinit var binding: NewAccountItemBinding

  override fun onFinishInflate() {
    super.onFinishInflate()
    binding = NewAccountItemBinding.bind(this)

    initViews()
  }

  fun initViews() {
    applyTypeface()
    setTitleText()
    applyTheme()
  }

  fun setSize(size: Int) {
    if (size > 1) {
      setCardSetting(UiUtils.dp64)
    } else {
      setCardSetting(UiUtils.dp32)
    }
  }

  /**
   * The cast has no type check, so this view must sit in a RecyclerView. Width is display width
   * minus dp64 when size is above 1, otherwise minus dp32. The inner card root is disabled on
   * every call.
   */
  private fun setCardSetting(margin: Int) {
    useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    val layoutParams: RecyclerView.LayoutParams =
      layoutParams as RecyclerView.LayoutParams
    layoutParams.width = UiUtils.getDisplayWidth(context) - margin
    setLayoutParams(layoutParams)
    binding.cardBinding.root.isEnabled = false
  }

  fun setTitleText() {
    binding.labelText.text = Strings.create_new_account
  }

  fun applyTheme() {
    val theme = ThemeManager.getTheme()

    binding.labelText.setTextColor(theme.color_primary_city)
    // The icon background is a shape with dp24 corners on all sides, filled with the primary
    // color.
    binding.icon.background =
      UiUtils.createCornerShape(
        UiUtils.dp24,
        theme.color_primary_city, UiUtils.sideAll
      )
  }

  fun applyTypeface() {
    binding.labelText.typeface = UiUtils.getTypeface(context)
  }
}
