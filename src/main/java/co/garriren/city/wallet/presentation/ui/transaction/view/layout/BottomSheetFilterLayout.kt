/*
 * A bottom-sheet view listing one filter's options as radio choices. onFinishInflate binds and
 * styles the title and divider. bindFilter then labels the sheet from the filter key, builds one
 * choice per option with only checkedPosition marked, and installs a new vertical list adapter
 * that passes the tapped position back to the caller.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.layout

import app.adapter.RadioButtonAdapter
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BottomSheetFilterBinding
import choice.ChoiceItem
import co.garriren.city.wallet.presentation.model.FilterView
import co.garriren.core.theme.data.`object`.Theme
import app.locale.ThemeManager
import filter.FilterLabels
import app.ui.style.UiUtils

class BottomSheetFilterLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val theme: Theme = ThemeManager.getTheme()
    private var typeface: Typeface = UiUtils.getTypeface(context)
    private lateinit var viewBinding: BottomSheetFilterBinding
    /**
     * A new adapter replaces the old one on every bindFilter call.
     */
    private lateinit var mTransactionFilterAdapter: RadioButtonAdapter

    private fun applyStyles() {

        // This local shadows the field and reads the same ThemeManager source.
        val theme: Theme = ThemeManager.getTheme()

        viewBinding.title.apply {
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            includeFontPadding = false
            maxLines = 1
            isSingleLine = true
            setTextColor(theme.color_text_primary_city)
        }
        viewBinding.divider.background = UiUtils.createCornerShape(
            0,
            theme.color_divider,
            UiUtils.sideAll
        )
    }

    fun bindFilter(
        filter: FilterView,
        checkedPosition: Int,
        onItemClickListener: (checkedPosition: Int) -> Unit,
    ) {

        viewBinding.title.text = FilterLabels.instance.label(filter.key)

        val choiceList = ArrayList<ChoiceItem>()
        // For items [A, B, C] and checkedPosition 1, only B is checked. A position out of range,
        // such as -1, leaves every item unchecked, and null items give an empty list.
        filter.items?.forEachIndexed { index, item ->
            try {
                val isChecked = (index == checkedPosition)
                choiceList.add(ChoiceItem(filter.key!!, item, isChecked))
            } catch (e: Exception) {
                // A filter without a key yields no items.
            }
        }


        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        viewBinding.list.layoutManager = layoutManager

        // The adapter's reported position is forwarded unchanged; this view stores no selection of
        // its own.
        mTransactionFilterAdapter = RadioButtonAdapter(choiceList) { position ->
            onItemClickListener(position)
        }
        viewBinding.list.adapter = mTransactionFilterAdapter

    }


    /**
     * Binding and styling must follow inflation, and bindFilter and setBackground rely on both.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BottomSheetFilterBinding.bind(this)
        applyStyles()
    }

    /**
     * Applies a top-sides-only shape to the content container; it must be called after inflation.
     */
    fun setBackground(color: Int) {
        viewBinding.content.background = UiUtils.createCornerShape(
            color,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
    }
}
