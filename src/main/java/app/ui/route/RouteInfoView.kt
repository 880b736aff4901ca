/*
 * Builds a route card in code: a date line above a content box that holds an origin marker, label
 * and address, a vertical divider, and a destination marker, label and address. The constructor
 * runs a fixed sequence: it creates the content box and its children and constrains them inside
 * the box, then adds the date view to the outer layout and constrains it and the box there, and
 * finally applies theme colours. Each child gets an id from ViewIds.newId() because ConstraintSet
 * links views by id. setData fills the address and date text from a TasksModel, and showDate or
 * hideDate toggle the date line, which starts hidden.
 */
package app.ui.route

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.task.model.TasksModel
import app.ui.style.UiUtils
import ids.ViewIds

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.data.`object`.Theme

/**
 * The root is itself a ConstraintLayout, with two children added here: the date view and the
 * content box. All route details live inside the content box.
 */
class RouteInfoView(
    context: Context
) : ConstraintLayout(context) {

    /**
     * The label, address and date views read this when they are created, so it must be set before
     * buildLayout and createDateView run.
     */
    var typeface: Typeface? = null
    /**
     * Inner ConstraintLayout holding the markers, labels, divider and addresses.
     * applyBottomConstraints rewrites its constraints, while applyTopConstraints places it below
     * the date view.
     */
    var contentLayout: ConstraintLayout? = null

    /**
     * Lives outside contentLayout, directly in this view, and is null until createDateView runs.
     */
    var dateView: TextView? = null
    var fromAddressView: TextView? = null
    var toAddressView: TextView? = null


    /**
     * The origin and destination icons are 16dp squares whose vertical position follows their
     * labels, not the address lines.
     */
    var originIcon: ImageView? = null
    var originLabel: TextView? = null

    /**
     * A 1dp wide, 50dp tall line between the origin and destination markers.
     */
    var divider: ImageView? = null
    var destinationIcon: ImageView? = null
    var destinationLabel: TextView? = null

    /**
     * Order matters here. The typeface comes first because child views copy it. buildLayout must
     * run before createDateView and applyTopConstraints, because the top constraints link
     * contentLayout to dateView, and both must already be children with ids when
     * ConstraintSet.clone reads them.
     */
    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card spans its parent's width and is
        // as tall as its content, inset 4dp vertically and 14dp horizontally.
        val contentLayoutParams = ConstraintLayout.LayoutParams(-1, -2)
        contentLayoutParams.topMargin = UiUtils.dpToPx(4f)
        contentLayoutParams.bottomMargin = UiUtils.dpToPx(4f)
        contentLayoutParams.leftMargin = UiUtils.dpToPx(14f)
        contentLayoutParams.rightMargin = UiUtils.dpToPx(14f)
        layoutParams = contentLayoutParams

        typeface = UiUtils.getTypeface(context)
        buildLayout(context)
        createDateView()
        applyTopConstraints()
        // Colours come last so they land on views that exist; the safe calls in applyTheme would
        // skip any view still null.
        applyTheme()
    }

    /**
     * Reads the current theme from ThemeManager on every call, so it can be called again to
     * recolour an existing card. The address lines, the date and the labels get three different
     * text shades, and the content box gets the card background drawable.
     */
    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        contentLayout?.setBackgroundResource(DrawableIds.routeCardBackground)

        fromAddressView?.setTextColor(theme.color_blue_gray_text)
        toAddressView?.setTextColor(theme.color_blue_gray_text)
        dateView?.setTextColor(theme.color_medium_blue_gray_text)
        originLabel?.setTextColor(theme.color_light_blue_gray_text)
        destinationLabel?.setTextColor(theme.color_light_blue_gray_text)
    }

    /**
     * Only changes visibility; the date text stays whatever setData or the placeholder left.
     */
    fun showDate() {
        dateView?.visibility = View.VISIBLE
    }

    /**
     * Uses GONE rather than INVISIBLE, so ConstraintLayout collapses the date view and the content
     * box, whose top hangs from the date view's bottom, moves up.
     */
    fun hideDate() {
        dateView?.visibility = View.GONE
    }

    /**
     * Returns the text as displayed. Until setData sees a createdAt, this is the placeholder set
     * in createDateView. It is returned even while the date is hidden.
     */
    fun getDate(): String? {
        return dateView?.text?.toString()
    }

    /**
     * Creates the content box and adds it to this view, then creates its seven children and
     * constrains them. applyBottomConstraints must come after every create call, because it clones
     * the box's current children and skips any view that is still null.
     */
    fun buildLayout(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.newId()
            layoutParams = ConstraintLayout.LayoutParams(-1, -2)
        }
        // The box is added before its children exist, so each create method adds into a non-null
        // contentLayout; the safe calls there would otherwise drop the children without notice.
        addView(contentLayout)

        createOriginIcon(context)
        createFromAddressView(context)
        createOriginLabel(context)
        createDivider(context)
        createDestinationIcon(context)
        createToAddressView(context)
        createDestinationLabel(context)
        applyBottomConstraints()
    }

    /**
     * Makes the date line, attaches it directly to this view instead of to contentLayout, and
     * leaves it GONE until showDate is called.
     */
    fun createDateView() {
        dateView = TextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
        }
        fromAddressView?.setPadding(UiUtils.dpToPx(12f), 0, UiUtils.dpToPx(12f), UiUtils.dpToPx(10f))
        dateView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        dateView?.setTypeface(typeface, Typeface.BOLD)
        // Placeholder text until setData supplies a createdAt value.
        dateView?.text = Strings.unknown_address

        // Layout direction 0 forces left-to-right text and 1 forces right-to-left; any other value
        // leaves the platform default. The same pair of checks is repeated in each text view's
        // create method.
        if (UiUtils.getLayoutDirection() == 0) {
            dateView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            dateView?.textDirection = View.TEXT_DIRECTION_RTL
        }

        addView(dateView)
        // Starts hidden, so a card shows only the content box unless showDate is called.
        dateView?.visibility = GONE
    }

    /**
     * Adds the origin marker, with its drawable as background, to contentLayout;
     * applyBottomConstraints sets its position later.
     */
    fun createOriginIcon(context: Context) {
        originIcon = ImageView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(16f), UiUtils.dpToPx(16f))
            setBackgroundResource(DrawableIds.originDot)
        }
        contentLayout?.addView(originIcon)
    }

    /**
     * Caption above the origin address. Unlike the address views, it has no single-line or
     * ellipsize setting.
     */
    fun createOriginLabel(context: Context) {
        originLabel = TextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@RouteInfoView.typeface)
            text = Strings.origin
        }
        if (UiUtils.getLayoutDirection() == 0) {
            originLabel?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            originLabel?.textDirection = View.TEXT_DIRECTION_RTL
        }
        contentLayout?.addView(originLabel)
    }

    /**
     * Origin address line, limited to one line and cut with an ellipsis at the end, so a long
     * address widens nothing and adds no lines.
     */
    fun createFromAddressView(context: Context) {
        fromAddressView = TextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@RouteInfoView.typeface)
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            text = Strings.unknown_address
        }
        // 12dp padding on each horizontal side and 10dp below; the destination address uses the
        // same values.
        fromAddressView?.setPadding(UiUtils.dpToPx(12f), 0, UiUtils.dpToPx(12f), UiUtils.dpToPx(10f))

        if (UiUtils.getLayoutDirection() == 0) {
            fromAddressView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            fromAddressView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        contentLayout?.addView(fromAddressView)
    }

    /**
     * The divider's look comes from a background drawable; its fixed 1dp by 50dp size comes from
     * its layout params.
     */
    fun createDivider(context: Context) {
        divider = ImageView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(1f), UiUtils.dpToPx(50f))
            setBackgroundResource(DrawableIds.routeDivider)
        }
        contentLayout?.addView(divider)
    }

    /**
     * Destination marker, built like createOriginIcon but with a different drawable.
     */
    fun createDestinationIcon(context: Context) {
        destinationIcon = ImageView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(16f), UiUtils.dpToPx(16f))
            setBackgroundResource(DrawableIds.destinationDot)
        }

        contentLayout?.addView(destinationIcon)
    }

    /**
     * Destination caption; applyBottomConstraints hangs it from the divider's bottom.
     */
    fun createDestinationLabel(context: Context) {
        destinationLabel = TextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@RouteInfoView.typeface)
            text = Strings.destination
        }
        if (UiUtils.getLayoutDirection() == 0) {
            destinationLabel?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            destinationLabel?.textDirection = View.TEXT_DIRECTION_RTL
        }
        contentLayout?.addView(destinationLabel)
    }

    /**
     * Destination address line, set up like createFromAddressView: one line, end ellipsis,
     * placeholder text and the same padding.
     */
    fun createToAddressView(context: Context) {
        toAddressView = TextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@RouteInfoView.typeface)
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            text = Strings.unknown_address
        }
        toAddressView?.setPadding(UiUtils.dpToPx(12f), 0, UiUtils.dpToPx(12f), UiUtils.dpToPx(10f))

        if (UiUtils.getLayoutDirection() == 0) {
            toAddressView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            toAddressView?.textDirection = View.TEXT_DIRECTION_RTL
        }

        contentLayout?.addView(toAddressView)
    }

    /**
     * Null data leaves every view unchanged. With data, both address lines are overwritten. The
     * date text changes only when createdAt is non-null: it is converted with toLong() and
     * formatted by CalendarUtils.formatDate with its flag set to true. Without createdAt, the
     * placeholder or the text from an earlier call remains.
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: TasksModel?) {
        data?.let {
            fromAddressView?.text = it.originAddress
            toAddressView?.text = it.destination

            data.createdAt?.let {
                val date = it.toLong()
                dateView?.text = CalendarUtils.formatDate(date, true)
            }
        }
    }

    /**
     * Places the two direct children of this view. The date view sits 5dp below the top and 15dp
     * from the edge given by getOppositeDirectionFlag. contentLayout sits 10dp under the date view
     * and is pinned to both horizontal sides. clone(this) first copies the current constraints, so
     * these connect calls add to them, and applyTo writes the result back.
     */
    fun applyTopConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        dateView?.id?.let { dateViewId ->
            constraintSet.connect(
                dateViewId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(5f)
            )

            constraintSet.connect(
                dateViewId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
        }

        // The box is tied to the date view only when both ids exist; otherwise its top gets no
        // constraint here.
        contentLayout?.id?.let { contentLayoutId ->
            dateView?.id?.let { dateViewId ->
                constraintSet.connect(
                    contentLayoutId,
                    ConstraintSet.TOP,
                    dateViewId,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }

            // The box is connected to the parent on both the opposite-direction side and the
            // text-direction side, so it is placed between both edges of this view.
            constraintSet.connect(
                contentLayoutId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
            )

            constraintSet.connect(
                contentLayoutId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )

        }

        constraintSet.applyTo(this)
    }

    /**
     * Works on contentLayout, not on this view, so every id used here must belong to a child of
     * contentLayout. Each block connects only when all the views it uses are non-null.
     */
    fun applyBottomConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)

        // The origin label starts 10dp below the box top, 42dp from the opposite-direction edge
        // and 20dp from the text-direction edge. The 16dp icon sits 18dp from the same opposite
        // edge, so the label begins 42 − 18 − 16 = 8dp past the icon.
        originLabel?.id?.let { originLabelId ->
            constraintSet.connect(
                originLabelId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )
            constraintSet.connect(
                originLabelId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(42f)
            )
            constraintSet.connect(
                originLabelId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
        }

        // The origin address sits 10dp under its label and shares the label's opposite-direction
        // edge, so label and address start at the same inset.
        fromAddressView?.id?.let { fromDateViewId ->
            originLabel?.id?.let { originLabelId ->
                constraintSet.connect(
                    fromDateViewId,
                    ConstraintSet.TOP,
                    originLabelId,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )

                constraintSet.connect(
                    fromDateViewId,
                    UiUtils.getOppositeDirectionFlag(),
                    originLabelId,
                    UiUtils.getOppositeDirectionFlag(),
                )
            }
        }

        // Connecting the icon top-to-top and bottom-to-bottom with the label centres the 16dp icon
        // vertically on the label's line.
        originIcon?.id?.let { originDotId ->
            originLabel?.id?.let { originLabelId ->
                constraintSet.connect(
                    originDotId,
                    ConstraintSet.TOP,
                    originLabelId,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    originDotId,
                    ConstraintSet.BOTTOM,
                    originLabelId,
                    ConstraintSet.BOTTOM,
                )
            }

            // An 18dp inset puts the icon's centre at 18 + 8 = 26dp from that edge.
            constraintSet.connect(
                originDotId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // Both horizontal sides of the divider are tied to the matching sides of the origin icon,
        // which centres the 1dp line under the icon at 26dp from the edge. Vertically, the line
        // starts 4dp below the origin icon.
        divider?.id?.let { dividerId ->
            originIcon?.id?.let { originDotId ->

                constraintSet.connect(
                    dividerId,
                    ConstraintSet.TOP,
                    originDotId,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(4f)
                )
                constraintSet.connect(
                    dividerId,
                    UiUtils.getOppositeDirectionFlag(),
                    originDotId,
                    UiUtils.getOppositeDirectionFlag(),
                )
                constraintSet.connect(
                    dividerId,
                    UiUtils.getTextDirectionFlag(),
                    originDotId,
                    UiUtils.getTextDirectionFlag(),
                )
            }

            // The divider's bottom is also tied, with a 4dp gap, to the destination icon's top, so
            // the line runs between the two markers.
            destinationIcon?.id?.let { destinationDotId ->
                constraintSet.connect(
                    dividerId,
                    ConstraintSet.BOTTOM,
                    destinationDotId,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(4f)
                )
            }
        }

        // The destination label hangs from the divider's bottom with no margin. It keeps the
        // origin label's 42dp opposite-edge inset and uses 56dp on the text-direction side.
        destinationLabel?.id?.let { destinationLabelId ->
            divider?.id?.let { dividerId ->
                constraintSet.connect(
                    destinationLabelId,
                    ConstraintSet.TOP,
                    dividerId,
                    ConstraintSet.BOTTOM,
                )
            }
            constraintSet.connect(
                destinationLabelId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(42f)
            )
            constraintSet.connect(
                destinationLabelId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(56f)
            )
        }

        // The destination address sits 10dp under its label and is aligned to the label's
        // opposite-direction edge, like the origin address.
        toAddressView?.id?.let { toDateViewId ->
            destinationLabel?.id?.let { destinationLabelId ->
                constraintSet.connect(
                    toDateViewId,
                    ConstraintSet.TOP,
                    destinationLabelId,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )

                constraintSet.connect(
                    toDateViewId,
                    UiUtils.getOppositeDirectionFlag(),
                    destinationLabelId,
                    UiUtils.getOppositeDirectionFlag(),
                )
            }

        }

        // The destination icon is centred on its label and placed 18dp from the opposite edge,
        // which lines it up with the origin icon above.
        destinationIcon?.id?.let { destinationDotId ->
            destinationLabel?.id?.let { destinationLabelId ->
                constraintSet.connect(
                    destinationDotId,
                    ConstraintSet.TOP,
                    destinationLabelId,
                    ConstraintSet.TOP,
                )
                constraintSet.connect(
                    destinationDotId,
                    ConstraintSet.BOTTOM,
                    destinationLabelId,
                    ConstraintSet.BOTTOM,
                )
            }

            constraintSet.connect(
                destinationDotId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }
        // Writes the edited set back. Until this call, the connections exist only in the
        // ConstraintSet object.
        constraintSet.applyTo(contentLayout)
    }
}
