/*
 * Builds one rounded, elevated card for a favourite entry: a ConstraintLayout inside the card
 * holds a 30dp icon and a single-line title, which a ConstraintSet positions. The init block sets
 * the card's size and styling, then builds the children, constrains them and colours them from the
 * current theme, in that order. Later, setData fills the icon from a URL and the title from a
 * FavouriteModel, and getImageDrawable returns the icon's bitmap to the strip that hosts the card.
 */
package app.route.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds

@SuppressLint("ViewConstructor")
internal class FavouriteItemView(context: Context): CardView(context) {
    private var titleView: TextView? = null
    private var iconView: ImageView? = null
    private var container: ConstraintLayout? = null
    private var typeface : Typeface? = null

    init {
        // Read before addTitle runs, because addTitle copies this typeface into the title.
        typeface = UiUtils.getTypeface(context)
        // LinearLayout params, because FavouriteStrip adds these cards to a horizontal
        // LinearLayout: the width wraps the content, the height is fixed at 46dp, and there is a
        // 2dp gap on the left and right.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            UiUtils.dpToPx(46.0f)
        )
        params.setMargins(UiUtils.dpToPx(2.0f), 0, UiUtils.dpToPx(2.0f), 0)
        layoutParams = params
        cardElevation = UiUtils.dpToPx(2.0f).toFloat()
        useCompatPadding = true
        preventCornerOverlap = false
        radius = UiUtils.dpToPx(20.0f).toFloat()
        // View.elevation exists only from API 21, so on those devices it is set to the same 2dp as
        // cardElevation.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            this.elevation = UiUtils.dpToPx(2.0f).toFloat()
        }
        // The card starts non-clickable; calling setOnClickListener, as FavouriteStrip does, makes
        // a view clickable again.
        isClickable = false
        // The container must exist before addIcon and addTitle, because they add into it through a
        // safe call. applyConstraints clones the container, so it runs after every child is added.
        // applyTheme needs titleView already set.
        addContainer(context)
        addIcon(context)
        addTitle(context)
        applyConstraints()
        applyTheme()
    }

    private fun addContainer(context: Context) {
        val constraintLayout = ConstraintLayout(context)
        // Each child gets a generated id because ConstraintSet keys its constraints by view id.
        constraintLayout.id = ViewIds.generateId()
        constraintLayout.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container = constraintLayout
        addView(constraintLayout)
    }

    private fun addTitle(context: Context) {
        val textView = TextView(context)
        textView.id = ViewIds.generateId()
        textView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = UiUtils.dpToPx(8.0f)
        textView.setPadding(padding, 0, padding, 0)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        textView.typeface = typeface
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER
        titleView = textView
        container?.addView(textView)
    }

    private fun addIcon(context: Context) {
        val imageView = ImageView(context)
        imageView.id = ViewIds.generateId()
        imageView.layoutParams = LinearLayout.LayoutParams(
            UiUtils.dpToPx(30.0f),
            UiUtils.dpToPx(30.0f)
        )
        iconView = imageView
        container?.addView(imageView)
    }

    /**
     * The cast requires the icon to hold a BitmapDrawable; with any other drawable, or none, this
     * throws instead of returning.
     */
    fun getImageDrawable(): Bitmap {
        val drawable = iconView?.drawable as BitmapDrawable
        return drawable.bitmap
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        // Pinning the icon's top and bottom to the parent centres it vertically; it sits 5dp in
        // from the parent edge given by getOppositeDirectionFlag.
        iconView?.let { constraintSet.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
        iconView?.id?.let { constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
        iconView?.id?.let { constraintSet.connect(it, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5.0f)) }
        // The title is centred vertically as well. Horizontally it is held between the icon's
        // getTextDirectionFlag side and the parent's getTextDirectionFlag side, 8dp from each, so
        // it always follows the icon in whichever direction the two flags give.
        titleView?.id?.let { constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
        titleView?.id?.let { constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
        titleView?.id?.let { titleId -> iconView?.id?.let { constraintSet.connect(titleId, UiUtils.getOppositeDirectionFlag(), it, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f)) } }
        titleView?.id?.let { constraintSet.connect(it, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f)) }
        constraintSet.applyTo(container)
    }

    fun setData(favouriteModel: FavouriteModel) {
        // Example: an image value of "a.png" gives baseUrl followed by "/file/free/a.png", which
        // is passed with DrawableIds.placeholder to UiUtils.loadRoundedImage.
        val img = MapStyles.mapStyleHolder.baseUrl + "/file/free/" + favouriteModel.image
        UiUtils.loadRoundedImage(context,iconView,DrawableIds.placeholder,img,15)
        titleView?.text = favouriteModel.title
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setCardBackgroundColor(theme.color_background_primary)
        // The shadow colour setters exist only from API 28, so older devices keep their default
        // shadow colour.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            outlineSpotShadowColor = theme.color_shadow
            outlineAmbientShadowColor = theme.color_shadow
        }
        // This takes effect only because applyTheme runs after addTitle has set titleView.
        titleView?.setTextColor(theme.color_blue_gray_text)
    }
}
