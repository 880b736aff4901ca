/*
 * A scrolling screen with a title and a vertical RecyclerView of languages, all fed by one
 * LanguageAdapter built with an empty list. Once inflated, the layout binds its views, sets layout
 * direction from the locale, attaches the adapter, then sets title text, typeface and theme
 * colors. setLanguages and setListener pass straight through to that adapter. refresh repeats
 * direction, typeface and title but not colors.
 */
package co.garriren.core.kak.presentation.select_language

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ItemCallback
import app.language2.LanguageAdapter
import app.locale.ThemeManager
import app.model5.CountryData
import app.ui.style.UiUtils
import co.garriren.core.kak.res.Strings
import res.ViewIds

class SelectLanguagesLayout(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    lateinit var textViewTitle: TextView
    lateinit var recyclerViewLanguages: RecyclerView
    private var listener: ItemCallback? = null

    /**
     * Built at construction, before inflation, so setLanguages and setListener can reach it before
     * the recycler exists; setupRecycler attaches it later.
     */
    private var adapter = LanguageAdapter(ArrayList())

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setLanguages(languages: List<CountryData>?) {
        adapter.setLanguages(languages)
    }

    fun setListener(listener: ItemCallback?) {
        this.listener = listener
        adapter.setListener(listener)
    }

    fun initialize() {
        bindViews()
        applyWindowInsets()
        setupRecycler()
        applyTitle()
        applyTypeface()
        applyTheme()
    }

    fun bindViews() {
        textViewTitle = findViewById(ViewIds.textViewTitle)
        recyclerViewLanguages = findViewById(ViewIds.recyclerViewLanguages)
    }

    fun applyTitle() {
        // The title is read from Strings at each call, so refresh shows whatever value that field
        // holds then.
        textViewTitle.text = Strings.select_language_title
    }

    fun applyWindowInsets() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypeface() {
        textViewTitle.typeface = UiUtils.getTypeface(context)
    }

    fun setupRecycler() {
        // Vertical and not reversed, so the first language in the list sits at the top.
        recyclerViewLanguages.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerViewLanguages.adapter = adapter
    }

    /**
     * Uses the lateinit views without binding them, so it must only run after inflation has
     * finished.
     */
    fun refresh() {
        applyWindowInsets()
        applyTypeface()
        applyTitle()
    }
}
