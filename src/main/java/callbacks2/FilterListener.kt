package callbacks2

import co.garriren.city.wallet.presentation.model.FilterView

/**
 * Callback that receives the whole filter list on each change, plus a separate dismiss signal.
 */
interface FilterListener {
    fun onFiltersChanged(filters: List<FilterView>)
    fun onDismiss()
}
