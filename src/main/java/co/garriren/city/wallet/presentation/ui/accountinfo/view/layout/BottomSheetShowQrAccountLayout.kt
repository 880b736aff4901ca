/*
 * Styles a bottom-sheet layout that shows an account's QR code with a fixed heading and
 * description. The typeface and theme are read once when the view is constructed. onFinishInflate
 * binds the children and applies the styles, so setAccountName, setBackground and setQRImage work
 * only after inflation. The QR bitmap goes to the nested charge card's own setter.
 */
package co.garriren.city.wallet.presentation.ui.accountinfo.view.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import binding.BottomSheetShowQrAccountBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.ui.style.UiUtils
import app.locale.ThemeManager

class BottomSheetShowQrAccountLayout : FrameLayout
{
    val typeface: Typeface = UiUtils.getTypeface(context)

    constructor(context: Context, att: AttributeSet?) : super(context, att)

    lateinit var viewBinding: BottomSheetShowQrAccountBinding
    // Captured at construction; a later theme change does not restyle this view.
    private val theme: Theme = ThemeManager.getTheme()
    fun applyStyles()
    {
        viewBinding.contentView.setBackground(
                UiUtils.createCornerShape(
                        UiUtils.dp2, theme.color_divider_city,
                        UiUtils.sideAll
                )
        )
        // A transparent fill with a 2-pixel stroke in the divider color and 12dp corners on all
        // sides.
        viewBinding.chargeCard.root.background = UiUtils.createStrokedCornerDrawable(
                theme.color_transparent,
                theme.color_divider_city,
                2F,
                UiUtils.dp12,
                UiUtils.sideAll)
        viewBinding.actionView.gravity = (Gravity.CENTER)
        viewBinding.actionView.typeface = (typeface)
        viewBinding.labelView.typeface = (typeface)
        viewBinding.valueView.typeface = (typeface)
        viewBinding.actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        viewBinding.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        // The value view gets no line limit, unlike the action and label, so the description can
        // wrap.
        viewBinding.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        viewBinding.actionView.setIncludeFontPadding(false)
        viewBinding.labelView.setIncludeFontPadding(false)
        viewBinding.valueView.setIncludeFontPadding(false)
        viewBinding.actionView.maxLines = (1)
        viewBinding.labelView.maxLines = (1)
        viewBinding.actionView.setSingleLine()
        viewBinding.labelView.setSingleLine()
        viewBinding.actionView.setTextColor(theme.color_text_field_city)
        viewBinding.labelView.setTextColor(theme.color_text_field_city)
        viewBinding.valueView.setTextColor(theme.color_text_field_city)
        // The heading and description come from Strings, so they are the same for every account.
        viewBinding.actionView.text = Strings.receive_balance
        viewBinding.valueView.text = Strings.receive_balance_show_qr_description
    }

    override fun onFinishInflate()
    {
        super.onFinishInflate()
        viewBinding = BottomSheetShowQrAccountBinding.bind(this)
        applyStyles()
    }

    fun setAccountName(name: String)
    {
        // Overwrites the label, which applyStyles limits to one line.
        viewBinding.labelView.setText(name)
    }

    fun setBackground(backgroundColor: Int)
    {
        // Only the top corners are rounded, using the given color for the radius argument.
        viewBinding.layout.setBackground(
                UiUtils.createCornerShape(
                        backgroundColor,
                        theme.color_background_primary_city,
                        UiUtils.sideTop
                )
        )
    }

    fun setQRImage(qrImageBitmap: Bitmap?)
    {
        // A null bitmap is passed through unchanged to the charge card.
        viewBinding.chargeCard.root.setQRImage(qrImageBitmap)
    }
}
