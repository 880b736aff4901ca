/*
 * A custom ConstraintLayout that holds a toolbar and a vertical list of areas backed by a
 * RadioButtonAdapter. Once inflation finishes, it looks up its child views and sets up direction,
 * list, toolbar and background. After that, the fragment supplies data through setAreaRegions and
 * the callback through setListener. The toolbar's back click becomes PlaceCallback.onCancel, and
 * the adapter receives the same callback.
 */
package co.garriren.city.presentation.profile.profile.view.region.select_area

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.R
import co.garriren.kubase.lib.view.component.ToolbarView
import listener.PlaceCallback
import app.region.AreaRegionDataResponseModel
import app.inject.selectarea.RadioButtonAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils

class SelectAreaRegionLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: ToolbarView
    /**
     * The adapter is created with an empty list so it can be attached to the RecyclerView in
     * onFinishInflate, before any data arrives.
     */
    private var adapter = RadioButtonAdapter(ArrayList())

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views can only be found once inflation has finished, so all setup starts here
        // instead of in the constructor.
        setupViews()
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbarAreaRegion)
        recyclerView = findViewById(R.id.recyclerViewAreaRegion)
    }

    private fun setupViews() {
        // This must run first, because every later step uses the lateinit view fields it assigns.
        bindViews()
        setupWindowInsets()
        setupRecyclerView()
        setupToolbar()
        setupBackground()
    }

    private fun setupToolbar() {
        // The toolbar title is set to an empty string.
        toolbar.setTitle("")
    }

    private fun setupWindowInsets() {
        // Layout direction follows the current locale, so the list and toolbar mirror for
        // right-to-left languages.
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun setupBackground() {
        setBackgroundColor(ThemeManager.getTheme().color_background_primary_city)
    }

    fun setAreaRegions(areaRegions: List<AreaRegionDataResponseModel>?) {
        // The list is passed straight to the adapter, including null.
        adapter.setItems(areaRegions)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    fun setListener(listener: PlaceCallback?) {
        // The toolbar needs its own listener type, so the callback is wrapped so that a back click
        // maps to onCancel.
        toolbar.setListener(ToolbarBackListener(listener))
        adapter.setListener(listener)
    }

    /**
     * With a null listener, a toolbar click does nothing.
     */
    class ToolbarBackListener(val listener: PlaceCallback?) : ToolbarView.ToolbarClickListener {

        override fun onClick() {
            listener?.onCancel()
        }
    }
}
