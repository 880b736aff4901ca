/*
 * A themed, labelled selection box. After its children are inflated, it looks up the title, option
 * text, icon and inner container by id and sets its layout direction from the locale. It then
 * gives both texts the shared typeface, colors them and the icon from the current theme, and draws
 * the container as a rounded, bordered shape. Callers can later change the title or swap in
 * another typeface.
 */
package co.garriren.core.kak.presentation.components.entry_box.select_language

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import resources.ViewIds
import app.ui.style.UiUtils

class EntryBoxSelectLanguages constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * These are assigned in bindViews during onFinishInflate, so reading them before that, or
     * calling setTitle or setTypeFace, throws UninitializedPropertyAccessException.
     */
    lateinit var constraintLayoutBoxContainer: ConstraintLayout
    lateinit var textViewTitle: TextView
    lateinit var textViewSelectOption: TextView
    lateinit var imageView: ImageView

    private fun bindViews() {
        constraintLayoutBoxContainer = findViewById(ViewIds.constraintLayoutBoxContainer)
        textViewTitle = findViewById(ViewIds.textViewTitle)
        textViewSelectOption = findViewById(ViewIds.textViewSelectOption)
        imageView = findViewById(ViewIds.imageView)
    }

    /**
     * Child views exist only once inflation finishes, so binding and styling run here rather than
     * in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupAlignment()
        applyTypeface()
        applyTheme()
    }

    private fun setupAlignment() {
        applyTextAlignment()
    }

    private fun applyTheme() {
        val appTheme = ThemeManager.getTheme()
        textViewTitle.setTextColor(appTheme.color_text_primary_city)
        textViewSelectOption.setTextColor(appTheme.color_text_field_city)

        imageView.setColorFilter(appTheme.color_icon_button_city)

        constraintLayoutBoxContainer.background = UiUtils.createRoundDrawable(
            appTheme.color_text_field_background_city,
            appTheme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.dp10
        )
    }

    private fun applyTypeface() {
        textViewTitle.typeface = UiUtils.getTypeface(context)
        textViewSelectOption.typeface = UiUtils.getTypeface(context)
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    /**
     * A null typeface is ignored, which leaves the one applyTypeface set at inflation.
     */
    fun setTypeFace(typeface: Typeface?) {
        if (typeface != null) {
            textViewTitle.typeface = typeface
            textViewSelectOption.typeface = typeface
        }
    }

    private fun applyTextAlignment() {
        // The direction is set before the alignment so that the start edge resolves by locale:
        // right in RTL, left in LTR.
        UiUtils.setLayoutDirectionByLocale(this)
        textAlignment = TEXT_ALIGNMENT_VIEW_START // aligns to the start edge of the view's layout direction
    }
}
