/*
 * Shows a transportation module as a rounded, themed card with a title, an icon and a badge, and
 * posts a ModuleClickEvent when tapped. bind copies the model's serviceId and roleId into the
 * card, and event filtering later compares against those two ids. setup runs from onFinishInflate,
 * so all view lookups and theming finish before any bind or event call. Both setup and
 * onAttachedToWindow check isRegistered before registering, so a card that is re-attached after a
 * detach registers again without a duplicate.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.locale.ThemeManager
import co.garriren.city.R
import app.model2.ModuleClickEvent
import app.image.ImageLoader
import app.home.feed.TransportationModuleModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.ui.style.UiUtils

/**
 * Card for one transportation module. Once inflated, and while attached to a window, it listens
 * on the default EventBus and toggles its badge for state events whose roleId and serviceId
 * match its own.
 */
class TaxiModuleCard @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    private val cornerRadius = context.resources.getDimension(R.dimen.taxi_card_radius).toInt()
    /**
     * Stays -1 until bind supplies a serviceId; with roleId also unset, only events carrying -1 in
     * both fields would match.
     */
    var serviceId = -1
    var roleId = -1

    private lateinit var imageViewIcon: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var viewBadge: View

    override fun onFinishInflate() {
        super.onFinishInflate()

        setup()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Needed for re-attach: onDetachedFromWindow unregisters, and setup only runs once after
        // inflation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    fun setup() {
        bindViews()
        applyCompatPadding()
        applyTypeface()
        applyTheme()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // The primary colour at 5% alpha serves as both the card fill and the ripple colour, so
        // the resting tint and the press feedback share one hue.
        val iconBackgroundColor = UiUtils.applyAlpha(theme.color_primary_city, 0.05f)

        background = UiUtils.createCornerShape(cornerRadius, iconBackgroundColor, UiUtils.sideAll)

        if (Build.VERSION.SDK_INT >= 21) {
            foreground = UiUtils.createDefaultRipple(iconBackgroundColor)
        }

        textViewTitle.setTextColor(theme.color_primary_city)

        // Half of dp10 as the corner radius fully rounds a badge whose sides are dp10.
        viewBadge.background = UiUtils.createCornerShape(UiUtils.dp10 / 2, theme.color_error_city, UiUtils.sideAll)
    }

    fun applyTypeface() {
        textViewTitle.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    fun bindViews() {
        textViewTitle = findViewById(R.id.textViewTitle)
        imageViewIcon = findViewById(R.id.imageViewIcon)
        viewBadge = findViewById(R.id.viewBadge)
    }

    fun applyCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    fun bind(model: TransportationModuleModel?) {
        // Null fields in the model keep the card's previous values, so rebinding with partial data
        // leaves the earlier title or ids in place.
        model?.also { data ->
            data.title?.also { setTitle(it) }
            data.serviceId?.also { serviceId = it }
            data.roleId?.also { roleId = it }

            // The listener captures this model, so each later bind replaces it and a click reports
            // the data from the latest bind.
            setOnClickListener { EventBus.getDefault().post(ModuleClickEvent("Driver", null, data)) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransportationState(cityEventHandler: CityEventHandler.PageRangeEvent) {
        // startPage is compared with roleId and endPage with serviceId; a null visibility leaves
        // the badge as it is.
        if (cityEventHandler.startPage == roleId && cityEventHandler.endPage == serviceId) {
            cityEventHandler.visibility?.also {
                setBadgeVisibility(it)
            }
        }
    }

    private fun setBadgeVisibility(isVisible: Boolean) {
        if (isVisible) viewBadge.visibility = View.VISIBLE else viewBadge.visibility = View.GONE
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    fun setIcon(iconUrl: String?) {
        ImageLoader.loadImage(iconUrl, imageViewIcon)
    }
}
