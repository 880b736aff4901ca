/*
 * Builds a form field from a vertical column holding a title, a description and a time picker, all
 * inside BaseFieldView. setData stores the model and shows or hides the two labels. getData pairs
 * the stored model's id with the picker's current value. Until setData has run, getData returns
 * null.
 */
package app.client.field

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.picker.TimePickerView
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import result.ResultModel

/**
 * A requirement form's "time" field: its title and description above an hour/minute wheel; the
 * picked time is the field's value (as PickerFieldView gives the picked date for "date").
 */
class TimeFieldView(context: Context) : BaseFieldView(context) {

    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val timePicker = TimePickerView(context, "")
    /**
     * Stays null until setData is called, and getData returns null while it is.
     */
    private var model: FieldModel? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The column has 16 dp padding on the sides and 8 dp on the top and bottom.
            setPadding(UiUtils.dpToPx(16f), UiUtils.dpToPx(8f), UiUtils.dpToPx(16f), UiUtils.dpToPx(8f))
        }
        val theme = ThemeManager.getTheme()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView.setTextColor(theme.color_text_primary)
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        descriptionView.setTextColor(theme.color_text_secondary)
        column.addView(titleView)
        column.addView(descriptionView)
        column.addView(timePicker)
        addView(column)
    }

    fun setData(model: FieldModel) {
        this.model = model
        // Both labels are made visible again first, so a label hidden for an earlier model with a
        // blank title or description does not stay hidden.
        titleView.visibility = View.VISIBLE
        descriptionView.visibility = View.VISIBLE
        if (model.title.isNullOrEmpty()) titleView.visibility = View.GONE else titleView.text = model.title
        if (model.description.isNullOrEmpty()) descriptionView.visibility = View.GONE else descriptionView.text = model.description
    }

    /**
     * The picker's value is read at call time, so the result reflects the time chosen at that
     * moment.
     */
    override fun getData(): ResultModel? = model?.let { ResultModel(it.id, timePicker.data) }

    override fun setSelectedAddress(address: DataGetAddressModel?) {
    }
}
