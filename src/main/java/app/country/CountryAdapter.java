/*
 * Binds a list of CountryInfo entries to rows of CountryItemView and forwards a tapped row's
 * country to a DialogCallback.
 */
package app.country;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.DialogCallback;

import java.util.List;

/**
 * Rows of the phone-number country picker. Keeps the given list by reference (the dialog filters
 * it in place); a tap hands the row's country to the listener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ItemViewHolder> {

    public final Context context;
    /**
     * The list is held by reference, so changes to it only appear after the adapter is notified.
     */
    public final List<CountryInfo> countries;
    public final DialogCallback listener;

    public CountryAdapter(Context context, List<CountryInfo> countries, DialogCallback listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return countries != null ? countries.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Recycled rows are rebound here, which replaces the country they showed before.
        holder.itemView.setCounty(countries.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row overrides onItemClick. With a null listener, taps are ignored.
        return new ItemViewHolder(new CountryItemView(context) {
            @Override
            public void onItemClick(CountryInfo info) {
                if (listener != null) listener.onItemSelected(info);
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CountryItemView itemView;

        public ItemViewHolder(CountryItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
