/*
 * Holds an ordered list of RequestModel items that are identified by id, with new items appended
 * at the end. Every card view it creates is also kept in itemsView, so cancelCountDownTimer can
 * stop each card's timer. When a card reports an event, the adapter finds that model's current
 * position by id. If the model is still listed, it passes the position and the stored model to the
 * abstract accept, endTime or select hook that its owner implements.
 */
package co.garriren.city.transportation.presentation.servant.request.view.suggestion

import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.resource.AttrIds
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.item.SingleTripSuggestion

abstract class TripSuggestionsAdapter : RecyclerView.Adapter<TripSuggestionsAdapter.MyViewHolder>() {
    private val suggestions: ArrayList<RequestModel> = ArrayList()
    /**
     * Grows by one on each onCreateViewHolder and is not trimmed here, so it holds every card
     * created, not only the ones currently bound.
     */
    private val itemsView: ArrayList<SingleTripSuggestion> = ArrayList()
    /**
     * This is the live backing list, not a copy, so a change made through it bypasses adapter
     * notifications.
     */
    val data: ArrayList<RequestModel>
        get() = suggestions
    val lastItem: RequestModel?
        get() = if (suggestions.size > 0) suggestions[suggestions.size - 1] else null

    abstract fun accept(position: Int, tripObject: RequestModel)
    abstract fun endTime(position: Int, tripObject: RequestModel)
    abstract fun select(position: Int, tripObject: RequestModel)

    fun addItem(tripObject: RequestModel) {
        suggestions.add(tripObject)
        notifyItemInserted(suggestions.size - 1)
    }

    fun cancelCountDownTimer() {
        for (s in itemsView) {
            s.cancelCountDownTimer()
        }
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    /**
     * Does a linear scan by id and returns the first match, or -1 if there is none. For example,
     * with ids [7, 9], a model with id 9 gives 1.
     */
    fun getPosition(tripObject: RequestModel): Int {
        for (index in suggestions.indices) {
            if (suggestions[index].id == tripObject.id) {
                return index
            }
        }
        return -1
    }

    fun isRepetitive(tripObject: RequestModel): Boolean {
        for (index in suggestions.indices) {
            if (suggestions[index].id == tripObject.id)
                return true
        }
        return false
    }

    fun removeItem(position: Int) {
        // A position at or past the end is ignored, and no notification is sent for it.
        if (position < suggestions.size) {
            suggestions.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.singleTripSuggestion.setData(suggestions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val o = object : SingleTripSuggestion(parent.context) {
            override fun suggestionAccept(tripObject: RequestModel) {
                // The position is resolved by id when the event happens, so earlier removals that
                // shifted items do not matter; -1 means the item is no longer listed.
                val position = getPosition(tripObject)
                if (position != -1) {
                    accept(position, suggestions[position])
                }
            }

            override fun suggestionEndTime(tripObject: RequestModel) {
                val position = getPosition(tripObject)
                if (position != -1) {
                    // The exit animation plays on this card while endTime lets the owner remove
                    // the item and report the cancellation.
                    val animation = AnimationUtils.loadAnimation(context, AttrIds.suggestionExit)
                    animation.duration = 300L
                    this.startAnimation(animation)
                    endTime(position, suggestions[position])
                }
            }

            override fun suggestionSelect(tripObject: RequestModel) {
                val position = getPosition(tripObject)
                if (position != -1) {
                    select(position, suggestions[position])
                }
            }
        }

        itemsView.add(o)
        return MyViewHolder(o)
    }

    inner class MyViewHolder(singleTripSuggestion: SingleTripSuggestion) :
        RecyclerView.ViewHolder(singleTripSuggestion) {
        var singleTripSuggestion: SingleTripSuggestion = singleTripSuggestion

    }
}
