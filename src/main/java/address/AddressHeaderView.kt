/*
 * Builds, in code, a header with an illustration on top, a bold title below it, and a single-line
 * address with an icon beside it, sized to wrap its content vertically. The init block creates
 * each child with a generated id, adds it, then applies constraints and theme colours. That order
 * matters because ConstraintSet.clone reads the children already added and every constraint refers
 * to their ids. Horizontal constraints use the direction flags from UiUtils, so sides follow the
 * layout direction. Only the address text can change after construction.
 */
package address

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds as ViewIdGenerator

class AddressHeaderView(context: Context) : ConstraintLayout(context) {

    /**
     * Read once at construction and shared by the title and address text.
     */
    private var typeface: Typeface? = UiUtils.getTypeface(context)

    private var illustration: AppCompatImageView? = null
    private var icon: AppCompatImageView? = null
    private var titleText: AppCompatTextView? = null
    private var addressText: AppCompatTextView? = null

    init {
        // Full width; the height wraps the stacked children and resolves through the address's
        // bottom constraint.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        initIllustration(context)
        initTitle(context)
        initIcon(context)
        initAddressText(context)
        applyConstraints()
        applyTheme()
    }

    private fun initIllustration(context: Context) {
        illustration = AppCompatImageView(context)
        // ConstraintSet keys constraints by view id, so each child needs a unique id before
        // applyConstraints runs.
        illustration?.id = ViewIdGenerator.generateId()
        illustration?.layoutParams = LayoutParams(UiUtils.dpToPx(140.0f), UiUtils.dpToPx(112.0f))
        illustration?.setBackgroundResource(DrawableIds.illustrationImage)
        addView(illustration)
    }

    private fun initTitle(context: Context) {
        titleText = AppCompatTextView(context)
        titleText?.id = ViewIdGenerator.generateId()
        titleText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
        titleText?.setTypeface(typeface, Typeface.BOLD)
        // The title text is fixed at construction and has no setter.
        titleText?.text = Strings.out_of_range
        addView(titleText)
    }

    private fun initIcon(context: Context) {
        icon = AppCompatImageView(context)
        icon?.id = ViewIdGenerator.generateId()
        val size = UiUtils.dpToPx(18.0f)
        icon?.layoutParams = LayoutParams(size, size)
        icon?.setBackgroundResource(DrawableIds.addressIcon)
        addView(icon)
    }

    private fun initAddressText(context: Context) {
        addressText = AppCompatTextView(context)
        addressText?.id = ViewIdGenerator.generateId()
        addressText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The cap is the display width minus the 50dp conversion; for example, on a 1080-pixel
        // display where dpToPx(50) returns 150, the address is at most 930 pixels wide.
        addressText?.maxWidth = UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(50.0f)
        addressText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        addressText?.typeface = typeface
        // Single line plus END ellipsize cuts long addresses with a trailing ellipsis instead of
        // wrapping.
        addressText?.isSingleLine = true
        addressText?.gravity = Gravity.CENTER
        addressText?.ellipsize = TextUtils.TruncateAt.END
        // Layout direction 0 gives LTR text and 1 gives RTL; any other value leaves the view's
        // default text direction.
        if (UiUtils.getLayoutDirection() == 0) {
            addressText?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            addressText?.textDirection = View.TEXT_DIRECTION_RTL
        }
        addView(addressText)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // clone copies the current children's layout params, which is why every addView must come
        // before this.
        constraintSet.clone(this)
        //Illustration
        illustration?.let {
            val id = it.id
            // Target id 0 is the parent; the illustration sits 24dp below the top, and both sides
            // are tied to the parent, which centres it.
            constraintSet.connect(id, ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(24.0f))
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }
        //Title
        titleText?.let {
            val id = it.id
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
            // The title goes 28dp under the illustration; if the illustration were null, the title
            // would have no vertical constraint.
            illustration?.let { image ->
                constraintSet.connect(id, ConstraintSet.TOP, image.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(28.0f))
            }
        }
        //Address
        addressText?.let {
            val id = it.id
            // The address is tied to both parent sides, with a 26dp margin only on the
            // opposite-direction side, so it is not centred exactly.
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(26.0f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
            titleText?.let { title ->
                constraintSet.connect(id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16.0f))
            }
            // This 20dp bottom link closes the vertical chain from the parent top, giving the
            // wrap-content height.
            constraintSet.connect(id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(20.0f))
        }
        //Icon
        icon?.let {
            val id = it.id
            addressText?.let { address ->
                val addressId = address.id
                // The icon's text-direction side attaches to the address's opposite side with an
                // 8dp gap.
                constraintSet.connect(id, UiUtils.getTextDirectionFlag(), addressId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8.0f))
                // Top and bottom tied to the address centre the 18dp icon on the text line.
                constraintSet.connect(id, ConstraintSet.TOP, addressId, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, addressId, ConstraintSet.BOTTOM)
            }
        }
        // Writes the collected constraints back onto the children.
        constraintSet.applyTo(this)
    }

    fun setAddress(address: String?) {
        // A null address clears the text.
        addressText?.text = address
    }

    private fun applyTheme() {
        // Colours are read once, so a later theme change does not repaint this view.
        val colorTheme = ThemeManager.getTheme()
        setBackgroundResource(DrawableIds.sheetBackground)
        titleText?.setTextColor(colorTheme.color_text_primary)
        addressText?.setTextColor(colorTheme.color_text_primary)
    }

}
