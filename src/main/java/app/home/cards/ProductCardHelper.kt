/*
 * Builds a product card from a feed CardModel. The card's data is turned into ProductModel items,
 * a card view is inflated and appended to the bottom sheet's container, and then the header text,
 * icon and items are bound. The private apply helpers skip null values, so the layout's own
 * defaults stay in place.
 */
package app.home.cards

import android.view.LayoutInflater
import app.factory2.ServiceFactory
import app.home.feed.CardModel
import app.home.feed.ProductModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.ProductCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindProductCard(cardModel: CardModel) {
    // When parsing yields null, the function returns before inflating, so no empty product card is
    // added.
    val products = parseCardItems(cardModel.data) ?: return
    val productCard = inflateProductCard()
    applyTitle(productCard, cardModel.title)
    // The address is built only when titleIconUrl is present; a null titleIconUrl leaves the
    // icon unassigned.
    applyIcon(productCard, cardModel.titleIconUrl?.let { "${ServiceFactory.config.fileUrl}$it" })
    applySeeMoreTitle(productCard, cardModel.seeMoreTitle)
    bindCard(productCard, products, cardModel.id)
}

private fun HomeFragment.inflateProductCard(): ProductCard {
    // Inflating with attachToRoot false gives the card the container's layout params. addView then
    // appends it after the cards already added.
    val card = LayoutInflater.from(context)
        .inflate(R.layout.product_card, linearLayoutBottomSheetViewSubParent, false) as ProductCard
    linearLayoutBottomSheetViewSubParent.addView(card)
    return card
}

/**
 * Round-trips the data through JSON so a loosely typed value, such as a list of maps, becomes
 * ProductModel objects. The TypeToken keeps the generic element type, and null data comes back as
 * a null list.
 */
private fun parseCardItems(data: Any?): List<ProductModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<ProductModel>>(
        json,
        object : TypeToken<ArrayList<ProductModel>>() {}.type
    )
}

private fun applyIcon(card: ProductCard, iconUrl: String?) {
    iconUrl?.let { card.setIcon(it) }
}

private fun applySeeMoreTitle(card: ProductCard, title: String?) {
    title?.let { card.setSeeMoreTitle(it) }
}

private fun applyTitle(card: ProductCard, title: String?) {
    title?.let { card.setTitle(it) }
}

private fun HomeFragment.bindCard(card: ProductCard, products: List<ProductModel>, id: String?) {
    card.bindItems(
        products,
        homeBottomSheet,
        scrollSubject,
        disposables,
        id
    )
}
