/*
 * Builds a full-width button row. A ConstraintLayout container is added to the FavoriteButton
 * base, and an add icon and a text label are placed inside it. ConstraintSet rules then position
 * both children, and theme colours are applied last. The init block fixes the order. The typeface
 * is loaded before the label reads it. The container must exist before children are added to it.
 * Constraints are built only after both children exist and have ids.
 */
package favourites.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import app.resource.DrawableIds
import ids.ViewIds
import ui.round.FavoriteButton
import app.ui.style.UiUtils
import app.locale.ThemeManager

class AddFavouriteButton(context: Context) : FavoriteButton(context) {


    var container: ConstraintLayout? = null

    var icon: AppCompatImageView? = null

    var label: AppCompatTextView? = null



    var typeface: Typeface? = null


    init {

        typeface= UiUtils.getTypeface(context)

        configure()
        parent(context)
        createIcon(context)
        createLabel(context)

        set()
        setTheme()
    }

    fun createIcon(context: Context) {
        icon = AppCompatImageView(context).also {
            it.id = ViewIds.newId()
        }
        val size = UiUtils.dpToPx(16f)
        icon?.layoutParams = RelativeLayout.LayoutParams(size, size)
        icon?.setImageResource(DrawableIds.addIcon)
        container?.addView(icon)
    }

    fun configure() {

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans its parent's width and
        // wraps its content's height.
        layoutParams= ConstraintLayout.LayoutParams(-1, -2)
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        setScale(true, 0.98F)
        setRippleRoundedCorners(UiUtils.dpToPx(10f).toFloat())

    }

    fun createLabel(context: Context) {

        label = AppCompatTextView(context).also {
            it.id = ViewIds.newId()
        }

        label?.layoutParams = RelativeLayout.LayoutParams(-2, -2)
        label?.setText(Strings.add_favourite)
        label?.typeface = typeface
        label?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        container?.addView(label)
    }

    fun parent(context: Context) {
        container = ConstraintLayout(context).also {
            it.id = ViewIds.newId()
        }

        // The container also fills the width, so the rounded background set in setTheme spans the
        // whole button.
        container?.layoutParams= RelativeLayout.LayoutParams(-1, -2)
        addView(container)
    }



    fun set() {


        // The set is cloned from the container, so it starts from the children already added. An
        // id of 0 in connect is ConstraintSet.PARENT_ID, meaning the container itself.
        val set = ConstraintSet()
        set.clone(container)




        icon?.let {
            // The icon is held 4dp from the top and bottom and 8dp in from the side that
            // UiUtils.getOppositeDirectionFlag() returns. Its other side is left free, so it sits
            // against that edge.
            set.connect(icon!!.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(4f))
            set.connect(icon!!.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f))
            set.connect(icon!!.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
        }

        label?.let {
            // The label is tied to both horizontal sides, so it is centred across the width. Its
            // 9dp top and 11dp bottom margins set the row height, because the container wraps its
            // content.
            set.connect(label!!.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(9f))
            set.connect(label!!.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(11f))
            set.connect(label!!.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
            set.connect(label!!.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
        }






        set.applyTo(container)
    }

    fun setTheme(){
        val theme= ThemeManager.getTheme()
        setRippleColor(theme.color_ripple)
        // The rounded shape goes on the container rather than on the button, so the ripple
        // configured in configure draws over it.
        container?.background=UiUtils.createRoundedShape(12, theme.color_general, UiUtils.sideAll)
        label?.setTextColor(theme.color_text_on_primary)
    }



}
