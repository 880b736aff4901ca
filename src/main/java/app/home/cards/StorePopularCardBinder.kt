/*
 * Builds a popular stores card from a feed CardModel. The data is parsed into StoreModel items,
 * and the card is inflated and appended to the bottom sheet container. Title, icon and see-more
 * title are applied only when non-null. The items are then passed to setItems with the bottom
 * sheet, the shared scroll subject, the disposables and the card id.
 */
package app.home.cards

import android.view.LayoutInflater
import app.factory2.ServiceFactory
import app.home.feed.CardModel
import app.home.feed.StoreModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.StorePopularCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindStorePopularCard(cardModel: CardModel) {
    // A null parse result is not checked, so the card is still inflated and added, and setItems
    // receives null.
    val storePopularItems = parseStorePopularItems(cardModel.data)
    val storePopularCard = inflateStorePopularCard()

    applyTitle(storePopularCard, cardModel.title)
    // The address is built only when titleIconUrl is present; a null titleIconUrl leaves the
    // icon unset.
    applyIcon(storePopularCard, cardModel.titleIconUrl?.let { "${ServiceFactory.config.fileUrl}$it" })
    applySeeMoreTitle(storePopularCard, cardModel.seeMoreTitle)

    storePopularCard.setItems(
        storePopularItems,
        homeBottomSheet,
        scrollSubject,
        disposables,
        cardModel.id
    )
}

private fun HomeFragment.inflateStorePopularCard(): StorePopularCard {
    val storePopularCard = LayoutInflater.from(context)
        .inflate(R.layout.store_popular_card, linearLayoutBottomSheetViewSubParent, false) as StorePopularCard
    linearLayoutBottomSheetViewSubParent.addView(storePopularCard)
    return storePopularCard
}

/**
 * Serializes the data and reads it back with a TypeToken, so a generic list such as maps from the
 * feed becomes StoreModel objects. Null data yields a null list.
 */
private fun parseStorePopularItems(data: Any?): List<StoreModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<StoreModel>>(
        json,
        object : TypeToken<ArrayList<StoreModel>>() {}.type
    )
}

/**
 * Each apply helper leaves the matching card field untouched when the value is null.
 */
private fun applyIcon(card: StorePopularCard, icon: String?) {
    icon?.let { card.setIcon(it) }
}

private fun applySeeMoreTitle(card: StorePopularCard, seeMoreTitle: String?) {
    seeMoreTitle?.let { card.setSeeMoreTitle(it) }
}

private fun applyTitle(card: StorePopularCard, title: String?) {
    title?.let { card.setTitle(it) }
}
