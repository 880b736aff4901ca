/*
 * Builds one cost row as a ConstraintLayout with five children (icon, title, value, label and
 * subtitle), set up according to a type string. The init block reads the typeface, creates and
 * adds every child with a generated id, and only then applies constraints and theme colours,
 * because the constraint step works on children already added. The types "total" and
 * "so_far_total" get the total layout and a stroked rounded background. Any other type gets the
 * default single-line layout. The type also picks the icon drawable and the label text and
 * gravity. bind later fills in the title, value and subtitle text.
 */
package app.priralio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

/**
 * CostRowView
 *
 * A row layout that shows a cost entry; its sub views are arranged according to the given type.
 *
 * Constructor:
 *
 * -context: Context,
 * -type: String
 *
 */

@SuppressLint("ViewConstructor")
class CostRowView(context: Context,
                  type: String)
    : ConstraintLayout(context) {

    //region Properties
    /**
     * Typeface
     *
     */


    private var typeface: Typeface? = null

    //region Sub Views
    /**
     * TextViews
     *
     */

    private var titleText: AppCompatTextView? = null

    private var valueText: AppCompatTextView? = null

    private var labelText: AppCompatTextView? = null

    private var subtitleText: AppCompatTextView? = null

    /**
     * ImageView
     *
     */
    private var iconView: AppCompatImageView? = null

    //endregion


    //region Initialization


    init {

        // Read first because each create method copies this typeface into its text view.
        typeface = UiUtils.getTypeface(context)

        // The row fills its parent's width and wraps its height.
        initLayout()

        // Every child must be created and added before the constraints are set, since applyTo only
        // lays out views already in this layout.
        createIconView(context,type)

        createTitleView(context)

        createValueView(context)

        createLabelView(context,type)

        createSubtitleView(context)

        set(type)

        // Colours are applied after layout. Only the two total types also get a background.
        setTheme(type)
    }


    //endregion

    //region Selector

    private fun set(style: String?) {

        // Exact string match: null or any unknown type falls to the default layout.
        when (style) {

            "total", "so_far_total" -> {

                applyTotalConstraints()
            }

            else -> {

                applyDefaultConstraints()
            }
        }
    }

    private fun setTheme(type: String) {

        val theme = ThemeManager.getTheme()


        // The label uses the medium blue-gray, the title and value the blue-gray, and the subtitle
        // the theme's primary colour.
        labelText?.setTextColor(theme.color_medium_blue_gray_text)

        titleText?.setTextColor(theme.color_blue_gray_text)

        valueText?.setTextColor(theme.color_blue_gray_text)

        subtitleText?.setTextColor(theme.color_primary)


        if (type == "total" || type == "so_far_total") {

            // Fill and border colours come from the theme; this background marks the two total row
            // types.
            this.background = UiUtils.createStrokedRoundDrawable(
                theme.color_background_primary,
                theme.color_entry_box_border_city,
                1f,
                12
            )

        }

    }


    //endregion

    //region View Creation

    fun createTitleView(context: Context) {
        titleText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // The title is the larger text at 18 dip; the value, label and subtitle use 14 dip.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            typeface = this@CostRowView.typeface
        }
        addView(titleText)
    }

    fun createValueView(context: Context) {
        valueText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = this@CostRowView.typeface
        }
        addView(valueText)
    }

    fun createSubtitleView(context: Context) {
        subtitleText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = this@CostRowView.typeface
        }
        this.addView(subtitleText)
    }

    fun createIconView(context: Context, style: String) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generateId()

            val size = UiUtils.dpToPx(20f)

            // The icon is a fixed 20 by 12 dp.
            layoutParams = LayoutParams(
                UiUtils.dpToPx(20f),
                UiUtils.dpToPx(12f)
            )

            // Types other than these four leave the icon visible with no background.
            when (style) {

                "total", "so_far_total" -> {
                    setBackgroundResource(DrawableIds.totalIcon)
                }

                "so_far", "new" -> {
                    setBackgroundResource(DrawableIds.lineIcon)
                    // INVISIBLE rather than GONE keeps the icon's 20 dp slot, so in the default
                    // layout the label keeps its offset from it.
                    visibility = INVISIBLE
                }
            }
        }

        addView(iconView)
    }

    fun createLabelView(context: Context, style: String) {
        labelText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()

            // Width 0 is match-constraint, so the label stretches between its horizontal anchors;
            // in the default layout these are the icon and the parent edge.
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = this@CostRowView.typeface

            when (style) {

                "so_far" -> {
                    text = Strings.cost_so_far

                    // Text direction follows the layout direction reported by UiUtils, so the
                    // label reads the same way as the row.
                    if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        textDirection = View.TEXT_DIRECTION_RTL
                    }else{
                        textDirection = View.TEXT_DIRECTION_LTR
                    }
                }

                "new" -> {
                    text = Strings.new_destination_cost

                    if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        textDirection = View.TEXT_DIRECTION_RTL
                    }else{
                        textDirection = View.TEXT_DIRECTION_LTR
                    }
                }

                "total" -> {
                    text = Strings.total_cost
                    // Total labels are centred within their stretched width.
                    gravity = Gravity.CENTER
                }

                "so_far_total" -> {
                    gravity = Gravity.CENTER
                    // so_far_total reuses the cost-so-far label text; only the layout and
                    // background mark it as a total.
                    text = Strings.cost_so_far
                }
            }
        }

        addView(labelText)
    }

    //endregion


    /**
     * initLayout
     *
     * Sets up the layout parameters.
     *
     */

    fun initLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }


    //endregion

    //region Actions


    /**
     * handles the data binding .
     *
     * @param title: String, displays the main title.
     * @param value: String, displays the secondary information.
     * @param subtitle: String, displays extra information of the primary title block.
     */

    fun bind(title: String?, value: String?,  subtitle: String?) {
        // Only the title goes through UiUtils.formatNumber; value and subtitle are shown as
        // passed.
        titleText?.text = UiUtils.formatNumber(title)
        valueText?.text = value

        // A null or empty subtitle is hidden with GONE and takes no space. Only the total layout
        // positions the subtitle.
        if(subtitle.isNullOrEmpty()) {
            subtitleText?.visibility = GONE
        }else{
            subtitleText?.text = subtitle
            subtitleText?.visibility = VISIBLE
        }
    }


    /**
     * applyDefaultConstraints
     *
     * Sets the default constraints.
     *
     */
    fun applyDefaultConstraints() {

        // Cloning copies the children's current constraints, so these connections are added on top
        // of them.
        val set = ConstraintSet()
        set.clone(this)

        valueText?.let { value ->
            set.connect(value.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Joining both top and bottom to the parent centres the value vertically; the title,
            // icon and label each align top and bottom to the view they follow.
            set.connect(value.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Along one line the order is parent edge, 12 dp, value, 8 dp, title, 8 dp, icon, 12
            // dp, label, 12 dp, opposite parent edge. The sides are the ones named by
            // UiUtils.getTextDirectionFlag and getOppositeDirectionFlag.
            set.connect(value.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        titleText?.let { title ->
            valueText?.let { value ->
                set.connect(title.id, ConstraintSet.TOP, value.id, ConstraintSet.TOP)
                set.connect(title.id, ConstraintSet.BOTTOM, value.id, ConstraintSet.BOTTOM)
                set.connect(title.id, UiUtils.getTextDirectionFlag(), value.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        iconView?.let { icon ->
            titleText?.let { title ->
                set.connect(icon.id, ConstraintSet.TOP, title.id, ConstraintSet.TOP)
                set.connect(icon.id, ConstraintSet.BOTTOM, title.id, ConstraintSet.BOTTOM)
                set.connect(icon.id, UiUtils.getTextDirectionFlag(), title.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        labelText?.let { label ->
            titleText?.let { title ->
                set.connect(label.id, ConstraintSet.TOP, title.id, ConstraintSet.TOP)
                set.connect(label.id, ConstraintSet.BOTTOM, title.id, ConstraintSet.BOTTOM)
            }
            set.connect(label.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            iconView?.let { icon ->
                set.connect(label.id, UiUtils.getTextDirectionFlag(), icon.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
        }

        // Writes the collected constraints to the children; it runs once from init.
        set.applyTo(this)
    }

    /**
     * applyTotalConstraints
     *
     * Sets the total cost constraints.
     *
     */
    fun applyTotalConstraints() {

        val set = ConstraintSet()
        set.clone(this)

        iconView?.let { icon ->
            set.connect(icon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
            set.connect(icon.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            set.connect(icon.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
        }

        labelText?.let { label ->
            iconView?.let { icon ->
                set.connect(label.id, ConstraintSet.TOP, icon.id, ConstraintSet.TOP)
                set.connect(label.id, ConstraintSet.BOTTOM, icon.id, ConstraintSet.BOTTOM)
                // The label's opposite side meets the icon's direction side with 8 dp, so the
                // label sits on the inner side of the icon.
                set.connect(label.id, UiUtils.getOppositeDirectionFlag(), icon.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        valueText?.let { value ->
            iconView?.let { icon ->
                set.connect(value.id, ConstraintSet.TOP, icon.id, ConstraintSet.TOP)
                set.connect(value.id, ConstraintSet.BOTTOM, icon.id, ConstraintSet.BOTTOM)
            }
            // The value is pinned 12 dp from the parent's direction edge and aligned vertically
            // with the icon; the title follows it 8 dp further in.
            set.connect(value.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        titleText?.let { title ->
            valueText?.let { value ->
                set.connect(title.id, ConstraintSet.TOP, value.id, ConstraintSet.TOP)
                set.connect(title.id, ConstraintSet.BOTTOM, value.id, ConstraintSet.BOTTOM)
                set.connect(title.id, UiUtils.getTextDirectionFlag(), value.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        subtitleText?.let { subtitle ->
            titleText?.let { title ->
                set.connect(subtitle.id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f))
            }
            set.connect(subtitle.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
            set.connect(subtitle.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f))
        }

        // Applied once from init for the two total types, after every child has been added.
        set.applyTo(this)
    }

    //endregion

    companion object

}
