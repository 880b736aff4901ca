/*
 * Shows the transaction filter bar. The constructor supplies the primary and secondary filter
 * lists and a listener, and onCreateView inflates the binding. onViewCreated then injects
 * dependencies, hands the listener to the root view and binds the lists. Tapping a filter opens a
 * FilterDialog seeded with that filter's current selection, and the chosen value is written back
 * to the root view at the same position.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.inject.transaction.FilterDialog
import binding.FragmentFilterBinding
import callbacks2.FilterListener
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.FilterView
import app.base.BaseFragment

/**
 * Recreated by the framework, the screen has neither the filters nor the listener, so it closes
 * itself.
 */
class FragmentTransactionMainFilter(
    private val primaryFilters: List<FilterView>?,
    private val secondaryFilters: List<FilterView>?,
    private val listener: FilterListener?
) : BaseFragment() {
    /**
     * Every argument is null here, so bindFilters returns at once and the root view receives a
     * null listener.
     */
    constructor() : this(null, null, null)

    private var activeSheet: FilterDialog? = null

    /**
     * Set in onCreateView; reading it earlier through requireBinding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentFilterBinding


    private fun requireBinding() = viewBinding

    /**
     * The parameters shadow the fields, so the lists indexed below are the trimmed ones passed in,
     * and positions match what setFilters was given.
     */
    private fun bindFilters(primaryFilters: List<FilterView>?, secondaryFilters: List<FilterView>?) {

        if (primaryFilters == null) return

        // Positions count within the trimmed list: for filters [A, B, C] the bar gets [B, C], and
        // tapping position 0 opens the dialog for B.
        requireBinding().root.setFilters(primaryFilters, secondaryFilters) { pos ->

            activeSheet = FilterDialog(
                primaryFilters[pos],
                requireBinding().root.mSelectedFilters[pos].itemSelected,
            ) { selected ->
                requireBinding().root.updateSelection(pos, selected)
            }.apply {
                show(this@FragmentTransactionMainFilter.childFragmentManager, tag)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentFilterBinding.inflate(inflater, container, false)
        return requireBinding().root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WalletInitProvider.getAppComponent().injectTransactionFilter(this)


        this.attachListener()
        // The first entry of each list is left out
        bindFilters(
            primaryFilters?.filterIndexed { i, _ -> i > 0 },
            secondaryFilters?.filterIndexed { i, _ -> i > 0 }
        )
        if (savedInstanceState != null) close(false)
    }

    private fun attachListener() {
        requireBinding().root.setListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
