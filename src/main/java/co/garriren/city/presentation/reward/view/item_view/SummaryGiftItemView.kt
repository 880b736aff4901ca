/*
 * Shows one title and value pair above a rounded divider. applyStyle runs on inflation to bind and
 * style the views; setTitle and setValue then fill the text. The value is always a single LTR
 * line, while the title follows the direction UiUtils reports.
 */
package co.garriren.city.presentation.reward.view.item_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R

class SummaryGiftItemView : ConstraintLayout {

    lateinit var titleView: TextView
    lateinit var valueView: TextView
    lateinit var dividerView: View
    /**
     * This initializer runs after the super constructor, so context is already available.
     */
    var typeface: Typeface? = UiUtils.getTypeface(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onFinishInflate() {
        super.onFinishInflate()

        applyStyle()
    }

    fun bindViews() {
        titleView = findViewById(R.id.textViewTitle)
        valueView = findViewById(R.id.textViewValue)
        dividerView = findViewById(R.id.viewDivider)
    }

    fun applyStyle() {

        // Binding happens here, so applyStyle must run before setTitle or setValue.
        bindViews()

        val theme = ThemeManager.getTheme()

        dividerView.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp2,
                theme.color_background_secondary_city,
                UiUtils.sideAll
            )
        )

        titleView.typeface = typeface
        valueView.typeface = typeface

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        titleView.includeFontPadding = false
        valueView.includeFontPadding = false

        valueView.maxLines = 1
        // Together with maxLines, this keeps long values on a single line.
        valueView.setSingleLine()

        titleView.setTextColor(theme.color_title_factor_item_city)
        valueView.setTextColor(theme.color_text_field_city)

        // The value is LTR whatever the locale; only the title switches direction below.
        valueView.textDirection = TEXT_DIRECTION_LTR

        UiUtils.setLayoutDirectionByLocale(this)

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            titleView.textDirection = TEXT_DIRECTION_LTR
        } else {
            titleView.textDirection = TEXT_DIRECTION_RTL
        }
    }

    /**
     * A null title keeps the existing text. setValue handles a null value the same way.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            titleView.text = title
        }
    }

    fun setValue(value: String?) {
        if (value != null) {
            valueView.text = value
        }
    }
}
