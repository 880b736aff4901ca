/*
 * Builds, entirely in code, the bottom sheet shown once a passenger has boarded: a status button
 * strip sits above a content panel holding a drag handle, an avatar, a name, a header row, chat
 * and support icons, and two hold-to-confirm buttons. The init block creates every view in a fixed
 * order, then constrains the inner panel and the outer container, and only then applies theme
 * colors. setData fills the avatar, name and phone number a single time from the trip's members.
 * setListener routes taps and confirmed holds to a RideView, and every view lives in a nullable
 * field that each constraint step skips when null.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import ids.ViewIds as ViewIdCompat
import app.device.ErrorReporter
import app.locale.ThemeManager
import app.ui.map.TransportButtons
import app.plaque.AvatarView
import app.plaque.SupportIconView
import app.plaque.TitleRowView
import ui.progress.ActionButtonClickListener
import ui.progress.HoldToConfirmView
import config.ServiceKeys
import app.resource.DrawableIds
import app.ride.view.RideView
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.MemberUserModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.GarrirenBuildConfig

/**
 * The suppression on the constructor covers the content panel's touch listener, which consumes
 * events without ever calling performClick.
 */
class PassengerBoardedBottomSheet @SuppressLint("ClickableViewAccessibility") constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var avatarView: AvatarView? = null
    private var nameView: AppCompatTextView? = null
    private var headerView: TitleRowView? = null
    private var sendMessageButton: SupportIconView? = null
    private var callSupportButton: SupportIconView? = null
    private var gotOnButton: HoldToConfirmView? = null
    private var cancelButton: HoldToConfirmView? = null
    private var dragHandle: AppCompatImageView? = null
    private var contentLayout: ConstraintLayout? = null
    private var statusView: TransportButtons? = null


    /**
     * Phone number copied from the member in setData; callMobile opens the dialer only when it is
     * non-null and non-empty.
     */
    private var mobile: String? = null
    private var typeface: Typeface? = null
    /**
     * Guards setData so that only its first call fills the views. Later calls, even with a
     * different trip, change nothing.
     */
    private var dataSet = false
    /**
     * Null until setListener runs. Every handler reaches it through a safe call, so taps and
     * confirmations before then have no effect.
     */
    private var listener: RideView? = null

    /**
     * Fixed pixel width given to the cancel button only; the start-trip button instead stretches
     * to fill the space left beside it.
     */
    private var buttonWidth = 0

    /**
     * The order matters: the status strip and content panel must be added before
     * applyContainerConstraints clones this layout, and the panel's children must exist with ids
     * before applyContentConstraints clones the panel.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Computed in pixels. For example, a 1080 px wide display at density 3 gives 44 dp = 132
        // px, so (1080 - 132) / 3 = 316 px.
        buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(44f)) / 3
        // Lets children draw beyond this container's bounds instead of being cut off at its edges.
        clipChildren = false

        initStatusView(context)
        initLayout(context)
        applyContentConstraints()
        applyContainerConstraints()
        applyTheme()
    }

    private fun addNameView(context: Context) {
        nameView = AppCompatTextView(context).apply {
            id = ViewIdCompat.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A dip size is not scaled by the user's font-size setting, unlike an sp size.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTypeface(this@PassengerBoardedBottomSheet.typeface)
            isSingleLine = false
            // The text direction follows the layout direction reported by UiUtils, not the script
            // of the name itself.
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        // Adding depends on contentLayout already existing, which holds because initLayout assigns
        // it before calling this; called any earlier, the safe call would skip the add.
        contentLayout?.addView(nameView)
    }

    private fun initLayout(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIdCompat.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Consume all touches so they don't pass through the sheet
            setOnTouchListener { v, event -> true }
        }
        // Added after the status strip, so it is the second child of the outer container.
        addView(contentLayout)

        // Children are added in this order; with no elevation set, a later child draws over an
        // earlier one wherever they overlap.
        initDragHandle(context)
        initAvatarView(context)
        initHeader(context)
        initSendMessageButton(context)
        initCallSupportButton(context)
        addNameView(context)
        initCancelButton(context)
        initGotOnButton(context)
    }

    private fun initGotOnButton(context: Context) {
        val theme = ThemeManager.getTheme()
        gotOnButton = HoldToConfirmView(context).apply {
            // A width of 0 inside a ConstraintLayout lets the constraints decide it: the button
            // stretches between the parent edge and the cancel button, with 14 dp and 12 dp
            // margins.
            layoutParams = LinearLayout.LayoutParams(
                0,
                UiUtils.dpToPx(48f)
            )
            id = ViewIds.generate()
            setColors(Color.parseColor("#5A5D60"), theme.color_box_background)
            // Every builder step after withBackground is a safe call, so if any step returns null
            // the remaining steps are skipped.
            withBackground(DrawableIds.gotOnBackground)
                .withTitle(Strings.got_on)
                ?.withTitleColor(theme.color_box_background)
                ?.withMax(16)
                ?.withProgressDrawable(DrawableIds.progressDrawable)
                ?.withListener(object : ActionButtonClickListener {
                    override fun onClick(prButton: HoldToConfirmView) {
                        // The loading state is shown first, and it is shown even when no listener
                        // has been set to receive onStartTrip.
                        gotOnButton?.showLoading()
                        this@PassengerBoardedBottomSheet.listener?.onStartTrip()
                    }
                })
            isEnabled = true
        }
        contentLayout?.addView(gotOnButton)
    }

    private fun initStatusView(context: Context) {
        statusView = TransportButtons(context).apply {
            id = ViewIdCompat.generateViewId()
            // Of the four visibility flags, only the second is true.
            setVisibleButtons(false, true, false, false)
        }
        addView(statusView)
    }

    private fun initSendMessageButton(context: Context) {
        sendMessageButton = SupportIconView(
            context,
            "send_message"
        ).apply {
            id = ViewIdCompat.generateViewId()
            setOnClickListener {
                listener?.onChatClick()
            }
            // The icon is visible only when the build environment equals "wip". INVISIBLE still
            // takes up its layout space, whereas GONE would not.
            if (GarrirenBuildConfig.ENVIRONMENT != ("wip")) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }
        contentLayout?.addView(sendMessageButton)
    }

    /**
     * Pins the status strip to the top and to the physical right with a 12 dp margin, so it stays
     * on the right in both directions. The content panel sits 8 dp below the strip and reaches the
     * bottom of the parent.
     */
    private fun applyContainerConstraints() {
        val cs = ConstraintSet()
        // Cloning copies the current layout params of the children already added here; connections
        // made below are applied on top of them.
        cs.clone(this)

        statusView?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.TOP
            )
        }
        statusView?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.RIGHT,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.RIGHT,
                UiUtils.dpToPx(12f)
            )
        }

        // This link is made only when both views exist; without it the panel would have no top
        // constraint.
        contentLayout?.let {
            statusView?.let { status ->
                cs.connect(
                    it.id,
                    ConstraintLayout.LayoutParams.TOP,
                    status.id,
                    ConstraintLayout.LayoutParams.BOTTOM,
                    UiUtils.dpToPx(8f)
                )
            }
        }
        // The two direction flags from UiUtils are each tied to the same side of the parent, so
        // the panel's horizontal placement follows whatever sides those flags resolve to.
        contentLayout?.let {
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }
        contentLayout?.let {
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }
        contentLayout?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.BOTTOM
            )
        }
        // Writes the collected constraints back onto the children, replacing their previous
        // constraint params.
        cs.applyTo(this)
    }

    /**
     * Lays out the panel: a drag handle at the top, an avatar 24 dp down with the name beside it
     * and the header below the name, and icons centered on the header and on the avatar. The two
     * buttons share one row 24 dp below the avatar and 18 dp above the bottom.
     */
    private fun applyContentConstraints() {
        val cs = ConstraintSet()
        cs.clone(contentLayout)

        dragHandle?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.TOP,
                UiUtils.dpToPx(8f)
            )
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        avatarView?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.TOP,
                UiUtils.dpToPx(24f)
            )
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        // The header hangs below the name and beside the avatar; both links are skipped when the
        // name view is missing.
        headerView?.let {
            nameView?.let { name ->
                cs.connect(
                    it.id,
                    ConstraintLayout.LayoutParams.TOP,
                    name.id,
                    ConstraintLayout.LayoutParams.BOTTOM
                )
                avatarView?.let { avatar ->
                    cs.connect(
                        it.id,
                        UiUtils.getOppositeDirectionFlag(),
                        avatar.id,
                        UiUtils.getTextDirectionFlag()
                    )
                }
            }
        }
        // Unlike the other links, this one uses plain START and END rather than the UiUtils
        // direction flags.
        sendMessageButton?.let {
            headerView?.let { header ->
                cs.connect(
                    it.id,
                    ConstraintLayout.LayoutParams.START,
                    header.id,
                    ConstraintLayout.LayoutParams.END,
                    UiUtils.dpToPx(5f)
                )
                // Tying both the top and the bottom to the header centers the icon vertically on
                // the header row.
                cs.connect(it.id, ConstraintLayout.LayoutParams.TOP, header.id, ConstraintLayout.LayoutParams.TOP)
                cs.connect(it.id, ConstraintLayout.LayoutParams.BOTTOM, header.id, ConstraintLayout.LayoutParams.BOTTOM)
            }
        }
        // Tied to the avatar's top and bottom, so it is vertically centered on the avatar and sits
        // 14 dp in from the parent side.
        callSupportButton?.let {
            avatarView?.let { avatar ->
                cs.connect(it.id, ConstraintLayout.LayoutParams.TOP, avatar.id, ConstraintLayout.LayoutParams.TOP)
                cs.connect(it.id, ConstraintLayout.LayoutParams.BOTTOM, avatar.id, ConstraintLayout.LayoutParams.BOTTOM)
            }
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(14f)
            )
        }

        // The name's top is aligned with the avatar's top, 16 dp from the avatar's side.
        nameView?.let {
            avatarView?.let { avatar ->
                cs.connect(it.id, ConstraintLayout.LayoutParams.TOP, avatar.id, ConstraintLayout.LayoutParams.TOP)
                cs.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    avatar.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(16f)
                )
            }
        }

        // The cancel button keeps its fixed width, sitting 18 dp from the parent side and the
        // bottom.
        cancelButton?.let {
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.BOTTOM,
                UiUtils.dpToPx(18f)
            )
            avatarView?.let { avatar ->
                cs.connect(
                    it.id,
                    ConstraintLayout.LayoutParams.TOP,
                    avatar.id,
                    ConstraintLayout.LayoutParams.BOTTOM,
                    UiUtils.dpToPx(24f)
                )
            }
        }

        // The start-trip button mirrors the cancel button vertically: 24 dp below the avatar and
        // 18 dp above the bottom.
        gotOnButton?.let {
            avatarView?.let { avatar ->
                cs.connect(
                    it.id,
                    ConstraintLayout.LayoutParams.TOP,
                    avatar.id,
                    ConstraintLayout.LayoutParams.BOTTOM,
                    UiUtils.dpToPx(24f)
                )
            }
        }

        gotOnButton?.let {
            cs.connect(
                it.id,
                ConstraintLayout.LayoutParams.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }
        gotOnButton?.let {
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(14f)
            )
        }
        // Its inner edge is tied to the cancel button with a 12 dp gap, which together with the
        // parent link sets its zero width.
        gotOnButton?.let {
            cancelButton?.let { cancel ->
                cs.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    cancel.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }
        }
        // Constraints are applied only to the panel's children; the outer container is handled
        // separately.
        cs.applyTo(contentLayout)
    }

    /**
     * Runs after the views exist, so the name color and the panel background reach real views; the
     * status strip gets no background here.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        nameView?.setTextColor(theme.color_blue_gray_text)
        contentLayout?.setBackgroundResource(DrawableIds.sheetBackground)
    }


    private fun initCallSupportButton(context: Context) {
        callSupportButton = SupportIconView(
            context,
            "call_support"
        ).apply {
            id = ViewIdCompat.generateViewId()
            setOnClickListener {
                listener?.onSupportClick()
            }
        }
        contentLayout?.addView(callSupportButton)
    }

    /**
     * Fills the views only on the first call, even when that call passes a null trip.
     */
    fun setData(trip: TaskTripModel?) {
        if (!dataSet) {
            dataSet = true
            // A non-null members list always wins, even when empty. The if yields Unit rather than
            // null, so the elvis fallback to trip.member runs only when members or the trip itself
            // is null.
            var member: Any? = null
            trip?.members?.let {
                if (it.isNotEmpty()) {
                    member = it[0]
                }
            } ?: trip?.member?.let {
                member = it
            }

            // If the chosen member is not a MemberUserModel, the avatar, name and mobile all
            // receive null.
            avatarView?.setAvatar((member as? MemberUserModel)?.avatar)

            // The title changes to "received" when the trip key is the delivery key. With
            // a null trip, null is compared to deliveryKey().
            if (trip?.key == ServiceKeys.deliveryKey()) {
                gotOnButton?.withTitle(Strings.received)
            }

            nameView?.text = (member as? MemberUserModel)?.name
            mobile = (member as? MemberUserModel)?.mobile
        }
    }

    /**
     * The same RideView is handed to the status strip, so its buttons report to the same place as
     * this sheet's views.
     */
    fun setListener(listener: RideView) {
        this.listener = listener
        statusView?.setListener(listener)
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun callMobile() {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            val pn: String? = mobile
            if (pn == null) return
            if (pn.isEmpty()) return
            intent.data = Uri.parse("tel:$mobile")
            context.startActivity(intent)
        } catch (exception: Exception) {
            ErrorReporter.reportException(exception)
        }
    }

    /**
     * Tapping the header row dials the member's mobile number. Its title starts out null and is
     * not set anywhere in this class.
     */
    private fun initHeader(context: Context) {
        headerView = TitleRowView(context).apply {
            id = ViewIdCompat.generateViewId()
            setOnClickListener {
                callMobile()
            }
            setTitle(null)
        }
        contentLayout?.addView(headerView)
    }

    /**
     * A 50 by 2 dp bar, centered at the top of the panel by the two matching side links.
     */
    private fun initDragHandle(context: Context) {
        dragHandle = AppCompatImageView(context).apply {
            id = ViewIdCompat.generateViewId()
            setBackgroundResource(DrawableIds.dragHandleBackground)
            layoutParams = ConstraintLayout.LayoutParams(
                UiUtils.dpToPx(50f),
                UiUtils.dpToPx(2f)
            )
        }
        contentLayout?.addView(dragHandle)
    }

    private fun initCancelButton(context: Context) {
        val theme = ThemeManager.getTheme()
        cancelButton = HoldToConfirmView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                buttonWidth,
                UiUtils.dpToPx(48f)
            )
            id = ViewIds.generate()
            setColors(theme.color_general, theme.color_general)
            withBackground(DrawableIds.cancelBackground)
                .withTitle(Strings.cancel_trip)
                ?.withTitleColor(theme.color_general)
                ?.withMax(16)
                ?.withProgressDrawable(DrawableIds.progressDrawable)
                ?.withListener(object : ActionButtonClickListener {
                    // Unlike the start-trip button, confirming here shows no loading state before
                    // notifying the listener.
                    override fun onClick(prButton: HoldToConfirmView) {
                        this@PassengerBoardedBottomSheet.listener?.onCancelClick()
                    }
                })
            isEnabled = true
        }
        contentLayout?.addView(cancelButton)
    }

    /**
     * The avatar image is supplied later by setData from the chosen member.
     */
    private fun initAvatarView(context: Context) {
        avatarView = AvatarView(
            context,
            "medium"
        ).apply {
            id = ViewIdCompat.generateViewId()
        }
        contentLayout?.addView(avatarView)
    }
}
