/*
 * Turns Filter models into FilterView entries. Each entry is marked selected when a filter with
 * the same key appears in the currently selected list.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Filter
import co.garriren.city.wallet.presentation.model.FilterView

/**
 * Scans the selected filters one by one. It returns false for a null list and for a null key,
 * because a match needs a non-null key on the selected entry that equals the given one. Example:
 * key "city" with selected keys [null, "city"] returns true.
 */
fun hasKey(key: String?, selectedFilters: List<FilterView>?): Boolean {
    if (selectedFilters != null) {
        for (filter in selectedFilters) {
            if (filter.key != null && filter.key == key)
                return true
        }
    }
    return false
}

fun toFilterView(inData: Filter, selectedFilters: List<FilterView>?): FilterView {
    val outResult = FilterView()
    outResult.key = inData.key
    outResult.items = inData.items
    outResult.isSelected = hasKey(inData.key, selectedFilters)
    return outResult
}

fun toFilterViewList(inData: List<Filter>, selectedFilters: List<FilterView>?): MutableList<FilterView> = mutableListOf<FilterView>().apply {
    inData.forEach {
        add(toFilterView(it, selectedFilters))
    }
}

fun List<Filter>.toFilterViewListExt(selectedFilters: List<FilterView>?) = toFilterViewList(this, selectedFilters)
