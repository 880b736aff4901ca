/*
 * Shows the first banner of a feed card in an inflated banner card and fills its image, title and
 * subtitle. It also posts impression and click events on the EventBus. Binding converts the card
 * data, inflates and appends the card, sets the views, then adds a one-shot pre-draw visibility
 * check, a scroll subscription and a click listener. Events carry both the banner id and the feed
 * card id.
 */
package app.home.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import co.garriren.city.R
import co.garriren.city.presentation.base.view.cards.BannerCard
import co.garriren.city.presentation.home.view.HomeFragment
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model2.CardClickEvent
import app.model2.BannerUrlEvent
import app.factory2.ServiceFactory
import app.home.feed.BannerModel
import app.home.feed.CardModel
import app.home.feed.HomeFeedType
import metrics.ScreenMetrics
import org.greenrobot.eventbus.EventBus
import visibility.VisibilityUtils

/**
 * Pixel margin passed to the visibility check. It holds one value for all banner cards and is
 * overwritten by every bindBannerCard call before that call attaches its listeners.
 */
private var bannerMargin: Int = 0

/**
 * Only the first banner is shown. A null or empty list or a null first entry skips the card.
 */
fun HomeFragment.bindBannerCard(cardModel: CardModel) {
    bannerMargin = resources.getDimension(R.dimen.city_margin_bottom_banner_card).toInt()

    val bannerModels = convertList(cardModel.data) ?: return
    val bannerModel = bannerModels.firstOrNull() ?: return
    val card = inflateCard(this)
    bindCard(this, card, bannerModel, cardModel.id)
}

private fun inflateCard(fragment: HomeFragment): BannerCard {
    val inflater = LayoutInflater.from(fragment.context)
    // Inflated with the sub-parent as layout parent but not attached, so the addView below is what
    // places it. Each call appends one more card.
    val cardView = inflater.inflate(R.layout.banner_card, fragment.linearLayoutBottomSheetViewSubParent, false) as BannerCard
    fragment.linearLayoutBottomSheetViewSubParent.addView(cardView)

    return cardView
}

private fun bindCard(
    fragment: HomeFragment,
    card: BannerCard,
    model: BannerModel,
    id: String?
) {
    // Absolute URLs are used as they are, relative ones are resolved against the file host.
    if (model.imageUrl != null && model.imageUrl!!.contains("http")) {
        setBannerImage(card, model.imageUrl)
    } else if (model.imageUrl != null) {
        // Example: a path such as banners/a.png becomes config.fileUrl followed by banners/a.png.
        // Any value containing http anywhere is used unchanged.
        setBannerImage(card, ServiceFactory.config.fileUrl + model.imageUrl)
    }

    // The title row is visible only when both the title and its icon URL are non-null. The text
    // and icon are still set when present, even if the row is hidden.
    setTitleVisibility(card, model.title, model.titleIconUrl)
    setTitleText(card, model.title)

    if (model.titleIconUrl != null && model.titleIconUrl!!.contains("http")) {
        setTitleIconImage(card, model.titleIconUrl)
    } else if (model.titleIconUrl != null) {
        setTitleIconImage(card, ServiceFactory.config.fileUrl + model.titleIconUrl)
    }

    setSubTitleVisibility(
        card,
        model.titleSecondary,
        model.titleSecondaryIconUrl
    )
    setSubTitleText(card, model.titleSecondary)

    if (model.titleSecondaryIconUrl != null && model.titleSecondaryIconUrl!!.contains("http")) {
        setSubTitleIconImage(card, model.titleSecondaryIconUrl)
    } else {
        setSubTitleIconImage(card, ServiceFactory.config.fileUrl + model.titleSecondaryIconUrl)
    }

    // Impressions are checked at two points in the card's life: once on the next drawing pass and
    // again on every scroll value.
    attachPreDrawListener(fragment, card, model, id)
    subscribe(fragment, card, model, id)
    setClickListener(card, model, id)
}

/**
 * Null entries survive the round trip, which is why the caller checks the first element for null.
 */
private fun convertList(data: Any?): List<BannerModel?>? {
    val builder = GsonBuilder()
    val value = builder.create().toJson(data)
    val type = object : TypeToken<ArrayList<BannerModel?>?>() {}.type

    return builder.create().fromJson<MutableList<BannerModel?>?>(value, type)
}

private fun setBannerImage(card: BannerCard, imageUrl: String?) {
    if (imageUrl != null) card.setBanner(imageUrl)
}

private fun setTitleIconImage(card: BannerCard, imageUrl: String?) {
    if (imageUrl != null) card.setTitleIcon(imageUrl)
}

private fun setTitleText(card: BannerCard, text: String?) {
    if (text != null) card.setTitle(text)
}

fun setTitleVisibility(bannerCard: BannerCard, title: String?, titleIconUrl: String?) {
    if (title != null && titleIconUrl != null) {
        bannerCard.setTitleContainerVisibility(View.VISIBLE)
    } else {
        bannerCard.setTitleContainerVisibility(View.GONE)
    }
}

private fun setSubTitleText(card: BannerCard, text: String?) {
    if (text != null) card.setSubTitle(text)
}

private fun setSubTitleIconImage(card: BannerCard, imageUrl: String?) {
    if (imageUrl != null) card.setSubTitleIcon(imageUrl)
}

private fun setSubTitleVisibility(card: BannerCard, titleSecondary: String?, titleSecondaryIconUrl: String?) {
    if (titleSecondary != null && titleSecondaryIconUrl != null) {
        card.setSubTitleContainerVisibility(View.VISIBLE)
    } else {
        card.setSubTitleContainerVisibility(View.GONE)
    }
}

/**
 * Registers a listener on the bottom sheet that removes itself on its first call, so the check
 * runs once; returning false skips that one drawing pass. This first check widens the margin by
 * ScreenMetrics.visibilityOffset, while scroll checks use bannerMargin alone.
 */
private fun attachPreDrawListener(fragment: HomeFragment, card: BannerCard, model: BannerModel, id: String?) {
    fragment.homeBottomSheet.viewTreeObserver
        .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                fragment.homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)

                sendImpression(fragment, card, model, bannerMargin + ScreenMetrics.visibilityOffset, id)

                return false
            }
        })
}

private fun subscribe(fragment: HomeFragment, card: BannerCard, model: BannerModel, id: String?) {
    // Each scroll value re-runs the check, so a visible card posts a view event on every emission.
    // The disposable goes into the fragment's disposables. Errors and completion are not acted on.
    fragment.scrollSubject.subscribe(object : io.reactivex.Observer<Int> {
        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            fragment.disposables.add(d)
        }

        override fun onNext(t: Int) {
            sendImpression(fragment, card, model, bannerMargin, id)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    })
}

private fun sendImpression(
    fragment: HomeFragment,
    card: BannerCard,
    model: BannerModel,
    margin: Int,
    id: String?
) {
    // Posts a view event only when isVerticallyVisible accepts the card against the bottom sheet
    // with the given margin. Otherwise nothing is sent.
    if (VisibilityUtils.isVerticallyVisible(card, margin, fragment.homeBottomSheet)) {
        EventBus.getDefault().post(CardClickEvent(model.id, id,
            HomeFeedType.BANNER.typeName,"view"))
    }
}

private fun setClickListener(card: BannerCard, model: BannerModel, id: String?) {
    card.setOnClickListener { view ->
        onBannerClick(model, id, view)
    }
}

private fun onBannerClick(model: BannerModel, id: String?, view: View) {
    EventBus.getDefault().post(BannerUrlEvent(model.url))
    EventBus.getDefault().post(
        CardClickEvent(
            model.id, id,
            HomeFeedType.BANNER.typeName, "click"
        )
    )
}
