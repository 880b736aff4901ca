/*
 * Builds, entirely in code, a bottom-sheet view for a delivery in progress: a TransportButtons
 * slider on top, a header panel with destination title, address and back button, and an inner card
 * with duration, distance, price, deliverer and receiver rows plus stop and delivered buttons. The
 * constructor first creates every child with a generated id, then applies four ConstraintSet
 * passes (price box, inner card, header panel, root), so each pass clones a layout whose children
 * already exist. setListener wires the RideView that receives back, address, support, stop and
 * delivered clicks, and the slider shares that listener. setData fills the views once per
 * instance, while updateData can be called again and again to refresh price, duration, distance,
 * deliverer name and the address header. Whether the header shows depends on the first
 * destination's status, decided in setAddress.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.beginontrip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.ui.map.ProgressButton
import app.ui.map.TransportButtons
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import ids.ViewIds
import app.ride.view.RideView
import app.device.ErrorReporter
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.plaque.SupportIconView
import app.plaque.TitleCardView

/**
 * Every child gets an id from ViewIds.generateViewId because ConstraintSet connects views only by
 * id, so a child without its own id could not be placed. Most view fields have a public getter but
 * a private setter: callers can read and style the children but cannot swap the references the
 * layout code relies on.
 */
class DeliveryLayout @SuppressLint("ClickableViewAccessibility") constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Unlike the other view fields its setter is public, but assigning it only changes the
     * reference; the view already added as a child and constrained in applyTopConstraints stays in
     * the layout.
     */
    var slider: TransportButtons? = null
    var contentLayout: ConstraintLayout? = null
        private set
    var destinationTitle: AppCompatTextView? = null
        private set
    var destinationIcon: AppCompatImageView? = null
        private set
    var addressView: AppCompatTextView? = null
        private set
    var backButton: AppCompatImageView? = null
        private set
    var divider: View? = null
        private set
    var innerLayout: ConstraintLayout? = null
        private set
    var handle: View? = null
        private set
    var durationRow: LinearLayout? = null
        private set
    var durationIcon: AppCompatImageView? = null
        private set
    var durationText: AppCompatTextView? = null
        private set
    var distanceRow: LinearLayout? = null
        private set
    var distanceIcon: AppCompatImageView? = null
        private set
    var distanceText: AppCompatTextView? = null
        private set
    var priceLayout: ConstraintLayout? = null
        private set
    var costIcon: AppCompatImageView? = null
        private set
    var costLabel: AppCompatTextView? = null
        private set
    var priceText: AppCompatTextView? = null
        private set
    var currencyText: AppCompatTextView? = null
        private set
    var memberAvatar: AppCompatImageView? = null
        private set
    var delivererLabel: AppCompatTextView? = null
        private set
    var memberName: AppCompatTextView? = null
        private set
    private var supportButton: SupportIconView? = null
    /**
     * Kept private; its click dials the mobile field, so outside code affects it only through
     * setData, which fills that field.
     */
    private var memberCallButton: TitleCardView? = null
    var rejectButton: ProgressButton? = null
        private set
    var receiverAvatar: AppCompatImageView? = null
        private set
    var receiverLabel: AppCompatTextView? = null
        private set
    var receiverName: AppCompatTextView? = null
        private set
    var receiverCallButton: TitleCardView? = null
        private set
    var acceptButton: ProgressButton? = null
        private set
    /**
     * Read by each text builder while init runs, so every text view copies whatever value it holds
     * at that moment; assigning it afterwards does not restyle views that already exist.
     */
    private var typeface: Typeface? = null
    /**
     * Guard for setData: the first call sets it to true and fills the views, and every later call
     * returns at once. updateData does not check it.
     */
    private var dataSet: Boolean = false
    /**
     * Null until setListener is called; every click handler uses a safe call, so clicks that
     * arrive before then do nothing.
     */
    private var listener: RideView? = null
    /**
     * Deliverer number, stored by setData from the chosen member; read only when memberCallButton
     * is clicked, so it always holds the value from the first setData call.
     */
    private var mobile: String? = null
    /**
     * Filled by setData from the requirement whose key is "mobile"; if several entries have that
     * key, the last one wins.
     */
    private var receiverMobile: String? = null
    /**
     * Width handed to the reject button, so it must be computed before initContent builds that
     * button. It is a third of the display width after subtracting dpToPx(44f), with integer
     * division: on a 1080 px wide display where dpToPx(44f) returns 132, it is (1080 - 132) / 3 =
     * 316.
     */
    private var itemWidth = 0

    /**
     * The order below matters: views must exist before any ConstraintSet clones their parent, and
     * each constraint pass works on one parent layout.
     */
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Computed first because addRejectButton, reached through initContent and initViews,
        // passes this value to the ProgressButton constructor.
        itemWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(44f)) / 3
        // Lets children draw outside this layout's bounds instead of being cut off at its edges.
        clipChildren = false
        // The slider is added before contentLayout, so contentLayout comes later in the child
        // order and draws above it where the two overlap.
        addSlider(context)
        initContent(context)
        // Constraint passes run only after initContent has built every child: clone copies the
        // current layout params of each child, and connect needs the ids assigned during creation.
        applyPriceConstraints()
        applyBottomConstraints()
        applyContentConstraints()
        applyTopConstraints()
        // applyColors gives contentLayout one background, and the next call replaces it with the
        // hidden-state background from setButtonsVisible(false), so the sheet starts with its
        // header hidden.
        applyColors()
        setButtonsVisible(false)
        // innerLayout is a child of contentLayout, so this moves it to the end of contentLayout's
        // child list, making it draw over the header views it might overlap.
        innerLayout?.bringToFront()
    }

    /**
     * Shows or hides the header row of contentLayout: title, icon, back button, divider and
     * address switch between VISIBLE and GONE together. GONE views take no space in
     * ConstraintLayout, so hiding them shrinks the area above the inner card. The inner card and
     * slider are not touched.
     */
    fun setButtonsVisible(visible: Boolean) {
        val viewVisibility = if (visible) View.VISIBLE else View.GONE
        // The header background color also changes with visibility, so the panel behind the hidden
        // header does not keep the visible-state color.
        val contentColor =
            if (visible) Color.parseColor("#353A45") else Color.parseColor(
                "#00FFFFFF"
            )
        destinationTitle?.visibility = viewVisibility
        destinationIcon?.visibility = viewVisibility
        backButton?.visibility = viewVisibility
        divider?.visibility = viewVisibility
        addressView?.visibility = viewVisibility
        // A new rounded drawable with corner size 24 on the top side is built on every call and
        // replaces the previous background.
        contentLayout?.background = UiUtils.createRoundedShape(
            24,
            contentColor,
            UiUtils.sideTop
        )
    }

    /**
     * The slider receives the same listener, so the slider's buttons and this layout's buttons
     * report to one RideView.
     */
    fun setListener(listener: RideView) {
        this.listener = listener
        slider?.setListener(listener)
    }

    /**
     * Delegates to the reject button so a caller can end its in-process state, for example after a
     * stop request finishes.
     */
    fun hideRejectInProcessMode() {
        rejectButton?.hideInProcessMode()
    }

    companion object {
        // Swallows touches so they don't reach the views behind the sheet
        @SuppressLint("ClickableViewAccessibility")
        private fun consumeTouch(view: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    private fun initContent(context: Context) {
        contentLayout =
            ConstraintLayout(context).apply { id = ViewIds.generateViewId() }
        contentLayout!!.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The listener returns true for every event, so touches inside the panel are consumed here
        // and never reach whatever sits behind the sheet.
        contentLayout!!.setOnTouchListener { view, motionEvent ->
            consumeTouch(
                view,
                motionEvent
            )
        }
        // contentLayout must be a child of this layout before applyTopConstraints clones it; the
        // header builders below add their views to contentLayout, so it has to exist first.
        addView(contentLayout)
        // Each header builder calls contentLayout!!, which relies on the assignment above having
        // already run.
        addDestinationLabel(context)
        addDestinationIcon(context)
        addBackButton(context)
        addDivider(context)
        addAddressText(context)
        // Runs last so innerLayout is added to contentLayout after the header views, behind them
        // in child order until init's bringToFront moves it forward.
        initViews(context)
    }

    /**
     * Builds the inner card. The order is required: durationRow and distanceRow must exist before
     * their icon and text are added to them, priceLayout before the cost icon, label, price and
     * currency, and innerLayout before any of them.
     */
    private fun initViews(context: Context) {
        innerLayout =
            ConstraintLayout(context).apply { id = ViewIds.generateViewId() }
        innerLayout!!.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addHandle(context)
        addDurationRow(context)
        addDurationIcon(context)
        addDurationText(context)
        addDistanceRow(context)
        addDistanceIcon(context)
        addDistanceText(context)
        addPriceLayout(context)
        addCostIcon(context)
        addCostLabel(context)
        addPriceText(context)
        addCurrencyText(context)
        addAvatar(context)
        addReceiverAvatar(context)
        addSupportButton(context)
        addCallButton(context)
        addRejectButton(context)
        addReceiverCallButton(context)
        addNameText(context)
        addReceiverNameText(context)
        addDelivererLabel(context)
        addReceiverLabel(context)
        addAcceptButton(context)
        // innerLayout joins contentLayout only after all its children are in place;
        // applyContentConstraints later connects it below addressView.
        contentLayout!!.addView(innerLayout)
    }

    private fun addSlider(context: Context) {
        // TransportButtons is given a generated id so applyTopConstraints can pin it and place
        // contentLayout below it.
        slider = TransportButtons(context).apply { id = ViewIds.generateViewId() }
        // Of the four flags only the second is true; whatever the flags select, that choice is
        // fixed at construction here.
        slider!!.setVisibleButtons(false, true, false, false)
        addView(slider)
    }

    /**
     * Positions the two direct children of this layout: the slider at the top, 12dp in from the
     * right edge, and contentLayout 8dp below it, spanning the width and reaching the bottom.
     * Since both of contentLayout's vertical sides are connected, this layout's wrapped height
     * follows the slider plus the 8dp gap plus the content panel.
     */
    private fun applyTopConstraints() {
        val set = ConstraintSet()
        // clone copies the current params of each child, so sizes set by the builders survive and
        // only the connections below are added.
        set.clone(this)
        slider?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP
            )
        }
        // RIGHT is an absolute side rather than a text-direction side, so the slider stays at the
        // right edge in both layout directions.
        slider?.let {
            set.connect(
                it.id,
                RIGHT,
                PARENT_ID,
                RIGHT, UiUtils.dpToPx(12f)
            )
        }
        contentLayout?.let {
            slider?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    BOTTOM, UiUtils.dpToPx(8f)
                )
            }
        }
        // The two UiUtils direction flags are used as a pair for the two horizontal sides;
        // connecting both to the parent makes contentLayout span the full width.
        contentLayout?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        contentLayout?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        contentLayout?.let {
            set.connect(
                it.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
        }
        // applyTo writes the collected constraints back into the children's layout params; nothing
        // changes on screen until this call.
        set.applyTo(this)
    }

    /**
     * Lays out the header inside contentLayout: title 16dp from the top and 18dp from one side,
     * destination icon 12dp under the title, back button 12dp from the top and 8dp from the other
     * side, divider beside the back button aligned with the title's top, address between icon and
     * divider, and innerLayout below the address.
     */
    private fun applyContentConstraints() {
        val set = ConstraintSet()
        set.clone(contentLayout)
        destinationTitle?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP, UiUtils.dpToPx(16f)
            )
        }
        destinationTitle?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        destinationIcon?.let {
            destinationTitle?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    BOTTOM, UiUtils.dpToPx(12f)
                )
            }
        }
        destinationIcon?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        backButton?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP, UiUtils.dpToPx(12f)
            )
        }
        backButton?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )
        }
        // The divider's text-direction side touches the back button's opposite-direction side, so
        // the divider sits right beside the back button and bounds the address from that side.
        divider?.let {
            backButton?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    it1.id,
                    UiUtils.getOppositeDirectionFlag()
                )
            }
        }
        divider?.let {
            destinationTitle?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    TOP
                )
            }
        }
        // Both the top and the bottom of the address connect to the icon, which centers the
        // single-line address vertically on the 14dp icon.
        addressView?.let {
            destinationIcon?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    TOP
                )
            }
        }
        addressView?.let {
            destinationIcon?.let { it1 ->
                set.connect(
                    it.id,
                    BOTTOM,
                    it1.id,
                    BOTTOM
                )
            }
        }
        // addressView has width 0 and both horizontal sides constrained, so it stretches between
        // the icon (8dp gap) and the divider (8dp gap) and ellipsizes long addresses.
        addressView?.let {
            destinationIcon?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        addressView?.let {
            divider?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    it1.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        // The inner card hangs 16dp below the address. When setButtonsVisible(false) makes the
        // header GONE, ConstraintLayout collapses those views, so the card moves up.
        innerLayout?.let {
            addressView?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
        }
        // With its bottom on the parent bottom and width spanning both sides, the inner card fills
        // the lower part of contentLayout, and contentLayout's wrapped height ends where the card
        // ends.
        innerLayout?.let {
            set.connect(
                it.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
        }
        innerLayout?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        innerLayout?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        set.applyTo(contentLayout)
    }

    /**
     * Applies theme colors to texts, divider, handle and backgrounds. color_Gray is the shared
     * stroke color for both call buttons and the price box, each drawn with a 1f stroke and corner
     * size 22 for the buttons and 12 for the price box.
     */
    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        val color_Gray = Color.parseColor("#F1EFE9")
        destinationTitle?.setTextColor(theme.color_text_on_primary)
        addressView?.setTextColor(theme.color_text_on_primary)
        memberName?.setTextColor(theme.color_text_primary)
        receiverName?.setTextColor(theme.color_text_primary)
        durationText?.setTextColor(theme.color_text_primary)
        distanceText?.setTextColor(theme.color_text_primary)
        receiverName?.setTextColor(theme.color_text_primary)
        memberName?.setTextColor(theme.color_text_primary)
        receiverLabel?.setTextColor(theme.color_text_primary)
        delivererLabel?.setTextColor(theme.color_text_primary)
        divider?.setBackgroundColor(theme.color_divider)
        handle?.setBackgroundColor(theme.color_divider)
        costLabel?.setTextColor(theme.color_text_primary)
        priceText?.setTextColor(theme.color_text_primary)
        currencyText?.setTextColor(theme.color_text_primary)
        memberCallButton?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            color_Gray,
            1f,
            22
        )
        receiverCallButton?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            color_Gray,
            1f,
            22
        )
        // This background is only the starting value; setButtonsVisible, called right after in
        // init, replaces it.
        contentLayout?.background = UiUtils.createRoundedShape(
            24,
            Color.parseColor("#353A45"),
            UiUtils.sideTop
        )
        // The card gets its own top-rounded background, so with the header hidden the card's
        // rounded top can show on its own.
        innerLayout?.background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )
        priceLayout?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, color_Gray, 1f, 12)
    }

    /**
     * Lays out the inner card from top to bottom: handle anchor, duration and distance rows, price
     * box, deliverer row, receiver row, and the reject and accept buttons, the last two pinned
     * 18dp from the bottom so the card's height ends there.
     */
    private fun applyBottomConstraints() {
        val set = ConstraintSet()
        set.clone(innerLayout)
        // The handle is an invisible 1dp-wide view centered horizontally 24dp from the top; the
        // duration and distance rows use it as a center line.
        handle?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP, UiUtils.dpToPx(24f)
            )
        }
        handle?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        handle?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        durationRow?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP, UiUtils.dpToPx(24f)
            )
        }
        durationRow?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        // durationRow runs from the parent's opposite-direction side to the handle; with
        // wrap-content width and both sides constrained it is centered in that half. distanceRow
        // mirrors it in the other half.
        durationRow?.let {
            handle?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    it1.id,
                    UiUtils.getOppositeDirectionFlag()
                )
            }
        }
        distanceRow?.let {
            set.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP, UiUtils.dpToPx(24f)
            )
        }
        distanceRow?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        distanceRow?.let {
            handle?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }
        // The price box sits 8dp below durationRow only; distanceRow shares the same 24dp top, so
        // for equal row heights the box is below both.
        priceLayout?.let {
            durationRow?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    BOTTOM, UiUtils.dpToPx(8f)
                )
            }
        }
        priceLayout?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }
        priceLayout?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }
        // The deliverer avatar sits 20dp below the price box and 18dp from the side; the label,
        // name, support button and call button are all placed relative to this avatar.
        memberAvatar?.let {
            priceLayout?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    BOTTOM, UiUtils.dpToPx(20f)
                )
            }
        }
        memberAvatar?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        // Connecting both the top and the bottom to the avatar centers the call button vertically
        // on it; its horizontal side is pinned 16dp from the parent.
        memberCallButton?.let { memberAvatar?.let { it1 -> set.connect(it.id, TOP, it1.id, TOP) } }
        memberCallButton?.let { memberAvatar?.let { it1 -> set.connect(it.id, BOTTOM, it1.id, BOTTOM) } }
        memberCallButton?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }
        supportButton?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id, TOP
                )
            }
        }
        supportButton?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    BOTTOM, it1.id, BOTTOM
                )
            }
        }
        // The support button sits 10dp before the call button on the same row, also centered on
        // the avatar, so moving the call button moves it too.
        supportButton?.let {
            memberCallButton?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    it1.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(10f)
                )
            }
        }
        // The label starts 5dp below the avatar top and 8dp after it, and memberName goes 3dp
        // under the label, stacking the two texts beside the 48dp avatar.
        delivererLabel?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    TOP, UiUtils.dpToPx(5f)
                )
            }
        }
        delivererLabel?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        memberName?.let {
            delivererLabel?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    BOTTOM, UiUtils.dpToPx(3f)
                )
            }
        }
        memberName?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        receiverAvatar?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        // The receiver row repeats the deliverer row's pattern 20dp below the deliverer avatar,
        // with label, name and call button placed from receiverAvatar.
        receiverAvatar?.let {
            memberAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    BOTTOM, UiUtils.dpToPx(20f)
                )
            }
        }
        receiverLabel?.let {
            receiverAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    TOP, UiUtils.dpToPx(5f)
                )
            }
        }
        receiverLabel?.let {
            receiverAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        receiverName?.let {
            receiverLabel?.let { it1 ->
                set.connect(
                    it.id,
                    TOP,
                    it1.id,
                    BOTTOM,
                    UiUtils.dpToPx(3f)
                )
            }
        }
        receiverName?.let {
            receiverAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        receiverCallButton?.let { receiverAvatar?.let { it1 -> set.connect(it.id, TOP, it1.id, TOP) } }
        receiverCallButton?.let { receiverAvatar?.let { it1 -> set.connect(it.id, BOTTOM, it1.id, BOTTOM) } }
        receiverCallButton?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }
        // Both buttons start 24dp under the receiver avatar. The reject button keeps its own width
        // and sits 18dp from one side.
        rejectButton?.let {
            receiverAvatar?.let { it1 ->
                set.connect(
                    it.id,
                    TOP, it1.id,
                    BOTTOM, UiUtils.dpToPx(24f)
                )
            }
        }
        rejectButton?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(), PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        rejectButton?.let {
            set.connect(
                it.id, BOTTOM, PARENT_ID, BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }
        acceptButton?.let {
            receiverAvatar?.let { it1 ->
                set.connect(
                    it.id, TOP, it1.id, BOTTOM,
                    UiUtils.dpToPx(24f)
                )
            }
        }
        acceptButton?.let {
            set.connect(
                it.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        // The accept button, built with width 0, spans from 18dp off the other side to 12dp before
        // the reject button and takes the width the reject button leaves.
        acceptButton?.let {
            rejectButton?.let { it1 ->
                set.connect(
                    it.id, UiUtils.getTextDirectionFlag(), it1.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }
        }
        acceptButton?.let {
            set.connect(
                it.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }
        set.applyTo(innerLayout)
    }

    /**
     * Lays out the price box: cost icon and label on one side, currency 18dp from the other side,
     * and the price 8dp before the currency. Every child is tied to the top and bottom with 12dp,
     * so the box is the tallest child plus 24dp high, each child centered vertically.
     */
    private fun applyPriceConstraints() {
        val set = ConstraintSet()
        set.clone(priceLayout)
        costIcon?.let {
            set.connect(
                it.id, TOP, PARENT_ID,
                TOP, UiUtils.dpToPx(12f)
            )
        }
        costIcon?.let {
            set.connect(
                it.id, BOTTOM, PARENT_ID,
                BOTTOM, UiUtils.dpToPx(12f)
            )
        }
        costIcon?.let {
            set.connect(
                it.id, UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }
        costLabel?.let {
            set.connect(
                it.id, TOP, PARENT_ID, TOP,
                UiUtils.dpToPx(12f)
            )
        }
        costLabel?.let {
            set.connect(
                it.id, BOTTOM, PARENT_ID, BOTTOM,
                UiUtils.dpToPx(12f)
            )
        }
        costLabel?.let {
            costIcon?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    it1.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        currencyText?.let {
            set.connect(
                it.id, TOP, PARENT_ID, TOP,
                UiUtils.dpToPx(12f)
            )
        }
        currencyText?.let {
            set.connect(
                it.id,
                BOTTOM, PARENT_ID, BOTTOM,
                UiUtils.dpToPx(12f)
            )
        }
        currencyText?.let {
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        priceText?.let {
            set.connect(
                it.id, TOP, PARENT_ID, TOP,
                UiUtils.dpToPx(12f)
            )
        }
        priceText?.let {
            set.connect(
                it.id, BOTTOM, PARENT_ID, BOTTOM,
                UiUtils.dpToPx(12f)
            )
        }
        priceText?.let {
            currencyText?.let { it1 ->
                set.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    it1.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        set.applyTo(priceLayout)
    }

    /**
     * The context parameter is nullable but forced with !!; init always passes the constructor's
     * context. The text starts as Strings.destination and stays fixed.
     */
    private fun addDestinationLabel(context: Context?) {
        destinationTitle =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        destinationTitle!!.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        destinationTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        destinationTitle!!.typeface = typeface
        destinationTitle!!.setSingleLine()
        destinationTitle!!.ellipsize = TextUtils.TruncateAt.END
        destinationTitle!!.text = Strings.destination
        // A UiUtils layout direction of 1 selects RTL text direction; any other value selects LTR.
        // The same check is repeated for the address and the name and label texts.
        if (UiUtils.getLayoutDirection() == 1) {
            destinationTitle!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            destinationTitle!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        // contentLayout must already exist; initContent assigns it before calling this builder.
        contentLayout!!.addView(destinationTitle)
    }

    private fun addDestinationIcon(context: Context?) {
        destinationIcon =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        val imageSize = UiUtils.dpToPx(14f)
        destinationIcon!!.layoutParams = LayoutParams(imageSize, imageSize)
        destinationIcon!!.setBackgroundResource(DrawableIds.destinationIcon)
        contentLayout!!.addView(destinationIcon)
    }

    /**
     * Created INVISIBLE, but init's setButtonsVisible(false) turns it GONE, and showing the header
     * makes it VISIBLE with the theme divider color from applyColors.
     */
    private fun addDivider(context: Context?) {
        divider = View(context).apply { id = ViewIds.generateViewId() }
        divider!!.layoutParams = LayoutParams(
            UiUtils.dpToPx(1f),
            UiUtils.dpToPx(52f)
        )
        divider!!.visibility = View.INVISIBLE
        contentLayout!!.addView(divider)
    }

    private fun addBackButton(context: Context?) {
        backButton =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        // The 58dp touch area minus 15dp padding on each side leaves 28dp for the icon itself.
        val imageSize = UiUtils.dpToPx(58f)
        val padding = UiUtils.dpToPx(15f)
        backButton!!.layoutParams = LayoutParams(imageSize, imageSize)
        backButton!!.setPadding(padding, padding, padding, padding)
        backButton!!.setImageResource(DrawableIds.backIcon)
        contentLayout!!.addView(backButton)
        // A back click goes to listener.onNavigatorClick; it is dropped while no listener is set.
        backButton!!.setOnClickListener {
            listener?.onNavigatorClick()
        }
    }

    private fun addAddressText(context: Context?) {
        addressView =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        addressView!!.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        addressView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        addressView!!.typeface = typeface
        addressView!!.setSingleLine()
        addressView!!.ellipsize = TextUtils.TruncateAt.END
        // Placeholder until setAddress finds a first destination with status 1 and writes its
        // address.
        addressView!!.text = Strings.unknown_address
        if (UiUtils.getLayoutDirection() == 1) {
            addressView!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            addressView!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        contentLayout!!.addView(addressView)
        // Tapping the address reports onDestinationClick to the listener.
        addressView!!.setOnClickListener {
            listener?.onDestinationClick()
        }
    }

    private fun addHandle(context: Context?) {
        handle = View(context).apply { id = ViewIds.generateViewId() }
        handle!!.layoutParams = LayoutParams(
            UiUtils.dpToPx(1f),
            UiUtils.dpToPx(20f)
        )
        // Stays INVISIBLE permanently, unlike the divider: INVISIBLE keeps its size, so it still
        // works as the anchor between the duration and distance rows, and its themed background
        // never shows.
        handle!!.visibility = View.INVISIBLE
        innerLayout!!.addView(handle)
    }

    private fun addDurationRow(context: Context?) {
        durationRow =
            LinearLayout(context).apply { id = ViewIds.generateViewId() }
        durationRow!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // A horizontal, centered LinearLayout keeps the icon and the duration text on one line;
        // addDurationIcon and addDurationText add to it in that order.
        durationRow!!.orientation = LinearLayout.HORIZONTAL
        durationRow!!.gravity = Gravity.CENTER
        innerLayout!!.addView(durationRow)
    }

    private fun addDurationIcon(context: Context?) {
        durationIcon =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        val imageWidth = UiUtils.dpToPx(14f)
        val imageHeight = UiUtils.dpToPx(17f)
        // These are ConstraintLayout params; LinearLayout's addView converts params of another
        // type through generateLayoutParams, which keeps the 14×17dp size.
        durationIcon!!.layoutParams = LayoutParams(imageWidth, imageHeight)
        durationIcon!!.setBackgroundResource(DrawableIds.durationIcon)
        durationRow!!.addView(durationIcon)
    }

    private fun addDurationText(context: Context?) {
        durationText =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        durationText!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        durationText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        durationText!!.typeface = typeface
        durationText!!.setSingleLine()
        // Shown until setData or updateData write a formatted duration.
        durationText!!.text = "0"
        val p = UiUtils.dpToPx(5f)
        // 5dp horizontal padding keeps the number apart from the icon on its left or right.
        durationText!!.setPadding(p, 0, p, 0)
        durationRow!!.addView(durationText)
    }

    private fun addDistanceRow(context: Context?) {
        distanceRow =
            LinearLayout(context).apply { id = ViewIds.generateViewId() }
        distanceRow!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        distanceRow!!.orientation = LinearLayout.HORIZONTAL
        distanceRow!!.gravity = Gravity.CENTER
        innerLayout!!.addView(distanceRow)
    }

    private fun addDistanceIcon(context: Context?) {
        distanceIcon =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        val imageSize = UiUtils.dpToPx(16f)
        distanceIcon!!.layoutParams = LayoutParams(imageSize, imageSize)
        distanceIcon!!.setBackgroundResource(DrawableIds.distanceIcon)
        distanceRow!!.addView(distanceIcon)
    }

    private fun addDistanceText(context: Context?) {
        distanceText =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        distanceText!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        distanceText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        distanceText!!.typeface = typeface
        distanceText!!.setSingleLine()
        // Shown until setData or updateData write a formatted distance.
        distanceText!!.text = "0"
        val p = UiUtils.dpToPx(5f)
        distanceText!!.setPadding(p, 0, p, 0)
        distanceRow!!.addView(distanceText)
    }

    private fun addPriceLayout(context: Context?) {
        priceLayout =
            ConstraintLayout(context!!).apply { id = ViewIds.generateViewId() }
        priceLayout!!.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Must be added to innerLayout before the cost icon, label, price and currency are added
        // to it, and before applyPriceConstraints clones it.
        innerLayout!!.addView(priceLayout)
    }

    private fun addCostLabel(context: Context?) {
        costLabel =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        costLabel!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        costLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        costLabel!!.typeface = typeface
        costLabel!!.setSingleLine()
        costLabel!!.text = Strings.package_delivery_cost
        priceLayout!!.addView(costLabel)
    }

    private fun addCostIcon(context: Context?) {
        costIcon =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        val imageSize = UiUtils.dpToPx(16f)
        costIcon!!.layoutParams = LayoutParams(imageSize, imageSize)
        costIcon!!.setBackgroundResource(DrawableIds.costIcon)
        priceLayout!!.addView(costIcon)
    }

    private fun addPriceText(context: Context?) {
        priceText =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        priceText!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Larger than the surrounding 14sp texts; the starting "0" is replaced with the formatted
        // total from setData or updateData.
        priceText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        priceText!!.typeface = typeface
        priceText!!.setSingleLine()
        priceText!!.text = "0"
        priceLayout!!.addView(priceText)
    }

    private fun addCurrencyText(context: Context?) {
        currencyText =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        currencyText!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        currencyText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        currencyText!!.typeface = typeface
        currencyText!!.setSingleLine()
        // Starts empty; setData writes trip.currency, and updateData never changes it.
        priceLayout!!.addView(currencyText)
    }

    private fun addAvatar(context: Context?) {
        memberAvatar =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        // 48dp square; setData loads the member's avatar into it with rounding dpToPx(21f) and the
        // placeholder drawable.
        val avatarSize = UiUtils.dpToPx(48f)
        memberAvatar!!.layoutParams = LayoutParams(avatarSize, avatarSize)
        innerLayout!!.addView(memberAvatar)
    }

    private fun addSupportButton(context: Context?) {
        // The second constructor argument is the literal "call_support", given to SupportIconView
        // as is.
        supportButton =
            SupportIconView(context!!, "call_support").apply { id = ViewIds.generateViewId() }
        innerLayout!!.addView(supportButton)

        // A support click goes to listener.onSupportClick.
        supportButton!!.setOnClickListener {
            listener?.onSupportClick()
        }
    }

    private fun addNameText(context: Context?) {
        memberName =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        // Width 0 together with a single horizontal connection in applyBottomConstraints; the text
        // is single-line and ellipsized at the end.
        memberName!!.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        memberName!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        memberName!!.typeface = typeface
        memberName!!.setSingleLine()
        memberName!!.ellipsize = TextUtils.TruncateAt.END
        if (UiUtils.getLayoutDirection() == 1) {
            memberName!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            memberName!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        innerLayout!!.addView(memberName)
    }

    private fun addDelivererLabel(context: Context?) {
        delivererLabel =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        delivererLabel!!.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        delivererLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        delivererLabel!!.typeface = typeface
        delivererLabel!!.setSingleLine()
        delivererLabel!!.ellipsize = TextUtils.TruncateAt.END
        if (UiUtils.getLayoutDirection() == 1) {
            delivererLabel!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            delivererLabel!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        // The label text is fixed here; only memberName below it changes with data.
        delivererLabel!!.text = Strings.deliverer
        innerLayout!!.addView(delivererLabel)
    }

    private fun addReceiverAvatar(context: Context?) {
        receiverAvatar =
            AppCompatImageView(context!!).apply { id = ViewIds.generateViewId() }
        val avatarSize = UiUtils.dpToPx(48f)
        receiverAvatar!!.layoutParams = LayoutParams(avatarSize, avatarSize)
        innerLayout!!.addView(receiverAvatar)
    }

    private fun addReceiverNameText(context: Context?) {
        receiverName =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        receiverName!!.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        receiverName!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        receiverName!!.typeface = typeface
        receiverName!!.setSingleLine()
        receiverName!!.ellipsize = TextUtils.TruncateAt.END
        if (UiUtils.getLayoutDirection() == 1) {
            receiverName!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            receiverName!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        innerLayout!!.addView(receiverName)
    }

    private fun addReceiverLabel(context: Context?) {
        receiverLabel =
            AppCompatTextView(context!!).apply { id = ViewIds.generateViewId() }
        receiverLabel!!.layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        receiverLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        receiverLabel!!.typeface = typeface
        receiverLabel!!.setSingleLine()
        receiverLabel!!.ellipsize = TextUtils.TruncateAt.END
        if (UiUtils.getLayoutDirection() == 1) {
            receiverLabel!!.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            receiverLabel!!.textDirection = View.TEXT_DIRECTION_LTR
        }
        // Fixed label text; the receiver's name appears in receiverName under it.
        receiverLabel!!.text = Strings.receiver
        innerLayout!!.addView(receiverLabel)
    }

    private fun addCallButton(context: Context?) {
        memberCallButton =
            TitleCardView(context!!).apply { id = ViewIds.generateViewId() }
        // The mobile field is read at click time, so the number stored later by setData is used,
        // and a null number makes the click do nothing.
        memberCallButton!!.setOnClickListener {
            if (mobile != null) {
                dial(mobile)
            }
        }
        memberCallButton!!.setTitle(Strings.call)
        innerLayout!!.addView(memberCallButton)
    }

    /**
     * Width is itemWidth. onProcessClick forwards to listener.onStopTrip and does nothing while no
     * listener is set.
     */
    private fun addRejectButton(context: Context?) {
        rejectButton = object : ProgressButton(
            context!!,
            itemWidth,
            "reject",
            true,
            Strings.stop_task
        ) {
            override fun onProcessClick() {
                listener?.onStopTrip(0)
            }
        }
        // The id is set after construction because the anonymous subclass is created without
        // apply; it must be set before applyBottomConstraints connects this button.
        rejectButton!!.id = ViewIds.generateViewId()
        innerLayout!!.addView(rejectButton)
    }

    private fun addReceiverCallButton(context: Context?) {
        receiverCallButton =
            TitleCardView(context!!).apply { id = ViewIds.generateViewId() }
        // Reads receiverMobile at click time; the value comes from the "mobile" requirement in
        // setData, and a null value makes the click do nothing.
        receiverCallButton!!.setOnClickListener {
            if (receiverMobile != null) {
                dial(receiverMobile)
            }
        }
        receiverCallButton!!.setTitle(Strings.call)
        innerLayout!!.addView(receiverCallButton)
    }

    /**
     * Built like the reject button but with width 0. onProcessClick forwards to
     * listener.showLoading2 (the end step).
     */
    private fun addAcceptButton(context: Context?) {
        acceptButton = object : ProgressButton(
            context!!,
            0,
            "accept",
            true,
            Strings.delivered
        ) {
            override fun onProcessClick() {
                listener?.showLoading2()
            }
        }
        acceptButton!!.id = ViewIds.generateViewId()
        innerLayout!!.addView(acceptButton)
    }

    /**
     * The header is shown only when the first destination's status is 1, and then its address is
     * written. Another status, an empty list, null destinations or a null trip all hide the
     * header; hiding does not clear the previous address text.
     */
    private fun setAddress(trip: TaskTripModel?) {
        trip?.destinations?.let {
            if (it.isNotEmpty()) {
                if (it[0].status == 1) {
                    setButtonsVisible(true)
                    addressView?.text = it[0].address
                } else {
                    setButtonsVisible(false)
                }
            } else {
                setButtonsVisible(false)
            }
        } ?: run {
            setButtonsVisible(false)
        }
    }

    /**
     * Only the first call fills the views; later calls are ignored because dataSet stays true. The
     * receiver fields, currency, avatars and deliverer mobile are written only here.
     */
    fun setData(trip: TaskTripModel?) {
        if (!dataSet) {
            dataSet = true
            // Uses trip.member when members is null or empty, otherwise the first entry of
            // members; a null trip gives a null member, leaving name and mobile null.
            val taskMember = if (trip?.members.isNullOrEmpty()) {
                trip?.member
            } else {
                trip?.members?.get(0)
            }
            memberAvatar?.let {
                UiUtils.loadRoundedImage(
                    context, it, DrawableIds.avatarPlaceholder,
                    taskMember?.avatar,
                    UiUtils.dpToPx(21f)
                )
            }
            memberName?.text = taskMember?.name
            mobile = taskMember?.mobile

            // The receiver avatar always gets a null image argument, so it shows the placeholder
            // drawable.
            receiverAvatar?.let {
                UiUtils.loadRoundedImage(
                    context,
                    it,
                    DrawableIds.avatarPlaceholder, null,
                    UiUtils.dpToPx(21f)
                )
            }

            currencyText?.text = trip?.currency
            val cash = sumCash(trip)
            val credit = sumCredit(trip)
            // The total is cash plus credit as a Double: 165.0 cash and 20.0 credit give 185.0,
            // and its toString "185.0" is passed to UiUtils.formatNumber.
            val sum = cash + credit
            priceText?.text = UiUtils.formatNumber(sum.toString())

            trip?.let { trip ->
                var s: String?
                var l = ""
                // f starts null, so receiverName changes only if a first_name requirement exists;
                // the last name is added after a space only when it is non-empty.
                var f: String? = null
                durationText?.text =
                    formatDuration(trip.duration?.toInt())
                distanceText?.text = formatDistance(trip.distance?.toInt())
                // Keys are compared exactly; for each key a later entry overwrites an earlier one,
                // so the last first_name, last_name and mobile values win.
                trip.requirements?.forEach { requirementModel ->
                    s = requirementModel!!.value
                    if (requirementModel.key == "mobile") {
                        receiverMobile = s
                    }
                    if (requirementModel.key == "first_name") {
                        f = "$s"
                    }
                    if (requirementModel.key == "last_name") {
                        l = "$s"
                    }
                }
                // With first_name X and last_name Y the text becomes "X Y"; with first_name X
                // alone it becomes "X".
                f?.let { receiverName?.text = if (l.isEmpty()) it else "$it $l" }
            }
            // The address header is set after the text fields, on this first call only; updateData
            // repeats it on every refresh.
            setAddress(trip)
            setButtons(trip)
        }
    }

    /**
     * Meant for repeated refreshes: it ignores dataSet and updates price, duration, distance,
     * deliverer name and the header. It leaves the deliverer mobile, avatars, currency and
     * receiver data as setData left them.
     */
    fun updateData(trip: TaskTripModel?) {
        val sum = sumCash(trip) + sumCredit(trip)
        priceText?.text = UiUtils.formatNumber(sum.toString())
        // A null trip leaves duration and distance unchanged, while the price is still set, to
        // "0.0" passed through formatNumber.
        trip?.let {
            durationText?.text = formatDuration(it.duration?.toInt())
            distanceText?.text = formatDistance(it.distance?.toInt())
        }
        val taskMember = if (trip?.members.isNullOrEmpty()) {
            trip?.member
        } else {
            trip?.members?.get(0)
        }
        memberName?.text = taskMember?.name
        setAddress(trip)
        setButtons(trip)
    }

    private fun setButtons(trip: TaskTripModel?) {
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing a call. A null or
     * empty number starts nothing, and any exception from building or starting the intent is
     * passed to ErrorReporter instead of reaching the caller.
     */
    private fun dial(mobile: String?) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            if (mobile != null && mobile.isNotEmpty()) {
                intent.data = Uri.parse("tel:$mobile")
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    // Sum of amount plus tip over every cash expense that has both values
    private fun sumCash(trip: TaskTripModel?): Double {
        // Returns 0.0 when trip or expense is null or no entry matches. The type match is exact
        // and case-sensitive. An entry with a null amount or tip is skipped, not counted as zero.
        // Example: CASH 100+10 followed by CASH 50+5 gives 165.0.
        var totalCash = 0.0
        trip?.expense?.forEach { expenseModel ->
            if (expenseModel.type == "CASH") {
                val amount = expenseModel.amount ?: return@forEach
                val tip = expenseModel.tip ?: return@forEach
                totalCash += amount.toDouble() + tip.toDouble()
            }
        }
        return totalCash
    }

    // Sum of amount plus tip over every credit expense that has both values
    private fun sumCredit(trip: TaskTripModel?): Double {
        var totalCredit = 0.0
        // Same rules as sumCash but with an exact "CREDIT" match: CREDIT 20+0 followed by CREDIT
        // 30 with a null tip gives 20.0.
        trip?.expense?.forEach { expenseModel ->
            if (expenseModel.type == "CREDIT") {
                val amount = expenseModel.amount ?: return@forEach
                val tip = expenseModel.tip ?: return@forEach
                totalCredit += amount.toDouble() + tip.toDouble()
            }
        }
        return totalCredit
    }

    /**
     * Takes seconds. 0 to 60 shows whole seconds, 61 to 3599 shows whole minutes by integer
     * division (125 gives 2 minutes), and 3600 or more shows hours with one decimal (5400 gives
     * 1.5). A null or negative value gives "0".
     */
    private fun formatDuration(duration: Int?): String {
        var s = ""
        duration?.let {
            if (it in 0..60) {
                s = duration.toString() + " " + Strings.second
            }

            if (it in 61..3599) {
                s = (duration / 60).toString() + " " + Strings.minute
            }

            if (it >= 3600) {
                val f1 = it.toFloat() / 3600
                // String.format here uses the default locale, so the decimal separator follows the
                // device locale.
                s = "${String.format("%.1f", f1)} ${Strings.hour}"
            }
        }

        return if (s == "") "0" else s
    }

    /**
     * Takes meters. Below 1000 shows whole meters; from 1000 up shows kilometers with one decimal,
     * so 2340 gives 2.3. A null value gives "0".
     */
    private fun formatDistance(distance: Int?): String {
        var s = ""
        distance?.let {
            if (it < 1000) {
                s = it.toString() + " " + Strings.meter
            } else {
                val f1 = it.toFloat() / 1000
                s = "${String.format("%.1f", f1)} ${Strings.kilo_meter}"
            }
        }

        // s is still empty only when distance was null, because both branches assign it.
        return if (s == "") "0" else s
    }

}
