/*
 * Builds a panel for saving a place as a favourite: an address row with an icon, an icon picker, a
 * tappable name row and a confirm button, all laid out in code with ConstraintSet. The constructor
 * creates every child view and only then wires constraints and theme colours, so each child exists
 * and has an id before any ConstraintSet is cloned. Callers feed it through setAddress,
 * setPlaceFavoriteName and setTexts. The subclass learns of user actions through two abstract
 * hooks: one fires when the name row is tapped, the other when confirm is pressed with both a name
 * and an icon chosen.
 */
package app.ui.favorite

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.resource.DrawableIds
import app.shadow.ShadowView
import ui.favoriteicon.FavoriteIconPicker
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import ids.ViewIds as ViewIdGenerator
import co.garriren.city.transportation.core.res.Strings

abstract class FavoritePlaceView(context: Context) : ConstraintLayout(context) {

    private lateinit var typeface: Typeface
    private var addressText: TextView? = null
    private var titleText: AppCompatTextView? = null
    private var iconPicker: FavoriteIconPicker? = null
    private var icon: ImageView? = null
    private var containerLayout: ConstraintLayout? = null
    private var shadowView: ShadowView? = null
    private var confirmButton: ProgressButton? = null
    private var placeFavoriteName: String? = null
    private var address: DataGetAddressModel? = null

    /**
     * Order matters here. The typeface is lateinit and must be set before the text views read it.
     * Gravity needs addressText to exist already. applyConstraints and applyTheme run last because
     * they reach every child, and moving either one earlier would skip children that are still
     * null.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        initRoot()
        createIcon(context)
        createAddressText(context)
        createConfirmButton(context)
        createShadow(context)
        createTitle(context)
        applyAddressGravity()
        applyElevation()
        createIconPicker()
        applyConstraints()
        applyTheme()
    }

    /**
     * Called from the name row's click listener set up in createTitle.
     */
    abstract fun onAcceptPlace()

    /**
     * Called from the confirm button only when placeFavoriteName is non-empty and the picker has a
     * selected icon name; the first argument receives the stored name and the second the icon
     * name.
     */
    abstract fun onFavoriteNameChanged(oldName: String, newName: String?)

    private fun onContainerClick(v: View) {
        onAcceptPlace()
    }

    /**
     * Side constants follow ConstraintSet: 1 left, 2 right, 3 top, 4 bottom, 6 start, 7 end, and
     * target 0 is the parent. Vertically the views stack as icon, icon picker, name row, confirm
     * button, with the button also pinned 20dp above the parent's bottom; a null view simply drops
     * its connections.
     */
    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        // The shadow's bottom meets the parent's top, so it sits just above the panel across its
        // full width.
        shadowView?.let { sv ->
            val id = sv.id
            set.connect(id, 4, 0, 3)
            set.connect(id, 1, 0, 1)
            set.connect(id, 2, 0, 2)
        }

        icon?.let { ic ->
            val id = ic.id
            set.connect(id, 3, 0, 3, UiUtils.dpToPx(14f))
            set.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(11f))
        }

        // The address is centred on the icon by tying top to top and bottom to bottom; with width
        // 0 it fills from 16dp past the icon to 11dp from the far edge.
        addressText?.let { at ->
            val id = at.id
            icon?.let { ic ->
                val iconId = ic.id
                set.connect(id, 3, iconId, 3)
                set.connect(id, 4, iconId, 4)
                set.connect(id, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
            }
            set.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(11f))
        }

        iconPicker?.let { ip ->
            val id = ip.id
            icon?.let { ic ->
                set.connect(id, 3, ic.id, 4, UiUtils.dpToPx(16f))
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            set.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        containerLayout?.let { cl ->
            val id = cl.id
            iconPicker?.let { ip ->
                set.connect(id, 3, ip.id, 4, UiUtils.dpToPx(16f))
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            set.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        // The button is constrained only when the name row exists, because its top is anchored to
        // that row.
        confirmButton?.let { cb ->
            val id = cb.id
            containerLayout?.let { cl ->
                set.connect(id, 3, cl.id, 4, UiUtils.dpToPx(16f))
                set.connect(id, 4, 0, 4, UiUtils.dpToPx(20f))
                set.connect(id, 6, 0, 6, UiUtils.dpToPx(20f))
                set.connect(id, 7, 0, 7, UiUtils.dpToPx(20f))
            }
        }

        set.applyTo(this)
    }

    /**
     * Updates only the two visible texts. placeFavoriteName is left unchanged, so the confirm
     * check still uses the name given to setPlaceFavoriteName.
     */
    fun setTexts(title: String?, favoriteName: String?, addressStr: String?) {
        titleText?.text = favoriteName
        addressText?.text = addressStr
    }

    /**
     * Both branches show the shadow view; only API 21 and later also get a 30dp elevation, since
     * View elevation does not exist before that level.
     */
    private fun applyElevation() {
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = UiUtils.dpToPx(30f).toFloat()
            shadowView?.visibility = View.VISIBLE
        } else {
            shadowView?.visibility = View.VISIBLE
        }
    }

    /**
     * Highlights the name row with a stroked border built from the divider and primary colours
     * when confirm is pressed without a name; a later applyTheme replaces it with the plain
     * rounded background.
     */
    private fun applyDividerBackground() {
        val theme = ThemeManager.getTheme()
        containerLayout?.background = UiUtils.createStrokedCornerDrawable(
            theme.color_divider_city,
            theme.color_primary_city,
            1f,
            20,
            UiUtils.sideAll
        )
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel spans the full width and is as
     * tall as its stacked children.
     */
    private fun initRoot() {
        id = View.generateViewId()
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)
    }

    /**
     * The root is rounded by 24 on its top sides only and the name row by 20 on all sides; this
     * also clears any highlight left by applyDividerBackground.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        background = UiUtils.createRoundedShape(24, theme.color_background_primary, UiUtils.sideTop)
        addressText?.setTextColor(theme.color_text_primary)
        titleText?.setTextColor(theme.color_light_blue_gray_text)
        containerLayout?.background = UiUtils.createRoundedShape(20, theme.color_divider_city, UiUtils.sideAll)
    }

    private fun applyAddressGravity() {
        // 1 is the Android value for right-to-left layout, so the address aligns to the right edge
        // in RTL and to the left otherwise.
        if (UiUtils.getLayoutDirection() == 1) {
            addressText?.gravity = Gravity.RIGHT
        } else {
            addressText?.gravity = Gravity.LEFT
        }
    }

    fun setAddress(model: DataGetAddressModel) {
        this.address = model
        addressText?.text = model.address
    }

    /**
     * Re-applying the theme removes the validation highlight once a name has been set.
     */
    fun setPlaceFavoriteName(name: String) {
        placeFavoriteName = name
        titleText?.text = name
        applyTheme()
    }

    private fun createConfirmButton(context: Context) {
        val btnText = Strings.confirm_favorite_place
        confirmButton = object : ProgressButton(context, -1, "accept", true, btnText) {
            override fun onProcessClick() {
                // hideInProcessMode runs first on every press, before either check. For example,
                // with a name but no icon only the picker's title colour changes; with neither,
                // the name row is also highlighted.
                confirmButton?.hideInProcessMode()
                val name = placeFavoriteName
                // Both a name and an icon must be chosen before the place is passed on.
                if (name.isNullOrEmpty()) {
                    applyDividerBackground()
                    val iconName = iconPicker?.selectedIconName
                    if (iconName.isNullOrEmpty()) {
                        iconPicker?.updateTitleColor()
                    }
                } else {
                    val iconName = iconPicker?.selectedIconName
                    if (iconName.isNullOrEmpty()) {
                        iconPicker?.updateTitleColor()
                    } else {
                        onFavoriteNameChanged(name, iconPicker?.selectedIconName)
                    }
                }
            }
        }
        // Unlike the other children, this id comes from ViewIdGenerator.nextId; it must be set
        // before applyConstraints clones the layout.
        confirmButton!!.id = ViewIdGenerator.nextId()
        addView(confirmButton)
    }

    private fun createIcon(context: Context) {
        icon = ImageView(context).also {
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(14f), UiUtils.dpToPx(14f))
            it.setImageResource(DrawableIds.address_icon)
        }
        addView(icon)
    }

    private fun createTitle(context: Context) {
        // The 45dp name row is a nested ConstraintLayout with its own ConstraintSet, because the
        // title is its child, not a child of this view.
        val container = ConstraintLayout(context)
        containerLayout = container
        containerLayout!!.id = View.generateViewId()
        containerLayout!!.layoutParams = ConstraintLayout.LayoutParams(-1, UiUtils.dpToPx(45f))
        addView(containerLayout)

        val title = AppCompatTextView(context)
        titleText = title
        titleText!!.id = View.generateViewId()
        titleText!!.typeface = typeface
        titleText!!.layoutParams = ConstraintLayout.LayoutParams(0, -2)
        titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleText!!.text = Strings.favorite_place_title
        containerLayout!!.addView(titleText)

        // Tapping anywhere on the row, not only on the text, triggers onAcceptPlace.
        containerLayout!!.setOnClickListener { onContainerClick(it) }

        val set = ConstraintSet()
        set.clone(containerLayout)
        val id = titleText!!.id
        // The title starts 10dp in and is centred vertically by pinning both its top and bottom to
        // the row.
        set.connect(id, 6, 0, 6, UiUtils.dpToPx(10f))
        set.connect(id, 3, 0, 3)
        set.connect(id, 4, 0, 4)
        set.applyTo(containerLayout)
    }

    private fun createAddressText(context: Context) {
        addressText = TextView(context).also {
            it.id = View.generateViewId()
            // Width 0 lets the constraints set the width, and a single line with an end ellipsis
            // stops long addresses from adding height to the row.
            it.layoutParams = ConstraintLayout.LayoutParams(0, -2)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.typeface = typeface
            it.includeFontPadding = false
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
            it.text = Strings.unknown_address
        }
        addView(addressText)
    }

    private fun createShadow(context: Context) {
        shadowView = ShadowView(context).also {
            it.setShadowDirection(-1)
            it.setShadowElevation(UiUtils.dpToPx(40f))
            it.id = View.generateViewId()
            it.visibility = View.VISIBLE
        }
        addView(shadowView)
    }

    /**
     * Created after the name row but, like every child, before applyConstraints, which places the
     * name row below it.
     */
    private fun createIconPicker() {
        iconPicker = FavoriteIconPicker(context).also {
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(-2, -2)
        }
        addView(iconPicker)
    }
}
