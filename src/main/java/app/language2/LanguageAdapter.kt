/*
 * Binds a nullable list of CountryData into SelectLanguageItemView rows, showing each title and
 * forwarding taps to an ItemCallback. setLanguages swaps the list and redraws every row. The click
 * handler reads the listener only at tap time, so setListener works whether it is called before or
 * after rows are bound.
 */
package app.language2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ItemCallback
import app.model5.CountryData
import co.garriren.core.kak.presentation.select_language.SelectLanguageItemView
import co.garriren.city.R

class LanguageAdapter(
    private var mListLanguage: List<CountryData>?
) :
    RecyclerView.Adapter<LanguageAdapter.LanguageHolder>() {

    class LanguageHolder(selectLanguageItemView: SelectLanguageItemView) :
        RecyclerView.ViewHolder(selectLanguageItemView) {
        var languageView = selectLanguageItemView
    }

    private var listener: ItemCallback? = null

    private fun handleItemClick(holder: LanguageHolder, view: View) {
        // Uses the holder's current adapter position, not the position it was bound at, so the
        // reported item matches the row's place after list changes.
        listener?.onItemClicked(mListLanguage!![holder.adapterPosition])
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so no row is bound while the list is null.
        return mListLanguage?.size ?: 0
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {

        holder.languageView.setTitle(mListLanguage!![holder.adapterPosition].title)
        holder.languageView.setOnClickListener {
            handleItemClick(holder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        // The inflated layout's root must be a SelectLanguageItemView, or this cast throws
        // ClassCastException.
        return LanguageHolder(
            (LayoutInflater.from(parent.context).inflate(
                R.layout.kak_select_language_item,
                parent,
                false
            ) as SelectLanguageItemView)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLanguages(languages: List<CountryData>?) {
        this.mListLanguage = languages

        this.notifyDataSetChanged()
    }

    fun setListener(listener: ItemCallback?) {
        this.listener = listener
    }
}
