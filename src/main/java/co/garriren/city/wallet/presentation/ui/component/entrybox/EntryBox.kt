/*
 * Wraps a labelled entry field whose alignment, typeface and colours come from the locale
 * direction, UiUtils and ThemeManager. Inflation binds the layout and calls refresh, which runs
 * updateGravity, applyTypeface and applyTheme in that order. refresh is public, so it can be
 * called again to pick up later locale or theme changes.
 */
package co.garriren.city.wallet.presentation.ui.component.entrybox

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.EntryBoxBinding

class EntryBox(context: Context, set: AttributeSet?) : ConstraintLayout(context, set) {
    /**
     * Assigned in onFinishInflate and read by every other method, so calling any of them before
     * inflation finishes throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: EntryBoxBinding

    fun getText(): String = viewBinding.editText.text.toString()

    fun refresh() {
        updateGravity()
        applyTypeface()
        applyTheme()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = EntryBoxBinding.bind(this)
        refresh()
    }

    fun updateGravity() {
        // The view's direction is set from the locale first. The direction UiUtils then reports
        // picks the alignment: right for RTL, left otherwise, always vertically centred.
        UiUtils.setLayoutDirectionByLocale(this)
        val layoutDirection = UiUtils.getLayoutDirection()
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            viewBinding.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            viewBinding.editText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        viewBinding.label.setTextColor(theme.color_text_primary_city)
        viewBinding.editText.background = UiUtils.createRoundDrawable(
            theme.color_entry_box_city, theme.color_entry_box_border_city,
            UiUtils.dp1, UiUtils.dp10)
        viewBinding.editText.setTextColor(theme.color_text_primary_city)
        viewBinding.editText.setHintTextColor(theme.color_text_hint_city)
    }

    fun applyTypeface() {
        viewBinding.label.typeface = UiUtils.getTypeface(context)
        viewBinding.editText.typeface = UiUtils.getTypeface(context)
    }

    fun setHint(text: String?) {
        viewBinding.editText.hint = text
    }

    fun setText(text: String?) {
        viewBinding.editText.setText(text)
    }

    fun setTitle(title: String) {
        viewBinding.label.text = title
    }
}
