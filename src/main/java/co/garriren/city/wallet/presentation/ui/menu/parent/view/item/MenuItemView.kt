/*
 * A framed menu row that binds its child views when inflated and styles them from the current
 * theme. It gets a ripple background over a panel rounded on the top side only, two single-line
 * texts in one shared typeface, a flat divider, and a tinted trailing image that is rotated to
 * suit the layout direction. setIcon is the only public setter, and it needs onFinishInflate to
 * have bound the views first.
 */
package co.garriren.city.wallet.presentation.ui.menu.parent.view.item

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import binding.MenuItemViewBinding
import app.locale.ThemeManager
import app.ui.style.UiUtils

class MenuItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private lateinit var viewBinding: MenuItemViewBinding
    /**
     * Resolved once per view and applied to both text views.
     */
    private val typeface = UiUtils.getTypeface(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = MenuItemViewBinding.bind(this)
        // Runs after binding because applyTheme reads viewBinding.
        applyTheme()
    }

    fun setIcon(icon: Int) {
        viewBinding.leadingImage.setImageResource(icon)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // The same dp10 radius is passed to the ripple below, so both stay within the top-rounded
        // shape.
        val panelDrawable = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            panelDrawable,
            UiUtils.dp10
        )

        viewBinding.captionText.apply {
            typeface = this@MenuItemView.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // Removes extra font padding, so the 15 and 12 dip texts sit tightly in the row.
            includeFontPadding = false
            maxLines = 1
            setSingleLine()
            setTextColor(theme.color_blue_gray_text)
        }

        viewBinding.titleText.apply {
            typeface = this@MenuItemView.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            includeFontPadding = false
            maxLines = 1
            setSingleLine()
            setTextColor(theme.color_light_blue_gray_text)
        }

        viewBinding.dividerView.apply {
            background = UiUtils.createCornerShape(
                0,
                theme.color_divider,
                UiUtils.sideAll
            )
        }

        viewBinding.trailingImage.apply {
            setColorFilter(theme.color_entry_box_border_city)
            // The trailing image faces opposite ways in the two directions: 180f when LTR and 0f
            // when RTL.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                rotation = 180f
            } else {
                rotation = 0f
            }
        }
    }

}
