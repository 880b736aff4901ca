/*
 * Builds a slider card from a feed CardModel. The data is converted into SliderModel items, and
 * the card is inflated and appended to the bottom sheet container. bindData then receives those
 * items together with the fragment's scroll subject, disposables, bottom sheet and card id.
 */
package app.home.cards

import android.view.LayoutInflater
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.SliderCard
import co.garriren.city.presentation.home.view.HomeFragment
import app.home.feed.CardModel
import app.home.feed.SliderModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

internal fun HomeFragment.bindSliderCard(cardModel: CardModel) {
    // The dimension is read but its value is not used.
    resources.getDimension(R.dimen.city_margin_bottom_banner_card)
    // Unlike the product card, a null result is not checked here, so the card is still added and
    // bindData receives null.
    val sliderItems = parseSliderItems(cardModel.data)

    // The card is already attached to linearLayoutBottomSheetViewSubParent when bindData runs.
    inflateSliderCard().apply {
        bindData(
            scrollSubject,
            disposables,
            sliderItems,
            homeBottomSheet,
            cardModel.id
        )
    }
}

private fun HomeFragment.inflateSliderCard(): SliderCard {
    val sliderCard = LayoutInflater.from(context)
        .inflate(R.layout.slider_card, linearLayoutBottomSheetViewSubParent, false) as SliderCard
    linearLayoutBottomSheetViewSubParent.addView(sliderCard)
    return sliderCard
}

/**
 * The JSON round trip turns untyped data into SliderModel objects, and null data gives a null
 * list.
 */
private fun parseSliderItems(data: Any?): List<SliderModel>? {
    val gson = GsonBuilder().create()
    val json = gson.toJson(data)
    return gson.fromJson<ArrayList<SliderModel>>(
        json,
        object : TypeToken<ArrayList<SliderModel>>() {}.type
    )
}
