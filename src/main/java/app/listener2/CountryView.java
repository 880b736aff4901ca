/*
 * View contract: find a Country by dial code, toggle progress and input.
 */
package app.listener2;

import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

public interface CountryView {
    Country findCountry(String dialCode);

    void showProgress();

    void hideProgress();

    void setEnabled(boolean enabled);
}
