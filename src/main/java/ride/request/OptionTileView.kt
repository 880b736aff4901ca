/*
 * Builds a fixed-height tile holding a 20dp icon, a text label and a small badge placed at the
 * icon's corner. The type string is checked against "discount", "payment" and "options" and picks
 * both the icon and the label text; any other type leaves both empty. The init block computes the
 * tile size, adds the children, constrains them, applies theme colours and finally hides the
 * badge. Callers can later toggle the badge, replace the label text or change the width.
 */
package ride.request

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

class OptionTileView(context: Context, type: String) : ConstraintLayout(context) {

    companion object

    private var typeface: Typeface? = null

    private var labelView: AppCompatTextView? = null
    private var iconView: AppCompatImageView? = null
    private var badgeView: AppCompatImageView? = null

    init {
        typeface = UiUtils.getTypeface(context)
        updateSize()
        addIcon(context, type)
        addBadge(context)
        addLabel(context, type)
        applyConstraints()
        applyTheme()
        // Runs last, so the badge, already added and constrained, starts hidden.
        setBadgeVisible(false)
    }

    /**
     * Using GONE instead of INVISIBLE does not disturb the layout, because no other child is
     * constrained to the badge.
     */
    fun setBadgeVisible(visible: Boolean) {
        if (visible){
            badgeView?.visibility= VISIBLE
        } else {
            badgeView?.visibility= GONE
        }
    }

    private fun addIcon(context: Context, type: String) {
        iconView = AppCompatImageView(context).apply { id = ViewIds.generateId() }
        iconView?.layoutParams = LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f))
        // An unmatched type sets no image, leaving the icon view empty but still 20dp square.
        when (type) {
            "discount" -> iconView?.setImageResource(DrawableIds.discountIcon)
            "payment" -> iconView?.setImageResource(DrawableIds.paymentIcon)
            "options" -> iconView?.setImageResource(DrawableIds.optionsIcon)
        }
        iconView?.let { addView(it) }
    }

    /**
     * Fits three tiles across the screen using width = (display width - 30dp) / 3. A 1080px screen
     * where 30dp is 90px gives 330px per tile. Height is fixed at 35dp.
     */
    private fun updateSize() {
        val dw = UiUtils.getDisplayWidth(context)
        val gap = UiUtils.dpToPx(30f)
        val width = (dw - gap) / 3
        val height = UiUtils.dpToPx(35f)
        layoutParams = LayoutParams(width, height)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        iconView?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The icon is vertically centred and placed 6dp from the parent side returned by
            // getOppositeDirectionFlag().
            set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(6f))
        }

        badgeView?.let { badge ->
            iconView?.let { bag ->
                set.connect(badge.id, ConstraintSet.TOP, bag.id, ConstraintSet.TOP)
                // Top and bottom both tie to the icon's top, which centres the 8dp badge on the
                // icon's top edge. Its side aligns with the icon's matching side.
                set.connect(badge.id, ConstraintSet.BOTTOM, bag.id, ConstraintSet.TOP)
                set.connect(badge.id, UiUtils.getOppositeDirectionFlag(), bag.id, UiUtils.getOppositeDirectionFlag())

            }

        }


        labelView?.let {
            set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Constrained on all four sides with wrap_content, so the label is centred in the tile
            // regardless of the icon.
            set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        }

        set.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        labelView?.setTextColor(theme.color_blue_gray_text)

        // The rounded, stroked background is built from color_background_primary and
        // color_drawer_city.
        setBackground(UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_drawer_city, 1.0f, 6))
    }

    /**
     * The cast relies on layout params already existing, which updateSize ensures during init.
     * Height is reset to 35dp, so only the width changes.
     */
    public fun setButtonWidth(width: Int) {
        val layoutParams = layoutParams as ViewGroup.LayoutParams
        layoutParams.width = width
        layoutParams.height = UiUtils.dpToPx(35f)
        setLayoutParams(layoutParams)
    }

    private fun addLabel(context: Context, type: String) {
        labelView = AppCompatTextView(context).apply { id = ViewIds.generateId() }
        labelView?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        labelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        labelView?.typeface = typeface
        when (type) {
            "discount" -> labelView?.text = Strings.discount_code
            "payment" -> labelView?.text = Strings.payment_type
            "options" -> labelView?.text = Strings.more_options
        }
        // Single line with an end ellipsis keeps long text inside the 35dp tile.
        labelView?.isSingleLine = true
        labelView?.ellipsize = TextUtils.TruncateAt.END
        labelView?.let { addView(it) }
    }

    /**
     * Replaces the type-based text chosen in addLabel.
     */
    public fun setLabel(label: String?) {
        labelView?.text = label
    }

    private fun addBadge(context: Context) {
        badgeView = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
        }
        badgeView?.layoutParams = LayoutParams(
            UiUtils.dpToPx(8f),
            UiUtils.dpToPx(8f)
        )
        badgeView?.setImageResource(DrawableIds.badgeIcon)
        badgeView?.let { addView(it) }
    }
}
