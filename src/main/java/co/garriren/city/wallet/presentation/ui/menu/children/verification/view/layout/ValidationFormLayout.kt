/*
 * Binds the validation form's inflated views and styles them with a typeface, localized texts and
 * theme colors, in the same order as the guide sheet. The form body is left invisible after setup.
 * The class offers two entry points for callers: setBorderForBoxEditText restyles the identity
 * field for focus changes, and setListener routes taps on six views to the callbacks of a
 * Listener. setBorderForBoxEditText reads the theme that applyThemeColors stores, so it depends on
 * inflation having finished.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.verification.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ValidationFormBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.listener.Listener
import app.ui.style.UiUtils
import app.locale.ThemeManager

class ValidationFormLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Set only in applyThemeColors; setBorderForBoxEditText throws if it is called before that has
     * run.
     */
    lateinit var theme: Theme
    lateinit var binding: ValidationFormBinding
    var typeface: Typeface? = UiUtils.getTypeface(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ValidationFormBinding.bind(this)
        initViews()
    }

    fun applyThemeColors() {
        theme = ThemeManager.getTheme()
        binding.layout.background =
            UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        // Nothing in this class makes the form body visible again, so revealing it is up to the
        // code that uses this view.
        binding.layout.visibility = INVISIBLE
        binding.labelSix.setTextColor(theme.color_text_primary_city)
        binding.labelSeven.setTextColor(theme.color_text_primary_city)
        binding.header.label.setTextColor(theme.color_text_primary_city)
        // The app bar gets the same primary background; with a radius of 0 its shape has no
        // visible rounding.
        binding.includedBar.getRoot().background =
            UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        // This uses the same arguments as the focused branch of setBorderForBoxEditText, so the
        // identity field starts out styled as focused until that method is called with false.
        binding.header.editText.background = UiUtils.createRoundDrawable(
            theme.color_text_field_background_city,
            theme.color_general, UiUtils.dp2, UiUtils.dp10
        )
    }

    fun applyTypefaces() {
        binding.labelSix.typeface = typeface
        binding.labelTwo.typeface = typeface
        binding.labelFive.typeface = typeface
        binding.labelSeven.typeface = typeface
        binding.header.label.typeface = typeface
        binding.header.editText.typeface = typeface
        binding.labelFour.typeface = typeface
        binding.labelThree.typeface = typeface
        binding.labelOne.typeface = typeface
        // These sizes are in dip, not sp, so these four labels do not scale with the user's
        // font-size setting.
        binding.labelSeven.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        binding.labelSix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        binding.labelFive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        binding.labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }

    fun initViews() {
        applyTypefaces()
        setTexts()
        applyThemeColors()
    }

    fun setTexts() {
        binding.includedBar.titleView.text = Strings.validation_title
        binding.labelSix.text = Strings.validation_form_title
        binding.labelFive.text = Strings.take_photo
        binding.labelTwo.text = Strings.gallery
        binding.labelSeven.text = Strings.guide
        binding.header.label.text = Strings.identity
        binding.header.editText.hint = Strings.identity_input_hint
        binding.footer.label.text = Strings.confirm
        binding.labelOne.text = Strings.edit_information
    }

    /**
     * Both branches keep the field background color and dp10. A value of true gives a
     * color_general border with dp2; false gives a color_entry_box_border_city border with dp0.
     */
    fun setBorderForBoxEditText(focused: Boolean) {
        if (focused) {
            binding.header.editText.background = UiUtils.createRoundDrawable(
                theme.color_text_field_background_city,
                theme.color_general, UiUtils.dp2, UiUtils.dp10
            )
        } else {
            binding.header.editText.background = UiUtils.createRoundDrawable(
                theme.color_text_field_background_city,
                theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10
            )
        }
    }

    /**
     * Each call replaces the click listeners these views had before. The mapping does not follow
     * the view names: rowTwo calls onReset, iconFour calls onHide, iconOne calls onShow, the
     * footer button calls onUpdate and labelOne calls onDismiss.
     */
    fun setListener(validationListener: Listener) {
        binding.rowTwo.setOnClickListener {
            validationListener.onReset()
        }
        binding.iconFour.setOnClickListener {
            validationListener.onHide()
        }
        binding.iconOne.setOnClickListener {
            validationListener.onShow()
        }
        binding.footer.button.setOnClickListener {
            validationListener.onUpdate()
        }
        binding.labelOne.setOnClickListener {
            validationListener.onDismiss()
        }
        // The back icon in the app bar forwards to onClick.
        binding.includedBar.backIcon.setOnClickListener {
            validationListener.onClick()
        }
    }
}
