/*
 * Builds, entirely in code, the bottom sheet a driver sees once they reach the pickup point. It
 * shows the origin address, the passenger's avatar and name, call, chat and support actions, and
 * hold-to-confirm buttons for cancelling the trip or confirming arrival. The constructor first
 * creates every child view, then applies three ConstraintSets, innermost layout first, and finally
 * colours the views. setData fills in the passenger only on its first call. setAddress fills in
 * the address. Every tap is forwarded to the RideView passed to setListener; until that call, taps
 * do nothing.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.locale.ThemeManager
import app.plaque.AvatarView
import app.plaque.SupportIconView
import app.plaque.TitleRowView
import app.resource.DrawableIds
import app.ride.view.RideView
import app.device.ErrorReporter
import app.ui.map.TransportButtons
import ids.ViewIds as IdGenerator
import app.ui.style.UiUtils
import ui.progress.ActionButtonClickListener
import ui.progress.HoldToConfirmView

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.MemberUserModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.theme.data.`object`.Theme

import ids.ViewIds

/**
 * The container's touch listener swallows every event without calling performClick, so this lint
 * warning is suppressed for the class.
 */
@SuppressLint("ClickableViewAccessibility")
class DriverArrivedBottomSheet(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    // Consumes every touch on the container.
    private fun consumeTouch(v: View?, event: MotionEvent?): Boolean = true
    /**
     * Every view field is nullable and assigned once by its init method during construction; the
     * constrain methods later dereference them with !!, so they depend on those init calls having
     * run first.
     */
    private var handleView: AppCompatImageView? = null
    private var avatarView: AvatarView? = null
    private var addressText: AppCompatTextView? = null
    private var nameText: AppCompatTextView? = null
    private var roundTripText: AppCompatTextView? = null
    private var originText: AppCompatTextView? = null
    private var dotIcon: AppCompatImageView? = null
    /**
     * Hold-to-confirm buttons: the listener callbacks fire only after the hold completes, not on a
     * plain tap.
     */
    private var arriveButton: HoldToConfirmView? = null
    private var cancelButton: HoldToConfirmView? = null
    private var callButton: TitleRowView? = null
    private var messageButton: SupportIconView? = null
    private var supportButton: SupportIconView? = null
    private var closeButton: AppCompatImageView? = null
    private var containerLayout: ConstraintLayout? = null
    private var contentLayout: ConstraintLayout? = null
    private var divider: View? = null
    private var headerView: TransportButtons? = null
    /**
     * Receives every user action from this sheet; it stays null until setListener, and each
     * callback site uses a safe call so earlier taps are silently dropped.
     */
    private var listener: RideView? = null
    /**
     * Pixel width of the cancel button, set in initContent before initCancelButton reads it.
     */
    private var buttonWidth = 0
    /**
     * Passenger number taken from setData and read only by dialPhone.
     */
    private var phone: String? = null
    /**
     * Once true, later setData calls are ignored, so the passenger shown is the one from the first
     * call.
     */
    private var dataLoaded = false
    /**
     * Never assigned in the code shown, so the text views receive a null typeface.
     */
    private var typeface: Typeface? = null

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet spans the full width and is as
        // tall as its content.
        layoutParams = LayoutParams(-1, -2)
        clipChildren = false
        // The header must exist before constrainRootLayout, which places the container beneath it;
        // initContainer also builds the content layout that constrainContent needs.
        initHeaderView(context)
        initContainer(context)
        // Constraints run from the innermost layout outward, after every view is created, because
        // each ConstraintSet clones the children its layout already holds.
        constrainContent()
        constrainContainer()
        constrainRootLayout()
        applyTheme()
        // Keeps the content panel drawn above its siblings in the container.
        contentLayout?.bringToFront()
    }

    /**
     * Opens the dialer with the number prefilled; ACTION_DIAL does not place the call itself.
     */
    private fun dialPhone() {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // With no number from setData, the tap does nothing instead of opening an empty
            // dialer.
            if (!phone.isNullOrEmpty()) {
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    private fun initCallButton(context: Context) {
        callButton = TitleRowView(context).apply {
            id = ViewIds.newId()
        }
        callButton?.setOnClickListener { v: View? -> dialPhone() }
        // The call row starts with a null title.
        callButton?.setTitle(null)
        contentLayout?.addView(callButton)
    }

    private fun initHandle(context: Context) {
        handleView = AppCompatImageView(context).apply {
            id = ViewIds.newId()
        }
        handleView?.setBackgroundResource(DrawableIds.handleBar)
        // Fixed at 50dp wide and 2dp tall; constrainContent centres it horizontally.
        handleView?.layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))
        contentLayout?.addView(handleView)
    }

    private fun initCancelButton(context: Context) {
        val theme = ThemeManager.getTheme()

        cancelButton = HoldToConfirmView(context)
        // Width is a third of the screen minus margins, computed in initContent. ConstraintLayout
        // converts these LinearLayout params when the view is added, keeping the width and height.
        val layoutParams = LinearLayout.LayoutParams(buttonWidth, UiUtils.dpToPx(48f))
        cancelButton?.layoutParams = layoutParams
        cancelButton?.id = IdGenerator.newId()
        // Both colours come from theme.color_general.
        cancelButton?.setColors(theme.color_general, theme.color_general)
        cancelButton?.withBackground(DrawableIds.cancelBackground)
            ?.withTitle(Strings.cancel_trip)
            ?.withTitleColor(theme.color_general)
            ?.withMax(16)
            ?.withProgressDrawable(DrawableIds.progressBackground)
            ?.withListener(object : ActionButtonClickListener {
                // Fires once the hold completes; cancellation itself is left to the listener.
                override fun onClick(prButton: HoldToConfirmView) {
                    listener?.onCancelClick()
                }
            })
        cancelButton?.isEnabled = true
        contentLayout?.addView(cancelButton)
    }

    private fun initAvatar(context: Context) {
        avatarView = AvatarView(context, "medium").apply {
            id = ViewIds.newId()
        }
        contentLayout?.addView(avatarView)
    }

    private fun initNameText(context: Context) {
        nameText = AppCompatTextView(context).apply {
            id = ViewIds.newId()
        }
        // Width 0 means the constraints decide the width. Combined with single line and end
        // ellipsis, long names are cut rather than pushing other views aside.
        nameText?.layoutParams = LayoutParams(0, -2)
        nameText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        nameText?.typeface = typeface
        nameText?.isSingleLine = true
        nameText?.ellipsize = TextUtils.TruncateAt.END
        // A return of 1 selects right-to-left text; every other value selects left-to-right. The
        // same check is repeated in each text view's init method.
        if (UiUtils.getLayoutDirection() == 1) {
            nameText?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            nameText?.textDirection = View.TEXT_DIRECTION_LTR
        }
        contentLayout?.addView(nameText)
    }

    private fun initContainer(context: Context) {
        containerLayout = ConstraintLayout(context).apply {
            id = ViewIds.newId()
        }
        // Full width and wrap-content height, so the sheet grows with its rows.
        containerLayout?.layoutParams = LayoutParams(-1, -2)
        // Every touch is consumed here, so taps and drags on blank parts of the sheet do not reach
        // views beneath it.
        containerLayout?.setOnTouchListener { v: View?, event: MotionEvent? -> consumeTouch(v, event) }

        // The container must already be added to this view when constrainRootLayout clones it, so
        // it is added before its children are built.
        addView(containerLayout)

        // Child views are created before constrainContainer refers to them. initContent comes last
        // and adds the content panel as the container's final child.
        initOriginText(context)
        initDotIcon(context)
        initCloseButton(context)
        initDivider(context)
        initAddressText(context)
        initRoundTripText(context)
        initContent(context)
    }

    private fun initDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.newId()
        }
        // A 1dp by 52dp line; constrainContainer places it between the address and the close
        // button.
        divider?.layoutParams = LayoutParams(UiUtils.dpToPx(1f), UiUtils.dpToPx(52f))
        containerLayout?.addView(divider)
    }

    private fun initArriveButton(context: Context) {
        val theme = ThemeManager.getTheme()

        arriveButton = HoldToConfirmView(context)
        // Width 0 lets the constraints set the width, so the button fills the space between the
        // parent edge and the cancel button.
        val layoutParams = LinearLayout.LayoutParams(0, UiUtils.dpToPx(48f))
        arriveButton?.layoutParams = layoutParams
        arriveButton?.id = IdGenerator.newId()
        // The two colours differ: one is a fixed colour and the other is the theme's box
        // background.
        arriveButton?.setColors(Color.parseColor("#5A5D60"), theme.color_box_background)
        arriveButton?.withBackground(DrawableIds.arriveBackground)
            ?.withTitle(Strings.arrive)
            ?.withTitleColor(theme.color_box_background)
            ?.withMax(16)
            ?.withProgressDrawable(DrawableIds.progressBackground)
            ?.withListener(object : ActionButtonClickListener {
                // showLoading runs before listener?.onArrived(), so the button is in its loading
                // state while the listener handles the arrival.
                override fun onClick(prButton: HoldToConfirmView) {
                    arriveButton?.showLoading()
                    listener?.onArrived()
                }
            })
        arriveButton?.isEnabled = true
        contentLayout?.addView(arriveButton)
    }

    private fun initHeaderView(context: Context) {
        headerView = TransportButtons(context).apply {
            id = ViewIds.newId()
        }
        // Only the second of the four header buttons is shown.
        headerView?.setVisibleButtons(false, true, false, false)
        // Added straight to the root, not to the container, so it sits above the rounded sheet.
        addView(headerView)
    }

    private fun initCloseButton(context: Context) {
        closeButton = AppCompatImageView(context).apply {
            id = ViewIds.newId()
        }
        // Sized 58dp with 15dp padding on each side, which leaves a 28dp area for the icon (58 - 2
        // × 15) while keeping a larger touch target.
        val size = UiUtils.dpToPx(58f)
        val padding = UiUtils.dpToPx(15f)
        closeButton?.layoutParams = LayoutParams(size, size)
        closeButton?.setPadding(padding, padding, padding, padding)
        closeButton?.setImageResource(DrawableIds.closeIcon)
        containerLayout?.addView(closeButton)
        // Tapping close forwards to listener?.onNavigatorClick(); the sheet does not hide itself.
        closeButton?.setOnClickListener {
            listener?.onNavigatorClick()
        }
    }

    private fun initRoundTripText(context: Context) {
        roundTripText = AppCompatTextView(context).apply {
            id = ViewIds.newId()
        }
        // Starts with Strings.round_trip; setData later shows or hides it, keeping its text fixed.
        roundTripText?.layoutParams = LayoutParams(0, -2)
        roundTripText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        roundTripText?.typeface = typeface
        roundTripText?.isSingleLine = true
        roundTripText?.ellipsize = TextUtils.TruncateAt.END
        roundTripText?.text = Strings.round_trip
        if (UiUtils.getLayoutDirection() == 1) {
            roundTripText?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            roundTripText?.textDirection = View.TEXT_DIRECTION_LTR
        }
        containerLayout?.addView(roundTripText)
    }

    private fun initMessageButton(context: Context) {
        messageButton = SupportIconView(context, "send_message").apply {
            id = ViewIds.newId()
        }
        messageButton?.setOnClickListener {
            listener?.onChatClick()
        }
        // The chat button is visible only when ENVIRONMENT equals "wip". Otherwise it is
        // INVISIBLE, not GONE, so it still takes up space.
        if(GarrirenBuildConfig.ENVIRONMENT != "wip") {
            messageButton?.visibility = View.INVISIBLE
        } else {
            messageButton?.visibility = View.VISIBLE
        }
        contentLayout?.addView(messageButton)
    }

    /**
     * Places the header at the top edge, inset 12dp from the right, and the container 8dp below
     * it, spanning both side edges and reaching the bottom.
     */
    private fun constrainRootLayout() {
        val constraintSet = ConstraintSet()
        // Cloning captures the root's current children, so both header and container must already
        // be added.
        constraintSet.clone(this)

        constraintSet.connect(headerView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(headerView!!.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(12f))
        constraintSet.connect(containerLayout!!.id, ConstraintSet.TOP, headerView!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8f))
        // The side flags come from UiUtils, so which physical edge each name means follows its
        // direction logic, not a fixed left or right.
        constraintSet.connect(containerLayout!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        constraintSet.connect(containerLayout!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        constraintSet.connect(containerLayout!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        constraintSet.applyTo(this)
    }

    /**
     * Lays out the container's top rows: the origin label with the dot below it, the round-trip
     * label beside the origin, the close button at the far side, and the divider next to it. The
     * address sits between dot and divider, and the content panel fills the space below.
     */
    private fun constrainContainer() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerLayout)

        constraintSet.connect(originText!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16f))
        constraintSet.connect(originText!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
        constraintSet.connect(dotIcon!!.id, ConstraintSet.TOP, originText!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
        constraintSet.connect(dotIcon!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
        constraintSet.connect(roundTripText!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16f))
        // The round-trip label is chained 25dp after the origin label, not to the parent, so it
        // moves with the origin text.
        constraintSet.connect(roundTripText!!.id, UiUtils.getOppositeDirectionFlag(), originText!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(25f))
        constraintSet.connect(closeButton!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
        constraintSet.connect(closeButton!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
        // The divider has no bottom constraint; it hangs from the origin label's top with its
        // fixed 52dp height.
        constraintSet.connect(divider!!.id, UiUtils.getTextDirectionFlag(), closeButton!!.id, UiUtils.getOppositeDirectionFlag())
        constraintSet.connect(divider!!.id, ConstraintSet.TOP, originText!!.id, ConstraintSet.TOP)
        // Constraining both top and bottom to the dot centres the single-line address vertically
        // on it.
        constraintSet.connect(addressText!!.id, ConstraintSet.TOP, dotIcon!!.id, ConstraintSet.TOP)
        constraintSet.connect(addressText!!.id, ConstraintSet.BOTTOM, dotIcon!!.id, ConstraintSet.BOTTOM)
        constraintSet.connect(addressText!!.id, UiUtils.getOppositeDirectionFlag(), dotIcon!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
        // Bounded on one side by the dot and on the other by the divider with 8dp gaps. Together
        // with width 0, the address takes exactly the space between them.
        constraintSet.connect(addressText!!.id, UiUtils.getTextDirectionFlag(), divider!!.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
        // The content panel starts 16dp below the address and is pinned to the bottom and both
        // sides, so it spans the sheet's full width.
        constraintSet.connect(contentLayout!!.id, ConstraintSet.TOP, addressText!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16f))
        constraintSet.connect(contentLayout!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(contentLayout!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        constraintSet.connect(contentLayout!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())

        constraintSet.applyTo(containerLayout)
    }

    /**
     * Must run after every init method, because each view it colours is reached through a safe
     * call and would be skipped if still null.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        originText?.setTextColor(theme.color_text_primary)
        // The round-trip label uses a fixed colour, not a theme colour.
        roundTripText?.setTextColor(Color.parseColor("#FF7748"))
        addressText?.setTextColor(theme.color_text_primary)
        nameText?.setTextColor(theme.color_text_primary)

        divider?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        // Rounds only the top corners, with radius 24, because the sheet sits on the screen's
        // bottom edge.
        containerLayout?.background = UiUtils.createRoundedShape(
            24,
            Color.parseColor("#E2E8F0"),
            UiUtils.sideTop
        )
        contentLayout?.setBackgroundResource(DrawableIds.contentBackground)
    }

    /**
     * Arranges the content panel: the handle centred at the top, the avatar on one side with the
     * name and call row beside it, and the chat button just after the call row. The support icon
     * is on the far side, and the cancel and arrive buttons are in a row along the bottom.
     */
    private fun constrainContent() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)

        constraintSet.connect(handleView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
        constraintSet.connect(handleView!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
        constraintSet.connect(handleView!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())

        constraintSet.connect(avatarView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(24f))
        constraintSet.connect(avatarView!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))

        constraintSet.connect(callButton!!.id, ConstraintSet.TOP, nameText!!.id, ConstraintSet.BOTTOM)
        constraintSet.connect(callButton!!.id, UiUtils.getOppositeDirectionFlag(), avatarView!!.id, UiUtils.getTextDirectionFlag())

        // Aligning both top and bottom to the call row centres the chat button on it.
        constraintSet.connect(messageButton!!.id, ConstraintSet.TOP, callButton!!.id, ConstraintSet.TOP)
        constraintSet.connect(messageButton!!.id, ConstraintSet.BOTTOM, callButton!!.id, ConstraintSet.BOTTOM)
        // Unlike the other constraints, these use fixed START and END instead of the UiUtils
        // direction flags.
        constraintSet.connect(messageButton!!.id, ConstraintSet.START, callButton!!.id, ConstraintSet.END, UiUtils.dpToPx(5f))


        // The support icon is centred vertically on the avatar and held 14dp from the far edge.
        constraintSet.connect(supportButton!!.id, ConstraintSet.TOP, avatarView!!.id, ConstraintSet.TOP)
        constraintSet.connect(supportButton!!.id, ConstraintSet.BOTTOM, avatarView!!.id, ConstraintSet.BOTTOM)
        constraintSet.connect(supportButton!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(14f))

        constraintSet.connect(nameText!!.id, ConstraintSet.TOP, avatarView!!.id, ConstraintSet.TOP)
        constraintSet.connect(nameText!!.id, UiUtils.getOppositeDirectionFlag(), avatarView!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))

        // The cancel button keeps its fixed width at 18dp from one edge. Both buttons sit 24dp
        // below the avatar and 18dp above the bottom, so the taller avatar column decides where
        // the button row begins.
        constraintSet.connect(cancelButton!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        constraintSet.connect(cancelButton!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f))
        constraintSet.connect(cancelButton!!.id, ConstraintSet.TOP, avatarView!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(24f))
        constraintSet.connect(arriveButton!!.id, ConstraintSet.TOP, avatarView!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(24f))
        constraintSet.connect(arriveButton!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f))
        constraintSet.connect(arriveButton!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14f))
        // The arrive button is anchored 14dp from the other edge and 12dp from the cancel button;
        // with width 0 it stretches to fill that gap.
        constraintSet.connect(arriveButton!!.id, UiUtils.getTextDirectionFlag(), cancelButton!!.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))

        constraintSet.applyTo(contentLayout)
    }

    private fun initSupportButton(context: Context) {
        supportButton = SupportIconView(context, "call_support").apply {
            id = ViewIds.newId()
        }
        contentLayout?.addView(supportButton)
        supportButton?.setOnClickListener {
            listener?.onSupportClick()
        }
    }

    private fun initContent(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.newId()
        }
        contentLayout?.layoutParams = LayoutParams(-1, -2)
        // Screen width minus 44dp, divided by 3. For example, a 1080px screen at 3× density gives
        // (1080 − 132) / 3 = 316px for the cancel button.
        buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(44f)) / 3

        // Must run after contentLayout is created and buttonWidth is set, because each init adds
        // its view to contentLayout and initCancelButton reads buttonWidth.
        initHandle(context)
        initAvatar(context)
        initCallButton(context)
        initMessageButton(context)
        initSupportButton(context)
        initNameText(context)
        initCancelButton(context)
        initArriveButton(context)

        // Added to the container after its children, so constrainContent can clone a layout that
        // already holds them.
        containerLayout?.addView(contentLayout)
    }

    /**
     * Replaces the Strings.unknown_address placeholder; can be called any number of times, unlike
     * setData.
     */
    fun setAddress(title: String) {
        addressText?.text = title
    }

    /**
     * Picks the passenger to show. With a members list, its first entry is used. An empty list
     * leaves no passenger and does not fall back to data.member. data.member is used only when the
     * list is null. Null data clears avatar, name and phone.
     */
    fun setData(data: TaskTripModel?) {
        if (!dataLoaded) {
            dataLoaded = true
            var owner: MemberUserModel? = null
            val member = data?.members
            if (data != null && member != null) {
                if (member.isNotEmpty()) {
                    owner = member[0]
                } else {
                    owner = null
                }
            } else if (data != null) {
                // Falls back to the single member only when there is no member list
                val passenger = data.member
                if (passenger != null) {
                    owner = passenger
                }
            }

            avatarView?.setAvatar(owner?.avatar)
            nameText?.text = owner?.name
            // With no passenger, phone becomes null and the call row's tap does nothing.
            phone = owner?.mobile

            // Only twoWay equal to 1 shows the round-trip label. Any other value, or null data,
            // hides it with INVISIBLE, keeping its space.
            if (data != null && data.twoWay == 1) {
                roundTripText?.visibility = View.VISIBLE
            } else {
                roundTripText?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Also hands the listener to the header, so header taps reach the same RideView.
     */
    fun setListener(listener: RideView) {
        this.listener = listener
        headerView?.setListener(listener)
    }

    private fun initAddressText(context: Context) {
        addressText = AppCompatTextView(context).apply {
            id = ViewIds.newId()
        }
        // Starts as Strings.unknown_address until setAddress is called. Width 0 with ellipsis
        // keeps long addresses on one line between the dot and the divider.
        addressText?.layoutParams = LayoutParams(0, -2)
        addressText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        addressText?.typeface = typeface
        addressText?.isSingleLine = true
        addressText?.ellipsize = TextUtils.TruncateAt.END
        addressText?.text = Strings.unknown_address
        if (UiUtils.getLayoutDirection() == 1) {
            addressText?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            addressText?.textDirection = View.TEXT_DIRECTION_LTR
        }
        containerLayout?.addView(addressText)
        // Tapping the address forwards to listener?.onOriginClick().
        addressText?.setOnClickListener {
            listener?.onOriginClick()
        }
    }

    private fun initDotIcon(context: Context) {
        dotIcon = AppCompatImageView(context).apply {
            id = ViewIds.newId()
        }
        // A 16dp square dot that marks the address row; the address text is centred on it.
        val size = UiUtils.dpToPx(16f)
        dotIcon?.layoutParams = LayoutParams(size, size)
        dotIcon?.setBackgroundResource(DrawableIds.originDot)
        containerLayout?.addView(dotIcon)
    }

    private fun initOriginText(context: Context) {
        originText = AppCompatTextView(context).apply {
            id = ViewIds.newId()
        }
        // A fixed single-line label showing Strings.origin above the address row; the round-trip
        // label is chained to its far side.
        originText?.layoutParams = LayoutParams(0, -2)
        originText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        originText?.typeface = typeface
        originText?.isSingleLine = true
        originText?.ellipsize = TextUtils.TruncateAt.END
        originText?.text = Strings.origin
        if (UiUtils.getLayoutDirection() == 1) {
            originText?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            originText?.textDirection = View.TEXT_DIRECTION_LTR
        }
        containerLayout?.addView(originText)
    }
}
