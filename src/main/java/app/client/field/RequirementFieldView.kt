/*
 * Shows one requirement row: an optional bold title and a secondary description beside a
 * CounterView, with a 1dp divider below. setData stores the FieldModel and shows or hides each
 * text view depending on whether its string is present. getData turns the counter value into a
 * ResultModel keyed by the model's id. It yields a result only after setData has been called and
 * the count is above zero. Address selection is ignored.
 */
package app.client.field

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.DataGetAddressModel
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import result.ResultModel
import ids.ViewIds

class RequirementFieldView(context: Context) : BaseFieldView(context) {
    private var typeface: Typeface? = null

    /**
     * Returns null when no model was set or the count is 0. For example, a model whose id is X
     * with a count of 2 gives ResultModel(X, 2).
     */
    override fun getData(): ResultModel? {
            val count = counter?.data
            if (count != null && fieldModel != null) {
                if (count > 0)
                    return ResultModel(fieldModel!!.id, count)
            }
            return null
        }

    /**
     * Set only by setData; getData uses its id to key the result.
     */
    private var fieldModel: FieldModel? = null

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var counter: CounterView? = null
    private var divider: View? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        typeface = UiUtils.getTypeface(context)
        addTitleView(context)
        addDescriptionView(context)
        addCounter(context)
        addDivider(context)
        applyConstraints()
        applyTheme()
    }

    /**
     * Only updates text and visibility. The counter keeps its current value, so reusing the view
     * for another model carries the count over.
     */
    fun setData(model: FieldModel) {
        this.fieldModel = model
        // A null or empty title becomes GONE rather than INVISIBLE, so the row reserves no space
        // for it.
        if (model.title.isNullOrEmpty()) {
            titleView?.visibility = GONE
        } else {
            titleView?.text = this.fieldModel?.title
            titleView?.visibility = VISIBLE
        }

        if (model.description.isNullOrEmpty()) {
            descriptionView?.visibility = GONE
        } else {
            descriptionView?.text = this.fieldModel?.description
            descriptionView?.visibility = VISIBLE
        }
    }

    override fun setSelectedAddress(address: DataGetAddressModel?) {
        // No specific behavior for address in requirement fields
    }

    private fun addTitleView(context: Context) {
        titleView = TextView(context).apply { id = ViewIds.generateId() }
        // Width 0 means match constraints: the title stretches between the parent edge and the
        // counter, as set in applyConstraints.
        titleView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView?.setTypeface(typeface, Typeface.BOLD)
        // Layout direction 0 selects LTR text and 1 selects RTL; any other value keeps the
        // TextView default.
        if (UiUtils.getLayoutDirection() == 0) {
            titleView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            titleView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        titleView?.let { addView(it) }
    }

    private fun addDescriptionView(context: Context) {
        descriptionView = TextView(context).apply { id = ViewIds.generateId() }
        descriptionView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        descriptionView?.typeface = typeface
        if (UiUtils.getLayoutDirection() == 0) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == 1) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        descriptionView?.let { addView(it) }
    }

    private fun addCounter(context: Context) {
        counter = CounterView(context).apply { id = ViewIds.generateId() }
        counter?.let { addView(it) }
    }

    private fun addDivider(context: Context) {
        divider = View(context).apply { id = ViewIds.generateId() }
        divider?.layoutParams = LayoutParams(0, UiUtils.dpToPx(1f))
        divider?.let { addView(it) }
        // Starts GONE, so it takes no height until made visible.
        divider?.visibility = GONE
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        // The counter's top aligns with the title's top and its bottom with the description's
        // bottom, so it spans the text block vertically.
        counter?.let { titleView?.let { title -> set.connect(it.id, ConstraintSet.TOP, title.id, ConstraintSet.TOP) } }
        counter?.let { descriptionView?.let { desc -> set.connect(it.id, ConstraintSet.BOTTOM, desc.id, ConstraintSet.BOTTOM) } }
        // Sides come from UiUtils flags rather than fixed LEFT or RIGHT. The counter sits on the
        // getTextDirectionFlag() side of the parent, while the texts start from the opposite side.
        counter?.let { set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()) }

        // A 20dp top margin separates the row from whatever sits above it.
        titleView?.let { set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(20f)) }
        titleView?.let { set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()) }
        // Leaves a 12dp gap between the title and the counter; the description below uses the same
        // gap.
        titleView?.let { title -> counter?.let { cnt -> set.connect(title.id, UiUtils.getTextDirectionFlag(), cnt.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f)) } }

        descriptionView?.let { desc -> titleView?.let { title -> set.connect(desc.id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM) } }
        descriptionView?.let { set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()) }
        descriptionView?.let { desc -> counter?.let { cnt -> set.connect(desc.id, UiUtils.getTextDirectionFlag(), cnt.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f)) } }

        // The divider sits 12dp under the counter and spans the full width between both parent
        // sides.
        divider?.let { div -> counter?.let { cnt -> set.connect(div.id, ConstraintSet.TOP, cnt.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f)) } }
        divider?.let { set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()) }
        divider?.let { set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()) }

        set.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_secondary)
        divider?.setBackgroundColor(theme.color_divider)
    }
}
