/*
 * Binds the guide bottom sheet's inflated child views, then fills the header, note, confirm text
 * and three step labels with localized strings, one shared typeface and theme colors.
 * onFinishInflate creates the binding and then calls initViews, which applies typefaces, then
 * texts, then colors. Every helper reads binding, so none of them can run before inflation has
 * finished.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.verification.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import binding.BottomSheetValidationGuideBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import app.resources.ids.ResourceIds
import app.ui.style.UiUtils
import app.locale.ThemeManager

class BottomSheetValidationGuideLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned only in onFinishInflate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetValidationGuideBinding

    /**
     * Resolved once, when the view is constructed, and passed as is to every label in
     * applyTypefaces, even if it is null.
     */
    var typeface: Typeface? = UiUtils.getTypeface(context)

    fun initViews() {
        applyTypefaces()
        setTexts()
        applyThemeColors()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding must exist before initViews runs, because all three helpers dereference it.
        binding = BottomSheetValidationGuideBinding.bind(this)
        initViews()
    }

    fun setTexts() {
        binding.headerText.text = Strings.guide
        binding.stepOneText.text = Strings.birth_certificate
        binding.confirmText.text = Strings.guide_more_description
        binding.noteText.text = Strings.guide_description
        binding.stepTwoText.text = Strings.national_code
        binding.stepThreeText.text = Strings.passport
    }

    fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        // Only the top corners are rounded, using the dimension resource converted with toInt,
        // which drops any fraction (for example, 12.7 px becomes 12).
        binding.validationGuideLayout.background = UiUtils.createCornerShape(
            resources.getDimension(ResourceIds.cornerRadiusRes).toInt(),
            theme.color_background_primary_city, UiUtils.sideTop
        )
        binding.spaceView.background = UiUtils.createCornerShape(
            UiUtils.dp2, theme.color_icon_background_city, UiUtils.sideAll
        )
        binding.stepOneText.setTextColor(theme.color_text_primary_city)
        binding.confirmText.setTextColor(theme.color_text_primary_city)
        binding.noteText.setTextColor(theme.color_text_primary_city)
        binding.headerText.setTextColor(theme.color_text_primary_city)
        binding.stepTwoText.setTextColor(theme.color_text_primary_city)
        binding.stepThreeText.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypefaces() {
        binding.stepOneText.typeface = typeface
        binding.confirmText.typeface = typeface
        binding.noteText.typeface = typeface
        binding.headerText.typeface = typeface
        binding.stepTwoText.typeface = typeface
        binding.stepThreeText.typeface = typeface
        binding.confirmText.setLineSpacing(0f, 1.2f)
    }
}
