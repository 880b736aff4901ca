/*
 * Styles a transaction summary card inflated from XML. onFinishInflate binds the date, amount and
 * title views, then applyTheme clears their text and applies the current theme's rounded
 * background, typeface, sizes and colours. Because applyTheme runs only on inflation, every new
 * card starts with all three texts empty.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.items

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.TransactionSummaryBinding

class TransactionSummaryItem(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private val typeface = UiUtils.getTypeface(context)
    /**
     * Assigned in onFinishInflate before applyTheme runs; any earlier access throws.
     */
    private lateinit var viewBinding: TransactionSummaryBinding


    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val d = UiUtils.dp2
        viewBinding.root.background =
            UiUtils.createCornerShape(d, theme.color_background_secondary_city, UiUtils.sideAll)


        // Replaces any text the layout file set, so the card shows nothing until its texts are
        // filled in.
        viewBinding.dateView.setText("")
        viewBinding.amountView.setText("")
        viewBinding.titleView.setText("")

        viewBinding.dateView.typeface = typeface
        viewBinding.amountView.typeface = typeface
        viewBinding.titleView.typeface = typeface

        viewBinding.dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        viewBinding.amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        viewBinding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        viewBinding.dateView.includeFontPadding = false
        viewBinding.amountView.includeFontPadding = false
        viewBinding.titleView.includeFontPadding = false

        // Amount and title stay on one line each, while the date may wrap.
        viewBinding.amountView.setMaxLines(1)
        viewBinding.amountView.setSingleLine()

        viewBinding.titleView.setMaxLines(1)
        viewBinding.titleView.setSingleLine()

        viewBinding.dateView.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.amountView.setTextColor(theme.color_text_field_city)
        viewBinding.titleView.setTextColor(theme.color_text_field_city)

        // Keeps the amount laid out left to right even in right-to-left layouts, so its signs and
        // digits keep their order.
        viewBinding.amountView.textDirection = TEXT_DIRECTION_LTR
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = TransactionSummaryBinding.bind(this)
        applyTheme()
    }
}
