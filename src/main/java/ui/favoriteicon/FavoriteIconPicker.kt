/*
 * Shows a themed hint title above a horizontal list of icon cells, all built in code in init:
 * title first, then the list, then the constraints that tie the list under the title. The list
 * starts with the built-in icon set, and setData swaps in a new adapter for favorites and hides
 * the title. Taps reach the nested adapter. For an icon it stores the chosen name on the picker
 * and resets the title to its hint color, and for a favorite it hands the tapped item to listener.
 */
package ui.favoriteicon

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.trip.listener.MapView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings

class FavoriteIconPicker(
    context: Context,
) : ConstraintLayout(context) {
    private var titleView: AppCompatTextView? = null
    private var iconList: RecyclerView? = null
    var selectedIconName: String? = null
        private set
    private val typeface: Typeface = UiUtils.getTypeface(context)
    /**
     * When null, taps on favorites go nowhere.
     */
    var listener: MapView? = null

    init {
        layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
        setupTitle()
        setupIconList()
        updateConstraints()
    }

    private fun setIconList(data: List<FavouriteModel>?) {
        // A fresh adapter on every call drops any earlier selection.
        iconList?.adapter = FavoriteIconPickerAdapter(data, this)
    }

    fun clearIconSelection() {
        // Adapters come only from setIconList and subclass FavoriteIconAdapter; the picker's
        // selectedIconName is not cleared here.
        iconList?.adapter?.let { adapter ->
            (adapter as FavoriteIconAdapter).clearSelection()
        }
    }

    private fun setupIconList() {
        iconList =
            RecyclerView(context).apply {
                id = generateViewId()
            }
        iconList?.layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
        iconList?.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
        addView(iconList)
        // Shows the built-in icons before any setData call.
        setIconList(null)
    }

    fun setData(data: List<FavouriteModel>?) {
        // setData(null) also hides the title while showing the built-in icons.
        titleView?.visibility = GONE
        setIconList(data)
    }

    private fun setupTitle() {
        val theme = ThemeManager.getTheme()
        titleView =
            AppCompatTextView(context).apply {
                id = generateViewId()
            }
        titleView?.layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView?.typeface = typeface
        titleView?.text = Strings.select_favorite_icon_description
        titleView?.setTextColor(theme.color_text_hint_city)
        addView(titleView)
    }

    private fun updateConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        titleView?.let {
            // The title uses start, which follows layout direction, while the list below uses left
            // and right, which do not.
            constraintSet.connect(it.id, TOP, PARENT_ID, TOP, UiUtils.dpToPx(3f))
            constraintSet.connect(it.id, START, PARENT_ID, START, UiUtils.dpToPx(10f))
        }

        iconList?.let {
            titleView?.let { title ->
                constraintSet.connect(it.id, TOP, title.id, BOTTOM, UiUtils.dpToPx(3f))
            }
            constraintSet.connect(it.id, BOTTOM, PARENT_ID, BOTTOM)
            constraintSet.connect(
                it.id,
                LEFT,
                PARENT_ID,
                LEFT,
                UiUtils.dpToPx(10f),
            )
            constraintSet.connect(it.id, RIGHT, PARENT_ID, RIGHT, UiUtils.dpToPx(10f))
        }

        constraintSet.applyTo(this)
    }

    /**
     * Switches the title to color_general; the next icon pick turns it back to the hint color.
     */
    fun updateTitleColor() {
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_general)
    }

    /**
     * Being nested lets it write the picker's private titleView and the private-set
     * selectedIconName.
     */
    class FavoriteIconPickerAdapter(
        private val data: List<FavouriteModel>?,
        private val favoriteIconPicker: FavoriteIconPicker,
    ) : FavoriteIconAdapter(data) {
        override fun onIconSelected(selectedIconName: String?) {
            // In favorites mode the name arrives as null and overwrites any earlier pick.
            favoriteIconPicker.selectedIconName = selectedIconName
            val theme = ThemeManager.getTheme()
            favoriteIconPicker.titleView?.setTextColor(theme.color_text_hint_city)
        }

        override fun onFavoriteSelected(favorite: FavouriteModel) {
            favoriteIconPicker.listener?.onFavoriteSelected(favorite)
        }
    }
}
