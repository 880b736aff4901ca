/*
 * Builds a swipe-to-reveal favourite row: a card holding a transport icon, title, subtitle,
 * divider and MapActionView slides sideways to uncover edit and delete buttons lying behind it.
 * The root holds outerContainer, which holds actionsLayout and contentLayout. actionsLayout is
 * pinned to contentLayout's four edges, so it shares the card's bounds and stays covered until
 * contentLayout is translated. init creates every view in a fixed order, links constraints once,
 * applies the theme and wires the title icon click to toggle. setData fills the card from a
 * FavouriteModel.
 */
package ui.trip

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.favourite.model.FavouriteModel
import ids.ViewIds
import app.locale.ThemeManager
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.core.kumap.geometry.GeoPoint

class SwipeActionItemView @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context) {

    // ── Views ──────────────────────────────────────────────────────────────────
    var titleIcon: ImageView? = null
    /**
     * These views are created and constrained once in init. Assigning a different view to one of
     * these fields later neither attaches it nor re-runs the constraint methods.
     */
    var titleView: AppCompatTextView? = null
    /**
     * MapActionView sets its own WRAP_CONTENT ConstraintLayout params, which suit contentLayout as
     * its parent.
     */
    var mapButton: MapActionView? = null
    var chevronView: AppCompatImageView? = null
    var subtitleView: AppCompatTextView? = null
    var dividerTop: View? = null
    var dividerBottom: View? = null
    var editView: ImageView? = null
    var deleteView: ImageView? = null
    var outerContainer: ConstraintLayout? = null
    var actionsLayout: ConstraintLayout? = null
    var contentLayout: ConstraintLayout? = null
    var separator: View? = null

    // ── State ──────────────────────────────────────────────────────────────────
    private var expanded = false
    /**
     * This is UiUtils.dp148 as a Float, used as the horizontal distance contentLayout travels when
     * the row expands.
     */
    private val slideDistance = UiUtils.dp148.toFloat()
    /**
     * This is a read-only view of expanded. It changes as soon as a toggle starts, not when the
     * slide animation ends.
     */
    val isExpanded: Boolean get() = expanded

    private var typeface: Typeface = UiUtils.getTypeface(context)

    // ── Init ───────────────────────────────────────────────────────────────────
    var transportIcon: AppCompatImageView?= null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The order here matters. outerContainer must exist before the two layouts added to it,
        // contentLayout must exist before the views added to it, and all content views must exist
        // before constrainContent clones them.
        createOuterContainer(context)
        // actionsLayout is added to outerContainer before contentLayout, so it is drawn underneath
        // the card. Swapping these two calls would put the buttons on top of the card.
        createActionsLayout(context)
        createContentLayout(context)
        createIconView(context)
        createTransportIconView(context)
        createMapButton(context)
        createTitleView(context)
        createChevronView(context)
        createSubtitleView(context)
        createDividerTop(context)
        createDividerBottom(context)
        constrainContent()
        // This runs only after both actionsLayout and contentLayout exist, because it links one to
        // the other by id.
        constrainOuterContainer()
        applyTheme()
        setupListeners()
    }


    fun createActionsLayout(context: Context) {
        actionsLayout = ConstraintLayout(context).apply {
            id = ViewIds.newId()
            // A size of 0 by 0 means match-constraint in both directions, so the strip's size
            // comes entirely from its four links to contentLayout in constrainOuterContainer.
            layoutParams = LayoutParams(0, 0)
        }

        outerContainer?.addView(actionsLayout)

        createEditView(context)
        createSeparator(context)

        createDeleteView(context)

        // The edit, separator and delete views already exist at this point, so the cloned set
        // includes them.
        constrainActions()
    }

    fun createDeleteView(context: Context) {
        deleteView = ImageView(context).apply {
            id = ViewIds.newId()
            // This is a dp44 square with dp12 padding on every side, leaving the icon a smaller
            // inner area.
            layoutParams = LayoutParams(UiUtils.dp44, UiUtils.dp44)
            setImageResource(DrawableIds.deleteIcon)
            setPadding(UiUtils.dp12, UiUtils.dp12, UiUtils.dp12, UiUtils.dp12)
            isClickable = true
            isFocusable = true
        }
        actionsLayout?.addView(deleteView)
    }

    fun createEditView(context: Context) {
        editView = ImageView(context).apply {
            id = ViewIds.newId()
            layoutParams = LayoutParams(UiUtils.dp44, UiUtils.dp44)
            setImageResource(DrawableIds.editIcon)
            setPadding(UiUtils.dp12, UiUtils.dp12, UiUtils.dp12, UiUtils.dp12)
            isClickable = true
            isFocusable = true
        }
        actionsLayout?.addView(editView)
    }

    fun createSeparator(context: Context) {
        separator = View(context).apply {
            id = ViewIds.newId()
            // A height of 0 combined with top and bottom links to the parent in constrainActions
            // stretches the line over the strip's full height.
            layoutParams = LayoutParams(UiUtils.dp1, 0) // width
        }

        actionsLayout?.addView(separator)
    }

    fun createDividerBottom(context: Context) {
        dividerBottom = View(context).apply {
            id = ViewIds.newId()
            // This makes a vertical bar 1 dp wide and 12 dp tall.
            layoutParams = LayoutParams(UiUtils.dpToPx(1.0f), UiUtils.dpToPx(12.0f))
        }

        contentLayout?.addView(dividerBottom)
    }

    fun createOuterContainer(context: Context) {

        outerContainer = ConstraintLayout(context).apply {
            id = ViewIds.newId()
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val horizontalMargin = UiUtils.dpToPx(12.0f)
            // The card is inset 12 dp from the row's sides and 20 dp from its top and bottom.
            val verticalMargin = UiUtils.dpToPx(20.0f)

            params.leftMargin = horizontalMargin
            params.rightMargin = horizontalMargin
            params.topMargin = verticalMargin
            params.bottomMargin = verticalMargin

            layoutParams = params
        }

        addView(outerContainer)
    }

    fun createContentLayout(context: Context) {

        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.newId()
            // A width of 0 with LEFT and RIGHT linked to the parent makes the card fill
            // outerContainer's width.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        }
        outerContainer?.addView(contentLayout)
    }

    fun createIconView(context: Context) {

        titleIcon = AppCompatImageView(context).apply {
            id = ViewIds.newId()
            // A 35 dp square with 8 dp padding on every side leaves 19 dp for the drawable.
            layoutParams = LayoutParams(UiUtils.dpToPx(35.0f), UiUtils.dpToPx(35.0f))
            setPadding(UiUtils.dpToPx(8.0f), UiUtils.dpToPx(8.0f), UiUtils.dpToPx(8.0f), UiUtils.dpToPx(8.0f))
            setImageResource(DrawableIds.titleIcon)
        }
        // This is the only view that gets a click listener, so tapping it is the only built-in way
        // to toggle the row.
        contentLayout?.addView(titleIcon)
    }

    fun createTransportIconView(context: Context) {
        transportIcon = AppCompatImageView(context).apply {
            id = ViewIds.newId()
            val size = UiUtils.dpToPx(32.0f)
            layoutParams = LayoutParams(size, size)
        }
        contentLayout?.addView(transportIcon)
    }

    fun createMapButton(context: Context) {

        mapButton = MapActionView(context).apply {
            // The fresh id is what constrainContent uses to link this button to its neighbours.
            id = ViewIds.newId()

        }
        contentLayout?.addView(mapButton)
    }

    fun createTitleView(context: Context) {
        titleView= AppCompatTextView(context).apply {
            id = ViewIds.newId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTypeface(this@SwipeActionItemView.typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        contentLayout?.addView(titleView)
    }

    fun createChevronView(context: Context){
        chevronView= AppCompatImageView(context).apply {
            id = ViewIds.newId()
            val size = UiUtils.dpToPx(16.0f)
            layoutParams = LayoutParams(size, size)
            setImageResource(DrawableIds.chevron)

        }
        contentLayout?.addView(chevronView)
    }

    fun createSubtitleView(context: Context) {
        subtitleView = AppCompatTextView(context).apply {
            id = ViewIds.newId()
            // A width of 0 with links on both sides lets the subtitle span from the chevron to the
            // card's edge.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTypeface(this@SwipeActionItemView.typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // The direction is read once here, and only LTR or RTL change the default text
            // direction. Later direction changes do not update this view.
            if (UiUtils.getLayoutDirection() == LayoutDirection.LTR) {
                textDirection = TEXT_DIRECTION_LTR
            }
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
                textDirection = TEXT_DIRECTION_RTL
            }

        }
        contentLayout?.addView(subtitleView)
    }

    fun createDividerTop(context: Context) {

        dividerTop = View(context).apply {
            id = ViewIds.newId()
            layoutParams = LayoutParams(0, UiUtils.dpToPx(1.0f))
        }

        contentLayout?.addView(dividerTop)
    }

    // ── Listeners ──────────────────────────────────────────────────────────────

    private fun setupListeners() {
        titleIcon?.setOnClickListener {
            // The clicked view is ignored; every tap simply flips the expanded state.
            onToggleClick(it)
        }
    }

    private fun onToggleClick(it: View) {
        toggle()
    }

    // ── Layout — Constraints ───────────────────────────────────────────────────

    fun constrainOuterContainer(){

        val setContainer = ConstraintSet().apply {
            clone(outerContainer)
        }

        contentLayout?.let { content ->
            val contentId = content.id

            // The card keeps 10 dp above and below inside outerContainer and spans its full width.
            setContainer.connect(contentId, TOP, PARENT_ID, TOP, UiUtils.dpToPx(10.0f))
            setContainer.connect(contentId, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(10.0f))
            setContainer.connect(contentId, LEFT, PARENT_ID, LEFT)
            setContainer.connect(contentId, RIGHT, PARENT_ID, RIGHT)

            actionsLayout?.let { actions ->
                val actionsId = actions.id
                // The action strip takes exactly the card's bounds, so it is hidden until the card
                // moves.
                setContainer.connect(actionsId, TOP, contentId, TOP)
                setContainer.connect(actionsId, BOTTOM, contentId, BOTTOM)
                setContainer.connect(actionsId, LEFT, contentId, LEFT)
                setContainer.connect(actionsId, RIGHT, contentId, RIGHT)
            }
        }
        setContainer.applyTo(outerContainer)
    }

    fun constrainActions() {

        val setActions = ConstraintSet().apply {
            clone(actionsLayout)
        }


        editView?.let { edit ->
            val editId = edit.id

            // The edit, separator and delete views are each centred vertically in the strip.
            setActions.connect(editId, TOP, PARENT_ID, TOP)
            setActions.connect(editId, BOTTOM, PARENT_ID, BOTTOM)
        }

        separator?.let { sep ->
            val sepId = sep.id
            setActions.connect(sepId, TOP, PARENT_ID, TOP)
            setActions.connect(sepId, BOTTOM, PARENT_ID, BOTTOM)
        }
        deleteView?.let { del ->
            val delId = del.id
            setActions.connect(delId, TOP, PARENT_ID, TOP)
            setActions.connect(delId, BOTTOM, PARENT_ID, BOTTOM)
        }

        // Absolute LEFT and RIGHT are chosen by checking the direction here. In RTL, delete sits
        // dp14 from the left edge, the separator dp14 to its right, and edit dp14 beyond the
        // separator.
        if(UiUtils.getLayoutDirection() == LayoutDirection.RTL){

            deleteView?.let { delete ->
                val deleteId = delete.id

                setActions.connect(deleteId, LEFT, PARENT_ID, LEFT,UiUtils.dp14)

                separator?.let { sep ->
                    val sepId = sep.id

                    setActions.connect(sepId, LEFT, deleteId, RIGHT,UiUtils.dp14)

                    editView?.let { edit ->
                        setActions.connect(edit.id, LEFT, sepId, RIGHT,UiUtils.dp14)
                    }
                }
            }

        }
        else{
            // Any direction other than RTL mirrors the chain from the right edge. Because the
            // calls are nested, a null separator also leaves edit without a horizontal link.
            deleteView?.let { delete ->
                val deleteId = delete.id

                setActions.connect(deleteId, RIGHT, PARENT_ID, RIGHT,UiUtils.dp14)

                separator?.let { sep ->
                    val sepId = sep.id

                    setActions.connect(sepId, RIGHT, deleteId, LEFT,UiUtils.dp14)

                    editView?.let { edit ->
                        setActions.connect(edit.id, RIGHT, sepId, LEFT,UiUtils.dp14)
                    }
                }
            }
        }

        setActions.applyTo(actionsLayout)
    }

    fun constrainContent() {

        val set = ConstraintSet().apply { clone(contentLayout) }


        transportIcon?.let { icon ->
            val id = icon.id
            // transportIcon anchors the first row: 12 dp below the card top and 20 dp from the
            // card's opposite-direction side.
            set.connect(id, TOP, PARENT_ID, TOP, UiUtils.dpToPx(12.0f))
            set.connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20.0f))
        }
        titleView?.let { title ->
            val id = title.id
            transportIcon?.let { icon ->
                set.connect(id, TOP, icon.id, TOP)
                set.connect(id, BOTTOM, icon.id, BOTTOM)
                // The title is centred vertically on the transport icon, with its
                // opposite-direction side 15 dp from the icon's text-direction side.
                set.connect(id, UiUtils.getOppositeDirectionFlag(), icon.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15.0f))
            }
        }
        titleIcon?.let { icon ->
            val id = icon.id
            transportIcon?.let { ti ->
                set.connect(id, TOP, ti.id, TOP)
                set.connect(id, BOTTOM, ti.id, BOTTOM)
            }
            // titleIcon shares the first row and sits flush against the card's text-direction
            // side.
            set.connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
        }
        chevronView?.let { chevron ->
            val id = chevron.id
            transportIcon?.let { ti ->
                set.connect(id, TOP, ti.id, BOTTOM, UiUtils.dpToPx(20.0f))
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(31.0f))
        }

        // ── الصف الثاني: chevron + subtitle ──
        subtitleView?.let { subtitle ->
            val id = subtitle.id
            chevronView?.let { chevron ->
                set.connect(id, TOP, chevron.id, TOP)
                set.connect(id, BOTTOM, chevron.id, BOTTOM)
                set.connect(id, UiUtils.getOppositeDirectionFlag(), chevron.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
            }


            // With the chevron link above, the subtitle spans from 16 dp past the chevron to 16 dp
            // before the card's text-direction side.
            set.connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
        }

        // ── divider_top ──
        dividerTop?.let { div ->
            val id = div.id
            subtitleView?.let { sub ->
                set.connect(id, TOP, sub.id, BOTTOM, UiUtils.dpToPx(12.0f))
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20.0f))
            set.connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20.0f))
        }

        mapButton?.let { map ->
            val id = map.id

            dividerTop?.let { div ->
                set.connect(id, TOP, div.id, BOTTOM, UiUtils.dpToPx(12.0f))
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20.0f))
            // This is the only link to the card's bottom in this set. It closes the vertical
            // chain, so the card's wrap-content height ends 10 dp below the map button.
            set.connect(id, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(10.0f))
        }

        // ── divider_bottom ──
        dividerBottom?.let { div ->
            val id = div.id

            mapButton?.let { map ->
                val mapId = map.id

                set.connect(id, TOP, mapId, TOP)
                set.connect(id, BOTTOM, mapId, BOTTOM)
                // The bottom divider is centred vertically on the map button. Its text-direction
                // side is linked 12 dp to the button's opposite-direction side.
                set.connect(id, UiUtils.getTextDirectionFlag(), mapId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12.0f))
            }
        }

        set.applyTo(contentLayout)
    }

    // ── Theme ──────────────────────────────────────────────────────────────────

    fun applyTheme()
    {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            0,
            theme.color_transparent,
            UiUtils.sideAll
        )

        outerContainer?.background = UiUtils.createRoundedShape(
            0,
            theme.color_background_primary,
            UiUtils.sideAll
        )

        // The card fill follows the theme, with a 1f stroke in the divider colour and radius 12.
        // The action strip below uses the same shape so its outline matches the card when
        // uncovered.
        contentLayout?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            theme.color_divider,
            1f,
            12
        )

        // This fill is a fixed colour literal, not a theme value, so it does not change with the
        // theme. The subtitle colour below is fixed in the same way.
        actionsLayout?.background = UiUtils.createStrokedRoundDrawable(
            Color.parseColor("#E2E8F0"),
            theme.color_divider,
            1f,
            12
        )
        titleView?.setTextColor(theme.color_text_primary)

        subtitleView?.setTextColor(Color.parseColor("#65748B"))

        dividerTop?.setBackgroundColor(theme.color_divider)
        dividerBottom?.setBackgroundColor(theme.color_divider)
    }

    // ── Animation ──────────────────────────────────────────────────────────────

    fun toggle() = toggleExpanded()

    fun toggleExpanded()
    {
        // In RTL the card slides to positive X, otherwise to negative X. This uncovers the edge
        // where constrainActions placed delete. For example, in LTR the card moves by
        // -slideDistance, exposing the right edge where delete sits dp14 in.
        if (!expanded)
        {
            // The flag flips before the animation runs. A second toggle within the 300 ms starts a
            // new translation back toward 0 from wherever the card currently is.
            expanded = true
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL)
            {
                contentLayout?.animate()
                    ?.translationX(slideDistance)
                    ?.setDuration(300)
                    ?.start()
            }
            else
            {
                contentLayout?.animate()
                    ?.translationX(-slideDistance)
                    ?.setDuration(300)
                    ?.start()

            }
        }
        else
        {
            // Collapse animates the card back to zero translation.
            expanded = false
            contentLayout
                ?.animate()
                ?.translationX(0f)
                ?.setDuration(300)
                ?.start()
        }
    }

    fun setData(favorite: FavouriteModel?)
    {
        // A null model leaves every view showing whatever it held before.
        if (favorite == null) return

        try
        {
            // The drawable name is built from the model's image. For example, image "bus" looks up
            // drawable "tr_ic_bus" in the app's package, and a result of 0 means no such drawable
            // exists.
            val resId = context.resources.getIdentifier("tr_ic_" + favorite.image, "drawable", context.packageName)
            when
            {
                resId == 0 ->
                {
                    // The placeholder replaces any image set earlier.
                    transportIcon?.setImageResource(DrawableIds.placeholder)

                }

                else ->
                {
                    transportIcon?.setImageResource(resId)

                }
            }
        }
        catch (e: Exception)
        {
            // If the lookup or setting the image throws, the image is loaded from MapStyles' base
            // URL plus "/file/free/" plus the image value, with DrawableIds.placeholder and 16
            // passed to UiUtils.loadRoundedImage.
            val url = MapStyles.getBaseUrl() + "/file/free/" + favorite.image
            UiUtils.loadRoundedImage(context, transportIcon, DrawableIds.placeholder, url, 16)
        }



        // The title and subtitle are set whichever image branch ran above.
        titleView?.setText(favorite.title)
        subtitleView?.setText(favorite.address)

        if (favorite.lat != null && favorite.lng != null)
        {
            val lat = favorite.lat!!.toDouble()
            val lng = favorite.lng!!.toDouble()
            val coord = GeoPoint(lat, lng)

        }

    }
}
