/*
 * Feeds a list of countries into a RecyclerView, one CountryItemView per row, and passes a tapped
 * row's country to the CountryPicker. The list is held by reference, so its owner changes it in
 * place and then calls notifyDataSetChanged.
 */
package app.ui.country;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listener2.CountryPicker;
import app.ui.style.UiUtils;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ItemViewHolder> {

    public final List<Country> countries;
    public final CountryPicker listener;
    public final Context context;

    public CountryAdapter(Context context, List<Country> countries, CountryPicker listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
        UiUtils.getTypeface(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return countries != null ? countries.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setData(countries.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row view forwards its selection straight to the listener given to the adapter.
        return new ItemViewHolder(new CountryItemView(context){
            @Override
            public void onCountrySelected(Country country) {
                listener.onCountrySelected(country);
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Typed reference to the row, which onBindViewHolder uses to call setData.
         */
        public CountryItemView itemView;

        public ItemViewHolder(CountryItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
