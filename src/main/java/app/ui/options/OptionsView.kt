/*
 * Builds the "more options" panel of a bottom dialog in code: a drag handle, an icon and title
 * row, a vertical list of options and a confirm button, laid out with one ConstraintSet that
 * follows the layout direction from UiUtils. showOptions turns a ServiceTypeModel into a list of
 * OptionModel rows and hands it to a new OptionAdapter. That adapter is the shared state:
 * updateReservation writes reserve dates into it, and the confirm click reads the round trip flag,
 * reserve timestamp, date and switch options back out for the MapScreen listener. After that click
 * the panel closes the "More_Options" dialog through DialogManager.
 */
package app.ui.options

import app.locale.CalendarUtils
import app.locale.ThemeManager
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import app.map4.MapScreen
import ids.ViewIds as ViewIdGenerator
import app.resource.ColorIds
import app.resource.DrawableIds
import app.dialogs.DialogManager

class OptionsView(
    context: Context
) :
    ConstraintLayout(context) {

    /**
     * Stays null until setListener is called; a confirm click before that still closes the dialog
     * but reports nothing.
     */
    private var listener: MapScreen? = null

    private var handleView: AppCompatImageView? = null
    private var iconView: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var optionsList: RecyclerView? = null

    private var confirmButton: AppCompatButton? = null

    /**
     * Replaced by a fresh adapter on each showOptions call, so values the user set in an earlier
     * list are lost.
     */
    private var optionsAdapter: OptionAdapter? = null

    /**
     * Kept as the title's inset on the side it is constrained to, so the 32dp icon placed 16dp
     * from that same edge fits inside it.
     */
    private var titleMargin = UiUtils.dpToPx(60f)
    private var typeface = UiUtils.getTypeface(context)

    init {
        // Full width, with the height taken from UiUtils.getContentHeight rather than wrapping the
        // children.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            UiUtils.getContentHeight(context)
        )

        setLayoutDirection(UiUtils.getLayoutDirection())

        // Each view gets its id and is added here before applyConstraints runs, because the
        // ConstraintSet clones the current children and connects them by id.
        initHandleView(context)
        initIconView(context)
        initTitleView(context)
        initOptionsList(context)
        initConfirmButton(context)

        applyConstraints()
        // Runs last so the background and the button shape are set after every view exists;
        // applyTheme is also public, so calling it again later re-skins the panel.
        applyTheme()
    }

    fun setListener(listener: MapScreen) {
        this.listener = listener
    }

    private fun initHandleView(context: Context) {
        handleView = AppCompatImageView(context).apply {
            id = ViewIdGenerator.generateViewId()
            setBackgroundResource(DrawableIds.handle)
            layoutParams = LayoutParams(
                UiUtils.dpToPx(50f),
                UiUtils.dpToPx(2f)
            )
            addView(this)
        }
    }

    private fun initIconView(context: Context) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIdGenerator.generateViewId()
            val size = UiUtils.dpToPx(32f)
            layoutParams = LayoutParams(
                size,
                size
            )
            setBackgroundResource(DrawableIds.drawable_profile)
            addView(this)
        }
    }

    private fun initTitleView(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIdGenerator.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@OptionsView.typeface)
            text = Strings.options_dialog_title
            // Matches the text direction to the layout direction set in init, so the title aligns
            // the same way as the constraints.
            textDirection = if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                View.TEXT_DIRECTION_RTL
            } else {
                View.TEXT_DIRECTION_LTR
            }
            addView(this)
        }
    }

    private fun initOptionsList(context: Context) {
        optionsList = RecyclerView(context).apply {
            id = ViewIdGenerator.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
            )
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this@OptionsView.addView(this)
        }
    }

    private fun initConfirmButton(context: Context) {
        confirmButton = AppCompatButton(context,null,ColorIds.confirmButtonStyle).apply {
            id = ViewIdGenerator.generateViewId()
            // Width 0 means the button width comes from its 12dp constraints on both side flags.
            layoutParams = LayoutParams(
                0,
                UiUtils.dpToPx(48f)
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@OptionsView.typeface)
            text = Strings.confirm
            gravity = Gravity.CENTER
            setOnClickListener { onMoreOptionsClick(it) }
            addView(this)
        }
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            // Cloning first keeps the layout params the views already have; only the connections
            // added below change.
            this.clone(this@OptionsView)

            handleView?.let {
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(8f)
                )
                // Tying the handle to the parent on both flags from UiUtils centres it when those
                // flags are opposite sides.
                connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag()
                )
                connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag()
                )
            }

            titleView?.let {
                handleView?.let { handle ->
                    connect(
                        it.id,
                        ConstraintSet.TOP,
                        handle.id,
                        ConstraintSet.BOTTOM,
                        UiUtils.dpToPx(20f)
                    )
                }
                // Only one side flag is constrained for the title; its top sits 20dp under the
                // handle.
                connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    titleMargin
                )
            }
            // Tying the icon's top and bottom to the title's centres it vertically on the title
            // line.
            iconView?.let {
                titleView?.let { title ->
                    connect(
                        it.id,
                        ConstraintSet.TOP,
                        title.id,
                        ConstraintSet.TOP
                    )
                }
                titleView?.let { title ->
                    connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        title.id,
                        ConstraintSet.BOTTOM
                    )
                }
                connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(16f)
                )
            }

            optionsList?.let {
                titleView?.let { title ->
                    connect(
                        it.id,
                        ConstraintSet.TOP,
                        title.id,
                        ConstraintSet.BOTTOM,
                        UiUtils.dpToPx(28f)
                    )
                }
                connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
                connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
                // With the top 28dp below the title and the bottom 28dp above the button, the list
                // fills whatever height is left.
                confirmButton?.let { button ->
                    connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        button.id,
                        ConstraintSet.TOP,
                        UiUtils.dpToPx(28f)
                    )
                }
            }

            confirmButton?.let {
                connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
                connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
                // Pins the button 20dp above the panel's bottom, which anchors the whole chain of
                // list, title and handle above it.
                connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }
        }.applyTo(this)
    }

    fun showOptions(
        serviceType: ServiceTypeModel?,
        isTwoWay: Boolean,
        currency: String
    ) {
        // A null service type leaves the list and its adapter unchanged.
        serviceType?.let {
            val reserve = it.displayReservedTime
            var formattedDay = ""
            var formattedTime = ""
            var hasReservedTime = false
            // A null or non-positive reserved time leaves the day and time empty and marks no
            // reservation.
            it.reservedTime?.let { time ->
                if (time > 0) {
                    formattedDay = CalendarUtils.formatDate(time, true)
                    // Slashes in the formatted day become dashes, so a day written with slashes is
                    // stored with dashes instead.
                    formattedDay = formattedDay.replace("/", "-")
                    formattedTime = CalendarUtils.formatTime(time)

                    hasReservedTime = true
                }
            }

            val input = ArrayList<OptionModel>()

            // Only the first key's actions decide whether the two-way and reserve rows exist, and
            // each row is skipped when its action holds the literal text "null".
            if (!it.keys.isNullOrEmpty()) {
                it.keys[0].actions?.let { actions ->
                    actions.twoWay?.let { twoWay ->
                        if (twoWay != "null")
                            // The row's value is the isTwoWay argument as "true" or "false", while
                            // its last field takes the service type's own isTwoWay.
                            input.add(
                                OptionModel(
                                    0,
                                    "tow_way",
                                    isTwoWay.toString(),
                                    0.0,
                                    it.isTwoWay
                                )
                            )
                    }
                }
                it.keys[0].actions?.let { actions ->
                    actions.reserve?.let { reserveAction ->
                        if (reserveAction != "null")
                            // The value joins three fields with '@': the display reserve text, the
                            // day and the time. Without a reserved time both trailing fields are
                            // empty, so it ends in "@@".
                            input.add(
                                OptionModel(
                                    0,
                                    "reserve",
                                    "$reserve@$formattedDay@$formattedTime",
                                    0.0,
                                    hasReservedTime
                                )
                            )
                    }
                }
            }

            // The service type's own options come after the two-way and reserve rows, in their
            // given order.
            it.options?.let { options ->
                input.addAll(options)
            }

            optionsAdapter = OptionAdapter(input, currency)
            optionsList?.adapter = optionsAdapter
        }
    }

    /**
     * Does nothing until showOptions has created an adapter.
     */
    fun updateReservation(displayDate: String, originalDate: String, time: String) {
        optionsAdapter?.updateReserveDates(displayDate, originalDate, time)
    }

    fun applyTheme() {
        ThemeManager.getTheme().apply {
            // Rounds only the top corners by 24, as a sheet that rises from the bottom of the
            // screen.
            background = UiUtils.createRoundedShape(
                24,
                this.color_background_primary,
                UiUtils.sideTop
            )
            confirmButton?.background =
                UiUtils.createRoundedShape(12, this.color_general, UiUtils.sideAll)

            titleView?.setTextColor(this.color_blue_gray_text)
            confirmButton?.setTextColor(this.color_text_on_primary)
        }
    }

    private fun onMoreOptionsClick(view: View) {
        // With no adapter yet, no estimate is sent, but the dialog below still closes.
        optionsAdapter?.let {
            listener?.showEstimate(
                it.hasRoundTrip(),
                it.getReserveTimestamp(),
                it.getSelectedReserveDate(),
                it.getSwitchOptions()
            )
        }
        // Dismisses and then clears the same "More_Options" entry, so a later open builds a new
        // dialog.
        DialogManager.getInstance().dismissDialog("More_Options")
        DialogManager.getInstance().clearDialog("More_Options")
    }
}
