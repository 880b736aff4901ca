/*
 * Builds a store discount card from a feed CardModel. The data is parsed into StoreDiscountModel
 * items, and the card is inflated and appended to the bottom sheet container. Title, icon and
 * see-more title are set only where present. The items are then bound along with the bottom sheet,
 * the shared scroll subject, the disposables and the card id.
 */
package app.home.cards

import android.view.LayoutInflater
import app.factory2.ServiceFactory
import app.home.feed.CardModel
import app.home.feed.StoreDiscountModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.StoreDiscountCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindStoreDiscountCard(cardModel: CardModel) {
    // No null check follows, so a null parse result still produces an inflated card and is passed
    // to bindItems.
    val storeDiscountItems = parseStoreDiscountItems(cardModel.data)
    val storeDiscountCard = inflateStoreDiscountCard()

    applyTitle(storeDiscountCard, cardModel.title)
    // The address is built only when titleIconUrl is present; a null titleIconUrl leaves the
    // icon unassigned.
    applyIcon(storeDiscountCard, cardModel.titleIconUrl?.let { "${ServiceFactory.config.fileUrl}$it" })
    applySeeMoreTitle(storeDiscountCard, cardModel.seeMoreTitle)

    storeDiscountCard.bindItems(
        storeDiscountItems,
        homeBottomSheet,
        scrollSubject,
        disposables,
        cardModel.id
    )
}

private fun HomeFragment.inflateStoreDiscountCard(): StoreDiscountCard {
    val storeDiscountCard = LayoutInflater.from(context)
        .inflate(R.layout.store_discount_card, linearLayoutBottomSheetViewSubParent, false) as StoreDiscountCard
    linearLayoutBottomSheetViewSubParent.addView(storeDiscountCard)
    return storeDiscountCard
}

/**
 * Serializes the data and reads it back with a TypeToken, so a generic list such as maps from the
 * feed becomes StoreDiscountModel objects. Null data yields a null list.
 */
private fun parseStoreDiscountItems(data: Any?): List<StoreDiscountModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<StoreDiscountModel>>(
        json,
        object : TypeToken<ArrayList<StoreDiscountModel>>() {}.type
    )
}

/**
 * Each apply helper leaves the matching card field untouched when the value is null.
 */
private fun applyIcon(card: StoreDiscountCard, icon: String?) {
    icon?.let { card.setIcon(it) }
}

private fun applySeeMoreTitle(card: StoreDiscountCard, seeMoreTitle: String?) {
    seeMoreTitle?.let { card.setSeeMoreTitle(it) }
}

private fun applyTitle(card: StoreDiscountCard, title: String?) {
    title?.let { card.setTitle(it) }
}
