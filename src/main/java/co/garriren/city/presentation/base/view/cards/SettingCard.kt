/*
 * A row card for one settings entry. After inflation it applies the locale direction, compat
 * padding below API 21, the app typeface and theme colours, and setIcon, setSecondaryIcon and
 * setTitle fill its title and two icons. Lookups go through findCachedView, which caches non-null
 * findViewById results by id.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import resources.ResourceIds
import app.ui.style.UiUtils
import app.locale.ThemeManager

class SettingCard : CardView {

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only non-null views are stored, so a true containsKey means the cached view is present.
     */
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
        (findCachedView(ResourceIds.textViewSettingTitle) as TextView).typeface = buyerTypeface
    }

    private fun applyThemeColors() {
        with(ThemeManager.getTheme()) {
            // The plain colour is set first, so the current background passed to
            // createRippleBackground on the next line is that colour.
            setBackgroundColor(color_background_secondary_city)
            background = UiUtils.createRippleBackground(
                color_background_secondary_city,
                background,
                UiUtils.dp0
            )
            (findCachedView(ResourceIds.textViewSettingTitle) as TextView).setTextColor(color_text_primary_city)
            (findCachedView(ResourceIds.imageViewSettingIcon) as ImageView).setColorFilter(color_icon_city)
            (findCachedView(ResourceIds.imageViewSecondaryIcon) as ImageView).setColorFilter(color_icon_secondary_city)
        }
    }

    /**
     * Takes a drawable resource id; the tint set in applyThemeColors stays on the ImageView when
     * the image changes.
     */
    fun setIcon(icon: Int) {
        (findCachedView(ResourceIds.imageViewSettingIcon) as ImageView).setImageResource(icon)
    }

    fun setSecondaryIcon(icon: Int) {
        (findCachedView(ResourceIds.imageViewSecondaryIcon) as ImageView).setImageResource(icon)
    }

    /**
     * The title view is cast without a null check, so the layout must contain
     * textViewSettingTitle.
     */
    fun setTitle(title: String) {
        (findCachedView(ResourceIds.textViewSettingTitle) as TextView).text = title
    }
}
