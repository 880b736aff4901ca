/*
 * Themes and drives a bottom sheet view that lists international bank account numbers through a
 * BankAccountListAdapter. The binding and theme are created in onFinishInflate, so every other
 * method needs the view to be inflated first. The held IbanListListener is passed to each new
 * adapter and also receives clicks on the add-account action row. Two switches control loading
 * state: one swaps the whole content for a centered spinner, and one replaces only the action
 * row's title with a small spinner.
 */
package co.garriren.city.wallet.presentation.ui.cash.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.locale.ThemeManager
import binding.BottomSheetIbanBinding
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.core.theme.data.`object`.Theme
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.wallet.bankaccount.BankAccountListAdapter
import wallet.view.IbanListListener

class BottomSheetIbanLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Assigned in onFinishInflate. Any call that touches it before inflation throws.
     */
    private lateinit var viewBinding: BottomSheetIbanBinding
    private var adapter: BankAccountListAdapter? = null
    private var listener: IbanListListener? = null
    /**
     * Loaded once in applyTheme. setBackground reads it, so it also depends on inflation having
     * finished.
     */
    private lateinit var theme: Theme
    private var accountNumbers: List<InternationalBankAccountNumberView> = ArrayList()

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = BottomSheetIbanBinding.bind(this)
        applyTheme()
    }

    private fun applyTheme() {
        val layoutDirection = UiUtils.getLayoutDirection()

        setLayoutDirection(layoutDirection)

        val typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()

        // The spinner sits on a shape rounded by 10 on all sides, filled with the secondary
        // background color.
        viewBinding.progress.setBackground(
            UiUtils.createCornerShape(
                10,
                theme.color_background_secondary_city,
                UiUtils.sideAll
            )
        )

        // SRC_IN tints only the drawable's opaque pixels with the primary color.
        val progressDrawable = viewBinding.progress.indeterminateDrawable
        progressDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.color_primary_city, BlendModeCompat.SRC_IN)

        viewBinding.divider.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp2,
                theme.color_icon_background_city,
                UiUtils.sideAll
            )
        )

        viewBinding.list.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        // The title is forced to one bold, centered line without extra font padding.
        with(viewBinding.title) {
            setTypeface(typeface, Typeface.BOLD)
            includeFontPadding = false
            setMaxLines(1)
            setSingleLine()
            gravity = Gravity.CENTER
            setTextColor(theme.color_blue_gray_text)
        }

        viewBinding
            .actions
            .root
            .setTitle(Strings.add_international_bank_account_number)

        viewBinding.title.setText(Strings.international_bank_account_number)
    }

    /**
     * Only the top corners are rounded, so the sheet meets the bottom edge squarely.
     */
    fun setBackground(radius: Int) {
        viewBinding.container.setBackground(
            UiUtils.createCornerShape(
                radius,
                theme.color_background_primary_city,
                UiUtils.sideTop
            )
        )
    }

    /**
     * Progress and content are mutually exclusive. Passing true hides the title, list, action row
     * and divider, and shows only the spinner.
     */
    fun setProgressVisibility(isVisible: Boolean) {
        viewBinding.title.isVisible = !isVisible
        viewBinding.list.isVisible = !isVisible
        viewBinding.actions.root.isVisible = !isVisible
        viewBinding.divider.isVisible = !isVisible
        viewBinding.progress.isVisible = isVisible
    }
    /**
     * Each call builds a new adapter rather than updating the old one. It clears the previous
     * adapter's items first and hands over the listener stored earlier.
     */
    fun setInternationalBankAccountNumbers(listInternationalBankAccountNumber: List<InternationalBankAccountNumberView>) {
        accountNumbers = listInternationalBankAccountNumber
        clearAdapterItems()
        adapter = BankAccountListAdapter(listInternationalBankAccountNumber)
        adapter?.refresh()
        adapter?.setListener(listener)
        viewBinding.list.adapter = adapter
    }

    fun clearAdapterItems() {
        adapter?.clearItems()
    }

    fun removeAccountNumber(position: Int) {
        adapter?.removeItem(position)
    }

    fun updateAccountNumber(position: Int, internationalBankAccountNumber: InternationalBankAccountNumberView) {
        adapter?.updateItem(position, internationalBankAccountNumber)
    }

    /**
     * The listener is stored for future adapters and pushed to the current one if it exists. The
     * click lambda reads this.listener at click time, so a later call retargets it.
     */
    fun setListener(listener: IbanListListener?) {
        this.listener = listener
        adapter?.setListener(listener)
        viewBinding.actions.root.setOnClickListener {
            this.listener?.onIbanListEmpty()
        }
    }

    /**
     * INVISIBLE keeps the spinner's space, so the row does not resize. The button is disabled and
     * the title blanked until false restores them.
     */
    fun setProgressBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            viewBinding.actions.progressBar.visibility = View.VISIBLE
            viewBinding.actions.button.isEnabled = false
            viewBinding.actions.root.setTitle("")
        } else {
            viewBinding.actions.progressBar.visibility = View.INVISIBLE
            viewBinding.actions.button.isEnabled = true
            viewBinding.actions.root.setTitle(Strings.add_international_bank_account_number)
        }
    }
}
