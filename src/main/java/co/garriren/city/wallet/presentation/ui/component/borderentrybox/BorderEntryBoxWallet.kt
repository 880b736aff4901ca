/*
 * An entry box with a title, an edit text and a clickable card, drawn on a rounded, themed
 * background. After inflation, initViews sets the input gravity, the typefaces, the card click
 * handler and the theme colors, in that order. Every child access goes through findCachedView and
 * is cast to a non-null type. The layout must therefore contain the card, title and edit text ids,
 * or the cast throws. Views are cached after their first successful lookup, so repeated theme and
 * text calls avoid searching the hierarchy again.
 */
package co.garriren.city.wallet.presentation.ui.component.borderentrybox

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import com.google.android.material.card.MaterialCardView

class BorderEntryBoxWallet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * This maps a view id to its child view. Only lookups that found a view are stored.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private var listener: BorderEntryBoxListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun initViews() {
        applyGravity()
        applyTypeface()
        setupListeners()
        applyTheme()
    }

    fun setupListeners() {
        (findCachedView(ViewIds.card) as MaterialCardView).setOnClickListener { v -> onCardClick(v) }
    }

    private fun onCardClick(view: View) {
        listener?.let {

        }
    }

    fun setHint(text: String?) {
        (findCachedView(ViewIds.editText) as AppCompatEditText).hint = text
    }

    fun setText(text: String?) {
        (findCachedView(ViewIds.editText) as AppCompatEditText).setText(text)
    }

    /**
     * When the field is empty this returns an empty string, never null.
     */
    fun getText(): String {
        return (findCachedView(ViewIds.editText) as AppCompatEditText).text.toString()
    }

    fun setTitle(title: String) {
        (findCachedView(ViewIds.title) as TextView).text = title
    }

    /**
     * START rather than LEFT, so the text follows the layout direction.
     */
    fun applyGravity() {
        (findCachedView(ViewIds.editText) as AppCompatEditText).setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // This is the background of the whole box: a 1dp border stroke with a 10dp radius. The
        // edit text gets its own rounded drawable further down.
        background = UiUtils.createRoundDrawable(theme.color_background_primary_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10)
        // The ripple is set as the card's foreground only on Lollipop or later. Older versions
        // keep the card without that foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (findCachedView(ViewIds.card) as MaterialCardView).foreground = UiUtils.createDefaultRipple(theme.color_ripple_city)
        }
        (findCachedView(ViewIds.title) as TextView).setTextColor(theme.color_text_primary_city)
        (findCachedView(ViewIds.editText) as AppCompatEditText).background = UiUtils.createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10)
        (findCachedView(ViewIds.editText) as AppCompatEditText).setTextColor(theme.color_text_primary_city)
        (findCachedView(ViewIds.editText) as AppCompatEditText).setHintTextColor(theme.color_text_hint_city)
    }

    fun applyTypeface() {
        (findCachedView(ViewIds.title) as TextView).typeface = UiUtils.getTypeface(context)
        (findCachedView(ViewIds.editText) as AppCompatEditText).typeface = UiUtils.getTypeface(context)
    }

    // Looks a child view up once and keeps it by id
    fun findCachedView(id: Int): View? {
        // A lookup that returns null is not cached, so a missing id is searched for again on every
        // call. For example, the first call for ViewIds.title runs findViewById and stores the
        // result, and the second call returns it straight from the map.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setOnBorderEntryBoxListener(listener: BorderEntryBoxWallet.BorderEntryBoxListener) {
    }

    abstract class BorderEntryBoxListener
}
