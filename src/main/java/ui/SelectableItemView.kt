/*
 * Builds in code a square card holding a title centered below an icon, sized from the display
 * width, themed from ThemeManager and able to show a selected state. The constructor runs a fixed
 * sequence: size, margins, elevation and typeface first, then child views, constraints and theme.
 * Icons load through Picasso from a URL built on the MapStyles base URL. setSelect swaps between a
 * colored stroke on the inner container and the plain divider stroke on the card itself.
 */
package ui

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.core.theme.data.`object`.Theme
import com.squareup.picasso.Picasso
import app.home.feed.TransportationServiceModel as TransportModel
import ids.ViewIds

/**
 * Выбираемый элемент списка
 */
class SelectableItemView(
    context: Context,
) : CardView(context) {
    /**
     * Side length in pixels for both the card and its inner container; the icon size is also
     * derived from it.
     */
    private val cardSize: Int
    private var container: ConstraintLayout? = null
    private var titleView: TextView? = null
    private var iconView: ImageView? = null

    private var typeface: Typeface? = null

    init {
        val width = UiUtils.getDisplayWidth(context)
        // Two cards share what is left after 170dp is reserved; for example, a 1080 px display
        // with dpToPx(170f) = 510 gives (1080 - 510) / 2 = 285 px.
        cardSize = (width - UiUtils.dpToPx(170f)) / 2

        val layoutParams = ConstraintLayout.LayoutParams(cardSize, cardSize)
        val margin = UiUtils.dpToPx(8f)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        setLayoutParams(layoutParams)


        setPadding(margin, margin, margin, margin)


        setCardElevation(UiUtils.dpToPx(2f).toFloat())
        // setCardElevation applies on every API level, while the View elevation call exists only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(UiUtils.dpToPx(2f).toFloat())
        }

        typeface = UiUtils.getTypeface(context)

        // Order matters: the container must exist before children are added to it, and
        // layoutChildren needs both child ids already assigned.
        addContainer(context)
        addTitle(context)
        addIcon(context)
        layoutChildren()
        applyTheme()
    }

    private fun addContainer(context: Context) {
        container = ConstraintLayout(context).apply {
            layoutParams = LayoutParams(cardSize, cardSize)
        }

        addView(container)
    }

    private fun addTitle(context: Context) {
        titleView = TextView(context).apply {
            // A generated id is required because ConstraintSet connects views by id.
            id = ViewIds.generateId()
        }
        // A width of 0 lets the start and end constraints set the title's width, so it spans the
        // container.
        titleView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleView?.setTypeface(typeface)
        titleView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        container?.addView(titleView)
    }

    private fun addIcon(context: Context) {
        iconView = ImageView(context).apply {
            id = ViewIds.generateId()
        }

        // For example, with cardSize 285 the icon is 285 / 2.6 = 109.6, truncated to 109 px
        // square.
        val iconSize = (cardSize / 2.6).toInt()
        iconView?.layoutParams = ViewGroup.LayoutParams(iconSize, iconSize)

        container?.addView(iconView)
    }

    private fun layoutChildren() {
        val constraintSet = ConstraintSet()
        // clone copies the container's current child layout so that only the connections below are
        // added to it.
        constraintSet.clone(container)

        // The title sits 24dp above the container's bottom edge.
        titleView?.let {
            constraintSet.connect(it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(24f))
        }
        // Tying both horizontal sides to the parent centers the view; the flags come from UiUtils
        // so the layout can follow text direction.
        titleView?.let {
            constraintSet.connect(it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag())
        }
        titleView?.let {
            constraintSet.connect(it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag())
        }

        iconView?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(16f))
        }
        // With its top pinned 16dp below the parent and its bottom tied to the title's top, the
        // icon is centered vertically in the space above the title.
        iconView?.let { icon ->
            titleView?.let {
                constraintSet.connect(icon.id,
                    ConstraintSet.BOTTOM,
                    it.id,
                    ConstraintSet.TOP)
            }
        }
        iconView?.let {
            constraintSet.connect(it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag())
        }
        iconView?.let {
            constraintSet.connect(it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag())
        }

        // The constraints take effect only once they are applied back to the container.
        constraintSet.applyTo(container)
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        // Unselected look: a rounded shape filled with the primary background and stroked with the
        // divider color, with stroke width 1f and radius 12.
        val background =
            UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)
        setBackground(background)

        titleView?.setTextColor(theme.color_text_on_primary_background)
    }

    fun setData(transportModel: TransportModel) {
        titleView?.text = transportModel.title
        // Throws through !! when MapStyles.styleHolder is null; the placeholder shows while the
        // image loads or when it fails.
        Picasso.get().load((MapStyles.styleHolder!!.getbaseUrl()) + "/file/free/" + transportModel.icon)
            .placeholder(DrawableIds.placeholderIcon)
            .into(iconView)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    fun setIcon(icon: String) {
        Picasso.get().load((MapStyles.styleHolder!!.getbaseUrl()) + "/file/free/" + icon)
            .placeholder(DrawableIds.placeholderIcon)
            .into(iconView)
    }

    fun setSelect(isSelect: Boolean) {
        val theme: Theme = ThemeManager.getTheme()
        if (isSelect) {
            // The selection stroke is drawn on the inner container over the card's own background,
            // using color_general for both the stroke and the title.
            container?.setBackground(UiUtils.createStrokedRoundDrawable(theme.color_background_primary,
                theme.color_general, 1f, 12))
            titleView?.setTextColor(theme.color_general)

        } else {
            // сбрасываем рамку выбранного элемента
            container?.setBackground(null)
            // The card background is set again here so the divider stroke is restored however the
            // card was changed before.
            val background =
                UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)
            setBackground(background)

            titleView?.setTextColor(theme.color_text_on_primary_background)
        }
    }
}
