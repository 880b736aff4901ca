/*
 * Does the same for the wide banner layout as the regular banner binder: the first wide banner
 * model of a feed card is shown in an appended card. Impressions and clicks are posted with the
 * BANNER_WIDE type name. Every image path here is prefixed with config.fileUrl, with no
 * absolute-URL check. The file-level bannerWideMargin is shared by all wide cards and rewritten on
 * each bind. The pre-draw hook, the scroll subscription and the click listener are public, unlike
 * the other helpers.
 */
package app.home.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.BannerWideCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model2.CardClickEvent
import app.model2.BannerUrlEvent
import app.factory2.ServiceFactory
import app.home.feed.BannerWideModel
import app.home.feed.CardModel
import app.home.feed.HomeFeedType
import metrics.ScreenMetrics
import org.greenrobot.eventbus.EventBus
import visibility.VisibilityUtils

/**
 * Pixel margin for the visibility check. It is shared by every wide card and overwritten by each
 * bindBannerWideCard call.
 */
private var bannerWideMargin: Int = 0

fun HomeFragment.bindBannerWideCard(cardModel: CardModel) {
    bannerWideMargin = resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()

    // Only the first entry is shown. A null or empty list or a null first entry skips the card.
    val bannerWideModels = convertList(cardModel.data) ?: return
    val bannerWideModel = bannerWideModels.firstOrNull() ?: return
    val card = inflateCard(this)
    bindCard(this, card, bannerWideModel, cardModel.id)
}

private fun inflateCard(fragment: HomeFragment): BannerWideCard {
    val inflater = LayoutInflater.from(fragment.context)
    // Inflated without attaching, then appended by addView, so each call adds one more card.
    val cardView = inflater.inflate(R.layout.banner_card_wide, fragment.linearLayoutBottomSheetViewSubParent, false) as BannerWideCard
    fragment.linearLayoutBottomSheetViewSubParent.addView(cardView)

    return cardView
}

private fun bindCard(
    fragment: HomeFragment,
    card: BannerWideCard,
    model: BannerWideModel,
    id: String?
) {
    // A null path leaves the image unset. Otherwise a path such as img/w.png becomes
    // config.fileUrl followed by img/w.png.
    setBannerImage(card, model.imageUrl?.let { ServiceFactory.config.fileUrl + it })

    // The row shows only when the title and its icon URL are both non-null.
    setTitleVisibility(card, model.title, model.titleIconUrl)
    setTitleText(card, model.title)
    setTitleIconImage(card, model.titleIconUrl?.let { ServiceFactory.config.fileUrl + it })

    setSubTitleVisibility(
        card,
        model.titleSecondary,
        model.titleSecondaryIconUrl
    )
    setSubTitleText(card, model.titleSecondary)
    setSubTitleIconImage(card, ServiceFactory.config.fileUrl + model.titleSecondaryIconUrl)

    // The pre-draw check runs once with the extra offset. The scroll subscription re-checks on
    // every emission.
    fragment.attachPreDrawListener(card, model, id)
    fragment.subscribe(card, model, id)
    setClickListener(card, model, id)
}

/**
 * Round-trips the data through JSON into typed models. Null data, or a null entry, comes back as
 * null.
 */
private fun convertList(data: Any?): List<BannerWideModel?>? {
    val builder = GsonBuilder()
    val value = builder.create().toJson(data)
    val type = object : TypeToken<ArrayList<BannerWideModel?>?>() {}.type

    return builder.create().fromJson<MutableList<BannerWideModel?>?>(value, type)
}

private fun setBannerImage(card: BannerWideCard, imageUrl: String?) {
    if (imageUrl != null) card.setBanner(imageUrl)
}

private fun setTitleIconImage(card: BannerWideCard, imageUrl: String?) {
    if (imageUrl != null) card.setTitleIcon(imageUrl)
}

private fun setTitleText(card: BannerWideCard, text: String?) {
    if (text != null) card.setTitle(text)
}

private fun setTitleVisibility(card: BannerWideCard, title: String?, titleIconUrl: String?) {
    if (title != null && titleIconUrl != null) {
        card.setTitleContainerVisibility(View.VISIBLE)
    } else {
        card.setTitleContainerVisibility(View.GONE)
    }
}

private fun setSubTitleText(card: BannerWideCard, text: String?) {
    if (text != null) card.setSubTitle(text)
}

private fun setSubTitleIconImage(card: BannerWideCard, imageUrl: String?) {
    if (imageUrl != null) card.setSubTitleIcon(imageUrl)
}

private fun setSubTitleVisibility(card: BannerWideCard, titleSecondary: String?, titleSecondaryIconUrl: String?) {
    if (titleSecondary != null && titleSecondaryIconUrl != null) {
        card.setSubTitleContainerVisibility(View.VISIBLE)
    } else {
        card.setSubTitleContainerVisibility(View.GONE)
    }
}

/**
 * Removes itself on its first call so the check runs once, adding ScreenMetrics.visibilityOffset
 * to the margin. Returning false skips that single drawing pass.
 */
fun HomeFragment.attachPreDrawListener(bannerWideCard: BannerWideCard, bannerWideModel: BannerWideModel, id: String?) {
    homeBottomSheet.viewTreeObserver
        .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)

                sendImpression(this@attachPreDrawListener, bannerWideCard, bannerWideModel, bannerWideMargin + ScreenMetrics.visibilityOffset, id)

                return false
            }
        })
}

fun HomeFragment.subscribe(bannerWideCard: BannerWideCard, bannerWideModel: BannerWideModel, id: String?) {
    // Every scroll value re-checks visibility and may post another view event. The disposable is
    // handed to the fragment's disposables, and errors and completion are not acted on.
    scrollSubject.subscribe(object : io.reactivex.Observer<Int> {
        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            this@subscribe.disposables.add(d)
        }

        override fun onNext(t: Int) {
            sendImpression(this@subscribe, bannerWideCard, bannerWideModel, bannerWideMargin, id)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    })
}

private fun sendImpression(
    fragment: HomeFragment,
    card: BannerWideCard,
    model: BannerWideModel,
    margin: Int,
    id: String?
) {
    // A view event with type BANNER_WIDE is posted only when the card passes the vertical
    // visibility check.
    if (VisibilityUtils.isVerticallyVisible(card, margin, fragment.homeBottomSheet)) {
        EventBus.getDefault().post(CardClickEvent(model.id, id,
            HomeFeedType.BANNER_WIDE.typeName,"view"))
    }
}

fun setClickListener(bannerWideCard: BannerWideCard, bannerWideModel: BannerWideModel, id: String?) {
    bannerWideCard.setOnClickListener { view ->
        onBannerClick(bannerWideModel, id, view)
    }
}

private fun onBannerClick(model: BannerWideModel, id: String?, view: View) {
    // Posts the banner URL event first, then the click event.
    EventBus.getDefault().post(BannerUrlEvent(model.url))
    EventBus.getDefault().post(
        CardClickEvent(
            model.id, id,
            HomeFeedType.BANNER_WIDE.typeName, "click"
        )
    )
}
