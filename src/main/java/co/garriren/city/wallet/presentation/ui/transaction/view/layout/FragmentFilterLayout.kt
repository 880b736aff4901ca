/*
 * A filter panel that lists one row per filter, keeps the chosen value for each, and shows a badge
 * with how many filters have a chosen value. After inflation, onFinishInflate binds the child
 * views and applies texts, typeface and theme. setFilters must then run to build the adapter and
 * fill the parallel lists allFilters and mSelectedFilters, which share the same index per filter.
 * updateSelection and resetSelections depend on that setup. setListener sends the apply, dismiss
 * and clear clicks to the FilterListener.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.FilterMainAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.FragmentFilterBinding
import callbacks2.FilterListener
import choice.ChoiceItem

import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.FilterView

class FragmentFilterLayout : FrameLayout {

    private val typeface: Typeface = UiUtils.getTypeface(context)
    private lateinit var filterAdapter: FilterMainAdapter
    /**
     * Holds one entry per filter at the same index as allFilters; onApplyClick hands this list to
     * the listener as it stands.
     */
    var mSelectedFilters: ArrayList<FilterView> = arrayListOf()
    private var allFilters: ArrayList<FilterView> = arrayListOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private lateinit var binding: FragmentFilterBinding

    private var listener: FilterListener? = null

    /**
     * Uses binding, so it must be called only after the view is inflated.
     */
    fun setListener(listener: FilterListener?) {
        this.listener = listener
        binding.headerBar.root.setOnClickListener { onApplyClick() }
        binding.searchBar.icon.setOnClickListener { onDismissClick() }
        binding.icon.setOnClickListener { onClearClick() }
    }

    private fun onApplyClick() {
        listener?.onFiltersChanged(mSelectedFilters)
    }

    private fun onDismissClick() {
        listener?.onDismiss()
    }

    private fun onClearClick() {
        resetSelections()
    }

    /**
     * Moves every filter back to item 0, which updateBadge does not count, so the badge hides.
     */
    fun resetSelections() {
        allFilters.forEachIndexed { index, it ->
            updateSelection(index, 0)
        }
    }

    private fun initViews() {
        setTexts()
        applyTypeface()
        applyTheme()
    }

    /**
     * Replaces the entry at mainPosition with a FilterView that records itemPosition, then
     * refreshes that adapter row and the badge; both indexes must be valid, and setFilters must
     * have run first.
     */
    fun updateSelection(mainPosition: Int, itemPosition: Int) {
        val key = allFilters[mainPosition].key + ""
        val item = allFilters[mainPosition].items?.get(itemPosition) + ""
        val selected = allFilters[mainPosition].isSelected
        val filterItem = ChoiceItem(key, item)
        val filterView = FilterView(key, listOf(item), selected, itemPosition)
        mSelectedFilters[mainPosition] = filterView
        filterAdapter.updateItem(mainPosition, filterItem)
        updateBadge()
    }

    private fun setTexts() {
        binding.searchBar.root.setTitle(Strings.transaction_filter)
        binding.headerBar.root.setTitle(Strings.confirm)
    }

    private fun applyTheme() {
        val colorTheme = ThemeManager.getTheme()
        background = UiUtils.createRoundedShape(0, colorTheme.color_background_primary_city, UiUtils.sideAll)
        // Badge showing how many filters are selected
        binding.title.setTextColor(colorTheme.color_text_on_primary)
        binding.title.background =
            UiUtils.createRoundedShape(
                UiUtils.itemCornerRadius,
                -15699,
                UiUtils.sideAll
            )

    }

    private fun applyTypeface() {
        binding.title.typeface = typeface
    }

    /**
     * Counts filters whose chosen item index is above 0. For example, indexes 0, 2 and 1 give the
     * badge text "2". A count of 0 hides the badge.
     */
    private fun updateBadge() {
        var counter = 0
        mSelectedFilters.forEach {
            if (it.itemSelected > 0) {
                counter++
            }
        }
        binding.title.text = counter.toString()
        if (counter > 0) binding.title.visibility = View.VISIBLE
        else binding.title.visibility = View.GONE
    }

    fun setFilters(
        filters: List<FilterView>, selectedFiltersList: List<FilterView>?,
        onItemClickListener: (position: Int) -> Unit
    ) {
        val filterItems = mutableListOf<ChoiceItem>()
        filters.forEachIndexed { index, it ->
            try {
                val key = it.key!!
                val value = selectedFiltersList!![index].items?.get(0) + ""
                filterItems.add(ChoiceItem(key, value))
                mSelectedFilters.add(selectedFiltersList[index])
            }
            catch (e: Exception) {
                val key = it.key!!
                val value = it.items?.get(0) + ""
                filterItems.add(ChoiceItem(key, value))
                val filterView = FilterView(it.key, listOf(it.items!![0]), it.isSelected)
                mSelectedFilters.add(filterView)
            }
            allFilters.add(it)
        }
        binding.list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        filterAdapter = FilterMainAdapter(filterItems) {
            onItemClickListener(it)
        }
        binding.list.adapter = filterAdapter
        updateBadge()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views can be bound only once inflation has finished.
        binding = FragmentFilterBinding.bind(this)
        initViews()
    }
}
