/*
 * Shows one store discount as a themed card. When inflation finishes, it sets the layout direction
 * from the locale, the card padding, the shared typeface and the theme colors, and setData later
 * fills in the image, title, title icon and store name. Child views are found through a small
 * lookup cache. The layout must contain the title and storeName TextViews, or the casts throw when
 * inflation ends.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.factory2.ServiceFactory
import app.home.feed.StoreDiscountModel
import app.image.ImageLoader
import app.locale.ThemeManager
import co.garriren.city.R.id as ViewIds
import app.ui.style.UiUtils
import java.util.LinkedHashMap

class StoreDiscountCardItem : CardView {

    private val views: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Compat padding is turned on only for SDK levels below 21.
     */
    private fun updateCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    private fun initView() {
        applyCardStyle()
        updateCompatPadding()
        applyTypeface()
        applyTheme()
    }

    private fun applyCardStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        setCardBackgroundColor(theme.color_background_primary_city)

        // The ripple foreground is set only on API 21 and up; older versions get just the
        // background color.
        if (Build.VERSION.SDK_INT >= 21) {
            foreground = UiUtils.createDefaultRipple(theme.color_background_primary_city)
        }

        (findChildView(ViewIds.title) as TextView)
            .setTextColor(theme.color_text_primary_city)

        (findChildView(ViewIds.storeName) as TextView)
            .setTextColor(theme.color_primary_city)
    }

    private fun applyTypeface() {
        (findChildView(ViewIds.title) as TextView)
            .typeface = UiUtils.getTypeface(context)

        (findChildView(ViewIds.storeName) as TextView)
            .typeface = UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setData(storeDiscountModel: StoreDiscountModel) {
        // Both image paths are joined to ServiceFactory.fileUrl by plain string concatenation. The
        // nullable cast passes a missing ImageView to the loader as null instead of throwing.
        ImageLoader.loadImage(
            ServiceFactory.fileUrl + storeDiscountModel.imageUrl,
            findChildView(ViewIds.image) as ImageView?
        )

        (findChildView(ViewIds.title) as TextView)
            .text = storeDiscountModel.title

        ImageLoader.loadImage(
            ServiceFactory.fileUrl + storeDiscountModel.titleIconUrl,
            findChildView(ViewIds.titleIcon) as ImageView?
        )

        (findChildView(ViewIds.storeName) as TextView)
            .text = storeDiscountModel.storeName
    }

    /**
     * Returns the cached child for id, or finds it and caches it. A missing view yields null and
     * is not cached, so later calls search for it again.
     */
    private fun findChildView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.also { child ->
            views[id] = child
        }
    }
}
