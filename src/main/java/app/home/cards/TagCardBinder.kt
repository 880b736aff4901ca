/*
 * Builds a tag card from a feed CardModel. Its data is parsed into TagModel items, the card is
 * inflated into the bottom sheet container, and the items are passed to addButtons. The model's
 * title and icon fields are not used here.
 */
package app.home.cards

import android.view.LayoutInflater
import app.home.feed.CardModel
import app.home.feed.TagModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.TagCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindTagCard(cardModel: CardModel) {
    val tagItems = parseTagItems(cardModel.data)
    val tagCard = inflateTagCard()
    tagCard.addButtons(tagItems)
}

private fun HomeFragment.inflateTagCard(): TagCard {
    val card = LayoutInflater.from(context)
        .inflate(R.layout.tag_card, linearLayoutBottomSheetViewSubParent, false) as TagCard
    linearLayoutBottomSheetViewSubParent.addView(card)
    return card
}

/**
 * Null data yields a null list, and addButtons still receives that null.
 */
private fun parseTagItems(data: Any?): List<TagModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<TagModel>>(
        json,
        object : TypeToken<ArrayList<TagModel>>() {}.type
    )
}
