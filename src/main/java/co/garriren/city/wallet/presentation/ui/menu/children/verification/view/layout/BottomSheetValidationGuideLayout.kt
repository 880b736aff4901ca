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

/**
 * Binding is attached only in onFinishInflate, so calling any of these methods on an instance that
 * was not inflated from XML throws UninitializedPropertyAccessException.
 */
class BottomSheetValidationGuideLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    lateinit var binding: BottomSheetValidationGuideBinding

    var typeface: Typeface? = UiUtils.getTypeface(context)

    fun initViews() {
        applyTypefaces()
        setTexts()
        applyThemeColors()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must come before initViews, because every styling step reads the binding.
        binding = BottomSheetValidationGuideBinding.bind(this)
        initViews()
    }

    fun setTexts() {
        binding.titleText.text = Strings.guide
        binding.textOne.text = Strings.birth_certificate
        binding.textTwo.text = Strings.guide_more_description
        binding.textThree.text = Strings.guide_description
        binding.textFour.text = Strings.national_code
        binding.textFive.text = Strings.passport
    }

    fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        // Only the top corners are rounded. The dimension is truncated to whole pixels, so 12.7px
        // becomes 12.
        binding.layout.background = UiUtils.createCornerShape(
            resources.getDimension(ResourceIds.cornerRadiusRes).toInt(),
            theme.color_background_primary_city, UiUtils.sideTop
        )
        binding.divider.background = UiUtils.createCornerShape(
            UiUtils.dp2, theme.color_icon_background_city, UiUtils.sideAll
        )
        binding.textOne.setTextColor(theme.color_text_primary_city)
        binding.textTwo.setTextColor(theme.color_text_primary_city)
        binding.textThree.setTextColor(theme.color_text_primary_city)
        binding.titleText.setTextColor(theme.color_text_primary_city)
        binding.textFour.setTextColor(theme.color_text_primary_city)
        binding.textFive.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypefaces() {
        binding.textOne.typeface = typeface
        binding.textTwo.typeface = typeface
        binding.textThree.typeface = typeface
        binding.titleText.typeface = typeface
        binding.textFour.typeface = typeface
        binding.textFive.typeface = typeface
        binding.textTwo.setLineSpacing(0f, 1.2f)
    }
}
