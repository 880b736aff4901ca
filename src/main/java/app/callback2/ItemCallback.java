/*
 * Single callback that hands the clicked CountryData item to its listener.
 */
package app.callback2;

import app.model5.CountryData;

public interface ItemCallback {

    void onItemClicked(CountryData content);
}
