/*
 * Renders one product tile. After inflation it applies the locale direction, compat padding below
 * API 21, the app typeface and theme colours, and setData then fills the title, image and
 * background from a ProductModel. Child lookups go through findCachedView, which memoises
 * findViewById results in viewCache, so repeated setData calls do not search the tree again.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.factory2.ServiceFactory
import app.home.feed.ProductModel
import app.image.ImageLoader
import resources.ResourceIds
import app.ui.style.UiUtils
import app.locale.ThemeManager

class ProductCardItem : CardView {

    /**
     * Holds only non-null lookups, because a null findViewById result skips the apply block; a
     * missing id is searched again on each call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun findCachedView(@IdRes resId: Int): View? {
        return if (viewCache.containsKey(resId)) {
            viewCache[resId]
        } else {
            findViewById<View>(resId)?.apply {
                viewCache[resId] = this
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        applyBaseStyle()
        applyCompatPadding()
        applyTypeface()
        applyThemeColors()
    }

    private fun applyBaseStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    private fun applyTypeface() {
        val buyerTypeface = UiUtils.getTypeface(context)
        (findCachedView(ResourceIds.textViewProductTitle) as TextView).typeface = buyerTypeface
    }

    private fun applyThemeColors() {
        with(ThemeManager.getTheme()) {
            setCardBackgroundColor(color_background_primary_city)

            // The ripple foreground is set only from API 21, the level at which ripple drawables
            // exist.
            if (Build.VERSION.SDK_INT >= 21) {
                foreground = UiUtils.createDefaultRipple(color_background_primary_city)
            }

            // The !! and the cast below throw if the layout lacks these ids or the views have
            // other types.
            findCachedView(ResourceIds.viewSecondaryBackground)!!.setBackgroundColor(color_background_secondary_city)
            (findCachedView(ResourceIds.textViewProductTitle) as TextView).setTextColor(Color.WHITE)
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException if backgroundColor is not a colour string
     * it recognises, such as #RRGGBB or #AARRGGBB.
     */
    fun setData(productModel: ProductModel) {
        (findCachedView(ResourceIds.textViewProductTitle) as TextView).text = productModel.title

        // Joins ServiceFactory.config.fileUrl and productModel.imageUrl directly, with no
        // separator added.
        ImageLoader.loadImage(
            ServiceFactory.config.fileUrl + productModel.imageUrl,
            findCachedView(ResourceIds.imageViewProduct) as ImageView
        )

        (findCachedView(ResourceIds.constraintLayoutBackground) as ConstraintLayout).setBackgroundColor(
            Color.parseColor(
                productModel.backgroundColor
            )
        )
    }
}
