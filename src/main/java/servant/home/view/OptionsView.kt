/*
 * Builds an options panel in code: a full-width status button and two bordered boxes, schedule and
 * more options, each holding an icon and a single-line label. The init block creates each child,
 * gives it an id, adds it and then applies ConstraintSet rules, first inside each box and then
 * across the panel. Every child must therefore exist with an id before its set is cloned. Both
 * boxes start hidden. Outside code changes the button with setStatus and receives status clicks
 * through the OptionsListener passed to setListener.
 */
package servant.home.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import callbacks.OptionsListener
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.servant.home.view.button.ButtonState
import co.garriren.city.transportation.presentation.servant.home.view.button.OnlineOffLineButton
import ids.ViewIds
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.factory.usecase.IdUtils
import app.ui.style.UiUtils

class OptionsView(context: Context) : ConstraintLayout(context) {
    private var moreOptionsIcon: ImageView? = null
    private var moreOptionsLabel: TextView? = null
    private var scheduleLayout: ConstraintLayout? = null
    private var moreOptionsLayout: ConstraintLayout? = null
    /**
     * Half the display width in pixels, set in init before the boxes are created. Each box is this
     * minus 20 px wide.
     */
    private var itemWidth: Int = 0

    private var statusButton: OnlineOffLineButton? = null
    private var scheduleIcon: ImageView? = null
    private var scheduleLabel: TextView? = null
    private var actionLabel: TextView? = null

    /**
     * Null until setListener is called. While it is null, status clicks do nothing.
     */
    private var listener: OptionsListener? = null
    /**
     * Loaded once in init and shared by both labels, so it must be assigned before the create
     * calls run.
     */
    private var typeface: Typeface? = null

    init {
        val leftRightMargin = UiUtils.dpToPx(20f)
        typeface = UiUtils.getTypeface(context)
        // Example: a 1080 px wide display gives itemWidth 540, so each box is 520 px wide.
        itemWidth = UiUtils.getDisplayWidth(context) / 2

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)


        // Order matters: all views get ids and are added before constrainMoreOptionsItems clones
        // this layout, because ConstraintSet.clone needs every child to have an id.
        createStatusButton(context)
        createScheduleLayout(context)
        createMoreOptionsLayout(context)
        constrainMoreOptionsItems()

        styleActionLabel()

        bindScheduleClick()

        // Both boxes start GONE and take no space, so at first only the status button is laid out.
        scheduleLayout?.visibility = View.GONE
        moreOptionsLayout?.visibility = View.GONE
    }

    /**
     * Places the three top-level children. Margins go through dpToPx, and sides come from
     * UiUtils.getTextDirectionFlag and getOppositeDirectionFlag instead of fixed LEFT and RIGHT.
     */
    private fun constrainMoreOptionsItems() {
        val set = ConstraintSet()
        set.clone(this)

        // The status button is pinned to both sides and to the top and bottom of the panel. With
        // MATCH_PARENT width, it spans the panel inside 13 dp side margins, 10 dp from the top and
        // 13 dp from the bottom.
        statusButton?.also { actionLabel ->
            val id = actionLabel.id
            set.connect(
                id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(13f)
            )
            set.connect(
                id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(13f)
            )
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(13f))
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
        }
        // The schedule box is anchored 30 dp below the top, 10 dp in from the opposite-direction
        // side.
        scheduleLayout?.also { scheduleLayout ->
            val id = scheduleLayout.id
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(30f))
        }
        moreOptionsLayout?.also { moreOptionsLayout ->
            val id = moreOptionsLayout.id
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(30f))
            // The more-options box's opposite-direction edge is chained to the schedule box's
            // text-direction edge with a 10 dp gap, so the two boxes sit next to each other.
            scheduleLayout?.also { scheduleLayout ->
                val scheduleLayoutId = scheduleLayout.id
                set.connect(id, UiUtils.getOppositeDirectionFlag(), scheduleLayoutId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            }
        }

        // Replaces the panel's constraints with the ones built on the cloned set.
        set.applyTo(this)
    }


    /**
     * Creates the 48 dp high status button in the ONLINE state. Its id comes from IdUtils, not
     * from ViewIds.generateId like the other children.
     */
    private fun createStatusButton(context: Context) {
        statusButton = OnlineOffLineButton(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48f))
        }
        statusButton?.id = IdUtils.getStatusButtonId()
        // A click goes to onStatusButtonClick, which asks the listener to clear the map.
        statusButton?.setOnClickListener { view: View -> onStatusButtonClick(view) }
        statusButton?.setState(ButtonState.ONLINE)
        addView(statusButton)
        onCreated()
    }


    /**
     * Builds the schedule box with its label and icon. constrainScheduleLayout runs last because
     * it clones the box only after both children are inside.
     */
    private fun createScheduleLayout(context: Context) {
        val displayWidth = UiUtils.getDisplayWidth(context)
        val theme = ThemeManager.getTheme()

        scheduleLayout = ConstraintLayout(context).also {
            it.id = ViewIds.generateId()
            // Width is itemWidth minus 20 raw pixels, not dp. Height is 40 dp.
            it.layoutParams = LayoutParams(itemWidth - 20, UiUtils.dpToPx(40f))
            it.background = UiUtils.createStrokedRoundDrawable(
                theme.color_background_primary,
                theme.color_divider,
                1F,
                6
            )
        }
        addView(scheduleLayout)


        scheduleLabel = TextView(context).also {
            it.id = ViewIds.generateId()
            // A width of 0 lets the constraints decide the width. The label fills the space
            // between the icon and the box edge, and long text is cut with an ellipsis at the end.
            it.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
            it.typeface = typeface
            it.setText(Strings.schedule)
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
        }
        scheduleLayout?.addView(scheduleLabel)

        createScheduleIcon(context)
        constrainScheduleLayout()
    }

    private fun createScheduleIcon(context: Context) {
        scheduleIcon = ImageView(context).also {
            it.id = ViewIds.generateId()
            it.layoutParams = LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f))
            it.setImageResource(DrawableIds.scheduleIcon)
        }
        scheduleLayout?.addView(scheduleIcon)
    }

    /**
     * Inside the box, the icon sits 10 dp in from the opposite-direction edge and is centred
     * vertically by its top and bottom constraints. The label is centred the same way, starts 10
     * dp after the icon and ends 3 dp before the box's text-direction edge.
     */
    private fun constrainScheduleLayout() {
        val set = ConstraintSet()
        set.clone(scheduleLayout)

        scheduleIcon?.also { scheduleIcon ->
            val id = scheduleIcon.id
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        scheduleLabel?.also { scheduleLabel ->
            val id = scheduleLabel.id
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            scheduleIcon?.also { scheduleIcon ->
                val scheduleIconId = scheduleIcon.id
                set.connect(id, UiUtils.getOppositeDirectionFlag(), scheduleIconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            }
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(3f))
        }
        set.applyTo(scheduleLayout)
    }

    /**
     * Same structure as the schedule box, except that this box sets its own click listener here,
     * routed to onMoreOptionsClick.
     */
    private fun createMoreOptionsLayout(context: Context) {
        val theme = ThemeManager.getTheme()

        moreOptionsLayout = ConstraintLayout(context).also {
            it.id = ViewIds.generateId()
            it.layoutParams = LayoutParams(itemWidth - 20, UiUtils.dpToPx(40f))
            it.background = UiUtils.createStrokedRoundDrawable(
                theme.color_background_primary,
                theme.color_divider,
                1F,
                6
            )
            it.setOnClickListener { view: View -> onMoreOptionsClick(view) }
        }
        addView(moreOptionsLayout)
        moreOptionsLabel = TextView(context).also {
            it.id = ViewIds.generateId()
            it.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
            it.typeface = typeface
            it.setText(Strings.more_options)
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
        }
        moreOptionsLayout?.addView(moreOptionsLabel)
        createMoreOptionsIcon(context)
        constrainMoreOptionsLayout()
    }


    private fun createMoreOptionsIcon(context: Context) {
        moreOptionsIcon = ImageView(context).also {
            it.id = ViewIds.generateId()
            it.layoutParams = LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f))
            it.setImageResource(DrawableIds.moreOptionsIcon)
        }
        moreOptionsLayout?.addView(moreOptionsIcon)
    }


    /**
     * Mirrors constrainScheduleLayout for the more-options icon and label, with the same 10 dp and
     * 3 dp margins.
     */
    private fun constrainMoreOptionsLayout() {
        val set = ConstraintSet()
        set.clone(moreOptionsLayout)

        moreOptionsIcon?.also { chatIcon ->
            val id = chatIcon.id
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        moreOptionsLabel?.also { contactLabel ->
            val id = contactLabel.id
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            moreOptionsIcon?.also { chatIcon ->
                val chatIconId = chatIcon.id
                set.connect(id, UiUtils.getOppositeDirectionFlag(), chatIconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            }
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(3f))
        }
        set.applyTo(moreOptionsLayout)
    }


    fun onCreated() {}

    private fun styleActionLabel() {
        val theme = ThemeManager.getTheme()

        actionLabel?.setTextColor(theme.color_text_on_primary)
        actionLabel?.background = UiUtils.createRoundedShape(
            20,
            theme.color_primary,
            UiUtils.sideAll
        )
    }

    /**
     * true sets OFFLINE and false sets ONLINE; this is the only public way to change the button
     * state.
     */
    fun setStatus(offline: Boolean) {
        statusButton?.setState(if (offline) ButtonState.OFFLINE else ButtonState.ONLINE)
    }

    private fun bindScheduleClick() {
        // The listener is on the whole box. Its icon and label are not made clickable, so taps on
        // them also reach the box.
        scheduleLayout?.setOnClickListener { view: View -> onScheduleClick(view) }
    }

    /**
     * Replaces any earlier listener. Of the three click handlers, only the status button's
     * forwards anything to it.
     */
    fun setListener(listener: OptionsListener) {
        this.listener = listener
    }

    private fun onStatusButtonClick(view: View?) {
        listener?.clearMap()
    }

    private fun onScheduleClick(view: View?) {
    }

    private fun onMoreOptionsClick(view: View?) {
    }

}
