/*
 * Represents one row of the reason list. After inflation it finds its title and radio image, then
 * applies the typeface, a stroked rounded background and the text color, and starts unselected.
 * setData fills in only the title. setCheck keeps the view's selected state and the radio drawable
 * in step.
 */
package co.garriren.city.transportation.presentation.main.cancelreasondialog.view.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cancelreason.CancelReasonModel
import app.resource.DrawableIds
import resource.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class ReasonItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val typeface = UiUtils.getTypeface(context)
    var radioButton: AppCompatImageView? = null
    var mTextViewTitle: AppCompatTextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // findViews must run before applyTheme, because applyTheme colors mTextViewTitle and would
        // skip it while it is still null.
        findViews()
        applyTheme()
        // Matches the unchecked drawable already set in findViews, so a fresh row starts
        // consistent.
        isSelected = false
    }

    /**
     * Only the title is shown; the check state is driven separately through setCheck.
     */
    fun setData(cancelReasonModel: CancelReasonModel) {
        mTextViewTitle?.text = cancelReasonModel.title
    }

    private fun findViews() {
        mTextViewTitle = findViewById(ViewIds.title)
        mTextViewTitle?.typeface = typeface

        radioButton = findViewById(ViewIds.radioButton)
        radioButton?.setBackgroundResource(DrawableIds.radioUnchecked)
    }

    private fun applyTheme() {
        val t = ThemeManager.getTheme()
        background = UiUtils.createStrokedRoundDrawable(
            t.color_background_primary_city, t.color_entry_box_border_city, 1f, 12
        )
        mTextViewTitle?.setTextColor(t.color_blue_gray_text)
    }

    fun setCheck(isChecked: Boolean) {
        updateCheckState(isChecked)
    }

    private fun updateCheckState(isChecked: Boolean) {
        radioButton?.background = null

        // Both branches set isSelected together with the drawable, so selector-based styling and
        // the radio icon never disagree.
        if (isChecked) {
            isSelected = true
            radioButton?.setBackgroundResource(DrawableIds.radioChecked)
        } else {
            isSelected = false
            radioButton?.setBackgroundResource(DrawableIds.radioUnchecked)
        }
    }

}
