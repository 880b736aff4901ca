/*
 * Builds a horizontal rounded pill of three text views (title, value, unit) in code, styled with
 * the app theme's text color and typeface; callers fill it through setData.
 */
package co.garriren.city.transportation.presentation.client.navigation.view.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * Small rounded label floating over the top edge of a trip sheet: a title, then a value in bold
 * and its unit, e.g. "Until the driver arrives  2 : 05  minutes".
 */
class ToastMessageView(context: Context) : LinearLayout(context) {

    private val titleText = text(context)
    /**
     * Bold is applied after text() has set the UiUtils typeface, so the bold style builds on that
     * typeface instead of replacing it.
     */
    private val valueText = text(context).apply { setTypeface(typeface, Typeface.BOLD) }
    private val unitText = text(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = UiUtils.dpToPx(8f).toInt()
        // 8dp on the sides and half that on top and bottom: at 2x density that is 16px and 8px,
        // and integer halving drops an odd pixel.
        setPadding(padding, padding / 2, padding, padding / 2)
        background = UiUtils.createRoundedShape(12, Color.parseColor("#464A53"), UiUtils.sideAll)
        addView(titleText)
        addView(valueText)
        addView(unitText)
    }

    /**
     * Replaces all three texts at once; a null clears that part.
     */
    fun setData(title: String?, value: String?, unit: String?) {
        titleText.text = title
        valueText.text = value
        unitText.text = unit
    }

    private fun text(context: Context) = AppCompatTextView(context).apply {
        id = ViewIds.generateViewId()
        typeface = UiUtils.getTypeface(context)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setTextColor(ThemeManager.getTheme().color_text_on_primary)
    }
}
