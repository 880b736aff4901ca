/*
 * Builds in code one icon cell: a 60dp rounded background square, an icon centered on it, and a
 * title below that stays hidden until set. init must add the three children, each with a generated
 * id, before layoutChildren clones the layout and connects them by id, and only then paints the
 * colors. There are two color states: applyTheme or refreshTheme for the normal look and
 * applySelectedColors for the highlighted one, and the adapter switches between them. Content
 * comes either from setData, which looks up a drawable by name, or from setDrawable with a
 * resource id.
 */
package ui.favoriteicon

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils

class FavoriteIconItemView(
    context: Context,
) : ConstraintLayout(context) {
    private var iconBackground: ConstraintLayout? = null
    private var iconView: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private val typeface: Typeface = UiUtils.getTypeface(context)
    /**
     * Set only by setData; setDrawable leaves it unchanged.
     */
    var favoriteModel: FavouriteModel? = null
        private set

    init {
        layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        setupIconBackground()
        setupIconView()
        setupTitleView()
        // Must run after the three setup calls, since the ConstraintSet needs the children present
        // and their ids set.
        layoutChildren()
        applyTheme()
    }

    fun refreshTheme() {
        applyTheme()
    }

    private fun setupIconBackground() {
        iconBackground =
            ConstraintLayout(context).apply {
                id = generateViewId()
            }
        iconBackground?.layoutParams =
            LayoutParams(
                UiUtils.dpToPx(60f),
                UiUtils.dpToPx(60f),
            )
        addView(iconBackground)
    }

    private fun setupIconView() {
        iconView =
            AppCompatImageView(context).apply {
                id = generateViewId()
            }
        iconView?.layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        addView(iconView)
    }

    private fun setupTitleView() {
        titleView =
            AppCompatTextView(context).apply {
                id = generateViewId()
            }
        titleView?.layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        titleView?.typeface = typeface
        titleView?.visibility = GONE
        addView(titleView)
    }

    fun applySelectedColors() {
        val theme = ThemeManager.getTheme()
        // Same radius and sides as applyTheme, but with a fixed color instead of a theme color, so
        // the highlight does not follow theme changes.
        iconBackground?.background =
            UiUtils.createRoundedShape(
                25,
                Color.parseColor("#23F57F3B"),
                UiUtils.sideAll,
            )
        titleView?.setTextColor(theme.color_blue_gray_text)
    }

    fun setData(model: FavouriteModel) {
        try {
            favoriteModel = model
            // Resolves, for example, image gym to the drawable named tr_ic_gym; getIdentifier
            // returns 0 when no such drawable exists.
            val resId =
                context.resources.getIdentifier(
                    "tr_ic_" + model.image,
                    "drawable",
                    context.packageName,
                )
            if (resId != 0) {
                // setDrawable and the fallbacks put icons in the background, so it is cleared here
                // to keep a reused view from showing two icons.
                iconView?.background = null
                iconView?.setImageResource(resId)
            } else {
                iconView?.setBackgroundResource(DrawableIds.tr_ic_favorite)
            }

            // A null title hides the title view, which matters when the view is reused.
            val title = model.title
            if (title != null) setTitle(title) else titleView?.visibility = GONE
        } catch (e: Exception) {
            iconView?.setBackgroundResource(DrawableIds.tr_ic_favorite)
        }
    }

    fun setDrawable(
        @DrawableRes image: Int,
    ) {
        // Sets the background, not the image, unlike the found path of setData.
        iconView?.setBackgroundResource(image)
    }

    fun setTitle(title: String) {
        titleView?.visibility = VISIBLE
        titleView?.text = title
    }

    private fun layoutChildren() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        iconBackground?.let {
            // The background is tied to top, start and end with 3dp margins, so it is centered
            // horizontally and its top edge is fixed.
            constraintSet.connect(it.id, TOP, PARENT_ID, TOP, UiUtils.dpToPx(3f))
            constraintSet.connect(it.id, START, PARENT_ID, START, UiUtils.dpToPx(3f))
            constraintSet.connect(it.id, END, PARENT_ID, END, UiUtils.dpToPx(3f))
        }
        iconView?.let { icon ->
            iconBackground?.let { bg ->
                constraintSet.connect(icon.id, TOP, bg.id, TOP)
                constraintSet.connect(icon.id, BOTTOM, bg.id, BOTTOM)
                constraintSet.connect(icon.id, START, bg.id, START)
                constraintSet.connect(icon.id, END, bg.id, END)
            }
        }
        titleView?.let { title ->
            iconBackground?.let { bg ->
                constraintSet.connect(title.id, TOP, bg.id, BOTTOM, UiUtils.dpToPx(3f))
                constraintSet.connect(title.id, START, bg.id, START)
                constraintSet.connect(title.id, END, bg.id, END)
            }
        }
        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // The normal look uses the theme's alpha color, which replaces any selected highlight.
        iconBackground?.background =
            UiUtils.createRoundedShape(
                25,
                theme.color_blue_gray_text_alpha,
                UiUtils.sideAll,
            )
        titleView?.setTextColor(theme.color_blue_gray_text)
    }
}
