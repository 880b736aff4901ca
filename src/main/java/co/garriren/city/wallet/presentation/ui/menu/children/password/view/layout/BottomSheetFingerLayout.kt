/*
 * Builds the fingerprint verification bottom sheet. onFinishInflate binds the child views and
 * calls applyStyles, which sets the layout direction, typefaces, colours, line limits and texts.
 * text1 is the bold title, text2 is the cancel text on a rounded secondary background, and text3
 * is the description. setCallbacks makes text2 call dismiss. setBackground reads the theme field
 * that applyStyles assigns, so it only works after inflation.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import binding.BottomSheetFingerBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.ui.style.UiUtils
import app.locale.ThemeManager

class BottomSheetFingerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var viewBinding: BottomSheetFingerBinding

    /**
     * Assigned in applyStyles; calling setBackground before that throws because the property is
     * lateinit.
     */
    private lateinit var theme : Theme

    fun applyStyles() {

        // The children are laid out in the direction UiUtils reports instead of the one inherited
        // from the parent.
        layoutDirection = UiUtils.getLayoutDirection()

        val typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()

        viewBinding.divider.background = UiUtils.createCornerShape(
            UiUtils.dp2,
            theme.color_icon_background_city,
            UiUtils.sideAll
        )

        viewBinding.text2.run {
            setTextColor(theme.color_text_primary_city)
            // The rounded drawable, built from the secondary background colour and dp12, gives the
            // clickable cancel text a visible shape.
            setBackground(
                UiUtils.createRoundDrawable(
                    theme.color_background_secondary_city,
                    theme.color_transparent,
                    0,
                    UiUtils.dp12
                )
            )
        }

        viewBinding.text1.run {
            setTypeface(typeface, Typeface.BOLD)
        }

        viewBinding.text3.run {
            setTypeface(typeface)
        }
        viewBinding.text2.run {
            setTypeface(typeface)
        }

        viewBinding.text1.run {
            includeFontPadding = false
        }
        viewBinding.text2.run {
            includeFontPadding = false
        }
        viewBinding.text3.run {
            includeFontPadding = false
        }

        // Only text1 and text2 are held to one line, so the description in text3 may wrap.
        viewBinding.text1.run {
            maxLines = 1
        }
        viewBinding.text2.run {
            maxLines = 1
        }

        viewBinding.text1.run {
            setSingleLine()


        }
        viewBinding.text2.run {
            setSingleLine()
        }

        viewBinding.text1.gravity = Gravity.CENTER
        viewBinding.text2.gravity = Gravity.CENTER

        viewBinding.text1.setTextColor(theme.color_blue_gray_text)
        viewBinding.text2.setTextColor(theme.color_blue_gray_text)
        viewBinding.text3.setTextColor(theme.color_blue_gray_text)

        // The texts come from Strings, so every applyStyles call sets them again.
        viewBinding.text2.text = Strings.cancel
        viewBinding.text1.text = Strings.finger_print_verification
        viewBinding.text3.text = Strings.finger_print_description
    }

    /**
     * Clicking text2, the cancel text, calls dismiss.
     */
    fun setCallbacks(confirm: () -> Unit, dismiss: () -> Unit) {
        viewBinding.text2.setOnClickListener {
            dismiss()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to come before applyStyles, which reaches every child through viewBinding
        // and also assigns theme for setBackground.
        viewBinding = BottomSheetFingerBinding.bind(this)
        applyStyles()
    }



    /**
     * Builds a top-only corner shape from the argument and the stored theme's primary background
     * colour. The shape goes on the content child, not on this view.
     */
    fun setBackground(color : Int) {
        val bg = UiUtils.createCornerShape(
            color,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        viewBinding.content.background = bg
    }

}
