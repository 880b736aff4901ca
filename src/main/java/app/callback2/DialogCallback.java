/*
 * Callback pair: one reports the selected CountryInfo, the other requests dismissal.
 */
package app.callback2;

import app.country.CountryInfo;

public interface DialogCallback {

    void onItemSelected(CountryInfo selectedItem);

    void dismiss();
}
