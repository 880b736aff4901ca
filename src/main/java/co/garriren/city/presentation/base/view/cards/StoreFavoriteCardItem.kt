/*
 * Shows one favorite-store offer as a themed card with an image, the discounted and original
 * prices and a discount percent. On inflation it schedules the percent label to become a circle at
 * the first pre-draw. Then it sets the layout direction, compat padding, typeface and theme
 * colors, and setData later fills in the image and texts. Child views come through a lookup cache.
 * The layout must contain every id used here, since the casts and !! throw on a missing view.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.factory2.ServiceFactory
import app.home.feed.StoreFavoriteModel
import app.image.ImageLoader
import app.locale.ThemeManager
import co.garriren.city.R.id as ViewIds
import app.ui.style.UiUtils
import java.util.LinkedHashMap

class StoreFavoriteCardItem : CardView {

    private val views: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun updateCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    private fun initView() {
        setupSquareIcon()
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

        if (Build.VERSION.SDK_INT >= 21) {
            foreground = UiUtils.createDefaultRipple(theme.color_background_primary_city)
        }

        (findChildView(ViewIds.discountedPrice) as TextView)
            .setTextColor(theme.color_primary_city)

        findChildView(ViewIds.dividerTop)!!.setBackgroundColor(theme.color_background_secondary_city)

        (findChildView(ViewIds.discountPercent) as TextView)
            .setTextColor(theme.color_primary_city)

        (findChildView(ViewIds.originPrice) as TextView)
            .setTextColor(theme.color_text_secondary_city)

        findChildView(ViewIds.dividerBottom)!!.setBackgroundColor(theme.color_background_secondary_city)
    }

    private fun applyTypeface() {
        (findChildView(ViewIds.discountedPrice) as TextView)
            .typeface = UiUtils.getTypeface(context)

        (findChildView(ViewIds.discountPercent) as TextView)
            .typeface = UiUtils.getTypeface(context)

        (findChildView(ViewIds.originPrice) as TextView)
            .typeface = UiUtils.getTypeface(context)
    }

    /**
     * Runs once, on the first pre-draw after inflation, when the label has its measured size. It
     * turns the label into a square whose side is its larger dimension plus padding on both sides.
     * It then draws a ring of width dp2 in the primary color around the label. For example, a
     * 40×20 label with 8 px padding becomes 56×56 with radius 28.
     */
    private fun setupSquareIcon() {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)

                val descriptionView = findChildView(ViewIds.discountPercent) as TextView
                val layoutParams = descriptionView.layoutParams
                val circleIconPadding = UiUtils.dp8
                val circleBackgroundSize = (if (descriptionView.width >= descriptionView.height)
                    descriptionView.width else descriptionView.height) + circleIconPadding * 2
                val circleRadius = circleBackgroundSize / 2

                layoutParams.width = circleBackgroundSize
                layoutParams.height = circleBackgroundSize

                descriptionView.layoutParams = layoutParams
                descriptionView.setPadding(
                    circleIconPadding,
                    circleIconPadding,
                    circleIconPadding,
                    circleIconPadding
                )

                val theme = ThemeManager.getTheme()
                descriptionView.background = UiUtils.createRoundDrawable(
                    theme.color_transparent_city,
                    theme.color_primary_city,
                    UiUtils.dp2,
                    circleRadius
                )
                // Returning false cancels this drawing pass, which was measured before the new
                // size and background were set.
                return false
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * The image path is joined to ServiceFactory.fileUrl. The prices and percent are shown exactly
     * as the model provides them.
     */
    fun setData(storeFavoriteModel: StoreFavoriteModel) {
        ImageLoader.loadImage(
            ServiceFactory.fileUrl + storeFavoriteModel.imageUrl,
            findChildView(ViewIds.image) as ImageView?
        )

        (findChildView(ViewIds.discountedPrice) as TextView)
            .text = storeFavoriteModel.discountedPrice

        (findChildView(ViewIds.originPrice) as TextView)
            .text = storeFavoriteModel.originPrice

        (findChildView(ViewIds.discountPercent) as TextView)
            .text = storeFavoriteModel.discountPercent
    }

    /**
     * Cached lookup; a null result is not cached, so later calls search for it again.
     */
    private fun findChildView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.also { child ->
            views[id] = child
        }
    }
}
