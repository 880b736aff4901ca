/*
 * Builds, entirely in code, a bottom sheet shown while a trip is under way, with trip distance,
 * duration, cash summary, passenger details and stop and end controls. The constructor creates a
 * status bar of transport buttons and a rounded container. The container holds a destination
 * section above an inner content frame. Three ConstraintSets then position the children, one each
 * for the frame, the container and the root. Callers call setListener to receive clicks, setData
 * for the first binding of a TaskTripModel and updateTrip for every later refresh. The destination
 * section appears only while the first destination has status 1.
 */
package co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.beginontrip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ui.progress.ActionButtonClickListener
import ui.progress.HoldToConfirmView
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import app.ui.map.TransportButtons
import app.trip.cash.CashSummaryView
import app.resource.DrawableIds
import app.ride.view.RideView
import app.locale.LanguageManager
import app.locale.ThemeManager
import ids.ViewIds as IdGenerator
import app.ui.style.UiUtils
import ids.ViewIds
import app.plaque.AvatarView
import app.plaque.SupportIconView

/**
 * The lint warning is suppressed because the container's touch listener returns true without
 * calling performClick. The sheet is a ConstraintLayout whose whole view tree is created and laid
 * out during construction.
 */
@SuppressLint("ClickableViewAccessibility")
class BeingOnTripBottomSheet constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var avatarView: AvatarView
    private lateinit var cashView: CashSummaryView
    /**
     * Width in pixels for the stop button: the display width minus 44dp, divided by three. If
     * dpToPx(44f) returns 121 on a 1080-pixel-wide display, this is (1080 - 121) / 3 = 319, with
     * integer division dropping the remainder.
     */
    private var buttonWidth: Int = 0
    /**
     * Becomes true on the first setData call, so every later setData call is ignored and
     * updateTrip has to carry refreshes.
     */
    private var dataBound = false
    /**
     * Null until setListener runs. Until then, clicks on the expand icon, address, support icon
     * and the two hold buttons reach no handler, although the hold buttons still switch to their
     * loading state.
     */
    private var listener: RideView? = null

    /**
     * All lateinit views below are assigned by the add* methods during init. Reading one before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var typeface: Typeface
    private lateinit var addressText: AppCompatTextView
    private lateinit var callSupportButton: SupportIconView
    private lateinit var containerLayout: ConstraintLayout
    private lateinit var contentFrame: ConstraintLayout
    private lateinit var destinationText: AppCompatTextView
    private lateinit var dividerTop: View
    private lateinit var dragHandle: AppCompatImageView
    private lateinit var distanceRow: LinearLayout
    private lateinit var distanceIcon: AppCompatImageView
    private lateinit var distanceText: AppCompatTextView
    private lateinit var durationRow: LinearLayout
    private lateinit var durationIcon: AppCompatImageView
    private lateinit var durationText: AppCompatTextView
    private lateinit var endTripButton: HoldToConfirmView
    private lateinit var expandIcon: AppCompatImageView
    private lateinit var nameText: AppCompatTextView
    private lateinit var pickupIcon: AppCompatImageView
    private lateinit var statusView: TransportButtons
    private lateinit var dividerLine: View
    private lateinit var stopTripButton: HoldToConfirmView

    /**
     * The order is required. The typeface must be set before the text views that use it are
     * created. Every view must exist before the constraint methods clone their parents and read
     * ids. setContentVisible(false) must come after applyColors, because it replaces the container
     * background that applyColors sets.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        typeface = UiUtils.getTypeface(context)
        clipChildren = false
        // Computed once here, so a later change in display width does not resize the stop button.
        buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(44f)) / 3
        layoutDirection = UiUtils.getLayoutDirection()

        // The status view is added to the root first, so it sits before containerLayout in the
        // root's child order.
        addStatusView(context)
        initViews(context)

        applyFrameConstraints()
        applyDestinationConstraints()
        // The root set is applied after the inner ones. It places the status view at the top and
        // the container below it.
        applyContainerConstraints()
        applyColors()

        // The sheet starts with the destination section hidden and a transparent container
        // background until trip data arrives.
        setContentVisible(false)
        // bringToFront moves the content frame to the end of containerLayout's child list, so it
        // draws above its siblings there.
        contentFrame.bringToFront()
    }

    /**
     * Shows the destination section only when the trip has at least one destination and the first
     * one has status 1; the address text is written only in that case. Example: statuses [1, 2]
     * show the first address, while [2, 1] hide the section. The elvis branch runs only when trip
     * or its destinations list is null, because the let block never returns null. When the section
     * is hidden, the previous address text stays in the view.
     */
    private fun setAddress(trip: TaskTripModel?) {
        trip?.destinations?.let { destinations ->
            if (destinations.isNotEmpty()) {
                when (destinations[0].status) {
                    1 -> {
                        setContentVisible(true)
                        addressText.text = destinations[0].address
                    }

                    else -> {
                        setContentVisible(false)
                    }
                }
            } else {
                setContentVisible(false)
            }
        } ?: setContentVisible(false)
    }

    /**
     * The stop button is shown only when the destinations list is present and non-empty. The end
     * button's title depends on the trip being two-way and having more than one status-1
     * destination. Example: twoWay 1 with statuses [1, 1, 2] counts 2 and uses end_two_way. twoWay
     * 1 with [1, 2], or twoWay 0 with [1, 1], uses end_task.
     */
    private fun setButtons(trip: TaskTripModel?) {
        trip?.destinations?.let {
            stopTripButton.visibility = if (it.isEmpty()) GONE else VISIBLE
        } ?: run {
            stopTripButton.visibility = GONE
        }

        // A null trip or a null twoWay compares unequal to 1, so the trip is treated as one-way.
        val isTwoWay = trip?.twoWay == 1

        if (isTwoWay && hasMultipleActiveDestinations(trip?.destinations)) {
            endTripButton.withTitle(Strings.end_two_way)
        } else {
            endTripButton.withTitle(Strings.end_task)
        }
    }

    /**
     * Clears the loading state that the end button's click handler starts. Nothing in this class
     * clears it otherwise, so the caller must reset it once the end request is handled.
     */
    fun resetEndTripButton() {
        endTripButton.hideLoading()
    }

    /**
     * Creates a 1dp by 20dp invisible view. INVISIBLE keeps it in layout, so it can serve as the
     * centre anchor that splits the duration and distance rows in applyFrameConstraints.
     */
    fun addTopDivider(context: Context) {
        dividerTop = View(context).apply {
            id = ViewIds.generate()
        }

        dividerTop.layoutParams = ConstraintLayout.LayoutParams(
            UiUtils.dpToPx(1f),
            UiUtils.dpToPx(20f)
        )

        dividerTop.visibility = INVISIBLE
        contentFrame.addView(dividerTop)
    }

    /**
     * Counts destinations with status 1 and returns true only for two or more. A null list yields
     * false through the elvis.
     */
    fun hasMultipleActiveDestinations(destinations: List<DestinationModel>?): Boolean {
        return destinations
            ?.count { it.status == 1 }
            ?.let { it > 1 } ?: false
    }

    /**
     * The avatar is placed below the cash summary, and the name text and support icon align to it
     * vertically.
     */
    fun addAvatarView(context: Context) {
        avatarView = AvatarView(context, "medium").apply {
            id = ViewIds.generate()
        }

        contentFrame.addView(avatarView)
    }

    /**
     * Width 0 is match-constraint in ConstraintLayout, so the name fills the space between the
     * avatar and the support icon. Long names are cut to one line with an ellipsis at the end.
     */
    fun addNameText(context: Context) {
        nameText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTypeface(this@BeingOnTripBottomSheet.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // Text direction follows the app layout direction from UiUtils, not the characters of
            // the name.
            textDirection = if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                TEXT_DIRECTION_RTL else TEXT_DIRECTION_LTR
        }

        contentFrame.addView(nameText)
    }

    /**
     * Builds the container and its destination section. addContentFrame comes last because it
     * creates the frame and all of its children. Children that handle their own clicks still get
     * touches first, because the container's listener sees only the touches its children leave
     * unhandled.
     */
    fun initViews(context: Context) {
        containerLayout = ConstraintLayout(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // consume all touches on the sheet
            setOnTouchListener { _, _ -> true }
        }

        addView(containerLayout)

        addDestinationText(context)
        addPickupIcon(context)
        addExpandIcon(context)
        addBottomDivider(context)
        addAddressText(context)
        addContentFrame(context)
    }

    /**
     * A horizontal row in which the icon and text are added in that order, so the icon comes first
     * in the row's layout direction.
     */
    fun addDistanceRow(context: Context) {
        distanceRow = LinearLayout(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }

        contentFrame.addView(distanceRow)
    }

    /**
     * The text shows "0" until setData or updateTrip writes a formatted distance. Horizontal
     * padding of 5dp separates it from the icon.
     */
    fun addDistanceText(context: Context) {
        distanceText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@BeingOnTripBottomSheet.typeface)
            isSingleLine = true
            text = "0"
        }

        val padding = UiUtils.dpToPx(5f)
        distanceText.setPadding(padding, 0, padding, 0)
        distanceRow.addView(distanceText)
    }

    /**
     * The icon is a fixed 16dp square whose drawable is set as its background.
     */
    fun addDistanceIcon(context: Context) {
        distanceIcon = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        val size = UiUtils.dpToPx(16f)

        distanceIcon.layoutParams = ConstraintLayout.LayoutParams(size, size)
        distanceIcon.setBackgroundResource(DrawableIds.ic_distance)
        distanceRow.addView(distanceIcon)
    }

    /**
     * Creates an invisible 1dp by 51dp spacer. applyDestinationConstraints puts it beside the
     * expand icon and ends the address text at it, keeping the address clear of the icon.
     */
    fun addBottomDivider(context: Context) {
        dividerLine = View(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                UiUtils.dpToPx(1f),
                UiUtils.dpToPx(51f),
            )

            visibility = View.INVISIBLE
        }
        containerLayout.addView(dividerLine)
    }

    /**
     * Width 0 lets constraints size the button. It stretches from the frame edge on the
     * opposite-direction side to the stop button, with a 19dp gap.
     */
    fun addEndTripButton(context: Context) {
        val theme = ThemeManager.getTheme()

        endTripButton = HoldToConfirmView(context).apply {
            id = IdGenerator.next()
            layoutParams =
                LinearLayout.LayoutParams(0, UiUtils.dpToPx(48f))
            setColors(Color.parseColor("#5A5D60"), theme.color_box_background)
            withBackground(DrawableIds.bg_end_task_button)
                ?.withTitle(Strings.end_task)
                ?.withTitleColor(theme.color_box_background)
                ?.withMax(16)
                ?.withProgressDrawable(DrawableIds.bg_button_progress)
                ?.withListener(object : ActionButtonClickListener {
                    // The first tap starts the loading state and notifies the listener through
                    // showLoading2. The button stays loading until resetEndTripButton is called.
                    override fun onClick(prButton: HoldToConfirmView) {
                        endTripButton.showLoading()
                        this@BeingOnTripBottomSheet.listener?.showLoading2()
                    }
                })
            setEnabled(true)
        }

        contentFrame.addView(endTripButton)
    }

    /**
     * Distances under 1000 are shown as an integer with the meter label. Larger values are divided
     * by 1000 and shown with one decimal and the kilometre label. Example: 850 gives "850" plus
     * the meter label, and 2400 gives "2.4" plus the kilometre label.
     */
    fun formatDistance(distance: Int?): String {
        var result = ""

        distance?.let {
            if (it < 1000) {
                result = "$it ${Strings.meter}"
            } else {
                val distanceValue = it.toFloat() / 1000
                // String.format uses the default locale, so the decimal separator and digits
                // follow the device locale.
                result = String.format("%.1f", distanceValue) + " ${Strings.kilo_meter}"
            }
        }

        // Only a null distance leaves result empty, so null is shown as "0"; a negative value
        // falls into the meter branch.
        return result.ifEmpty { "0" }
    }

    /**
     * Picks a unit by range. 0 to 60 seconds is shown in seconds, 61 to 3599 in whole minutes, and
     * 3600 or more in hours with one decimal. Example: 60 gives "60" plus the second label, 125
     * gives 125 / 60 = 2 minutes, and 5400 gives 1.5 hours.
     */
    fun formatDuration(durationSeconds: Int?): String {
        var result = ""

        durationSeconds?.let { seconds ->
            result = when {
                seconds in 0..60 -> {
                    "$seconds ${Strings.second}"
                }

                seconds in 61..3599 -> {
                    // Integer division drops the leftover seconds, so 119 seconds is shown as 1
                    // minute.
                    val minutes = seconds / 60
                    "${minutes} ${Strings.minute}"
                }

                seconds >= 3600 -> {
                    val hoursValue = seconds.toFloat() / 3600
                    String.format("%.1f", hoursValue) + " ${Strings.hour}"
                }

                else -> ""
            }
        }

        return result.ifEmpty { "0" }
    }

    /**
     * Clears the loading state that the stop button's click handler starts. The caller must call
     * it once the stop request is handled.
     */
    fun resetStopTripButton() = stopTripButton.hideLoading()

    /**
     * The status view is a direct child of the root, not of the container. It receives its
     * listener in setListener.
     */
    fun addStatusView(context: Context) {
        statusView = TransportButtons(context).apply {
            id = ViewIds.generate()
            setVisibleButtons(false, true, false, false)
        }
        addView(statusView)
    }

    fun addExpandIcon(context: Context) {
        expandIcon = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        // A 58dp square with 15dp padding on each side leaves a 28dp image inside a larger touch
        // target.
        val size = UiUtils.dpToPx(58f)
        val padding = UiUtils.dpToPx(15f)

        expandIcon.layoutParams = ConstraintLayout.LayoutParams(size, size)
        expandIcon.setPadding(padding, padding, padding, padding)
        expandIcon.setImageResource(DrawableIds.ic_expand)
        containerLayout.addView(expandIcon)
        // Tapping the expand icon asks the listener to open navigation.
        expandIcon.setOnClickListener {
            listener?.onNavigatorClick()
        }
    }

    /**
     * The cash summary is bound through setData and updateTrip, while its currency is set only in
     * setData.
     */
    fun addCashView(context: Context) {
        cashView = CashSummaryView(
            context,
            "cash"
        ).apply {
            id = ViewIds.generate()
        }
        contentFrame.addView(cashView)
    }

    fun applyContainerConstraints() {
        // clone copies the current layout params of the root's children, so this set must be built
        // after the status view and container are added.
        ConstraintSet().apply {

            clone(this@BeingOnTripBottomSheet)

            // 0 is the value of ConstraintSet.PARENT_ID, so these connections point at the root
            // itself.
            connect(statusView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            // RIGHT is a physical side, so the status view stays at the right edge in both layout
            // directions, unlike the direction-flag connections below.
            connect(statusView.id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, UiUtils.dpToPx(12f))

            // The container starts 8dp below the status view and spans the root's full width down
            // to its bottom.
            connect(
                containerLayout.id,
                ConstraintSet.TOP,
                statusView.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(8f)
            )
            connect(
                containerLayout.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            connect(
                containerLayout.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
            connect(containerLayout.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)

            applyTo(this@BeingOnTripBottomSheet)
        }
    }

    /**
     * Positions the destination section and the content frame inside the container. The header and
     * pickup icon start 18dp from the opposite-direction edge. The expand icon sits 8dp from the
     * other edge. The address text is centred vertically on the pickup icon and stretches between
     * the icon and the divider. When setContentVisible hides the section, ConstraintLayout
     * collapses the GONE views, so the content frame moves up toward the top of the container.
     */
    fun applyDestinationConstraints() {
        ConstraintSet().apply {
            clone(containerLayout)
            connect(
                destinationText.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )

            connect(
                destinationText.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            connect(
                pickupIcon.id,
                ConstraintSet.TOP,
                destinationText.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(12f)
            )

            connect(
                pickupIcon.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            connect(
                expandIcon.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )

            connect(
                expandIcon.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )

            // The divider sits against the expand icon and is top-aligned with the header. This
            // gives the address text an end anchor that keeps it off the icon.
            connect(
                dividerLine.id,
                UiUtils.getTextDirectionFlag(),
                expandIcon.id,
                UiUtils.getOppositeDirectionFlag()
            )

            connect(
                dividerLine.id,
                ConstraintSet.TOP,
                destinationText.id,
                ConstraintSet.TOP
            )

            // Binding both top and bottom to the pickup icon centres the single-line address
            // vertically on it.
            connect(
                addressText.id,
                ConstraintSet.TOP,
                pickupIcon.id,
                ConstraintSet.TOP
            )

            connect(
                addressText.id,
                ConstraintSet.BOTTOM,
                pickupIcon.id,
                ConstraintSet.BOTTOM
            )

            connect(
                addressText.id,
                UiUtils.getOppositeDirectionFlag(),
                pickupIcon.id,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )

            connect(
                addressText.id,
                UiUtils.getTextDirectionFlag(),
                dividerLine.id,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(8f)
            )


            // The content frame hangs 16dp below the address text and is pinned to the container's
            // bottom and both sides.
            connect(
                contentFrame.id,
                ConstraintSet.TOP,
                addressText.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(16f)
            )

            connect(
                contentFrame.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            connect(
                contentFrame.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            connect(
                contentFrame.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )

            applyTo(containerLayout)
        }
    }

    /**
     * Reads colours from the current theme once. A later theme change is not applied unless this
     * runs again.
     */
    fun applyColors() {
        val theme = ThemeManager.getTheme()

        destinationText.setTextColor(theme.color_blue_gray_text)
        addressText.setTextColor(theme.color_dark_blue_gray_text)
        nameText.setTextColor(theme.color_blue_gray_text)
        dividerLine.setBackgroundColor(theme.color_background_primary)
        dividerTop.setBackgroundColor(theme.color_divider)

        // setContentVisible, which init calls right after this method, replaces this background.
        containerLayout.background =
            UiUtils.createRoundedShape(24, Color.parseColor("#E2E8F0"), UiUtils.sideTop)

        contentFrame.setBackgroundResource(DrawableIds.bg_content_frame)
    }

    /**
     * Lays out the content frame. The drag handle is centred 8dp from the top. The invisible top
     * divider is centred 24dp down, and the duration and distance rows centre themselves in the
     * halves on either side of it. The cash summary, the avatar row, and the stop and end buttons
     * follow, each below the one before, and the buttons rest 12dp above the frame bottom.
     */
    fun applyFrameConstraints() {
        ConstraintSet().apply {
            clone(contentFrame)
            connect(
                dragHandle.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(8f)
            )
            connect(
                dragHandle.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            connect(
                dragHandle.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )

            // top divider
            connect(
                dividerTop.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(24f)
            )
            connect(
                dividerTop.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            connect(
                dividerTop.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )

            connect(
                durationRow.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )

            connect(
                durationRow.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )

            // Ending the duration row at the divider and starting the distance row at it keeps
            // both rows on the same centre line in either layout direction.
            connect(
                durationRow.id,
                UiUtils.getTextDirectionFlag(),
                dividerTop.id,
                UiUtils.getOppositeDirectionFlag()
            )

            // distance row
            connect(
                distanceRow.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )
            connect(
                distanceRow.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
            connect(
                distanceRow.id,
                UiUtils.getOppositeDirectionFlag(),
                dividerTop.id,
                UiUtils.getTextDirectionFlag()
            )

            // The cash summary follows only the duration row, so a taller distance row does not
            // push it down.
            connect(
                cashView.id,
                ConstraintSet.TOP,
                durationRow.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(12f)
            )
            connect(
                cashView.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            connect(
                cashView.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )

            // avatar
            connect(
                avatarView.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            connect(
                avatarView.id,
                ConstraintSet.TOP,
                cashView.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(15f)
            )

            // call support button
            connect(
                callSupportButton.id,
                ConstraintSet.TOP,
                avatarView.id,
                ConstraintSet.TOP
            )
            connect(
                callSupportButton.id,
                ConstraintSet.BOTTOM,
                avatarView.id,
                ConstraintSet.BOTTOM
            )
            connect(
                callSupportButton.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            // name
            connect(
                nameText.id,
                ConstraintSet.TOP,
                avatarView.id,
                ConstraintSet.TOP
            )
            connect(
                nameText.id,
                ConstraintSet.BOTTOM,
                avatarView.id,
                ConstraintSet.BOTTOM
            )
            connect(
                nameText.id,
                UiUtils.getOppositeDirectionFlag(),
                avatarView.id,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )
            connect(
                nameText.id,
                UiUtils.getTextDirectionFlag(),
                callSupportButton.id,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )

            // stop trip button
            connect(
                stopTripButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(12f)
            )
            // The stop and end buttons are each constrained both to the avatar above and to the
            // frame bottom. Their top margins differ, 15dp against 24dp.
            connect(
                stopTripButton.id,
                ConstraintSet.TOP,
                avatarView.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(15f)
            )
            // The stop button keeps its fixed buttonWidth at the text-direction edge. The end
            // button is then sized into the remaining width.
            connect(
                stopTripButton.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )

            connect(
                endTripButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(12f)
            )
            connect(
                endTripButton.id,
                ConstraintSet.TOP,
                avatarView.id,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(24f)
            )
            connect(
                endTripButton.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
            connect(
                endTripButton.id,
                UiUtils.getTextDirectionFlag(),
                stopTripButton.id,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(19f)
            )

            applyTo(contentFrame)
        }
    }

    /**
     * Toggles the whole destination section: header, pickup icon, expand icon, divider and
     * address. GONE removes them from layout, and the container background changes with them. The
     * hidden colour has a zero alpha, so the rounded shape stops showing. The content frame is
     * never hidden here.
     */
    fun setContentVisible(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        val color = if (visible) Color.parseColor("#E2E8F0") else Color.parseColor("#00FFFFFF")

        destinationText.visibility = visibility
        pickupIcon.visibility = visibility
        expandIcon.visibility = visibility
        dividerLine.visibility = visibility
        addressText.visibility = visibility
        containerLayout.background = UiUtils.createRoundedShape(24, color, UiUtils.sideTop)
    }

    fun addStopTripButton(context: Context) {
        val theme = ThemeManager.getTheme()

        stopTripButton = HoldToConfirmView(context).apply {
            id = IdGenerator.next()

            // A fixed width taken from buttonWidth, unlike the end button, which takes what is
            // left.
            layoutParams = LinearLayout.LayoutParams(buttonWidth, UiUtils.dpToPx(48f))
            setColors(theme.color_general, theme.color_general)
            withBackground(DrawableIds.bg_stop_task_button)
                ?.withTitle(Strings.stop_task)
                ?.withTitleColor(theme.color_general)
                ?.withTitleSize(
                    if (LanguageManager.getLocaleName() == "ku_IQ") {
                        14f
                    } else {
                        16f
                    }
                )
                ?.withMax(16)
                ?.withProgressDrawable(DrawableIds.bg_button_progress)
                ?.withListener(object : ActionButtonClickListener {
                    // The first tap starts the loading state and passes 0 to the listener's
                    // onStopTrip. The button stays loading until resetStopTripButton is called.
                    override fun onClick(prButton: HoldToConfirmView) {
                        stopTripButton.showLoading()
                        this@BeingOnTripBottomSheet.listener?.onStopTrip(0)
                    }
                })
            setEnabled(true)
        }

        contentFrame.addView(stopTripButton)
    }

    fun addCallSupportButton(context: Context) {
        callSupportButton = SupportIconView(
            context,
            "call_support"
        ).apply {
            id = ViewIds.generate()
        }

        // Tapping the support icon asks the listener to start a support contact.
        callSupportButton.setOnClickListener {
            listener?.onSupportClick()
        }

        contentFrame.addView(callSupportButton)
    }

    /**
     * Same structure as the distance row. It holds the duration icon and text and sits on the
     * other side of the top divider.
     */
    fun addDurationRow(context: Context) {
        durationRow = LinearLayout(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }

        contentFrame.addView(durationRow)
    }

    /**
     * The text shows "0" until trip data is bound, with 5dp horizontal padding next to the icon.
     */
    fun addDurationText(context: Context) {
        durationText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@BeingOnTripBottomSheet.typeface)
            isSingleLine = true
            text = "0"
        }

        val padding = UiUtils.dpToPx(5f)
        durationText.setPadding(padding, 0, padding, 0)
        durationRow.addView(durationText)
    }

    fun addDurationIcon(context: Context) {
        durationIcon = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        // A 14dp by 17dp icon, set as a background image like the other row icons.
        val width = UiUtils.dpToPx(14f)
        val height = UiUtils.dpToPx(17f)

        durationIcon.layoutParams =
            ConstraintLayout.LayoutParams(width, height)

        durationIcon.setBackgroundResource(DrawableIds.ic_duration)
        durationRow.addView(durationIcon)
    }

    /**
     * Each row must be created before its icon and text, because those add themselves into the
     * row. Every child must exist before applyFrameConstraints clones this frame. The frame joins
     * the container only after all its children are in place.
     */
    fun addContentFrame(context: Context) {
        contentFrame = ConstraintLayout(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        addDragHandle(context)
        addTopDivider(context)
        addDurationRow(context)
        addDurationIcon(context)
        addDurationText(context)
        addDistanceRow(context)
        addDistanceIcon(context)
        addDistanceText(context)
        addCashView(context)
        addAvatarView(context)
        addCallSupportButton(context)
        addNameText(context)
        addStopTripButton(context)
        addEndTripButton(context)

        containerLayout.addView(contentFrame)
    }

    /**
     * Refreshes the cash summary, duration, distance, destination section and buttons on every
     * call, regardless of dataBound. The avatar, name and currency are left unchanged. A null trip
     * leaves duration and distance untouched but hides the destination section and the stop
     * button, and resets the end title to end_task.
     */
    fun updateTrip(trip: TaskTripModel?) {
        cashView.setData(trip)

        trip?.let {
            durationText.text = formatDuration(it.duration?.toInt())
            distanceText.text = formatDistance(it.distance?.toInt())
        }

        setAddress(trip)
        setButtons(trip)
    }

    /**
     * Runs only once per sheet. Even a first call with a null trip sets dataBound, after which
     * only updateTrip can change the shown data.
     */
    fun setData(trip: TaskTripModel?) {
        if (!dataBound) {
            dataBound = true

            // A non-null members list takes precedence. Its first entry is used, and an empty list
            // gives no member rather than falling back to trip.member. trip.member is read only
            // when members is null.
            val members = trip?.members
            val member = if (members != null) {
                if (members.isNotEmpty()) members[0] else null
            } else {
                trip?.member
            }

            avatarView.setAvatar(member?.avatar)
            nameText.text = member?.name
            cashView.setData(trip)
            cashView.setCurrency(trip?.currency)

            trip?.let {
                durationText.text = formatDuration(it.duration?.toInt())
                distanceText.text = formatDistance(it.distance?.toInt())
            }

            setAddress(trip)
            setButtons(trip)
        }
    }

    /**
     * The same listener also goes to the status view, so its buttons report to the same RideView.
     */
    fun setListener(listener: RideView) {
        this.listener = listener
        statusView.setListener(listener)
    }

    /**
     * Width 0 fills between the pickup icon and the divider. The text shows unknown_address until
     * setAddress finds a status-1 first destination.
     */
    fun addAddressText(context: Context) {
        addressText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@BeingOnTripBottomSheet.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setText(Strings.unknown_address)
        }

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            addressText.textDirection = TEXT_DIRECTION_RTL
        } else {
            addressText.textDirection = TEXT_DIRECTION_LTR
        }

        containerLayout.addView(addressText)
        // Tapping the address asks the listener to show destination details.
        addressText.setOnClickListener { listener?.onDestinationClick() }
    }

    /**
     * The pickup icon is a 14dp square. The address text is centred on it, and the header sits
     * 12dp above it.
     */
    fun addPickupIcon(context: Context) {
        pickupIcon = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        val size = UiUtils.dpToPx(14f)
        pickupIcon.layoutParams = ConstraintLayout.LayoutParams(size, size)
        pickupIcon.setBackgroundResource(DrawableIds.ic_pickup)
        containerLayout.addView(pickupIcon)
    }

    /**
     * A fixed header label above the address. Its text direction follows the app layout direction,
     * like the address and name texts.
     */
    fun addDestinationText(context: Context) {
        destinationText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@BeingOnTripBottomSheet.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            text = Strings.destination
        }

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            destinationText.textDirection = TEXT_DIRECTION_RTL
        } else {
            destinationText.textDirection = TEXT_DIRECTION_LTR
        }

        containerLayout.addView(destinationText)
    }

    /**
     * A 50dp by 2dp bar drawn with a background drawable, centred at the top of the content frame.
     */
    fun addDragHandle(context: Context) {
        dragHandle = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        dragHandle.setBackgroundResource(DrawableIds.bg_drag_handle)
        dragHandle.layoutParams = ConstraintLayout.LayoutParams(
            UiUtils.dpToPx(50f),
            UiUtils.dpToPx(2f)
        )

        contentFrame.addView(dragHandle)
    }
}
