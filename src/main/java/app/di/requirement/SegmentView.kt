/*
 * Shows one form segment as a rounded card holding a title, a description and one input view per
 * supported field. setData reads each field model's type string and builds the matching field
 * view. It appends that view to the card and also adds it, at the same index, to two parallel
 * lists of views and models. getData asks each field view for its result, and setSelectedAddress
 * uses the parallel lists to find the location field whose id matches an address result. When a
 * location field requests a map, it calls the abstract onSegmentChanged with its id, and
 * subclasses decide where that goes.
 */
package app.di.requirement

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.address.model.AddressResultModel
import app.client.field.BaseFieldView
import app.client.field.CheckboxFieldView
import app.client.field.EditFieldView
import app.client.field.MapAddressFieldView
import app.client.field.MultiChoiceFieldView
import app.client.field.PickerFieldView
import app.client.field.RadioFieldView
import app.client.field.RequirementFieldView
import app.client.field.TextFieldView
import app.client.field.TimeFieldView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.presentation.client.requirement.model.FieldModel
import co.garriren.city.transportation.presentation.client.requirement.model.SegmentModel
import result.ResultModel

/**
 * Card for one segment of a requirement form.
 * A Segment view contains fields, and title, description views
 */
abstract class SegmentView(context: Context) : CardView(context) {
    /**
     * Rebuilt on every getData call, so a list the caller received earlier is not changed by later
     * calls.
     */
    private var data = ArrayList<ResultModel>()
    /**
     * Kept parallel to fields: index i in both lists belongs to the same field, and
     * setSelectedAddress depends on this.
     */
    private var fieldViews: ArrayList<BaseFieldView> = ArrayList()
    private var fields: ArrayList<FieldModel> = ArrayList()
    private var contentLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var typeface: Typeface? = null

    /**
     * Keeps only non-null field results, in field order. Example: of three fields, if the middle
     * one returns null, the result is a list of two holding the first and third.
     */
    fun getData(): ArrayList<ResultModel> {
        data = ArrayList()
        fieldViews.forEach { field ->
            field.getData()?.let { fieldData ->
                data.add(fieldData)
            }
        }
        return data
    }

    /**
     * Added after the title in init, so it sits directly below the title and above any field
     * views.
     */
    private fun addDescriptionView(context: Context) {
        descriptionView = TextView(context)
        descriptionView?.id = ViewIds.generate()
        descriptionView?.layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT
        )
        val padding2 = UiUtils.dpToPx(2f)
        descriptionView?.setPadding(0, padding2, 0, 0)
        descriptionView?.typeface = typeface

        descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // Text direction is set only for an LTR or RTL layout direction; any other value leaves
        // the view's default.
        if (UiUtils.getLayoutDirection() == LayoutDirection.LTR) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            descriptionView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        contentLayout?.addView(descriptionView)
    }

    /**
     * Must run before addTitleView and addDescriptionView, which add themselves to this layout
     * through safe calls and would otherwise be silently left out.
     */
    private fun addContentLayout(context: Context) {
        contentLayout = LinearLayout(context)
        contentLayout?.id = ViewIds.generate()
        contentLayout?.layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT
        )
        contentLayout?.orientation = LinearLayout.VERTICAL
        val padding12 = UiUtils.dpToPx(12f)
        contentLayout?.setPadding(padding12, padding12, padding12, padding12)
        addView(contentLayout)
    }

    /**
     * Colors only the inner layout and the two texts; the card's own background is left unchanged.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        contentLayout?.setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
        descriptionView?.setTextColor(theme.color_text_hint)
    }

    private fun addTitleView(context: Context) {
        titleView = TextView(context)
        titleView?.id = ViewIds.generate()
        titleView?.layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT
        )
        titleView?.setTypeface(typeface, Typeface.BOLD)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        if (UiUtils.getLayoutDirection() == LayoutDirection.LTR) {
            titleView?.textDirection = View.TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            titleView?.textDirection = View.TEXT_DIRECTION_RTL
        }
        contentLayout?.addView(titleView)
    }

    /**
     * Receives the id of a location field that asked for a map, or 0 when that field has no id.
     */
    protected abstract fun onSegmentChanged(fieldId: Int)

    /**
     * Types are matched by exact, case-sensitive string comparison. A type that matches none of
     * them, or is null, adds neither a view nor a model, so the two parallel lists stay aligned.
     * Views are appended after the title and description, in model order, and each call adds to
     * what earlier calls built. applyTheme runs inside the let, so it runs only when the model has
     * a field list.
     */
    fun setData(segmentModel: SegmentModel) {
        titleView?.text = segmentModel.title
        descriptionView?.text = segmentModel.description
        segmentModel.fields?.let { fieldModels ->
            fieldModels.forEach { fieldModel ->
                if (fieldModel.type == "singleText") {
                    val context = context
                    val editFieldView = EditFieldView(context)
                    editFieldView.bindField(fieldModel, "singleLine")
                    contentLayout?.addView(editFieldView)
                    fieldViews.add(editFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "numberText") {
                    val context = context
                    val editFieldView = EditFieldView(context)
                    editFieldView.bindField(fieldModel, "number")
                    contentLayout?.addView(editFieldView)
                    fieldViews.add(editFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "multiText") {
                    val context = context
                    val editFieldView = EditFieldView(context)
                    editFieldView.bindField(fieldModel, "multiLine")
                    contentLayout?.addView(editFieldView)
                    fieldViews.add(editFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "switch") {
                    val context = context
                    val checkboxFieldView = CheckboxFieldView(context)
                    checkboxFieldView.setData(fieldModel)
                    contentLayout?.addView(checkboxFieldView)
                    fieldViews.add(checkboxFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "segment") {
                    val context = context
                    val textSelectorFieldView = TextFieldView(context)
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "counter") {
                    val context = context
                    val textSelectorFieldView = RequirementFieldView(context)
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "singleSelection") {
                    val context = context
                    val radioFieldView = RadioFieldView(context)
                    radioFieldView.setData(fieldModel)
                    contentLayout?.addView(radioFieldView)
                    fieldViews.add(radioFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "multiSelection") {
                    val context = context
                    val textSelectorFieldView = MultiChoiceFieldView(context)
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
                // An anonymous subclass routes the field's map request to this card's
                // onSegmentChanged, passing the field id captured from the model.
                if (fieldModel.type == "location") {
                    val context = context
                    val textSelectorFieldView: MapAddressFieldView =
                        object : MapAddressFieldView(context) {
                            override fun onMapRequested() {
                                onSegmentChanged(fieldModel.id ?: 0)
                            }
                        }
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "time") {
                    val context = context
                    val textSelectorFieldView = TimeFieldView(context)
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
                if (fieldModel.type == "date") {
                    val context = context
                    val textSelectorFieldView = PickerFieldView(context)
                    textSelectorFieldView.setData(fieldModel)
                    contentLayout?.addView(textSelectorFieldView)
                    fieldViews.add(textSelectorFieldView)
                    fields.add(fieldModel)
                }
            }
            applyTheme()
        }
    }

    /**
     * Walks the parallel lists by index and hands the address to every location field whose id
     * equals result.fieldId, so fields sharing an id are all updated. Non-location fields are
     * skipped even when their id matches.
     */
    fun setSelectedAddress(result: AddressResultModel) {

        for (i in fields.indices) {
            val model = fields[i]
            if (model.type == "location" && model.id == result.fieldId) {
                fieldViews[i].setSelectedAddress(result.dataGetAddressModel)
            }
        }
    }

    /**
     * Lets ancestors keep intercepting touches and returns false, so the touch is not consumed
     * here and a parent, such as the form's scroll view, can still scroll.
     */
    private fun onSectionTouch(view: View, event: MotionEvent): Boolean {
        requestDisallowInterceptTouchEvent(false)
        return false
    }

    /**
     * The typeface is read before addTitleView and addDescriptionView because both of them apply
     * it.
     */
    init {
        fieldViews = ArrayList()
        fields = ArrayList()
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        cardElevation = UiUtils.dpToPx(2f).toFloat()
        useCompatPadding = true
        preventCornerOverlap = false
        radius = UiUtils.dpToPx(12f).toFloat()
        // Also sets the view's own elevation directly on platform levels that support it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = UiUtils.dpToPx(2f).toFloat()
        }
        isClickable = false
        typeface = UiUtils.getTypeface(context)
        val padding = UiUtils.dpToPx(12f)
        setPadding(0, padding, 0, padding)
        setOnTouchListener { view, event -> onSectionTouch(view, event) }
        addContentLayout(context)
        addTitleView(context)
        addDescriptionView(context)
    }
}
