/*
 * A map-picking bottom sheet built entirely in code. It places a row of map buttons above a card
 * that holds a handle, a pin icon, the address text, a confirm button and a loading ring.
 * Construction runs init, which creates every child view, then applies constraints to the card's
 * children and to the outer layout, and finally applies theme colors. setAddress and setOutOfRange
 * turn confirmEnabled on or off and recolor the button to match. A click on the button forwards
 * the last accepted address and coordinates to the listener given to setListener; the same
 * listener is also handed to the map buttons.
 */
package co.garriren.city.transportation.presentation.client.changedestination.view.bottomsheet

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import app.map3.MapListener
import app.ui.map.TransportButtons
import progress.ProgressRingView
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

class SelectAddressBottomSheet(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var container: ConstraintLayout? = null
    var handle: AppCompatImageView? = null
    var pinIcon: AppCompatImageView? = null
    var addressText: AppCompatTextView? = null
    var confirmButton: AppCompatTextView? = null
    var typeface: Typeface? = null
    /**
     * Holds the last accepted coordinates. setAddress treats 0.0 as missing, so a point exactly on
     * the equator or the prime meridian is never accepted.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Stays 0 until applyTheme runs; showValid and showInvalid use these two colors.
     */
    var validTextColor: Int = 0
    var invalidTextColor: Int = 0
    var loadingView: ProgressRingView? = null
    private var listener: MapListener? = null
    var mapView: TransportButtons? = null
    /**
     * Stays empty until setAddress accepts a value. Rejected input leaves the previous value in
     * place.
     */
    var address: String = ""
    /**
     * The only gate on the confirm click. The button color is kept in step with it by showValid
     * and showInvalid.
     */
    var confirmEnabled = false

    init {
        init(context)
    }

    /**
     * The order matters. The typeface must be loaded before the text views copy it. Every child
     * must exist before the constraint methods clone their parents. Theme colors come last because
     * they are applied to views that already exist.
     */
    fun init(context: Context) {
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        initMapView(context)
        initContainer(context)
        layoutInfoConstraints()
        layoutMapConstraints()
        applyTheme()
    }

    /**
     * Only the second of the four visibility flags is true.
     */
    fun initMapView(context: Context) {
        mapView = TransportButtons(context).apply {
            id = ViewIds.generateViewId()
        }
        mapView?.setVisibleButtons(false, true, false, false)
        addView(mapView)
    }

    /**
     * Adding this view last puts it after the confirm button in the container's child order, so it
     * is drawn on top of the button it overlaps.
     */
    fun initLoadingView(context: Context) {
        loadingView = ProgressRingView(context, 2).apply {
            id = ViewIds.generateViewId()
        }
        val loadingSize = UiUtils.dpToPx(22f)
        loadingView?.layoutParams = LayoutParams(
            loadingSize, loadingSize
        )
        // The ring starts hidden, showLoading reveals it, and hideLoading later sets it GONE
        // rather than INVISIBLE.
        loadingView?.visibility = INVISIBLE
        container?.addView(loadingView)
    }

    fun initContainer(context: Context) {
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
        }
        container?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Consume all touches on the sheet
        container?.setOnTouchListener { _, _ -> true }
        addView(container)

        initHandle(context)
        initPinIcon(context)
        initAddressText(context)
        initConfirmButton(context)
        initLoadingView(context)
    }

    fun initHandle(context: Context) {
        handle = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        // 50dp wide and 2dp tall. The handle stays GONE, but the address text is still anchored to
        // it, so the text's offset is measured from the collapsed handle.
        handle?.setBackgroundResource(DrawableIds.sheetHandle)
        handle?.layoutParams = LayoutParams(
            UiUtils.dpToPx(50f), UiUtils.dpToPx(2f)
        )
        handle?.visibility = GONE
        container?.addView(handle)
    }

    fun initPinIcon(context: Context) {
        pinIcon = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        val pinSize = UiUtils.dpToPx(18f)
        pinIcon?.layoutParams = LayoutParams(
            pinSize, pinSize
        )
        pinIcon?.setBackgroundResource(DrawableIds.pin_image)
        container?.addView(pinIcon)
    }

    fun initAddressText(context: Context) {
        addressText = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }
        // A width of 0 makes the text stretch between the side constraints set in
        // layoutInfoConstraints.
        addressText?.layoutParams = LayoutParams(
            0, LayoutParams.WRAP_CONTENT
        )
        addressText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        addressText?.typeface = typeface
        addressText?.text = Strings.unknown_address
        // A layout direction of 1 selects right-to-left text direction; any other value selects
        // left-to-right.
        if (UiUtils.getLayoutDirection() == 1) {
            addressText?.textDirection = TEXT_DIRECTION_RTL
        } else {
            addressText?.textDirection = TEXT_DIRECTION_LTR
        }
        container?.addView(addressText)
    }

    fun initConfirmButton(context: Context) {
        confirmButton = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }
        // Width 0 stretches the button between its two 18dp side margins, and its height is fixed
        // at 46dp.
        confirmButton?.layoutParams = LayoutParams(
            0,
            UiUtils.dpToPx(46f)
        )
        confirmButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        confirmButton?.typeface = typeface
        confirmButton?.gravity = Gravity.CENTER
        confirmButton?.text = Strings.confirm_address
        confirmButton?.setOnClickListener {
            // A click does nothing until setAddress or setOutOfRange has enabled confirming and a
            // listener is set. It sends the values stored by the last accepted setAddress call.
            if (confirmEnabled && address != null && listener != null) {
                listener?.onPlaceSelected(address, latitude, longitude)
            }
        }
        container?.addView(confirmButton)
    }

    /**
     * Cloning the container copies its current children, so this must run after initContainer. The
     * opposite-direction and text-direction flags come from UiUtils, which lets the layout follow
     * the reading direction.
     */
    fun layoutInfoConstraints() {
        val set = ConstraintSet()
        set.clone(container)

        handle?.run {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        addressText?.run {
            handle?.let {
                set.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }
            // The text sits 48dp from the opposite-direction side, which leaves a gutter for the
            // pin. The pin takes an 18dp margin plus its 18dp width, leaving a 12dp gap before the
            // text.
            set.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(48f)
            )
            set.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        pinIcon?.run {
            addressText?.let {
                // Tying the pin's top and bottom to the address text's top and bottom centers it
                // vertically on the text, even when the text wraps to several lines.
                set.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
            }
            set.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // Because the button is tied to the text above and 20dp above the container's bottom, the
        // container's wrap-content height follows the address text.
        confirmButton?.run {
            addressText?.let {
                set.connect(
                    id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(28f)
                )
            }
            set.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            set.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        }

        // All four edges are tied to the button, so the ring is centered over it.
        loadingView?.run {
            confirmButton?.let {
                set.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
                set.connect(
                    id,
                    UiUtils.getOppositeDirectionFlag(),
                    it.id,
                    UiUtils.getOppositeDirectionFlag()
                )
                set.connect(
                    id,
                    UiUtils.getTextDirectionFlag(),
                    it.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }

        // This writes the constraints back to the container. The map layout is applied separately
        // to the outer view.
        set.applyTo(container)
    }

    /**
     * This clones the outer layout, so the map view and the container must already be added.
     */
    fun layoutMapConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        mapView?.run {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // This uses the physical RIGHT edge rather than the direction flags, so the map
            // buttons stay 18dp from the right in both reading directions.
            set.connect(
                id,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                UiUtils.dpToPx(18f)
            )
        }

        container?.run {
            // The container sits 4dp below the map buttons and is also tied to the bottom of the
            // parent.
            mapView?.let {
                set.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f))
            }
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        set.applyTo(this)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        validTextColor = theme.color_text_on_primary
        invalidTextColor = theme.color_primary_bright
        container?.setBackgroundResource(DrawableIds.sheetBackground)
        addressText?.setTextColor(theme.color_blue_gray_text)
        // The button starts in the invalid color to match confirmEnabled starting false.
        confirmButton?.setTextColor(invalidTextColor)
        confirmButton?.background = UiUtils.createRoundedShape(
            12,
            theme.color_general,
            UiUtils.sideAll
        )
    }

    fun setListener(listener: MapListener?) {
        this.listener = listener
        // Map button events go to the same listener that receives confirmed places.
        mapView?.setListener(listener)
    }

    /**
     * When out of range, the address text is overwritten but the stored address and coordinates
     * are kept. When back in range, the button is re-enabled without restoring the text.
     */
    fun setOutOfRange(outOfRange: Boolean) {
        if (outOfRange) {
            confirmEnabled = false
            addressText?.text = Strings.out_of_range
            showInvalid()
        } else {
            showValid()
            confirmEnabled = true
        }
    }

    fun showInvalid() {
        confirmEnabled = false
        confirmButton?.setTextColor(invalidTextColor)
    }

    fun showValid() {
        confirmEnabled = true
        confirmButton?.setTextColor(validTextColor)
    }

    /**
     * Only the label is swapped for the ring. confirmEnabled is unchanged, so clicks still go
     * through while loading if confirming was enabled.
     */
    fun showLoading() {
        confirmButton?.text = ""
        loadingView?.visibility = VISIBLE
    }

    fun hideLoading() {
        loadingView?.visibility = GONE
        confirmButton?.text = Strings.confirm_address
    }

    /**
     * Invalid input only disables confirming, leaving the old text and coordinates. For example, a
     * call with latitude 0.0 and longitude 5.0 keeps the previous address but greys the button.
     */
    fun setAddress(address: String?, latitude: Double, longitude: Double) {
        if (address.isNullOrEmpty() || latitude == 0.0 || longitude == 0.0) {
            showInvalid()
        } else {
            this.address = address
            this.latitude = latitude
            this.longitude = longitude
            addressText?.text = address
            showValid()
        }
    }
}
