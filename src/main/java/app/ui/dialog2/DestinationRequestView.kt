/*
 * Builds, in code only, a rounded panel that asks whether to accept a ride request of type
 * "NewDestination" or "WithoutDestination", with a title, icon, address, three price rows, a
 * description and two buttons. The init block fixes the title and button texts from the type, adds
 * every child through the add methods, hides the address and two price rows for
 * "WithoutDestination", then calls layoutChildren and applyTheme. Callers fill data through
 * setAddress, setOfferPrice and the other price setters, and attach a RideView with setListener.
 * Button clicks go to that listener by request type until showLoading disables them.
 */
package app.ui.dialog2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.constants.Colors
import app.priralio.CostRowView
import app.locale.ThemeManager
import progress.ProgressRingView
import app.resource.DrawableIds
import app.ride.view.RideView
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * The type string is kept in requestType and decides texts, hidden rows and listener calls; any
 * value other than the two handled ones leaves the title and accept text empty and makes both
 * buttons do nothing.
 */
class DestinationRequestView(context: Context, type: String) : ConstraintLayout(context) {
    private var titleView: AppCompatTextView? = null
    private var iconView: AppCompatImageView? = null
    private var descriptionText: AppCompatTextView? = null
    private var addressIcon: AppCompatImageView? = null
    private var addressText: AppCompatTextView? = null
    private var soFarTotalPrice: CostRowView? = null
    private var totalPrice: CostRowView? = null
    private var newPrice: CostRowView? = null
    private var acceptButton: AppCompatButton? = null
    private var rejectButton: AppCompatButton? = null
    private var acceptIcon: ProgressRingView? = null
    private var rejectIcon: ProgressRingView? = null
    private var typeface: Typeface? = null
    /**
     * Receives the accept and reject callbacks; while it is null, clicks are silently ignored.
     */
    private var listener: RideView? = null
    /**
     * Pixel widths computed in init before the buttons are created, because addAcceptButton and
     * addRejectButton read them for their layout params.
     */
    private var acceptButtonWidth: Int = 0
    private var rejectButtonWidth: Int = 0
    private var acceptText: String = ""
    private var titleText: String = ""
    private var requestType: String = ""
    /**
     * Cleared by showLoading and never set back here, so after the first loading call both click
     * handlers return at once.
     */
    private var clickEnabled: Boolean = true

    init {
        // Read by every add method that styles text, so it has to be set before any child is
        // added.
        typeface = UiUtils.getTypeface(context)
        val layoutDirection = UiUtils.getLayoutDirection()
        setLayoutDirection(layoutDirection)

        val displayWidth = UiUtils.getDisplayWidth(context)
        // The 44dp subtracted is the two 18dp side margins set in layoutChildren plus an 8dp gap
        // between the buttons. For example, at 1080px wide and density 3: (1080 - 132) / 3 = 316,
        // so accept gets 632px and reject 316px. Integer division can add up to 2px to the gap.
        val width = (displayWidth - UiUtils.dpToPx(44f)) / 3

        // The accept button takes two thirds of the free width, the reject button one third.
        acceptButtonWidth = width * 2
        rejectButtonWidth = width
        requestType = type

        // Both texts must be set here, before addTitle and addAcceptButton copy them into their
        // views; setting them later would not update the views.
        if (type == "NewDestination") {
            titleText = Strings.passenger_request_change_destination
            acceptText = Strings.accept_new_destination
        }

        if (type == "WithoutDestination") {
            titleText = Strings.continue_without_destination
            acceptText = Strings.continu
        }

        // Children are created in this order, so the accept and reject progress rings come after
        // their buttons and are drawn above them.
        addTitle(context)
        addIcon(context)
        addAddress(context)
        addAddressIcon(context)
        addNewPrice(context)
        addTotal(context)
        addSoFarTotal(context)
        addDescription(context)
        addAcceptButton(context)
        addAcceptIcon(context)
        addRejectButton(context)
        addRejectIcon(context)

        // Runs after all children exist so the views can be hidden. GONE views still keep their
        // constraints in ConstraintLayout and collapse to a point, so the chain from title down to
        // the buttons stays connected.
        if (type == "WithoutDestination") {
            totalPrice?.visibility = GONE
            newPrice?.visibility = GONE
            addressIcon?.visibility = GONE
            addressText?.visibility = GONE
            iconView?.setBackgroundResource(DrawableIds.withoutDestinationIcon)
        }

        // Must come after all add calls, since layoutChildren clones the constraints of the
        // current children and only links views that are non-null.
        layoutChildren()
        applyTheme()
    }

    /**
     * Chains the children top to bottom: title, address, new price, so-far total, total,
     * description, then the two buttons side by side at the bottom. Each link is made only when
     * both views exist. The side flags come from UiUtils, so the same code serves both layout
     * directions.
     */
    fun layoutChildren() {
        val constraintSet = ConstraintSet()
        // Cloning first keeps the layout params set in the add methods, such as the zero widths,
        // so the connections below add to them instead of replacing them.
        constraintSet.clone(this)

        this.titleView?.let { title ->
            val id = title.id
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(28f))
            // With width 0 and both sides connected, the title fills the space between its
            // margins. The 56dp side leaves room for the 28dp icon at an 18dp margin, with about
            // 10dp to spare.
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(56f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        this.iconView?.let { icon ->
            val id = icon.id

            this.titleView?.let { title ->
                constraintSet.connect(id, ConstraintSet.TOP, title.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, title.id, ConstraintSet.BOTTOM)
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
        }

        // Like the title, the address text is stretched between its side margins. On the icon side
        // it uses 42dp: the 16dp address icon at 18dp plus an 8dp gap.
        this.addressText?.let { address ->
            val id = address.id

            this.titleView?.let { title ->
                constraintSet.connect(id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            // Sits on the same side as addressIcon, which is centred vertically on this text
            // below.
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(42f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        this.addressIcon?.let { addressIcon ->
            val id = addressIcon.id

            this.addressText?.let { address ->
                constraintSet.connect(id, ConstraintSet.TOP, address.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, address.id, ConstraintSet.BOTTOM)
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
        }

        this.newPrice?.let { price ->
            val id = price.id

            this.addressText?.let { address ->
                constraintSet.connect(id, ConstraintSet.TOP, address.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        this.soFarTotalPrice?.let { soFarTotal ->
            val id = soFarTotal.id

            this.newPrice?.let { newPrice ->
                constraintSet.connect(id, ConstraintSet.TOP, newPrice.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        this.totalPrice?.let { total ->
            val id = total.id

            this.soFarTotalPrice?.let { soFarTotal ->
                constraintSet.connect(id, ConstraintSet.TOP, soFarTotal.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        // The description hangs from totalPrice with a 16dp gap, unlike the 20dp gaps elsewhere.
        // When totalPrice is GONE it follows the collapsed point of that row instead.
        this.descriptionText?.let { desc ->
            val id = desc.id

            this.totalPrice?.let { total ->
                constraintSet.connect(id, ConstraintSet.TOP, total.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16f))
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        // Both buttons take the same top and bottom connections, so they share one row. Accept is
        // placed on the opposite-direction side and reject on the text-direction side, each with
        // an 18dp margin.
        this.acceptButton?.let { accept ->
            val id = accept.id

            this.descriptionText?.let { desc ->
                constraintSet.connect(id, ConstraintSet.TOP, desc.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
            // Connecting the bottom to the parent makes the buttons the last item of the vertical
            // chain, with a 20dp bottom margin.
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        }

        this.rejectButton?.let { reject ->
            val id = reject.id

            this.descriptionText?.let { desc ->
                constraintSet.connect(id, ConstraintSet.TOP, desc.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }

            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
        }

        // Connecting all four sides to the accept button centres the 24dp ring over it.
        // showLoading relies on this to show the ring where the text was.
        this.acceptIcon?.let { acceptIconView ->
            val id = acceptIconView.id

            this.acceptButton?.let { accept ->
                constraintSet.connect(id, ConstraintSet.TOP, accept.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, accept.id, ConstraintSet.BOTTOM)
                constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), accept.id, UiUtils.getOppositeDirectionFlag())
                constraintSet.connect(id, UiUtils.getTextDirectionFlag(), accept.id, UiUtils.getTextDirectionFlag())
            }
        }

        this.rejectIcon?.let { rejectIconView ->
            val id = rejectIconView.id

            this.rejectButton?.let { reject ->
                constraintSet.connect(id, ConstraintSet.TOP, reject.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, reject.id, ConstraintSet.BOTTOM)
                constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), reject.id, UiUtils.getOppositeDirectionFlag())
                constraintSet.connect(id, UiUtils.getTextDirectionFlag(), reject.id, UiUtils.getTextDirectionFlag())
            }
        }

        // Writes the merged constraints back onto the children; nothing above takes effect until
        // this call.
        constraintSet.applyTo(this)
    }

    fun setSoFarTotalPrice(price: String, currency: String) {
        newPrice?.bind(price, currency, null)
    }

    fun setTotalPrice(price: String, currency: String) {
        soFarTotalPrice?.bind(price, currency, null)
    }

    /**
     * Colours come from the current ThemeManager theme, so calling this again after a theme change
     * recolours the panel. Only the container passes UiUtils.sideTop; both buttons pass sideAll.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val strokeColor = Color.parseColor("#F1EFE9")
        background = UiUtils.createRoundedShape(12, theme.color_background_primary, UiUtils.sideTop)
        descriptionText?.setTextColor(theme.color_text_primary)
        titleView?.setTextColor(theme.color_text_primary)
        addressText?.setTextColor(theme.color_text_primary)
        totalPrice?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, strokeColor, 1f, 12)
        rejectButton?.background = UiUtils.createRoundedShape(12, theme.color_divider, UiUtils.sideAll)
        rejectButton?.setTextColor(theme.color_general)
        acceptButton?.background = UiUtils.createRoundedShape(12, theme.color_general, UiUtils.sideAll)
        acceptButton?.setTextColor(theme.color_text_on_primary)
    }

    /**
     * Only this setter passes a third argument to bind; the other two price setters pass null.
     */
    fun setOfferPrice(price: String, currency: String, offer: String) {
        totalPrice?.bind(price, currency, offer)
    }

    /**
     * Turns off clicks first for any argument. Then "accept" or "reject" swaps that button's text
     * for its progress ring, and the early return keeps only one ring visible. Any other string
     * only disables the buttons.
     */
    fun showLoading(whichButton: String) {
        clickEnabled = false

        if (whichButton == "accept") {
            acceptButton?.setText("")
            acceptIcon?.visibility = VISIBLE
            return
        }

        if (whichButton == "reject") {
            rejectButton?.setText("")
            rejectIcon?.visibility = VISIBLE
        }
    }

    fun addSoFarTotal(context: Context) {
        soFarTotalPrice = CostRowView(context, "so_far_total").apply {
            id = ViewIds.generateViewId()
        }
        addView(soFarTotalPrice)
    }

    fun addTitle(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }

        titleView?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so text is sized in dp and not scaled like
            // sp. The other text views and buttons use the same call.
            it.setTextSize(1, 14f)
            it.setTypeface(typeface)
            it.text = titleText

            // 1 is View.LAYOUT_DIRECTION_RTL. Text direction is forced to match the layout
            // direction set in init, whatever the script of the text. addAddress and
            // addDescription repeat this check.
            if (UiUtils.getLayoutDirection() == 1) {
                it.textDirection = TEXT_DIRECTION_RTL
            } else {
                it.textDirection = TEXT_DIRECTION_LTR
            }
        }

        addView(titleView)
    }

    fun addIcon(context: Context) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
        }

        val size = UiUtils.dpToPx(28f)

        iconView?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)
            it.setBackgroundResource(DrawableIds.destinationIcon)
        }

        addView(iconView)
    }

    fun addTotal(context: Context) {
        totalPrice = CostRowView(context, "total").apply {
            id = ViewIds.generateViewId()
        }
        addView(totalPrice)
    }

    fun addAcceptButton(context: Context) {
        // The borderless Holo style is passed as the default style attribute. The visible shape
        // comes later from applyTheme, which replaces the background.
        acceptButton = AppCompatButton(context, null, android.R.style.Widget_Holo_Button_Borderless).apply {
            id = ViewIds.generateViewId()
        }

        acceptButton?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(acceptButtonWidth, UiUtils.dpToPx(46f))
            it.gravity = Gravity.CENTER
            it.text = acceptText
            it.typeface = typeface
            it.setTextSize(1, 14f)
            // Clicks are always routed through onAcceptClick so that clickEnabled and requestType
            // are checked first.
            it.setOnClickListener { v ->
                onAcceptClick(v)
            }
        }

        addView(acceptButton)
    }

    /**
     * Starts INVISIBLE rather than GONE, so the ring keeps its size and stays centred on the
     * button until showLoading reveals it.
     */
    fun addAcceptIcon(context: Context) {
        acceptIcon = ProgressRingView(context, 2).apply {
            setColor(Colors.rawWhite)
        }

        acceptIcon?.id = ViewIds.generateViewId()
        val size = UiUtils.dpToPx(24f)

        acceptIcon?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)
            it.visibility = INVISIBLE
        }

        addView(acceptIcon)
    }

    fun setAddress(title: String) {
        addressText?.text = title
    }

    /**
     * Can be called at any time and replaces any previous listener; passing null stops click
     * callbacks.
     */
    fun setListener(listener: RideView?) {
        this.listener = listener
    }

    fun addAddress(context: Context) {
        addressText = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }

        addressText?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setTextSize(1, 14f)
            it.typeface = typeface
            // Shows a placeholder until setAddress supplies the real text.
            it.text = Strings.unknown_address

            if (UiUtils.getLayoutDirection() == 1) {
                it.textDirection = TEXT_DIRECTION_RTL
            } else {
                it.textDirection = TEXT_DIRECTION_LTR
            }
        }

        addView(addressText)
    }

    fun addAddressIcon(context: Context) {
        addressIcon = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
        }

        val size = UiUtils.dpToPx(16f)

        addressIcon?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)
            it.setBackgroundResource(DrawableIds.addressIcon)
        }

        addView(addressIcon)
    }

    fun addDescription(context: Context) {
        descriptionText = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }

        descriptionText?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setTextSize(1, 14f)
            it.typeface = typeface
            it.text = Strings.servant_change_destination_desc

            if (UiUtils.getLayoutDirection() == 1) {
                it.textDirection = TEXT_DIRECTION_RTL
            } else {
                it.textDirection = TEXT_DIRECTION_LTR
            }
        }

        addView(descriptionText)
    }

    fun addRejectButton(context: Context) {
        rejectButton = AppCompatButton(context, null, android.R.style.Widget_Holo_Button_Borderless).apply {
            id = ViewIds.generateViewId()
        }

        rejectButton?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(rejectButtonWidth, UiUtils.dpToPx(46f))
            it.gravity = Gravity.CENTER
            it.text = Strings.do_not_accept
            it.typeface = typeface
            it.setTextSize(1, 14f)
            it.setOnClickListener { v ->
                onRejectClick(v)
            }
        }

        addView(rejectButton)
    }

    fun addNewPrice(context: Context) {
        newPrice = CostRowView(context, "new").apply {
            id = ViewIds.generateViewId()
        }
        addView(newPrice)
    }

    /**
     * Mirrors addAcceptIcon for the reject button; layoutChildren centres it over rejectButton.
     */
    fun addRejectIcon(context: Context) {
        rejectIcon = ProgressRingView(context, 2).apply {
            setColor(Colors.rawWhite)
        }

        rejectIcon?.id = ViewIds.generateViewId()
        val size = UiUtils.dpToPx(24f)

        rejectIcon?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)
            it.visibility = INVISIBLE
        }

        addView(rejectIcon)
    }

    /**
     * A type that matches neither branch makes the click a no-op. "NewDestination" reports a
     * destination change and "WithoutDestination" a course change.
     */
    private fun onAcceptClick(view: View) {
        if (!clickEnabled) return

        if (requestType == "NewDestination") {
            listener?.onChangeDestinationAccept()
        }

        if (requestType == "WithoutDestination") {
            listener?.onChangeCourseAccept()
        }
    }

    /**
     * Same checks as onAcceptClick, routed to the reject callbacks of the listener.
     */
    private fun onRejectClick(view: View) {
        if (!clickEnabled) return

        if (requestType == "NewDestination") {
            listener?.onChangeDestinationReject()
        }

        if (requestType == "WithoutDestination") {
            listener?.onChangeCourseReject()
        }
    }
}
