package co.garriren.city.transportation.presentation.servant.request.view.suggestion.lib

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe callback for the suggestion stack: a card swiped out towards the start (right to left)
 * is reported through onSwiped; cards are never dragged to another place.
 */
abstract class SwipeToDeleteRTL : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
