/*
 * Base RecyclerView adapter for choosing an icon, working in one of two modes: with favorites null
 * it shows the fixed built-in icon set, otherwise one cell per favorite. A tap records the
 * position, calls the abstract hooks and repaints every cell the adapter has created.
 * onBindViewHolder reapplies the selected or normal colors so that recycled cells show the right
 * state. Subclasses supply onIconSelected and onFavoriteSelected.
 */
package ui.favoriteicon

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.favourite.model.FavouriteModel
import app.resource.DrawableIds

abstract class FavoriteIconAdapter(
    private val favorites: List<FavouriteModel>?,
) : RecyclerView.Adapter<FavoriteIconAdapter.IconViewHolder>() {
    class IconViewHolder(
        val view: FavoriteIconItemView,
    ) : RecyclerView.ViewHolder(view)

    /**
     * Every view built in onCreateViewHolder is kept here for repainting and is never removed.
     */
    private val itemViews = ArrayList<FavoriteIconItemView>()
    private val iconResIds =
        listOf(
            DrawableIds.tr_ic_basket,
            DrawableIds.tr_ic_favorite,
            DrawableIds.tr_ic_friends,
            DrawableIds.tr_ic_gym,
            DrawableIds.tr_ic_fav_home,
            DrawableIds.tr_ic_outdoor,
            DrawableIds.tr_ic_play,
            DrawableIds.tr_ic_shopping,
            DrawableIds.tr_ic_work,
        )

    // Icon names in the same order as iconResIds
    private val iconNames =
        listOf(
            "basket",
            "favorite",
            "friends",
            "gym",
            "fav_home",
            "outdoor",
            "play",
            "shopping",
            "work",
        )
    private var selectedPosition = 0
    /**
     * Starts false, so position 0 is not highlighted until a tap.
     */
    private var hasSelection = false
    var selectedIconName: String? = null
        private set

    /**
     * An empty favorites list gives 0 items, not the built-in 9; only null falls back to the
     * icons.
     */
    override fun getItemCount(): Int = favorites?.size ?: iconResIds.size

    /**
     * Leaves selectedPosition and selectedIconName as they were; only the highlight goes.
     */
    fun clearSelection() {
        hasSelection = false
        itemViews.forEach { it.refreshTheme() }
    }

    override fun onBindViewHolder(
        holder: IconViewHolder,
        position: Int,
    ) {
        if (favorites == null) {
            holder.view.setDrawable(image = iconResIds[position])
        } else {
            holder.view.setData(favorites[position])
        }
        if (hasSelection && position == selectedPosition) {
            holder.view.applySelectedColors()
        } else {
            holder.view.refreshTheme()
        }

        holder.view.setOnClickListener {
            // layoutPosition is read at tap time, since the position given to the bind may be
            // stale by then.
            selectedPosition = holder.layoutPosition
            hasSelection = true
            selectedIconName = if (favorites == null) iconNames[selectedPosition] else null
            favorites?.let { list ->
                onFavoriteSelected(list[selectedPosition])
            }
            // Called in both modes, after onFavoriteSelected; in favorites mode the name is null.
            onIconSelected(selectedIconName)
            itemViews.forEach { itemView ->
                if (itemView == holder.view) {
                    itemView.applySelectedColors()
                } else {
                    itemView.refreshTheme()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): IconViewHolder {
        val itemView = FavoriteIconItemView(parent.context)
        itemViews.add(itemView)
        return IconViewHolder(itemView)
    }

    abstract fun onIconSelected(selectedIconName: String?)

    abstract fun onFavoriteSelected(favorite: FavouriteModel)
}
