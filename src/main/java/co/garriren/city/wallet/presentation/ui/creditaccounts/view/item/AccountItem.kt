/*
 * Shows one credit account as a card with its title, formatted amount, currency name and a balance
 * label. Inflation binds the views and applies typefaces, the label, autosizing and the theme,
 * which is kept so bindAccount can later color the amount by its sign. bindAccount sizes the card
 * against the display width, fills the texts and, after the next layout pass, caps the amount
 * width. setListener routes taps on the icon and on the body to the callbacks, choosing between an
 * account click and a clear.
 */
package co.garriren.city.wallet.presentation.ui.creditaccounts.view.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import binding.AccountItemBinding
import creditaccounts.CreditAccountCallbacks
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.core.theme.data.`object`.Theme
import androidx.core.content.ContextCompat
import app.resources.ids.Drawables
import app.locale.ThemeManager
import app.ui.style.UiUtils

class AccountItem(
  context: Context,
  attrs: AttributeSet?
) : CardView(context, attrs) {

  /**
   * Set by bindAccount and read by both click handlers; while it is null every tap leads to
   * onClear.
   */
  private var account: CreditAccountView? = null

  private lateinit var binding: AccountItemBinding

  /**
   * Stored by applyTheme during inflation and read by bindAccount for the amount color, so the
   * view must be inflated before bindAccount runs.
   */
  private lateinit var theme: Theme

  private var listener: CreditAccountCallbacks? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Binding only exists after inflation finishes, and every other method reads it, so none of
    // them may run before this.
    binding = AccountItemBinding.bind(this)

    initViews()
  }

  fun initViews() {
    applyTypeface()
    setBalanceLabel()
    setupTextSizing()
    applyTheme()
  }

  /**
   * Width becomes display width minus margin, so a larger margin gives a narrower card. Layout
   * params of any other type are left untouched. Compat padding is switched on only below
   * Lollipop.
   */
  private fun setCardSetting(margin: Int) {
    useCompatPadding =
      Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    if (layoutParams is RecyclerView.LayoutParams) {
      val layoutParams: RecyclerView.LayoutParams = layoutParams as RecyclerView.LayoutParams
      layoutParams.width = UiUtils.getDisplayWidth(context) - margin
      setLayoutParams(layoutParams)
    }
  }

  fun setBalanceLabel() {
    binding.numberView.text = Strings.balance
  }

  fun setListener(
    listener: CreditAccountCallbacks?
  ) {
    this.listener = listener

    // Both targets follow one rule: onAccountClicked when an account is bound and
    // canReceiveBalance, otherwise onClear. With a null listener, taps do nothing.
    binding.icon.setOnClickListener { this.onPrimaryClick(it) }
    binding.item.setOnClickListener { this.onSecondaryClick(it) }
  }

  @SuppressLint("SetTextI18n")
  fun bindAccount(account: CreditAccountView?, size: Int) {
    setBalanceLabel()
    // A size above 1 takes the dp64 margin and otherwise dp32, so a lone card is wider than cards
    // in a longer list.
    if (size > 1) {
      setCardSetting(UiUtils.dp64)
    } else {
      setCardSetting(UiUtils.dp32)
    }
    this.account = account
    binding.nameView.text = account?.title
    binding.statusView.text = UiUtils.formatNumber(account?.amount)
    // The sign is read from the first character of the raw amount: "-15.00" picks color_error,
    // while "15.00" or a null amount picks the primary text color.
    val isNegative = account?.amount?.substring(0, 1)
    if (isNegative == "-") {
      binding.statusView.setTextColor(theme.color_error)
    } else {
      binding.statusView.setTextColor(theme.color_text_primary_city)
    }

    binding.balanceView.text = account?.currencyName

    // Once measured, limit the amount width so the currency label still fits.
    binding.item.viewTreeObserver.addOnGlobalLayoutListener(object :
      ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // Removing the listener at once makes it run a single time per bind; each later bind adds
        // a fresh one.
        binding.item.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val parentWidth = binding.item.measuredWidth
        val currencyWidth = binding.balanceView.measuredWidth

        // With item width W and currency width C, the amount may take W minus C minus dp50.
        val balanceMaxWidth = parentWidth - currencyWidth - UiUtils.dp50

        binding.statusView.maxWidth = balanceMaxWidth
      }
    })
  }

  fun setupTextSizing() {
    // Uniform autosizing within a range of 12 to 40 in steps of 2 lets long amounts shrink rather
    // than clip.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.statusView, 1)
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.statusView, 12, 40, 2, 1)
  }

  fun applyTheme() {
    val theme = ThemeManager.getTheme()
    this.theme = theme
    val textColor = theme.color_text_primary_city
    binding.root.setCardBackgroundColor(theme.color_entry_box_border_city)
    binding.layout.background = ContextCompat.getDrawable(context, Drawables.cardBackground)
    binding.numberView.setTextColor(textColor)
    binding.nameView.setTextColor(textColor)
    binding.balanceView.setTextColor(textColor)
    binding.icon.setImageDrawable(
      ContextCompat.getDrawable(
        context,
        Drawables.accountIcon
      )
    )
  }

  fun applyTypeface() {
    binding.nameView.typeface = UiUtils.getTypeface(context)
    binding.numberView.typeface = UiUtils.getTypeface(context)
    binding.statusView.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    binding.balanceView.typeface = UiUtils.getTypeface(context)
  }

  private fun onPrimaryClick(view: View) {
    val balanceActivity = account

    if (balanceActivity != null && balanceActivity.canReceiveBalance()) {
      listener?.onAccountClicked(balanceActivity)
    } else {
      listener?.onClear()
    }
  }

  private fun onSecondaryClick(view: View) {
    val balanceActivity = account

    if (balanceActivity != null && balanceActivity.canReceiveBalance()) {
      listener?.onAccountClicked(balanceActivity)
    } else {
      listener?.onClear()
    }
  }
}
