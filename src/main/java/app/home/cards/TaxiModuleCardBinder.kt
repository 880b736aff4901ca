package app.home.cards

import android.view.LayoutInflater
import app.home.feed.TransportationModuleModel
import app.image.ItemStore
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.TaxiModuleCard
import co.garriren.city.presentation.home.view.HomeFragment

// Set once a servant module has been shown, so later entries no longer collapse the peek.
var taxiModuleCardIsVisible: Boolean = false

internal fun HomeFragment.addTaxiModuleCard(model: TransportationModuleModel) {
    val taxiModuleCard = LayoutInflater.from(context)
        .inflate(R.layout.taxi_module_card, linearLayoutBottomSheetViewSubParent, false) as TaxiModuleCard
    // The card is bound before it joins the parent.
    taxiModuleCard.bind(model)
    linearLayoutBottomSheetViewSubParent.addView(taxiModuleCard)
}

/**
 * Items with a null roleFlag are skipped. Non-servant items collapse the peek only until a servant
 * appears, because the visibility flag is only reset at the start of each pass.
 */
internal fun HomeFragment.addTaxiModuleCards() {
    taxiModuleCardIsVisible = false
    val items = ItemStore.items
    for (index in items.indices) {
        val roleFlag = items[index].roleFlag
        if (roleFlag != null) {
            if (isServantType(roleFlag)) {
                showTaxiModule(items[index])
            } else {
                hideTaxiModule()
            }
        }
    }
}

/**
 * Exact, case-sensitive match.
 */
private fun isServantType(roleFlag: String): Boolean {
    return roleFlag == "Servant"
}

private fun HomeFragment.hideTaxiModule() {
    if (!taxiModuleCardIsVisible) {
        applyBottomSheetPeek(false)
    }
}

private fun HomeFragment.showTaxiModule(model: TransportationModuleModel) {
    // Set first, so any later non-servant entry leaves the peek expanded.
    taxiModuleCardIsVisible = true
    applyBottomSheetPeek(true)
    addTaxiModuleCard(model)
}
