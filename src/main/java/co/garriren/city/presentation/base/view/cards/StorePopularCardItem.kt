/*
 * Styles and fills a single store tile in the popular-stores row. Styling runs once after
 * inflation: layout direction, compat padding, typeface and theme colors, each locating child
 * views by ResourceIds. setData then fills the logo, names, counts and wide image from a
 * StoreModel, and it relies on the same child lookups, so it must follow inflation.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import app.factory2.ServiceFactory
import app.home.feed.StoreModel
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.image.ImageLoader
import app.locale.ThemeManager
import resources.ResourceIds
import app.ui.style.UiUtils

class StorePopularCardItem(
    context: Context,
    attrs: AttributeSet?,
) : CardView(context, attrs) {

    private fun setupViews() {
        applyLayoutDirection()
        applyCompatPadding()
        applyTypeface()
        applyThemeColors()
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyCompatPadding() {
        // Compat padding is turned on only below Lollipop, where CardView otherwise draws its
        // shadow outside the content padding.
        useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    private fun applyTypeface() {
        // Every text child gets the same typeface from UiUtils; each line repeats the lookup
        // rather than caching the view.
        findViewById<TextView>(ResourceIds.textViewNameFa).typeface = UiUtils.getTypeface(context)
        findViewById<TextView>(ResourceIds.textViewNameEn).typeface = UiUtils.getTypeface(context)
        findViewById<TextView>(ResourceIds.textViewStarCount).typeface = UiUtils.getTypeface(context)
        findViewById<TextView>(ResourceIds.textViewProductCount).typeface = UiUtils.getTypeface(context)
    }

    private fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        setCardBackgroundColor(theme.color_background_primary_city)
        // A ripple foreground is set only from Lollipop on; older devices get the background color
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            foreground = UiUtils.createDefaultRipple(theme.color_background_primary_city)
        }
        findViewById<TextView>(ResourceIds.textViewNameFa).setTextColor(theme.color_text_primary_city)
        findViewById<TextView>(ResourceIds.textViewNameEn).setTextColor(theme.color_text_secondary_city)
        findViewById<TextView>(ResourceIds.textViewStarCount).setTextColor(theme.color_text_primary_city)
        findViewById<TextView>(ResourceIds.textViewProductCount).setTextColor(theme.color_text_secondary_city)
        // The rating bar's progress drawable takes the primary color, by DrawableCompat tint from
        // Lollipop on and by a SRC_ATOP color filter before it.
        val progressBar = findViewById<RatingBar>(ResourceIds.ratingBar).progressDrawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(progressBar, theme.color_primary_city)
        } else {
            progressBar.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.color_primary_city, BlendModeCompat.SRC_ATOP)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    fun setData(storeModel: StoreModel) {
        val config = ServiceFactory
        // Both image URLs are the ServiceFactory fileUrl prefix joined to the model's paths; the
        // logo uses the animated loader and the wide image the plain one.
        ImageLoader.loadAnimatedImage(config.fileUrl + storeModel.logoUrl, findViewById<ImageView>(ResourceIds.imageViewLogo))
        findViewById<TextView>(ResourceIds.textViewNameFa).text = storeModel.nameFa
        findViewById<TextView>(ResourceIds.textViewNameEn).text = storeModel.nameEn
        findViewById<TextView>(ResourceIds.textViewStarCount).text = storeModel.starCount
        findViewById<TextView>(ResourceIds.textViewProductCount).text = storeModel.productCount
        ImageLoader.loadImage(config.fileUrl + storeModel.imageWideUrl, findViewById<ImageView>(ResourceIds.imageViewWide))
    }

}
