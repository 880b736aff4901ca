/*
 * Turns a feed card's untyped data into typed module models and shows them in one newly inflated
 * module card, appended to the bottom sheet's sub-parent layout. The steps run in order: convert
 * through Gson, inflate, set the modules, then add the view.
 */
package app.home.cards

import android.view.LayoutInflater
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.AppModuleCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.home.feed.CardModel
import app.home.feed.ModuleModel

fun HomeFragment.bindAppModuleCard(cardModel: CardModel) {
    bindModules(this, cardModel)
}

private fun bindModules(
    fragment: HomeFragment,
    model: CardModel
) {
    val modules = convertList(model.data)

    renderModules(fragment, modules)
}

/**
 * Round-trips the data through JSON so Gson can rebuild it as typed models. Null data serializes
 * to "null" and comes back as null, which is passed on to setModules.
 */
private fun convertList(data: Any?): List<ModuleModel>? {
    val builder = GsonBuilder()
    val value = builder.create().toJson(data)
    val type = object : TypeToken<ArrayList<ModuleModel?>?>() {}.type

    return builder.create().fromJson<MutableList<ModuleModel>?>(value, type)
}

private fun renderModules(fragment: HomeFragment, modules: List<ModuleModel>?) {
    val inflater = LayoutInflater.from(fragment.context)
    val cardView = inflater.inflate(R.layout.app_module_card, fragment.linearLayoutBottomSheetViewSubParent, false) as AppModuleCard

    cardView.setModules(modules)

    fragment.linearLayoutBottomSheetViewSubParent.addView(cardView)
}
