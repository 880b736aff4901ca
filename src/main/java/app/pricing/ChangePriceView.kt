/*
 * Builds, entirely in code, a panel that lets the user raise or lower a trip price in fixed steps
 * and then confirm it. The init block creates every child view, wires three ConstraintSets (one
 * for the panel, one for the stepper box, one for the origin and destination box), applies theme
 * colors and attaches click handlers, and each of these steps depends on the ones before it.
 * setSelectedService loads a ServiceTypeModel into the fields that drive the stepper: step size,
 * bounds, base amount, and any stored tip and changed price. The plus and minus buttons move
 * tipAmount and changePrice together and redraw through updatePrice, which updates the step text,
 * the total, the button visibility and the total's color. The confirm button writes both values
 * back into the same model object and passes it to the listener.
 */
package app.pricing

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.locale.ThemeManager
import app.resource.ColorIds
import app.resource.DrawableIds
import app.trip.listener.ServiceTypeView
import app.ui.style.UiUtils

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.theme.constants.Colors

import ids.ViewIds

class ChangePriceView(context: Context) : ConstraintLayout(context) {
    /**
     * Shows the accumulated step (tipAmount) inside the stepper, not the full price; setEditing
     * sets it to "0" when editing starts and to empty text when editing ends.
     */
    var priceText: TextView? = null
    /**
     * Service amount copied in setSelectedService; updatePrice adds the tip to it to get
     * totalAmount. It stays 0.0 until a service with a non-null amount is set.
     */
    var baseAmount: Double = 0.0
    /**
     * Written only by updatePrice, as baseAmount plus the current tipAmount.
     */
    var totalAmount = 0.0
    /**
     * Size of one plus or minus press, and also the least room to a bound that
     * updateStepperButtons needs before it shows a button.
     */
    var tipStep: Double = 0.0
    /**
     * Lower bound compared against the total rather than the tip, because every caller of
     * updateStepperButtons passes base amount plus tip.
     */
    var minTip: Double = 0.0
    var dragHandle: ImageView? = null
    var serviceIcon: ImageView? = null
    var titleText: TextView? = null
    var detailsLayout: ConstraintLayout? = null
    var originIcon: ImageView? = null
    var originText: TextView? = null
    var destinationIcon: ImageView? = null
    var destinationText: TextView? = null
    var routeLine: ImageView? = null
    var changePriceLabel: TextView? = null
    var descriptionText: TextView? = null
    var stepperLayout: ConstraintLayout? = null
    var changePriceHint: TextView? = null
    var stepIcon: ImageView? = null
    var increaseButton: ImageView? = null
    var decreaseButton: ImageView? = null
    var amountText: TextView? = null
    var amountIcon: ImageView? = null
    var totalText: TextView? = null
    /**
     * Upper bound on the total, used the same way as minTip.
     */
    var maxTip: Double = 0.0
    /**
     * Starts from the model's stored tipAmount in setSelectedService, moves by tipStep per press,
     * and is written back to the model on confirm.
     */
    var tipAmount: Double = 0.0
    /**
     * The model's changePrice when it is non-null and non-zero, otherwise baseAmount; changePrice
     * starts from this value.
     */
    var initialPrice: Double = 0.0
    /**
     * Moves by the same tipStep as tipAmount but starts from initialPrice, so it holds the
     * absolute price while tipAmount holds the difference from the base.
     */
    var changePrice: Double = 0.0
    /**
     * The model is read by setSelectedService and updateOfferText, and the confirm handler writes
     * changePrice and tipAmount into this same object.
     */
    private var selectedService: ServiceTypeModel? = null
    private var listener: ServiceTypeView? = null
    /**
     * Stored by setPriceText and reused by updatePrice, so updatePrice shows whatever currency the
     * last setPriceText call passed.
     */
    var currency: String? = null
    /**
     * Every add* method that creates text reads this field, so init loads it before creating any
     * child.
     */
    private var typeface: Typeface? = null
    /**
     * Inner padding for the 40dp stepper icons; init computes it before addStepperLayout creates
     * them, otherwise they would get 0 padding.
     */
    var iconPadding: Int = 0
    var confirmButton: Button? = null
    /**
     * Becomes true when addStepperLayout calls setEditing(true); the stepper's click handler calls
     * setEditing(true) only while this is false.
     */
    private var isEditing = false

    /**
     * The order of steps matters. typeface and iconPadding must be set before the add* calls that
     * read them. Every child must be added before applyMainConstraints clones the layout.
     * applyTheme runs after the add* calls, so its colors replace the ones set there, such as
     * priceText's. addClickListeners comes last because it needs the stepper and confirm buttons
     * to exist.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        iconPadding = UiUtils.dpToPx(6f)
        // Taken from UiUtils so that the flag-based constraints and the text directions of the
        // origin and destination texts follow the same setting.
        layoutDirection = UiUtils.getLayoutDirection()
        addDragHandle(context)
        addConfirmButton(context)
        addAmountViews(context)
        addTotalText(context)
        addStepperLayout(context)
        addChangePriceDescription(context)
        addChangePriceLabel(context)
        addDetailsLayout(context)
        addServiceViews(context)
        applyMainConstraints()
        applyTheme()
        addClickListeners()
    }

    /**
     * Added as a direct child; applyMainConstraints places it 15dp above the stepper and 15dp from
     * the parent's side given by the opposite-direction flag.
     */
    fun addChangePriceDescription(context: Context) {
        // ConstraintSet addresses views by id, so each child gets an id from
        // ViewIds.generateViewId before it is added.
        descriptionText =
            TextView(context).apply { id = ViewIds.generateViewId() }
        descriptionText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        descriptionText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        descriptionText?.text = Strings.change_price_description
        addView(descriptionText)
    }

    /**
     * Adds into detailsLayout, so addDetailsLayout must create that layout first; while
     * detailsLayout is null, the ?. call skips addView and the text is never attached.
     */
    fun addDestinationText(context: Context) {
        destinationText =
            TextView(context).apply { id = ViewIds.generateViewId() }
        // A width of 0, with both horizontal sides constrained in applyDetailsConstraints, makes
        // the text span from its icon to the parent's edge, and the single-line end ellipsis
        // depends on that bounded width.
        destinationText?.layoutParams = LinearLayout.LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        destinationText?.setPadding(
            UiUtils.dpToPx(12f),
            UiUtils.dpToPx(10f),
            UiUtils.dpToPx(12f),
            UiUtils.dpToPx(10f)
        )
        destinationText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        destinationText?.typeface = typeface
        destinationText?.isSingleLine = true
        destinationText?.ellipsize = TextUtils.TruncateAt.END
        destinationText?.text = Strings.undefined_address
        // Text direction copies the layout direction only when it is LTR or RTL; any other value
        // leaves the TextView's default direction.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            destinationText?.textDirection = TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            destinationText?.textDirection = TEXT_DIRECTION_RTL
        }
        detailsLayout?.addView(destinationText)
    }

    /**
     * A 15dp square that destinationText and routeLine are placed against in
     * applyDetailsConstraints.
     */
    fun addDestinationIcon(context: Context) {
        destinationIcon = ImageView(context).apply { id = ViewIds.generateViewId() }
        destinationIcon?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(15f), UiUtils.dpToPx(15f))
        destinationIcon?.setBackgroundResource(DrawableIds.destinationIcon)
        detailsLayout?.addView(destinationIcon)
    }

    /**
     * Icon and text are direct children with no content yet; updateOfferText fills the text and
     * shows or hides both views together.
     */
    fun addAmountViews(context: Context) {
        amountIcon = ImageView(context).apply { id = ViewIds.generateViewId() }
        amountIcon?.layoutParams =
            LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f))
        amountIcon?.setBackgroundResource(DrawableIds.amountIcon)
        addView(amountIcon)
        amountText = TextView(context).apply { id = ViewIds.generateViewId() }
        amountText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        amountText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        amountText?.typeface = typeface
        addView(amountText)
    }

    /**
     * A 2dp by 14dp bar that applyDetailsConstraints places between the origin icon and the
     * destination icon.
     */
    fun addRouteLine(context: Context) {
        routeLine = ImageView(context).apply { id = ViewIds.generateViewId() }
        routeLine?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(2f), UiUtils.dpToPx(14f))
        routeLine?.setBackgroundResource(DrawableIds.routeLine)
        detailsLayout?.addView(routeLine)
    }

    /**
     * A 50dp by 2dp bar that applyMainConstraints centers at the top of the panel; the service
     * icon is anchored below it.
     */
    fun addDragHandle(context: Context) {
        dragHandle = AppCompatImageView(context).apply { id = ViewIds.generateViewId() }
        dragHandle?.setBackgroundResource(DrawableIds.dragHandle)
        dragHandle?.layoutParams =
            LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))
        addView(dragHandle)
    }

    /**
     * Starts GONE, but addStepperLayout calls setEditing(true) right after the stepper's children
     * are created, which shows it before init finishes.
     */
    fun addDecreaseButton(context: Context) {
        decreaseButton = ImageView(context).apply { id = ViewIds.generateViewId() }
        decreaseButton?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(40f), UiUtils.dpToPx(40f))
        decreaseButton?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        decreaseButton?.setImageResource(DrawableIds.decreaseButton)
        decreaseButton?.visibility = GONE
        stepperLayout?.addView(decreaseButton)
    }

    /**
     * Built the same way as addDestinationText, with the same width-0 rule and direction handling
     * but a different default string.
     */
    fun addOriginText(context: Context) {
        originText = TextView(context).apply { id = ViewIds.generateViewId() }
        originText?.layoutParams = LinearLayout.LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        originText?.setPadding(
            UiUtils.dpToPx(12f),
            UiUtils.dpToPx(10f),
            UiUtils.dpToPx(12f),
            UiUtils.dpToPx(10f)
        )
        originText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        originText?.typeface = typeface
        originText?.isSingleLine = true
        originText?.ellipsize = TextUtils.TruncateAt.END
        originText?.text = Strings.unknown_address
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            originText?.textDirection = TEXT_DIRECTION_LTR
        }
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            originText?.textDirection = TEXT_DIRECTION_RTL
        }
        detailsLayout?.addView(originText)
    }

    /**
     * Top anchor of the details box: the origin text, the route line and, through the text, the
     * destination icon all hang from it.
     */
    fun addOriginIcon(context: Context) {
        originIcon = ImageView(context).apply { id = ViewIds.generateViewId() }
        originIcon?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(15f), UiUtils.dpToPx(15f))
        originIcon?.setBackgroundResource(DrawableIds.originIcon)
        detailsLayout?.addView(originIcon)
    }

    /**
     * Constrained to the stepper's absolute RIGHT edge, while the decrease button uses LEFT, so
     * plus stays on the right and minus on the left in both layout directions.
     */
    fun addIncreaseButton(context: Context) {
        increaseButton = ImageView(context).apply { id = ViewIds.generateViewId() }
        increaseButton?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(40f), UiUtils.dpToPx(40f))
        increaseButton?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        increaseButton?.setImageResource(DrawableIds.increaseButton)
        increaseButton?.visibility = GONE
        stepperLayout?.addView(increaseButton)
    }

    /**
     * The placeholder background set here is cleared in setSelectedService, which then passes the
     * same drawable id to loadRoundedImage.
     */
    fun addServiceViews(context: Context) {
        serviceIcon = ImageView(context).apply { id = ViewIds.generateViewId() }
        serviceIcon?.layoutParams =
            LayoutParams(UiUtils.dpToPx(44f), UiUtils.dpToPx(44f))
        serviceIcon?.setBackgroundResource(DrawableIds.serviceIcon)
        addView(serviceIcon)
        titleText = TextView(context).apply { id = ViewIds.generateViewId() }
        titleText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleText?.text = Strings.change_price
        titleText?.typeface = typeface
        addView(titleText)
    }

    /**
     * clone copies the layout params of the children present at that moment, so all add* calls
     * must come first; a child added later gets no constraints from this set. The panel is built
     * from the bottom up: the confirm button sits 12dp above the parent's bottom, the amount row
     * 40dp above it, the total 10dp above the amount icon with the stepper on the same row, then
     * the description, label, details box and service row each 12 to 25dp above the next, while
     * the drag handle is pinned to the top.
     */
    fun applyMainConstraints() {
        val mainConstraintSet = ConstraintSet()
        mainConstraintSet.clone(this)
        confirmButton?.let {
            val confirmButtonId = it.id
            mainConstraintSet.connect(
                confirmButtonId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(12f)
            )
            // The button is MATCH_PARENT wide, so these two side constraints only set its 16dp
            // margins on each side.
            mainConstraintSet.connect(
                confirmButtonId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            mainConstraintSet.connect(
                confirmButtonId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        dragHandle?.let {
            val dragHandleId = it.id
            mainConstraintSet.connect(
                dragHandleId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(8f)
            )
            // Tying both horizontal sides to the parent with no margin centers the handle
            // horizontally.
            mainConstraintSet.connect(
                dragHandleId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            mainConstraintSet.connect(
                dragHandleId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // Only the text-direction side is fixed, 30dp in from the parent; the icon then sits on
        // the other side of the text.
        amountText?.let { amountText ->
            mainConstraintSet.connect(
                amountText.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(30f)
            )
            // The amount text's bottom follows the confirm button, so everything stacked above it
            // moves when the button's size or margin changes.
            confirmButton?.let { confirmButton ->
                mainConstraintSet.connect(
                    amountText.id,
                    ConstraintSet.BOTTOM,
                    confirmButton.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(40f)
                )
            }
        }

        // The icon's text-direction side meets the text's opposite side with a 3dp gap, and
        // matching top and bottom center the 20dp icon on the text row.
        amountIcon?.let { amountIcon ->
            amountText?.let { amountText ->
                mainConstraintSet.connect(
                    amountIcon.id,
                    UiUtils.getTextDirectionFlag(),
                    amountText.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(3f)
                )
                mainConstraintSet.connect(
                    amountIcon.id,
                    ConstraintSet.TOP,
                    amountText.id,
                    ConstraintSet.TOP
                )
                mainConstraintSet.connect(
                    amountIcon.id,
                    ConstraintSet.BOTTOM,
                    amountText.id,
                    ConstraintSet.BOTTOM
                )
            }
        }

        // The total hangs 10dp above the amount icon. updateOfferText hides that icon with
        // INVISIBLE, not GONE, so it keeps its size and the total does not move when the offer row
        // is hidden.
        totalText?.let { totalText ->
            amountIcon?.let { amountIcon ->
                mainConstraintSet.connect(
                    totalText.id,
                    ConstraintSet.BOTTOM,
                    amountIcon.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(10f)
                )
            }
            mainConstraintSet.connect(
                totalText.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(40f)
            )
        }

        // Matching top and bottom to totalText centers the stepper on the total's row, 15dp in
        // from the other side of the panel.
        stepperLayout?.let { stepper ->
            totalText?.let { totalText ->
                mainConstraintSet.connect(
                    stepper.id,
                    ConstraintSet.TOP,
                    totalText.id,
                    ConstraintSet.TOP
                )
                mainConstraintSet.connect(
                    stepper.id,
                    ConstraintSet.BOTTOM,
                    totalText.id,
                    ConstraintSet.BOTTOM
                )
            }
            mainConstraintSet.connect(
                stepper.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
        }

        descriptionText?.let { description ->
            mainConstraintSet.connect(
                description.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
            stepperLayout?.let { stepper ->
                mainConstraintSet.connect(
                    description.id,
                    ConstraintSet.BOTTOM,
                    stepper.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(15f)
                )
            }
        }

        changePriceLabel?.let { changeLabel ->
            mainConstraintSet.connect(
                changeLabel.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
            descriptionText?.let { description ->
                mainConstraintSet.connect(
                    changeLabel.id,
                    ConstraintSet.BOTTOM,
                    description.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(15f)
                )
            }
        }

        detailsLayout?.let { detailsLayout ->
            mainConstraintSet.connect(
                detailsLayout.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
            mainConstraintSet.connect(
                detailsLayout.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(30f)
            )
            changePriceLabel?.let { changeLabel ->
                mainConstraintSet.connect(
                    detailsLayout.id,
                    ConstraintSet.BOTTOM,
                    changeLabel.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(12f)
                )
            }
        }

        // The service icon is tied both to the drag handle above and to the details box below, so
        // it links the stack that rises from the confirm button with the handle pinned at the top.
        serviceIcon?.let { serviceIcon ->
            mainConstraintSet.connect(
                serviceIcon.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(15f)
            )
            dragHandle?.let { dragHandle ->
                mainConstraintSet.connect(
                    serviceIcon.id,
                    ConstraintSet.TOP,
                    dragHandle.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
            detailsLayout?.let { detailsLayout ->
                mainConstraintSet.connect(
                    serviceIcon.id,
                    ConstraintSet.BOTTOM,
                    detailsLayout.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(25f)
                )
            }
        }

        // The title sits 10dp beside the service icon and is vertically centered on it.
        titleText?.let { titleText ->
            serviceIcon?.let { serviceIcon ->
                mainConstraintSet.connect(
                    titleText.id,
                    UiUtils.getOppositeDirectionFlag(),
                    serviceIcon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(10f)
                )
                mainConstraintSet.connect(
                    titleText.id,
                    ConstraintSet.TOP,
                    serviceIcon.id,
                    ConstraintSet.TOP
                )
                mainConstraintSet.connect(
                    titleText.id,
                    ConstraintSet.BOTTOM,
                    serviceIcon.id,
                    ConstraintSet.BOTTOM
                )
            }
        }

        // None of the connections above take effect until applyTo copies the set back onto the
        // children.
        mainConstraintSet.applyTo(this)
    }

    /**
     * Called at the end of addStepperLayout, once all five children are in stepperLayout, because
     * clone only sees children that are already present. The buttons and priceText use absolute
     * LEFT and RIGHT, while the hint uses START and the step icon uses END, so the hint pair
     * follows the layout direction and the button pair does not.
     */
    fun applyStepperConstraints() {
        val stepperConstraintSet = ConstraintSet()
        stepperConstraintSet.clone(stepperLayout)

        stepIcon?.let { stepIcon ->
            stepperConstraintSet.connect(
                stepIcon.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            stepperConstraintSet.connect(
                stepIcon.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            stepperConstraintSet.connect(
                stepIcon.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
        }

        decreaseButton?.let { decreaseButton ->
            stepperConstraintSet.connect(
                decreaseButton.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            stepperConstraintSet.connect(
                decreaseButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            stepperConstraintSet.connect(
                decreaseButton.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT
            )
        }

        increaseButton?.let { increaseButton ->
            stepperConstraintSet.connect(
                increaseButton.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            stepperConstraintSet.connect(
                increaseButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            stepperConstraintSet.connect(
                increaseButton.id,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
        }

        // The hint spans from 4dp after the stepper's start to the step icon's start. setEditing
        // shows this pair only when not editing, in the space the buttons take while editing.
        changePriceHint?.let { changeHint ->
            stepperConstraintSet.connect(
                changeHint.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            stepperConstraintSet.connect(
                changeHint.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            stepperConstraintSet.connect(
                changeHint.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                UiUtils.dpToPx(4f)
            )
            stepIcon?.let { stepIcon ->
                stepperConstraintSet.connect(
                    changeHint.id,
                    ConstraintSet.END,
                    stepIcon.id,
                    ConstraintSet.START
                )
            }
        }

        // priceText is held between the decrease button's right edge and the increase button's
        // left edge, which centers it. updateStepperButtons hides buttons with INVISIBLE, so the
        // gap keeps its width while a bound is reached.
        priceText?.let { priceText ->
            stepperConstraintSet.connect(
                priceText.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            stepperConstraintSet.connect(
                priceText.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            increaseButton?.let { increaseButton ->
                stepperConstraintSet.connect(
                    priceText.id,
                    ConstraintSet.RIGHT,
                    increaseButton.id,
                    ConstraintSet.LEFT
                )
            }
            decreaseButton?.let { decreaseButton ->
                stepperConstraintSet.connect(
                    priceText.id,
                    ConstraintSet.LEFT,
                    decreaseButton.id,
                    ConstraintSet.RIGHT
                )
            }
        }

        stepperConstraintSet.applyTo(stepperLayout)
    }


    /**
     * Called at the end of addDetailsLayout, after all five route views are added. The origin row
     * sits at the top and the destination row at the bottom, each text is centered on its 15dp
     * icon and stretched to the far edge, and the destination icon sits 4dp below the origin text.
     */
    fun applyDetailsConstraints() {
        val detailsConstraintSet = ConstraintSet()
        detailsConstraintSet.clone(detailsLayout)

        originIcon?.let { originIcon ->
            detailsConstraintSet.connect(
                originIcon.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            detailsConstraintSet.connect(
                originIcon.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(3f)
            )
        }

        originText?.let { originText ->
            originIcon?.let { originIcon ->
                detailsConstraintSet.connect(
                    originText.id,
                    UiUtils.getOppositeDirectionFlag(),
                    originIcon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(5f)
                )
                detailsConstraintSet.connect(
                    originText.id,
                    ConstraintSet.TOP,
                    originIcon.id,
                    ConstraintSet.TOP
                )
                detailsConstraintSet.connect(
                    originText.id,
                    ConstraintSet.BOTTOM,
                    originIcon.id,
                    ConstraintSet.BOTTOM
                )
            }
            detailsConstraintSet.connect(
                originText.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The destination icon's bottom is tied to the parent's bottom, which closes the box's
        // height at the destination row.
        destinationIcon?.let { destinationIcon ->
            originText?.let { originText ->
                detailsConstraintSet.connect(
                    destinationIcon.id,
                    ConstraintSet.TOP,
                    originText.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(4f)
                )
            }
            detailsConstraintSet.connect(
                destinationIcon.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(3f)
            )
            detailsConstraintSet.connect(
                destinationIcon.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }

        destinationText?.let { destinationText ->
            destinationIcon?.let { destinationIcon ->
                detailsConstraintSet.connect(
                    destinationText.id,
                    UiUtils.getOppositeDirectionFlag(),
                    destinationIcon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(5f)
                )
                detailsConstraintSet.connect(
                    destinationText.id,
                    ConstraintSet.TOP,
                    destinationIcon.id,
                    ConstraintSet.TOP
                )
                detailsConstraintSet.connect(
                    destinationText.id,
                    ConstraintSet.BOTTOM,
                    destinationIcon.id,
                    ConstraintSet.BOTTOM
                )
            }
            detailsConstraintSet.connect(
                destinationText.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // With a fixed 14dp height and both ends tied to the icons with 5dp margins, the line is
        // centered in the gap between them, and its two side constraints center it on the origin
        // icon's column.
        routeLine?.let { routeLine ->
            originIcon?.let { originIcon ->
                detailsConstraintSet.connect(
                    routeLine.id,
                    ConstraintSet.TOP,
                    originIcon.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(5f)
                )
                detailsConstraintSet.connect(
                    routeLine.id,
                    UiUtils.getOppositeDirectionFlag(),
                    originIcon.id,
                    UiUtils.getOppositeDirectionFlag()
                )
                detailsConstraintSet.connect(
                    routeLine.id,
                    UiUtils.getTextDirectionFlag(),
                    originIcon.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
            destinationIcon?.let { destinationIcon ->
                detailsConstraintSet.connect(
                    routeLine.id,
                    ConstraintSet.BOTTOM,
                    destinationIcon.id,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(5f)
                )
            }
        }

        detailsConstraintSet.applyTo(detailsLayout)
    }


    /**
     * Reads the selected service's offer. The "@" in its text is replaced by the value converted
     * with toInt, and the row is shown only when that Int is above 0; a missing service, offer or
     * value, or a value of 0 or less, hides it. Example: text "x @ y" with value 5 gives "x 5 y".
     * INVISIBLE keeps the row's space, which totalText is anchored to.
     */
    fun updateOfferText() {
        val amount = selectedService?.offer?.text
        val value = selectedService?.offer?.value
        val intValue = value?.toInt()

        if (intValue != null) {
            if (intValue > 0) {
                amountText?.text = amount?.replace("@", intValue.toString())
                amountText?.visibility = VISIBLE
                amountIcon?.visibility = VISIBLE
            } else {
                amountText?.visibility = INVISIBLE
                amountIcon?.visibility = INVISIBLE
            }
        } else {
            amountText?.visibility = INVISIBLE
            amountIcon?.visibility = INVISIBLE
        }
    }


    /**
     * Writes "<formatted amount> <currency>" into totalText and stores the currency for later
     * updatePrice calls; a null amount leaves only the space and currency.
     */
    fun setPriceText(amount: String?, currency: String?) {
        this.currency = currency
        val formattedAmount = amount?.let { UiUtils.formatNumber(it) } ?: ""
        totalText?.text = "$formattedAmount $currency"
    }


    /**
     * Runs once in init. The zero case of updatePriceColor reads the theme again to restore
     * totalText's color, and the fixed color set here replaces the darkBlue that addPriceText gave
     * priceText.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // Set main background
        background =
            UiUtils.createRoundedShape(12, theme.color_background_primary, UiUtils.sideTop)

        // Set confirm button background and text color
        confirmButton?.background = UiUtils.createRoundedShape(12, theme.color_general, UiUtils.sideAll)
        confirmButton?.setTextColor(theme.color_text_on_primary)

        // Set text colors
        amountText?.setTextColor(theme.color_general)
        changePriceLabel?.setTextColor(Color.parseColor("#65748B"))
        titleText?.setTextColor(theme.color_text_primary)
        originText?.setTextColor(theme.color_text_primary)
        destinationText?.setTextColor(theme.color_text_primary)
        descriptionText?.setTextColor(theme.color_text_primary)
        totalText?.setTextColor(theme.color_text_primary)
        priceText?.setTextColor(Color.parseColor("#65748B"))

        // Bring the price text to front
        priceText?.bringToFront()
    }

    /**
     * Adds into stepperLayout, so it depends on addStepperLayout creating that layout first.
     * Forcing the text direction to LTR lays the number out left to right even in an RTL layout.
     */
    fun addPriceText(context: Context) {
        priceText =
            TextView(context).apply { id = ViewIds.generateViewId() }
        priceText?.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        priceText?.setTextColor(Colors.darkBlue)
        priceText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        priceText?.typeface = typeface
        // Starts empty; the setEditing(true) call at the end of addStepperLayout replaces this
        // with "0".
        priceText?.text = ""
        priceText?.isSingleLine = true
        priceText?.ellipsize = TextUtils.TruncateAt.END
        priceText?.textDirection = TEXT_DIRECTION_LTR

        stepperLayout?.addView(priceText)
    }

    /**
     * Uses the same string as the title and the hint; applyMainConstraints puts it 15dp above the
     * description and 12dp below the details box.
     */
    fun addChangePriceLabel(context: Context) {
        changePriceLabel =
            TextView(context).apply { id = ViewIds.generateViewId() }
        changePriceLabel?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        changePriceLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        changePriceLabel?.text = Strings.change_price
        changePriceLabel?.typeface = typeface
        addView(changePriceLabel)
    }

    /**
     * The step argument is the accumulated tip (tipAmount), not a single press. Example:
     * baseAmount 100 and tipAmount 20 give totalAmount 120. priceText shows the formatted 20.0,
     * totalText shows the formatted 120.0 with the stored currency, the buttons are checked
     * against 120, and the total takes the raised-price color.
     */
    fun updatePrice(step: Double) {
        totalAmount = baseAmount + step
        val formattedStep = UiUtils.formatNumber(step.toString())
        priceText?.text = formattedStep
        val formattedTotalAmount = UiUtils.formatNumber(totalAmount.toString())
        totalText?.text = "$formattedTotalAmount $currency"
        // Passes the total, not the step, which is why minTip and maxTip act as bounds on the
        // total.
        updateStepperButtons(totalAmount)
        updatePriceColor(step)
    }

    /**
     * The sign of the accumulated tip picks the color: above 0.0 one fixed color, below 0.0
     * another, and exactly 0.0 the theme's primary text color, the same one applyTheme sets at
     * start.
     */
    fun updatePriceColor(step: Double) {
        if (step > 0.0) {
            totalText?.setTextColor(Color.parseColor("#189327"))
        } else if (step < 0.0) {
            totalText?.setTextColor(Color.parseColor("#D02D2A"))
        } else {
            val theme = ThemeManager.getTheme()
            totalText?.setTextColor(theme.color_text_primary)
        }
    }

    /**
     * Every caller passes a total, which is compared with minTip and maxTip. Example with minTip
     * 80, maxTip 150 and tipStep 10: a total of 145 leaves 65 to the minimum, so minus shows, and
     * 5 to the maximum, less than one step, so plus hides; a total of 80 leaves 0, so minus hides.
     * While tipStep is still 0.0, a button hides only once the total is already past its bound.
     */
    fun updateStepperButtons(step: Double) {
        val decreaseButtonVisibility = if (step == minTip) INVISIBLE else VISIBLE
        decreaseButton?.visibility = decreaseButtonVisibility

        val increaseButtonVisibility = if (step == maxTip) INVISIBLE else VISIBLE
        increaseButton?.visibility = increaseButtonVisibility

        // Hide a button when one more step would pass the bound
        if (step - minTip < tipStep) {
            decreaseButton?.visibility = INVISIBLE
        } else {
            decreaseButton?.visibility = VISIBLE
        }

        if (maxTip - step < tipStep) {
            increaseButton?.visibility = INVISIBLE
        } else {
            increaseButton?.visibility = VISIBLE
        }
    }


    /**
     * Swaps which pair fills the stepper. Editing shows the minus and plus buttons and sets
     * priceText to "0"; otherwise the hint and step icon show and priceText is emptied. GONE means
     * the hidden pair takes no space. This method does not check the bounds, so both buttons show
     * until the next updateStepperButtons call.
     */
    fun setEditing(editing: Boolean) {
        this.isEditing = editing
        if (editing) {
            changePriceHint?.visibility = GONE
            stepIcon?.visibility = GONE
            decreaseButton?.visibility = VISIBLE
            increaseButton?.visibility = VISIBLE
            priceText?.text = "0"
        } else {
            changePriceHint?.visibility = VISIBLE
            stepIcon?.visibility = VISIBLE
            increaseButton?.visibility = GONE
            decreaseButton?.visibility = GONE
            priceText?.text = ""
        }
    }

    /**
     * A null address clears the text; the default string from addDestinationText is not restored.
     */
    fun setDestination(address: String?) {
        destinationText?.text = address
    }

    fun setListener(listener: ServiceTypeView?) {
        this.listener = listener
    }

    /**
     * Same rule as setDestination: a null address leaves the origin text empty.
     */
    fun setOrigin(address: String?) {
        originText?.text = address
    }

    /**
     * The order matters: the field is assigned first because updateOfferText reads it, and the
     * stepper fields are filled before setPriceText and updateStepperButtons use them. tip, min,
     * max and amount overwrite their fields only when non-null, so a null keeps the value from the
     * previously set service.
     */
    fun setSelectedService(selectedService: ServiceTypeModel?) {
        this.selectedService = selectedService
        titleText?.text = selectedService?.title
        // Clears the placeholder background from addServiceViews; the same drawable id is passed
        // to loadRoundedImage below.
        serviceIcon?.background = null

        // slawIconUrl is used when it is non-empty; otherwise icon is passed, and it may itself be
        // null.
        if (selectedService?.slawIconUrl?.isNotEmpty() == true) {
            UiUtils.loadRoundedImage(
                context.applicationContext,
                serviceIcon,
                DrawableIds.serviceIcon,
                selectedService?.slawIconUrl,
                0
            )
        } else {
            UiUtils.loadRoundedImage(
                context.applicationContext,
                serviceIcon,
                DrawableIds.serviceIcon,
                selectedService?.icon,
                0
            )
        }

        updateOfferText()
        selectedService?.tip?.let { tipStep = it.toDouble() }
        selectedService?.min?.let { minTip = it.toDouble() }
        selectedService?.max?.let { maxTip = it.toDouble() }
        selectedService?.amount?.let { baseAmount = it.toDouble() }
        // Example: a changePrice of null or 0.0 with amount 100 gives initialPrice 100, while a
        // stored changePrice of 120 is kept as 120.
        initialPrice =
            selectedService?.changePrice?.takeIf { it != 0.0 } ?: baseAmount
        changePrice = initialPrice
        setPriceText(selectedService?.amount.toString(), selectedService?.currency)
        selectedService?.amount?.let { updateStepperButtons(it.toDouble()) }
        // A non-zero stored tip re-applies an earlier adjustment. With amount 100 and tipAmount
        // 20, the total shows 120 formatted, priceText shows 20, the buttons are checked against
        // 120, and the total takes the raised-price color. When tipAmount is 0.0 this block is
        // skipped and the total shows the amount alone.
        tipAmount = selectedService?.tipAmount ?: 0.0
        if (tipAmount != 0.0) {
            val newAmount = selectedService?.amount?.plus(tipAmount)
            setPriceText(newAmount.toString(), selectedService?.currency)
            priceText?.text = UiUtils.formatNumber(tipAmount.toString())
            selectedService?.amount?.let { updateStepperButtons(it.toDouble() + tipAmount) }
            updatePriceColor(tipAmount)
        }
    }

    /**
     * Gives the stepper a fixed 136dp width and a stroked round background, creates its five
     * children in this order, constrains them, and then enters editing mode before any service is
     * loaded.
     */
    fun addStepperLayout(context: Context) {
        stepperLayout =
            ConstraintLayout(context).apply { id = ViewIds.generateViewId() }
        stepperLayout?.layoutParams = LayoutParams(UiUtils.dpToPx(136f), LayoutParams.WRAP_CONTENT)
        stepperLayout?.background = UiUtils.createStrokedRoundDrawable(
            Colors.rawWhite,
            Color.parseColor("#E5E5EA"),
            1f,
            15
        )
        addView(stepperLayout)
        addStepIcon(context)
        addIncreaseButton(context)
        addDecreaseButton(context)
        addChangePriceHint(context)
        addPriceText(context)
        applyStepperConstraints()
        setEditing(true)
    }

    /**
     * Shown only when not editing; applyStepperConstraints pins it to the stepper's END edge, and
     * the hint stretches up to it.
     */
    fun addStepIcon(context: Context) {
        stepIcon = ImageView(context).apply { id = ViewIds.generateViewId() }
        stepIcon?.layoutParams =
            LinearLayout.LayoutParams(UiUtils.dpToPx(40f), UiUtils.dpToPx(40f))
        stepIcon?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        stepIcon?.setImageResource(DrawableIds.stepIcon)
        stepperLayout?.addView(stepIcon)
    }

    /**
     * Shown only when not editing, together with stepIcon. Its single line ends in an ellipsis
     * when the text is wider than the space before the icon.
     */
    fun addChangePriceHint(context: Context) {
        changePriceHint =
            TextView(context).apply { id = ViewIds.generateViewId() }
        changePriceHint?.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        changePriceHint?.setTextColor(Colors.darkBlue)
        changePriceHint?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        changePriceHint?.typeface = typeface
        changePriceHint?.text = Strings.change_price
        changePriceHint?.isSingleLine = true
        changePriceHint?.ellipsize = TextUtils.TruncateAt.END

        stepperLayout?.addView(changePriceHint)
    }


    /**
     * detailsLayout is created and added before its children, because each child's add* method
     * adds into it through ?.; applyDetailsConstraints then needs all five children present.
     */
    fun addDetailsLayout(context: Context) {
        detailsLayout =
            ConstraintLayout(context).apply { id = ViewIds.generateViewId() }
        detailsLayout?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(detailsLayout)
        addOriginIcon(context)
        addOriginText(context)
        addRouteLine(context)
        addDestinationIcon(context)
        addDestinationText(context)
        applyDetailsConstraints()
    }

    /**
     * Gets its text only from setPriceText and updatePrice, and its color first from applyTheme
     * and then from updatePriceColor.
     */
    fun addTotalText(context: Context) {
        totalText =
            TextView(context).apply { id = ViewIds.generateViewId() }
        totalText?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        totalText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        totalText?.setTypeface(typeface, Typeface.BOLD)
        addView(totalText)
    }

    /**
     * 44dp high and MATCH_PARENT wide; turning off all caps keeps the casing of Strings.confirm.
     */
    fun addConfirmButton(context: Context) {
        confirmButton = Button(context, null, ColorIds.confirmButtonStyle).apply { id = ViewIds.generateViewId() }
        confirmButton?.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(44f)
        )
        confirmButton?.text = Strings.confirm
        confirmButton?.typeface = typeface
        confirmButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        confirmButton?.isAllCaps = false
        confirmButton?.gravity = Gravity.CENTER
        addView(confirmButton)
    }


    /**
     * Must run after the stepper buttons and the confirm button exist; for a view that is still
     * null, the ?. call skips setting its listener.
     */
    fun addClickListeners() {
        // Tapping the stepper box outside its buttons turns editing back on when a caller has
        // turned it off with setEditing(false).
        stepperLayout?.setOnClickListener {
            if (!isEditing) {
                setEditing(true)
            }
        }

        // Each press moves tipAmount and changePrice by the same tipStep, and then updatePrice
        // redraws from tipAmount. Example: with tipStep 10, tipAmount 0 and changePrice 100, one
        // press gives 10 and 110.
        increaseButton?.setOnClickListener {
            tipAmount += tipStep
            changePrice += tipStep
            updatePrice(tipAmount)
        }

        // The reverse of the plus handler. The handler does not compare against minTip itself; the
        // lower limit comes from updateStepperButtons hiding this button.
        decreaseButton?.setOnClickListener {
            tipAmount -= tipStep
            changePrice -= tipStep
            updatePrice(tipAmount)
        }

        // Both values are written into the model before the listener is notified, so the listener
        // sees them, and a later setSelectedService call with the same model restores them.
        confirmButton?.setOnClickListener {
            selectedService?.changePrice = changePrice
            selectedService?.tipAmount = tipAmount
            listener?.onChangePriceConfirmed(selectedService)
        }
    }

}
