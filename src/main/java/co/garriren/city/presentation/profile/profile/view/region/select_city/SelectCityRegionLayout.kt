/*
 * A custom ConstraintLayout that holds a toolbar, a search entry box and a vertical list of cities
 * backed by a RadioButtonAdapter. Once inflation finishes, it looks up its child views and sets up
 * direction, list, titles and background. The fragment supplies cities through setCityRegions and
 * the area name through setEntryBoxTitle. setListener routes the toolbar back click to
 * onRouteCancel and the entry box prefix click to onRouteStart, and gives the adapter the
 * callback. Every text change is passed on without delay to OnChangeTextListener; the fragment
 * does the debouncing.
 */
package co.garriren.city.presentation.profile.profile.view.region.select_city

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.EntryBoxSearch
import co.garriren.kubase.lib.view.component.ToolbarView
import listener.RouteCallback
import app.region.CityRegionDataResponseModel
import app.inject.selectcity.RadioButtonAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.util.ArrayList

class SelectCityRegionLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    private lateinit var entryBoxSearch: EntryBoxSearch
    private lateinit var toolbar: ToolbarView
    private lateinit var recyclerView: RecyclerView
    private var adapter = RadioButtonAdapter(ArrayList())
    private var listener: RouteCallback? = null
    /**
     * This field is read at each text change, so setOnChangeTextListener may be called before or
     * after setListener.
     */
    private var onChangeTextListener: OnChangeTextListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation, so lookup and setup start here.
        setupViews()
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbarCityRegion)
        entryBoxSearch = findViewById(R.id.entryBoxSearchCityRegion)
        recyclerView = findViewById(R.id.recyclerViewRegionCity)
    }

    private fun setupViews() {
        // This must run first, because every later step uses the lateinit view fields it assigns.
        bindViews()
        setupWindowInsets()
        setupRecyclerView()
        setupToolbarAndSearch()
        setupBackground()
    }

    private fun setupToolbarAndSearch() {
        // The toolbar title and entry box hint come from the shared Strings resource.
        toolbar.setTitle(Strings.search)
        entryBoxSearch.setHint(Strings.where_are_you_looking_for)
    }

    private fun setupWindowInsets() {
        // Layout direction follows the current locale, so the screen mirrors for right-to-left
        // languages.
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun setCityRegions(cityRegions: List<CityRegionDataResponseModel>?) {
        adapter.setItems(cityRegions)
    }

    fun setEntryBoxTitle(title: String) {
        // The fragment puts the selected area's name here, or a placeholder until an area is
        // applied.
        entryBoxSearch.setTitle(title)
    }

    fun setListener(listener: RouteCallback?) {
        this.listener = listener
        toolbar.setListener(CityToolbarBackListener(listener))
        // Each call replaces the entry box listener, so only the latest RouteCallback receives
        // prefix clicks.
        entryBoxSearch.listener = (object : EntryBoxSearch.SearchListener {

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                val text = sequence.toString()
                // This fires on every keystroke with the full current text, not just the change.
                // Nothing is sent until a text listener is set.
                onChangeTextListener?.onChangeText(text)
            }

            override fun afterTextChanged(editable: Editable?) {
            }

            override fun onPrefixClick() {
                // The fragment opens the area picker from here.
                listener?.onRouteStart()
            }

        })
        adapter.setListener(listener)
    }

    fun setOnChangeTextListener(listener: OnChangeTextListener?) {
        onChangeTextListener = listener
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun setupBackground() {
        setBackgroundColor(ThemeManager.getTheme().color_background_primary_city)
    }

    /**
     * Receives the whole search text after each change.
     */
    interface OnChangeTextListener {
        fun onChangeText(search: String)
    }

    /**
     * With a null listener, a back click does nothing.
     */
    class CityToolbarBackListener(private val listener: RouteCallback?) : ToolbarView.ToolbarClickListener {
        override fun onClick() {
            listener?.onRouteCancel()
        }

    }

}
