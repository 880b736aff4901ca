/*
 * Lays out a bottom sheet with a drag handle, a title and a vertical list of single-choice
 * options. When inflation finishes, setupViews binds the child views and then applies locale
 * layout direction, list setup, title font and theme colors. Callers then supply the title,
 * options, selection and listener, and each one goes straight to the title view or the shared
 * adapter.
 */
package co.garriren.kubase.lib.view.component.select_option_dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.DimenIds
import res.IdRes
import options.OnItemSelectedListener
import options.SingleChoiceAdapter

class SelectOptionBottomSheetLayout(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs) {

    private var listener: OnItemSelectedListener? = null
    /**
     * The adapter starts empty and is attached to the list during setup, and setOptionList later
     * fills this same instance.
     */
    var adapter = SingleChoiceAdapter(ArrayList())

    lateinit var viewScrollable: View
    lateinit var textViewTitle: TextView
    lateinit var recyclerView: RecyclerView

    fun bindViews() {
        viewScrollable = findViewById(IdRes.viewScrollable)
        textViewTitle = findViewById(IdRes.textViewTitle)
        recyclerView = findViewById(IdRes.recyclerView)
    }

    fun setupViews() {
        // bindViews comes first because every later step reads the lateinit views.
        bindViews()
        applyWindowStyle()
        setupRecyclerView()
        applyTitleFont()
        applyColors()
    }

    private fun applyWindowStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyColors() {

        val theme = ThemeManager.getTheme()

        // Only the top corners are rounded, using the bottom sheet corner radius dimension cut
        // down to whole pixels.
        background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.bottomSheetCornerRadius)
                .toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )

        // the scroll handle uses half of the small corner radius
        val radius = try {
            // For example, a dp6 of 12 gives a handle radius of 6.
            UiUtils.dp6 * 1 / 2
        } catch (e: Exception) {
            UiUtils.dp6
        }

        viewScrollable.background = UiUtils.createCornerShape(
            radius,
            theme.color_drawer_city,
            UiUtils.sideAll
        )

        textViewTitle.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTitleFont() {
        textViewTitle.setTypeface(
            UiUtils.getTypeface(context),
            Typeface.BOLD
        )
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    fun setListener(listener: OnItemSelectedListener?) {
        // Forwarded to the adapter so the list items can report selections.
        this.listener = listener
        adapter.setItemSelectedListener(listener)
    }

    fun setOptionList(list: List<String>) {
        adapter.updateItems(list)
    }

    fun setSelectedItemOfOptionList(position: Int) {
        adapter.selectItem(position)
    }

    fun setTitle(text: String) {
        textViewTitle.text = text
    }
}
