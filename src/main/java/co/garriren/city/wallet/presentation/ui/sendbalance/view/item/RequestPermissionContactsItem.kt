/*
 * Shows the row that asks the user to grant contact access: a title with the prompt from Strings
 * in the theme's general color, and an icon that is flipped horizontally for right-to-left
 * layouts. onFinishInflate binds the children, then fills in the content and the mirroring, then
 * sets the background. The direction is read only at that moment, so a later change of layout
 * direction leaves the icon as it was.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import binding.RequestPermissionContactsItemBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import app.locale.ThemeManager
import app.ui.style.UiUtils

class RequestPermissionContactsItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val typeface = UiUtils.getTypeface(context)
    private val theme = ThemeManager.getTheme()

    private lateinit var viewBinding: RequestPermissionContactsItemBinding
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = RequestPermissionContactsItemBinding.bind(this)
        applyContent()
        applyBackground()
    }

    private fun applyContent() {
        viewBinding.title.setTypeface(UiUtils.getTypeface(context))
        viewBinding.title.setTextColor(theme.color_general)
        viewBinding.title.text = Strings.grant_contact_permission
        applyLayoutDirection()
    }

    private fun applyLayoutDirection(){

        // Mirror the icon for right-to-left layouts
        val layoutDirection = UiUtils.getLayoutDirection()
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL){

            // A scaleX of -1 mirrors the icon around its center, and the else branch resets it to
            // 1 so it is not left mirrored in left-to-right layouts.
            viewBinding.icon.scaleX = -1f
        }else{

            viewBinding.icon.scaleX = 1f
        }
    }

    private fun applyBackground() {
        // The background is a shape filled with the primary background color on its top side, with
        // no ripple.
        val cornerShape = UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        background = cornerShape
    }

}
