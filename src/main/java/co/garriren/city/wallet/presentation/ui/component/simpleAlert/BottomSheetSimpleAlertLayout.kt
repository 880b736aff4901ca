/*
 * A bottom-sheet alert layout whose three text views get one font, fixed sizes and the theme's
 * text colour as soon as inflation finishes. Callers then fill in the texts, a top-rounded
 * background and a confirm callback through the setters. The theme is fetched inside applyTheme,
 * so setBackground, which reads it, depends on onFinishInflate having run first.
 */
package co.garriren.city.wallet.presentation.ui.component.simpleAlert

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.BottomSheetSimpleAlertBinding
import co.garriren.core.theme.data.`object`.Theme

class BottomSheetSimpleAlertLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private lateinit var theme: Theme

    lateinit var viewBinding: BottomSheetSimpleAlertBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding = BottomSheetSimpleAlertBinding.bind(this)

        applyTheme()
    }

    companion object {
        /**
         * Runs the callback; the clicked view is passed in but not used.
         */
        private fun onConfirmClick(confirm: () -> Unit, view: View) {
            confirm()
        }
    }

    /**
     * showColor goes into the first argument of createCornerShape, the slot that applyTheme fills
     * with a radius, and only the top side is shaped.
     */
    fun setBackground(showColor: Int) {
        viewBinding.layout.background =
            UiUtils.createCornerShape(
                showColor, theme.color_background_primary_city, UiUtils.sideTop
            )
    }

    /**
     * Writes to buttonView, not titleView.
     */
    fun setTitle(title: String) {
        viewBinding.buttonView.text = title
    }

    /**
     * Writes to titleView, which is also the view that receives the click listener.
     */
    fun setOkButtonText(txt: String) {
        viewBinding.titleView.text = txt
    }

    fun setSubTitle(subTitle: String) {
        viewBinding.messageView.text = subTitle
    }

    fun setClickListener(confirm: () -> Unit) {
        viewBinding.titleView.setOnClickListener { view ->
            onConfirmClick(confirm, view)
        }
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        layoutDirection = UiUtils.getLayoutDirection()

        val typeface = UiUtils.getTypeface(context)
        val color = theme.color_text_primary_city
        val radius = UiUtils.dp2

        viewBinding.divider.background = UiUtils.createCornerShape(
            radius, theme.color_icon_background_city,
            UiUtils.sideAll
        )

        viewBinding.titleView.setTextColor(color)
        viewBinding.titleView.background =
            UiUtils.createRoundDrawable(
                theme.color_background_secondary_city,
                theme.color_transparent,
                0,
                UiUtils.dp12
            )

        viewBinding.buttonView.typeface = typeface
        viewBinding.messageView.typeface = typeface
        viewBinding.titleView.typeface = typeface
        // Sizes are in dp, 18 for buttonView and titleView and 16 for messageView, so the font
        // scale does not change them.
        viewBinding.buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        viewBinding.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        viewBinding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        viewBinding.buttonView.includeFontPadding = false
        viewBinding.messageView.includeFontPadding = false
        // Only buttonView and titleView are forced to one line, so messageView may wrap for longer
        // text.
        viewBinding.buttonView.maxLines = 1
        viewBinding.buttonView.setSingleLine()
        viewBinding.titleView.maxLines = 1
        viewBinding.titleView.setSingleLine()
        viewBinding.buttonView.setTextColor(color)
        viewBinding.messageView.setTextColor(color)
        viewBinding.titleView.setTextColor(color)
    }
}
