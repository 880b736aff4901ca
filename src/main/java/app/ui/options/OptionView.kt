/*
 * Draws one selectable option row with an icon, a title, a radio button, a display date and hidden
 * date and time texts, and tracks whether the row is checked. init builds the children, lays them
 * out with a ConstraintSet and themes them. bind later reshapes the row for the model type and
 * lays it out again, because the title's start constraint depends on icon visibility. Clicks on
 * the row or the radio go to toggleSelection, or to showChooseDestinationError while the option is
 * disabled. Selection is kept in three places at once: checked, the radio button and the model's
 * isSelected. The state methods update all three together. Selecting a reserve row opens the
 * "Reserve" dialog, and updateReserveTexts dismisses it.
 */
package app.ui.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.OptionModel
import ids.ViewIds

class OptionView(context: Context) : ConstraintLayout(context)
{

    lateinit var iconView: AppCompatImageView
    lateinit var titleText: AppCompatTextView

    private lateinit var radioButton: RadioButton

    lateinit var timeText: AppCompatTextView
    lateinit var dateText: AppCompatTextView
    lateinit var displayDateText: AppCompatTextView

    private var typeface: Typeface? = null

    var checked = false
        private set

    var optionModel: OptionModel? = null

    /**
     * Both colors stay 0 until applyTheme, the last step of init, assigns them.
     */
    var selectedColor: Int = 0
    var unselectedColor: Int = 0
    /**
     * Only bind changes this, for "tow_way" rows. It decides whether clicks toggle the row or show
     * the destination error.
     */
    private var enabled: Boolean = true

    init {
        // Order matters here. initLayout loads the typeface that each add step copies, and
        // layoutChildren reads every lateinit child, so it must run after all six add steps.
        initLayout(context)
        addIconView(context)
        addRadioButton(context)
        addDisplayDateView(context)
        addDateView(context)
        addTimeView(context)
        addTitleView(context)
        layoutChildren()
        applyTheme()
    }

    /* ---------------- INITIALIZATION ---------------- */

    fun initLayout(context: Context) {
        typeface = UiUtils.getTypeface(context)

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(0, UiUtils.dpToPx(5f), 0, UiUtils.dpToPx(5f))

        layoutParams = params
        // The radio button gets the same handler, so a tap on either one has the same effect.
        setOnClickListener { e ->
                if(enabled){
                    toggleSelection()
                }else{
                    showChooseDestinationError()
                }
        }
        minHeight = UiUtils.dpToPx(50f)
    }

    fun addIconView(context: Context) {

        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generate()

        }

        val size = UiUtils.dpToPx(46f)
        val padding = UiUtils.dpToPx(14f)

        // A 46dp square with 14dp padding on each side leaves an 18dp area for the image.
        iconView.layoutParams = LayoutParams(size, size)
        iconView.setPadding(padding, padding, padding, padding)

        addView(iconView)
    }

    fun addRadioButton(context: Context)
    {
        radioButton = RadioButton(context).apply {
            id = ViewIds.generate()
        }

        radioButton.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        radioButton.isSingleLine = true
        radioButton.ellipsize = TextUtils.TruncateAt.END

        radioButton.typeface = typeface
        radioButton.setButtonDrawable(DrawableIds.radioSelector)
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        radioButton.setTextColor(ThemeManager.getTheme().color_text_primary)
        val padding=UiUtils.dpToPx(4f)
        radioButton.setPadding(0,padding,0,padding)
        // The row always starts unchecked; bind sets the real state through setSelected.
        radioButton.isChecked = false
        // A tap on the radio may change its check mark on its own. toggleSelection then sets
        // isChecked explicitly, so the final state follows checked.
        radioButton.setOnClickListener { e ->
            if(enabled){
                toggleSelection()
            }else{
                showChooseDestinationError()
            }
        }
        addView(radioButton)
    }

    fun addTitleView(context: Context) {

        titleText = AppCompatTextView(context).apply {
            id = ViewIds.generate()

        }

        // Width 0 lets the constraints stretch the title between the icon, or the parent margin,
        // and displayDateText.
        titleText.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleText.typeface = typeface
        titleText.maxLines = 2

        val padding = UiUtils.dpToPx(16f)
        titleText.setPadding(0, padding, 0, padding)

        // The title's text direction follows the layout direction reported by UiUtils.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            titleText.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            titleText.textDirection = View.TEXT_DIRECTION_LTR
        }

        addView(titleText)
    }

    fun addDisplayDateView(context: Context) {

        displayDateText = AppCompatTextView(context).apply {
            id = ViewIds.generate()

        }

        displayDateText.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT)

        displayDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        displayDateText.typeface = typeface
        displayDateText.gravity=Gravity.CENTER
        displayDateText.isSingleLine=true
        addView(displayDateText)
    }

    fun addDateView(context: Context) {

        dateText = AppCompatTextView(context).apply {
            id = ViewIds.generate()

        }

        dateText.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        dateText.typeface = typeface
        dateText.gravity=Gravity.CENTER
        dateText.isSingleLine=true
        // Kept GONE. These texts only store the raw date and time that the date and time
        // properties read back.
        dateText.visibility = View.GONE

        addView(dateText)
    }

    fun addTimeView(context: Context) {

        timeText = AppCompatTextView(context).apply {
            id = ViewIds.generate()

        }

        timeText.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        timeText.typeface = typeface
        timeText.gravity=Gravity.CENTER
        timeText.isSingleLine=true
        timeText.visibility = View.GONE

        addView(timeText)
    }

    fun layoutChildren() {

        val constraints = ConstraintSet()
        // Cloning copies the children's current constraints, so the set can be applied again from
        // bind.
        constraints.clone(this)

        radioButton.run {

            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Anchors the radio to the parent on the side UiUtils.getTextDirectionFlag returns,
            // with a 16dp margin.
            constraints.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        displayDateText.run {

            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            constraints.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                radioButton.id,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }

        iconView.run {

            // Matching the radio's top and bottom centers the icon vertically on the radio.
            constraints.connect(id, ConstraintSet.TOP, radioButton.id, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.BOTTOM, radioButton.id, ConstraintSet.BOTTOM)

            constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }

        titleText.run {
            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // Icon visibility is read at layout time, so bind has to call layoutChildren after it
            // changes that visibility.
            if (iconView.visibility == VISIBLE) {
                constraints.connect(
                    id,
                    UiUtils.getOppositeDirectionFlag(),
                    iconView.id,
                    UiUtils.getTextDirectionFlag()
                )
            } else {
                constraints.connect(
                    id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    UiUtils.dpToPx(20f)
                )
            }

            // The title's far edge is tied to displayDateText, 12dp away, so long titles wrap (up
            // to two lines) instead of overlapping the date.
            constraints.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                displayDateText.id,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }

        dateText.run {

            // The date sits under displayDateText and the time under the date. Constraining both
            // horizontal sides to the parent centers each one across the row.
            constraints.connect(id, ConstraintSet.TOP, displayDateText.id, ConstraintSet.BOTTOM)

            constraints.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
            constraints.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        timeText.run {

            constraints.connect(id, ConstraintSet.TOP, dateText.id, ConstraintSet.BOTTOM)

            constraints.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
            constraints.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        constraints.applyTo(this)
    }

    @SuppressLint("SetTextI18n")
    fun bind(model: OptionModel?, currency: String) {
        optionModel = model

         model?.let { model ->
            when (model.type) {

                "tow_way" -> {
                    iconView.setImageResource(DrawableIds.roundTripIcon)
                    iconView.visibility = VISIBLE
                    titleText.text = Strings.round_trip
                    displayDateText.text = ""
                    dateText.text = ""
                    timeText.text = ""
                    setSelected(model.isSelected)
                    // A title of "false" marks the round trip as disabled. It greys the title and
                    // deselects the row, so a row that was selected before is unchecked.
                    if (model.title == "false") {
                        enabled = false
                        radioButton.isClickable=enabled
                        val theme=ThemeManager.getTheme()
                        titleText.setTextColor(theme.color_blue_gray_text)
                        deselect()
                    } else {
                        enabled = true
                        radioButton.isClickable=enabled
                    }
                }

                "reserve" -> {
                    titleText.text = Strings.option_reserve
                    model.title?.let { title ->
                        val parts = title.split("@")
                        if(parts[0]!="null") {
                            displayDateText.text =
                                        parts[0] // date
                        }
                        dateText.text =
                            parts[1] // date
                        timeText.text =
                            parts[2] // time
                    }
                    setSelected(model.isSelected)
                }

                "switch" -> {
                    iconView.visibility = GONE
                    titleText.text = model.title
                    // The price text is written only when price is non-null, as the price's own
                    // text followed directly by currency. Otherwise the old text stays.
                    model.price?.toDouble()?.let {
                        displayDateText.text = model.price.toString() + currency
                    }
                    dateText.text = ""
                    timeText.text = ""
                    setSelected(model.isSelected)
                }
            }

            // Re-applies the constraints so the title follows the icon visibility this bind may
            // have changed.
            layoutChildren()
        }
    }

    /**
     * Mirrors checked, which the adapter reads through this property.
     */
    val value: Boolean
        get() = checked

    val type: String?
        get() = optionModel?.type

    val date : String
        get() = dateText.text.toString()

    val time : String
        get() = timeText.text.toString()

    val displayDate : String
        get() = displayDateText.text.toString()

    /* ---------------- STATE HANDLING ---------------- */

    fun toggleSelection() {

        if (checked) {
            deselect()
        } else {

            radioButton.isChecked = true
            optionModel?.isSelected = true
            displayDateText.setTextColor(selectedColor)

            if (optionModel?.type == "reserve") {
                val params = ArrayList<String>()
                params.add(date)
                params.add(time)
                // Passes the stored date and time to the dialog. The "Reserve" key matches the
                // dismissDialog call in updateReserveTexts.
                DialogManager.getInstance().showDialog("Reserve", params,null)

            }

            checked = true
        }
    }

    fun deselect() {
        checked = false
        radioButton.isChecked = false
        optionModel?.isSelected = false
        displayDateText.setTextColor(unselectedColor)
    }

    /**
     * A null value sets the model's isSelected to null and checked to false, but leaves the
     * radio's check mark as it was.
     */
    fun setSelected(value: Boolean?) {
        optionModel?.isSelected = value
        value?.let { v ->
            radioButton.isChecked=v
        }
        checked = value == true

        if (checked) {
            displayDateText.setTextColor(selectedColor)
        } else {
            displayDateText.setTextColor(unselectedColor)
        }
    }

    fun updateReserveTexts(displayDate:String,originalDate: String, time: String) {
        // An empty display date or time counts as no pick, and the row is deselected instead.
        // originalDate is stored unchecked, so an empty one still keeps getReserveTimestamp from
        // reading this row.
        if (displayDate != "" && time != "") {
            this.dateText.text = originalDate
            this.timeText.text = time
            // For example, "Fri" and "10:30" display as "Fri  10:30", with two spaces between
            // them.
            this.displayDateText.text = displayDate+"  "+time
            this.displayDateText.requestLayout()
            DialogManager.getInstance().dismissDialog("Reserve")
        } else {
            deselect()
        }
    }

    fun applyTheme() {

        val t = ThemeManager.getTheme()

        // Selected and unselected rows differ only in displayDateText's color, which these two
        // values provide.
        selectedColor = (t.color_text_primary)
        unselectedColor = (t.color_text_hint)

        titleText.setTextColor(t.color_blue_gray_text)
        displayDateText.setTextColor(t.color_blue_gray_text)

        background = UiUtils.createStrokedRoundDrawable(t.color_background_primary_city, t.color_entry_box_border_city, 1f, 12)
    }

    fun showChooseDestinationError() {
        // Clears the selection the same way deselect does, then greys the title and switches the
        // background to the divider color. bind does not reset that background.
        checked = false
        radioButton.isChecked = false
        optionModel?.isSelected = false

        displayDateText.setTextColor(unselectedColor)
        titleText.setTextColor(unselectedColor)

        val t = ThemeManager.getTheme()

        background = UiUtils.createStrokedRoundDrawable(t.color_divider_city, t.color_entry_box_border_city, 1f, 12)

        Toast.makeText(context, co.garriren.city.transportation.core.res.Strings.choose_destination, Toast.LENGTH_LONG).show()
    }

}
