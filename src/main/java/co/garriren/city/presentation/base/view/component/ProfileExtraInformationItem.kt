/*
 * Displays a themed card with a title, value, description and icon, restyled from ThemeManager
 * once the layout is inflated. onFinishInflate calls initialize, which sets the locale direction,
 * compat padding, typefaces and theme colors. The setters then change the child texts and the
 * icon. Every child lookup goes through findCachedView, which keeps found views in viewCache keyed
 * by id.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.locale.ThemeManager
import resources.ResourceIds
import app.ui.style.UiUtils

import co.garriren.city.R

class ProfileExtraInformationItem(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Uses a nullable cast, so it yields null when there is no icon child. The other accessors use
     * non-null casts and throw in that case.
     */
    val iconImageView : ImageView? get() = findCachedView(ResourceIds.icon) as ImageView?

    private fun initialize(){
        applyDirection()
        applyCompatPadding()
        applyTypeface()
        applyTheme()
    }

    private fun applyDirection(){
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyTheme() {

        ThemeManager.getTheme().run {
            setCardBackgroundColor(color_secondary_card_background_city)

            (findCachedView(ResourceIds.title) as TextView).setTextColor(color_text_primary_city)
            (findCachedView(ResourceIds.value) as TextView).setTextColor(color_text_primary_city)
            (findCachedView(ResourceIds.description) as TextView).setTextColor(color_text_secondary_city)

            (findCachedView(ResourceIds.icon) as ImageView).apply {
                // The radius is half the padded icon size; for example, 48 px gives 24, so a
                // square background of that size becomes a circle.
                background = UiUtils.createCornerShape(
                    (resources.getDimension(R.dimen.icon_size_with_padding_city) / 2).toInt(),
                    color_icon_background_city,
                    UiUtils.sideAll
                )
                setColorFilter(color_icon_city)
            }
        }
    }

    private fun applyTypeface(){
        UiUtils.getTypeface(context).apply {
            (findCachedView(ResourceIds.title) as TextView).typeface = this
            (findCachedView(ResourceIds.value) as TextView).setTypeface(this, Typeface.BOLD)
            (findCachedView(ResourceIds.description) as TextView).typeface = this
        }
    }

    private fun applyCompatPadding(){
        // Compat padding is turned on only below Lollipop (API 21).
        useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setDescription(title: String) {
        (findCachedView(ResourceIds.description) as TextView).text = title
    }

    fun setIcon(resource: Int) {
        (findCachedView(ResourceIds.icon) as ImageView).setImageResource(resource)
    }

    fun setTitle(title: String) {
        (findCachedView(ResourceIds.title) as TextView).text = title
    }

    fun setValue(title: String) {
        (findCachedView(ResourceIds.value) as TextView).text = title
    }

    /**
     * Returns the cached view for the id, or otherwise looks it up once and caches it. A missing
     * id is not cached, so it is searched for again on every call and returns null.
     */
    private fun findCachedView(resourceId: Int): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            if (view != null) {
                viewCache[resourceId] = view
            } else
                return null
        }
        return view
    }

}
