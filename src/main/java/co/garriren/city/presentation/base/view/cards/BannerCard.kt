/*
 * A card view that shows a banner image above a title row and a subtitle row, each row holding an
 * icon and a text. When inflation finishes, initViews binds the child views by id and then sets
 * the locale layout direction, compat padding, typeface and theme colours, in that order. Callers
 * then fill the card through the setters, which write text, pass image URLs to ImageLoader, or
 * show and hide a whole row. Every setter uses the lateinit fields, so none may run before
 * onFinishInflate.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.image.ImageLoader
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R

class BannerCard(context: Context, attrs: AttributeSet?) :
    CardView(context, attrs) {

    /**
     * Bound from the inflated layout in bindViews; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageViewBanner: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var imageViewTitle: ImageView
    private lateinit var imageViewSubTitle: ImageView
    private lateinit var textViewSubTitle: TextView
    private lateinit var linearLayoutTitle: LinearLayout
    private lateinit var linearLayoutSubTitle: LinearLayout

    private fun applyCompatPadding() {
        // Compat padding is switched on only below API 21; from 21 on it is off, so no extra
        // shadow padding is added around the card.
        if (Build.VERSION.SDK_INT < 21)
            setUseCompatPadding(true)
        else
            setUseCompatPadding(false)
    }

    private fun bindViews() {
        imageViewBanner = findViewById(R.id.imageViewBanner)
        linearLayoutTitle = findViewById(R.id.linearLayoutTitle)
        textViewTitle = findViewById(R.id.textViewTitle)
        imageViewTitle = findViewById(R.id.imageViewTitle)
        linearLayoutSubTitle = findViewById(R.id.linearLayoutSubTitle)
        textViewSubTitle = findViewById(R.id.textViewSubTitle)
        imageViewSubTitle = findViewById(R.id.imageViewSubTitle)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun initViews() {
        bindViews()
        applyCardStyle()
        applyCompatPadding()
        // Typeface and colours come after bindViews because both write to the text views it sets.
        applyTypeface()
        applyThemeColors()
    }


    private fun applyCardStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        setCardBackgroundColor(theme.color_background_primary_city)

        // Ripple drawables exist from API 21, so older devices get no touch ripple.
        if (Build.VERSION.SDK_INT >= 21) {
            foreground =
                UiUtils.createDefaultRipple((theme.color_background_primary_city))
        }
        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewSubTitle.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
        textViewSubTitle.typeface = typeface
    }

    fun setTitle(text: String) {
        textViewTitle.text = text
    }

    fun setSubTitle(text: String) {
        textViewSubTitle.text = text
    }

    fun setTitleIcon(url: String) {
        ImageLoader.loadImage(url, imageViewTitle)
    }

    fun setSubTitleIcon(url: String) {
        ImageLoader.loadImage(url, imageViewSubTitle)
    }

    fun setBanner(url: String) {
        ImageLoader.loadImage(url, imageViewBanner)
    }

    /**
     * Takes a View visibility constant and applies it to the whole row, so the icon is hidden or
     * shown along with the text.
     */
    fun setTitleContainerVisibility(visibility: Int) {
        linearLayoutTitle.visibility = visibility
    }

    fun setSubTitleContainerVisibility(visibility: Int) {
        linearLayoutSubTitle.visibility = visibility
    }


}
