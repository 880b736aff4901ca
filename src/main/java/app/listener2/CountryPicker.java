/*
 * Callback pair reporting a selected Country and dismissing the picker.
 */
package app.listener2;

import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

public interface CountryPicker {
    void onCountrySelected(Country country);

    void dismiss();
}
