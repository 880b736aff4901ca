/*
 * Builds a store favorite card from a feed CardModel. The data is parsed into StoreFavoriteModel
 * items, and the card is inflated and appended to the bottom sheet container. Title, icon and
 * see-more title are applied only when non-null. The items are then handed to addItems with the
 * bottom sheet, the shared scroll subject, the disposables and the card id.
 */
package app.home.cards

import android.view.LayoutInflater
import app.factory2.ServiceFactory
import app.home.feed.CardModel
import app.home.feed.StoreFavoriteModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.StoreFavoriteCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindStoreFavoriteCard(cardModel: CardModel) {
    // A null parse result is not checked, so the card is still inflated and added, and null is
    // handed to addItems.
    val storeFavoriteItems = parseStoreFavoriteItems(cardModel.data)
    val storeFavoriteCard = inflateStoreFavoriteCard()

    applyTitle(storeFavoriteCard, cardModel.title)
    // The address is built only when titleIconUrl is present; a null titleIconUrl leaves the
    // icon unset.
    applyIcon(storeFavoriteCard, cardModel.titleIconUrl?.let { "${ServiceFactory.config.fileUrl}$it" })
    applySeeMoreTitle(storeFavoriteCard, cardModel.seeMoreTitle)

    storeFavoriteCard.addItems(
        storeFavoriteItems,
        homeBottomSheet,
        scrollSubject,
        disposables,
        cardModel.id
    )
}

private fun HomeFragment.inflateStoreFavoriteCard(): StoreFavoriteCard {
    val storeFavoriteCard = LayoutInflater.from(context)
        .inflate(R.layout.store_favorite_card, linearLayoutBottomSheetViewSubParent, false) as StoreFavoriteCard
    linearLayoutBottomSheetViewSubParent.addView(storeFavoriteCard)
    return storeFavoriteCard
}

/**
 * Serializes the data and reads it back with a TypeToken, so a generic list such as maps from the
 * feed becomes StoreFavoriteModel objects. Null data yields a null list.
 */
private fun parseStoreFavoriteItems(data: Any?): List<StoreFavoriteModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<StoreFavoriteModel>>(
        json,
        object : TypeToken<ArrayList<StoreFavoriteModel>>() {}.type
    )
}

/**
 * Each apply helper leaves the matching card field untouched when the value is null.
 */
private fun applyIcon(card: StoreFavoriteCard, icon: String?) {
    icon?.let { card.setIcon(it) }
}

private fun applySeeMoreTitle(card: StoreFavoriteCard, seeMoreTitle: String?) {
    seeMoreTitle?.let { card.setSeeMoreTitle(it) }
}

private fun applyTitle(card: StoreFavoriteCard, title: String?) {
    title?.let { card.setTitle(it) }
}
