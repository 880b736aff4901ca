/*
 * Builds a panel for confirming one route point: a type icon with a label, the selected address as
 * title, an optional favourites picker, an accept and a reject button, and two text inputs that
 * start hidden. The init block creates every child first, then sets labels, text gravity, shadow,
 * constraints and theme, and finally disables the accept button. Callers update it through
 * setters: setAddress fills the title and enables the button, setFavorites shows or hides the
 * picker and rebuilds the constraints, and setSelectType swaps the wording. The two nested buttons
 * read the listener, location and address from this view when tapped, so a tap does nothing until
 * setListener has supplied a listener.
 */
package app.route.select

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.resource.DrawableIds
import app.shadow.ShadowView
import app.trip.listener.MapView
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.kumap.geometry.GeoPoint
import ui.favoriteicon.FavoriteIconPicker
import ids.ViewIds

class RoutePointView(context: Context, type: String?) : ConstraintLayout(context) {
    private lateinit var acceptButton: ProgressButton
    /**
     * Text colors for the accept button, both zero until applyTheme reads the theme; setEnabled
     * chooses between them.
     */
    private var disabledColor: Int = 0
    private var enabledColor: Int = 0
    private lateinit var iconView: ImageView
    private lateinit var labelView: TextView
    private lateinit var nameInput: EditText
    private lateinit var phoneInput: EditText
    private lateinit var rejectButton: ProgressButton
    private lateinit var shadowView: ShadowView
    private lateinit var titleView: TextView
    /**
     * Read once at the start of init, before any child is built, so every text view and input
     * created afterwards shares it; it may be null.
     */
    private var typeface : Typeface?

    private lateinit var favoritesView: FavoriteIconPicker

    /**
     * Shared with the favourites picker in setListener and looked up by both nested buttons each
     * time they are tapped.
     */
    private var listener : MapView? = null

    /**
     * Passed with location to the listener by both buttons; it can still be null at click time if
     * setAddress was never called.
     */
    private var address : DataGetAddressModel? = null

    /**
     * Only whether this is null matters to layout: updateLayoutConstraints anchors the accept
     * button under the picker when it is non-null, and under the title otherwise.
     */
    private var favorites : List<FavouriteModel>? = null

    /**
     * Null and empty both become origin_type; any other string, whatever it holds, selects the
     * destination wording in updateLabels.
     */
    private var selectType: String? = type?.takeIf { it.isNotEmpty() } ?: "origin_type"

    private var location : GeoPoint? = null

    /**
     * Children must exist before updateLabels, the constraints and the theme touch them, so all
     * init calls come first. applyTheme must run before isEnabled = false, or setEnabled would
     * color the button with a disabledColor that is still zero.
     */
    init {
        this.typeface = UiUtils.getTypeface(context)
        initLayout()
        initIconView(context)
        initTitleView(context)
        initLabelView(context)
        initAcceptButton(context)
        initRejectButton()
        initShadowView(context)
        initNameInput(context)
        initPhoneInput(context)
        initFavoritesView()
        updateLabels()
        updateTextGravity()
        updateShadowVisibility()
        updateLayoutConstraints()
        applyTheme()
        isEnabled = false
    }

    fun setListener(listener: MapView?) {
        this.listener = listener
        favoritesView.listener = listener
    }

    /**
     * A null address still enables the accept button and leaves the title empty. This is the only
     * call in this view that enables it.
     */
    fun setAddress(address: DataGetAddressModel?) {
        this.address = address
        titleView.text = address?.address
        isEnabled = true
    }

    /**
     * An empty non-null list still shows the picker, since only null hides it. The constraints are
     * rebuilt because the accept button's top anchor depends on which case applies.
     */
    fun setFavorites(favorites: List<FavouriteModel>?) {
        this.favorites = favorites
        favorites?.apply { favoritesView.setData(this); favoritesView.visibility = View.VISIBLE } ?: run { favoritesView.visibility = View.GONE }
        updateLayoutConstraints()
    }

    /**
     * Only the icon and texts change; the layout stays as it is because both cases use the same
     * views.
     */
    fun setSelectType(selectType: String?) {
        this.selectType = selectType
        updateLabels()
    }

    fun setLocation(location: GeoPoint?) {
        this.location = location
    }

    private fun initFavoritesView() {
        favoritesView = FavoriteIconPicker(context)
        favoritesView.id = ViewIds.generateId()
        favoritesView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(favoritesView)
    }

    private fun updateLabels(){
        // Exact string comparison: only origin_type gets the origin icon and texts.
        if(selectType == "origin_type"){
            iconView.setImageResource(DrawableIds.originIcon)
            acceptButton.setTitle(Strings.confirm_origin)
            labelView.text = Strings.origin_title
        }else{
            iconView.setImageResource(DrawableIds.destinationIcon)
            acceptButton.setTitle(Strings.confirm_destination)
            labelView.text = Strings.destination_title
        }
    }

    /**
     * Clones the current constraints and connects everything again, so a second call after
     * setFavorites replaces the accept button's top anchor instead of adding one. The sides
     * returned by the UiUtils direction flags follow the layout direction.
     */
    private fun updateLayoutConstraints(){
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // The shadow's bottom is tied to the parent's top, so the fallback shadow sits just above
        // the panel.
        constraintSet.connect(shadowView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        constraintSet.connect(nameInput.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
        constraintSet.connect(nameInput.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
        constraintSet.connect(nameInput.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))

        constraintSet.connect(phoneInput.id, ConstraintSet.TOP, nameInput.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(10f))
        constraintSet.connect(phoneInput.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
        constraintSet.connect(phoneInput.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))

        // The icon hangs 16dp below the phone input, so the hidden inputs stay at the head of the
        // vertical chain.
        constraintSet.connect(iconView.id, ConstraintSet.TOP, phoneInput.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16f))

        constraintSet.connect(titleView.id, ConstraintSet.TOP, iconView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(labelView.id, ConstraintSet.TOP, iconView.id, ConstraintSet.TOP)
        constraintSet.connect(labelView.id, ConstraintSet.BOTTOM, iconView.id, ConstraintSet.TOP)
        constraintSet.connect(labelView.id, ConstraintSet.START, iconView.id, ConstraintSet.END, UiUtils.dpToPx(15f))
        // With width 0 in its layout params, the percentage is of the parent width. On a
        // 360dp-wide panel the accept button is 234dp and the reject button (0.15) is 54dp, which
        // leaves 72dp, of which three 20dp margins use 60dp.
        constraintSet.constrainPercentWidth(acceptButton.id, 0.65f)
        if (favorites != null) {
            favoritesView.let { constraintSet.connect(acceptButton.id, ConstraintSet.TOP, favoritesView.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f)) }
        }else {
            titleView.let { constraintSet.connect(acceptButton.id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(24f)) }
        }

        constraintSet.connect(acceptButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        constraintSet.connect(iconView.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20f))
        constraintSet.connect(titleView.id, UiUtils.getOppositeDirectionFlag(), iconView.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
        constraintSet.connect(titleView.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))

        constraintSet.connect(acceptButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(20f))

        constraintSet.constrainPercentWidth(rejectButton.id, 0.15f)
        constraintSet.connect(rejectButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dpToPx(20f))
        constraintSet.connect(rejectButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        // The reject button's start is tied to the accept button's end, so the two form one row
        // along the bottom.
        constraintSet.connect(rejectButton.id, ConstraintSet.START, acceptButton.id, ConstraintSet.END, UiUtils.dpToPx(20f))

        constraintSet.connect(favoritesView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(10f))
        constraintSet.connect(favoritesView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(23f))

        constraintSet.connect(shadowView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSet.connect(shadowView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)

        constraintSet.applyTo(this)
    }

    /**
     * On Lollipop and later the view's own elevation of 30dp draws the shadow and the ShadowView
     * stays hidden. Older versions show the ShadowView instead.
     */
    private fun updateShadowVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = UiUtils.dpToPx(30f).toFloat()
            shadowView.visibility = View.GONE
        } else {
            shadowView.visibility = View.VISIBLE
        }
    }

    private fun initLayout() {
        id = ViewIds.generateId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        enabledColor = theme.color_background_primary
        disabledColor = theme.color_primary_bright

        // The background uses the same color as the enabled button text.
        setBackgroundColor(enabledColor)

        titleView.setTextColor(theme.color_blue_gray_text)

        labelView.setTextColor(theme.color_light_blue_gray_text)
    }

    /**
     * Only the title follows RTL; both inputs stay centered in either direction.
     */
    private fun updateTextGravity() {
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            titleView.gravity = Gravity.RIGHT
        } else {
            titleView.gravity = Gravity.LEFT
        }
    }

    private fun initAcceptButton(context: Context) {
        // Created with Strings.exclusive_button as its title, but updateLabels in init replaces it
        // with the confirm text for the current type.
        acceptButton = AcceptButton2(context, this, Strings.exclusive_button)
        acceptButton.layoutParams = LayoutParams(0, UiUtils.dpToPx(55f))
        acceptButton.id = ViewIds.generateId()
        addView(acceptButton)
    }

    private fun initTitleView(context: Context) {
        titleView = TextView(context)
        titleView.id = ViewIds.generateId()
        titleView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView.typeface = typeface
        titleView.includeFontPadding = false
        // Long addresses wrap once and are then cut with an ellipsis at the end.
        titleView.maxLines = 2
        titleView.text = Strings.unknown_address
        titleView.ellipsize = TextUtils.TruncateAt.END
        addView(titleView)
    }

    /**
     * Affects only the accept button and its text color; the reject button stays clickable.
     */
    override fun setEnabled(enabled: Boolean) {
        acceptButton.isEnabled = enabled
        if (enabled) {
            acceptButton.setTextColor(enabledColor)
        } else {
            acceptButton.setTextColor(disabledColor)
        }
    }

    private fun initRejectButton() {
        rejectButton = RejectButton(this, context)
        rejectButton.layoutParams = LayoutParams(0, UiUtils.dpToPx(55f))
        rejectButton.id = ViewIds.generateId()
        // Created with an empty title, so the reject button shows an icon in its place.
        rejectButton.showIcon()
        addView(rejectButton)
    }

    private fun initIconView(context: Context) {
        iconView = ImageView(context)
        iconView.id = ViewIds.generateId()
        iconView.layoutParams = LayoutParams(UiUtils.dpToPx(16f), UiUtils.dpToPx(16f))
        addView(iconView)
    }

    private fun initPhoneInput(context: Context) {
        phoneInput = EditText(context)
        phoneInput.id = ViewIds.generateId()
        phoneInput.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Hidden here and never shown by this view. It still takes part in the constraint chain
        // above the icon.
        phoneInput.visibility = View.GONE
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        phoneInput.typeface = typeface
        phoneInput.hint = Strings.mobile_number_hint
        phoneInput.gravity = Gravity.CENTER
        phoneInput.isSingleLine = true
        // Number input only, so a numeric keyboard is requested.
        phoneInput.inputType = InputType.TYPE_CLASS_NUMBER
        addView(phoneInput)
    }

    private fun initNameInput(context: Context) {
        nameInput = EditText(context)
        nameInput.visibility = View.GONE
        nameInput.id = ViewIds.generateId()
        nameInput.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        nameInput.typeface = typeface
        nameInput.hint = Strings.name_hint
        nameInput.gravity = Gravity.CENTER
        nameInput.isSingleLine = true
        addView(nameInput)
    }

    private fun initLabelView(context: Context) {
        labelView = TextView(context)
        labelView.id = ViewIds.generateId()
        labelView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
        labelView.typeface = typeface
        addView(labelView)
    }

    private fun initShadowView(context: Context) {
        shadowView = ShadowView(context)
        shadowView.setShadowDirection(-1)
        shadowView.setShadowElevation(UiUtils.dpToPx(40.0f))
        shadowView.id = ViewIds.generateId()
        shadowView.visibility = View.GONE
        addView(shadowView)
    }

    /**
     * Reads listener, location and address from the enclosing view at tap time, so it uses the
     * latest values from the setters. With no listener the tap does nothing.
     */
    private class AcceptButton2(context: Context, private val m: RoutePointView, title: String) : ProgressButton(context, -1, "accept", false, title) {

        override fun onProcessClick() {
            m.listener?.moveCamera(m.location, m.address)
        }
    }

    /**
     * Does the same lookup as AcceptButton2, but passes location and address to addMarker.
     */
    private class RejectButton(private val m: RoutePointView, context: Context) : ProgressButton(context, -1, "reject", false, "") {

        override fun onProcessClick() {
            m.listener?.addMarker(m.location, m.address)
        }
    }

    /**
     * Clears only the picker's selection; the favourites list and the layout stay as they are.
     */
    fun resetFavorites(){
        favoritesView.clearIconSelection()
    }

    fun onFavoriteSelected(favorite: FavouriteModel){
        // Selecting a favorite has no effect in this view.
    }

}
