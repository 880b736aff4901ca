/*
 * Builds a rounded card row with two areas separated by a thin divider: a fare price with an
 * optional offer line, and a tappable change-price action made of an icon and a label. The init
 * block creates every child in code, gives each a generated id, wires the constraints and then
 * applies theme colors. Subclasses supply only what a tap does, through onServiceClicked. Callers
 * push a ServiceTypeModel through setData or updateData, which recolor and refill the price, show
 * or hide the offer, and rerun constrainTextContainer, because the price's bottom anchor depends
 * on whether the offer is visible.
 */
package fare.tip.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import ids.ViewIds
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

/**
 * Subclasses implement only onServiceClicked. The whole view tree is built in this class's init
 * block, which runs before any subclass property initializer.
 */
abstract class ServiceTypeView(
    context: Context
) : ConstraintLayout(context) {

    // Data
    protected var model: ServiceTypeModel? = null
    /**
     * Loaded once in configureRoot and given to all three text views, so configureRoot must run
     * before they are created.
     */
    protected var typeface: Typeface? = null

    // Views
    protected var priceView: AppCompatTextView? = null
    /**
     * Shown only when the offer value, after toInt, is above zero; otherwise it is GONE. Its
     * visibility also decides how constrainTextContainer anchors the price.
     */
    protected var offerView: AppCompatTextView? = null
    /**
     * An 18dp square at the opposite-direction edge of the action layout, pinned to the change
     * label's top and bottom.
     */
    protected var iconView: AppCompatImageView? = null
    /**
     * A single-line label that ellipsizes at the end. Its 28dp opposite-side margin leaves room
     * for the icon.
     */
    protected var changeLabel: AppCompatTextView? = null

    // Containers
    private var actionLayout: ConstraintLayout? = null
    /**
     * Holds the price and offer views. It has a fixed 50dp height and zero width, so its width
     * comes from its constraints to the parent and the divider.
     */
    private var textContainer: ConstraintLayout? = null
    protected var divider: View? = null

    /**
     * Initialize UI
     */
    init {
        // Must run first, because it loads the typeface that the text views read when they are
        // created.
        configureRoot(context)
        // offerView starts VISIBLE, so the first constrainTextContainer pins the price to the top
        // and the offer to the bottom, before any model hides the offer.
        initMainLayout(context)
        initActionLayout(context)
        // The divider must exist before applyLayoutConstraints, which connects both the text
        // container and the divider itself through the divider's id.
        initDivider(context)
        constrainActionLayout()
        applyLayoutConstraints()
        // Runs after every child exists, since it sets colors on each of them. setData later
        // replaces the price color.
        applyTheme()

        // Moves the text container to the end of the root's child order, so it is drawn above the
        // divider and the action layout.
        textContainer?.bringToFront()
    }

    /**
     * Event handler
     */
    abstract fun onServiceClicked(model: ServiceTypeModel?)

    /**
     * Unlike setData, this accepts null. A null model is stored for the click listener, but every
     * view keeps showing the previous content.
     */
    @SuppressLint("SetTextI18n")
    fun updateData(model: ServiceTypeModel?) {
        this.model = model
        if (model != null) {
            // Texts
            val theme = ThemeManager.getTheme()

            // Price color by tip sign
            val isPriceApplied = model.tipAmount?.let {
                // The let block returns Unit whenever tipAmount is non-null, so isPriceApplied is
                // null only when there is no tip. For example, a tip of 5 takes the first fixed
                // color, -3 the second, and 0 the theme text color.
                if (it > 0) {
                    priceView?.setTextColor(Color.parseColor("#189327"))
                }else if(it < 0) {
                    priceView?.setTextColor(Color.parseColor("#D02D2A"))
                }else{
                    priceView?.setTextColor(theme.color_text_on_primary)
                }
            }

            // Handles the missing-tip case, so a color set by an earlier call is not left on the
            // price.
            if(isPriceApplied == null)
            {
                priceView?.setTextColor(theme.color_text_on_primary)
            }

            // Show the change price if it is set, else the amount
            if ((model.changePrice ?: 0.0) != 0.0) {
                //change price
                priceView?.text =
                    UiUtils.formatNumber(model.changePrice.toString()) + " " + getCurrencyText(model)
            } else {
                //amount price
                priceView?.text =
                    UiUtils.formatNumber(getAmountText(model)) + " " + getCurrencyText(model)
            }


            // Offer
            var isOfferApplied = false
            // A null offer leaves both values null, so isOfferApplied stays false and the offer is
            // hidden.
            val offerTxt = model.offer?.text
            val offerValue = model.offer?.value

            offerValue?.let {
                // Every "@" in the offer text becomes this integer. For example, the text "@ off"
                // with a value of 15 gives "15 off". A value of 0 or less hides the view and
                // leaves its old text in place.
                val offerValueAsInt = it.toInt()
                if (offerValueAsInt <= 0) {
                    isOfferApplied = false
                } else {
                    isOfferApplied = true
                    // A null offer text sets the view's text to null, which a TextView shows as
                    // empty.
                    offerView?.text = offerTxt?.let {
                        it.replace("@", offerValueAsInt.toString())
                    }
                }
            }

            // Visibility must be set before constrainTextContainer, which reads it to choose the
            // price's anchors.
            if (isOfferApplied) {
                offerView?.visibility = VISIBLE
            } else {
                offerView?.visibility = GONE
            }

            // Align views
            constrainTextContainer()
        }
    }


    /**
     * Does the same work as updateData for a model that is never null. A changePrice of null or
     * 0.0 falls back to the amount. For example, a changePrice of 12.5 with currency C shows
     * formatNumber("12.5") followed by " C".
     */
    @SuppressLint("SetTextI18n")
    fun setData(model: ServiceTypeModel) {
        this.model = model

        // Texts
        val theme = ThemeManager.getTheme()

        // Price color by tip sign
        val isPriceApplied = model.tipAmount?.let {
            // The same sign rule as in updateData: positive, negative and zero tips each set their
            // own color.
            if (it > 0) {
                priceView?.setTextColor(Color.parseColor("#189327"))
            }else if(it < 0) {
                priceView?.setTextColor(Color.parseColor("#D02D2A"))
            }else{
                priceView?.setTextColor(theme.color_text_on_primary)
            }
        }

        // Reached only when tipAmount is null, since the let block otherwise yields Unit.
        if(isPriceApplied == null)
        {
            priceView?.setTextColor(theme.color_text_on_primary)
        }
        // Show the change price if it is set, else the amount
        if ((model.changePrice ?: 0.0) != 0.0) {
            //change price
            priceView?.text =
                UiUtils.formatNumber(model.changePrice.toString()) + " " + getCurrencyText(model)
        } else {
            //amount price
            priceView?.text =
                UiUtils.formatNumber(getAmountText(model)) + " " + getCurrencyText(model)
        }


        // Offer
        var isOfferApplied = false
        val offerTxt = model.offer?.text
        val offerValue = model.offer?.value

        // The text changes only for values above zero, so a hidden offer may still hold a previous
        // model's text.
        offerValue?.let {
            val offerValueAsInt = it.toInt()
            if (offerValueAsInt <= 0) {
                isOfferApplied = false
            } else {
                isOfferApplied = true
                offerView?.text = offerTxt?.let {
                    it.replace("@", offerValueAsInt.toString())
                }
            }
        }

        // Must come before constrainTextContainer, for the same reason as in updateData.
        if (isOfferApplied) {
            offerView?.visibility = VISIBLE
        } else {
            offerView?.visibility = GONE
        }



        // Align views
        constrainTextContainer()
    }


    //----- Creators -------------------------------------------------------------------------------

    /**
     * CONFIGURE
     */
    private fun configureRoot(context: Context) {
        // Stored in a field for the init*View methods that run after this one.
        typeface = UiUtils.getTypeface(context)

        // Inside this class, LayoutParams means ConstraintLayout.LayoutParams. The card fills its
        // parent's width and wraps its height.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Adds a 5dp gap above and below the card, so stacked cards do not touch.
        val vm = UiUtils.dpToPx(5.0f)
        layoutParams.setMargins(0, vm, 0, vm)

        setLayoutParams(layoutParams)

        // Matches the 50dp height of the text container and the divider.
        minHeight = UiUtils.dpToPx(50f)

    }

    /**
     * Init Main Layout
     */
    private fun initMainLayout(context: Context) {
        // Container
        textContainer = ConstraintLayout(context)
        // ConstraintSet links views by id, so every child gets a generated one before it is
        // connected.
        textContainer?.id = ViewIds.generateId()
        // A width of 0 means match-constraint: the width is decided by the constraints in
        // applyLayoutConstraints.
        textContainer?.layoutParams = LayoutParams(
            0,
            UiUtils.dpToPx(50.0f)
        )
        addView(textContainer)

        // Children
        initPriceView(context)
        initOfferView(context)

        // Align children
        constrainTextContainer()
    }

    /**
     * Init Action Layout
     */
    private fun initActionLayout(context: Context) {
        // Container
        actionLayout = ConstraintLayout(context)
        actionLayout?.id = ViewIds.generateId()
        actionLayout?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(actionLayout)
        // The listener reads the model at click time. It therefore passes whatever setData or
        // updateData stored last, or null before either has been called.
        actionLayout?.setOnClickListener { onServiceClicked(model) }

        // Children
        initIcon(context)
        initChangeLabel(context)
    }

    /**
     * Creates the 24dp headline text. Its width is set by constraints inside textContainer.
     */
    private fun initPriceView(context: Context) {
        priceView = AppCompatTextView(context)
        priceView?.id = ViewIds.generateId()
        priceView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        )
        priceView?.typeface = typeface
        priceView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)

        // Text direction follows UiUtils.getLayoutDirection. If that returns neither LTR nor RTL,
        // the default is kept.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            priceView?.textDirection = TEXT_DIRECTION_LTR
        }

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            priceView?.textDirection = TEXT_DIRECTION_RTL
        }

        textContainer?.addView(priceView)
    }

    /**
     * Creates the 12dp secondary line, which is placed under the price when it is visible.
     */
    private fun initOfferView(context: Context) {
        offerView = AppCompatTextView(context)
        offerView?.id = ViewIds.generateId()
        offerView?.layoutParams = LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        )
        offerView?.typeface = typeface
        offerView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            offerView?.textDirection = TEXT_DIRECTION_LTR
        }

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            offerView?.textDirection = TEXT_DIRECTION_RTL
        }

        textContainer?.addView(offerView)
    }

    /**
     * Creates the label with fixed text and 3dp of vertical padding, centered within its own
     * bounds.
     */
    private fun initChangeLabel(context: Context) {
        changeLabel = AppCompatTextView(context)
        changeLabel?.id = ViewIds.generateId()
        changeLabel?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        changeLabel?.typeface = typeface
        changeLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        changeLabel?.isSingleLine = true
        changeLabel?.gravity = Gravity.CENTER
        changeLabel?.ellipsize = TextUtils.TruncateAt.END
        changeLabel?.text = Strings.change_price
        changeLabel?.setPadding(0, UiUtils.dpToPx(3.0f), 0, UiUtils.dpToPx(3.0f))
        actionLayout?.addView(changeLabel)
    }

    /**
     * The icon goes in the action layout, so taps on it reach the same click listener.
     */
    private fun initIcon(context: Context) {
        iconView = AppCompatImageView(context)
        iconView?.id = ViewIds.generateId()
        iconView?.layoutParams = LayoutParams(
            UiUtils.dpToPx(18.0f),
            UiUtils.dpToPx(18.0f)
        )
        iconView?.setImageResource(DrawableIds.changePriceIcon)
        actionLayout?.addView(iconView)
    }

    /**
     * Creates the divider; it is positioned later against the action layout.
     */
    private fun initDivider(context: Context) {
        divider = View(context)
        divider?.id = ViewIds.generateId()
        divider?.layoutParams = LayoutParams(
            UiUtils.dpToPx(1.0f),
            UiUtils.dpToPx(50.0f)
        )
        addView(divider)
    }

    /**
     * Align views
     */
    private fun applyLayoutConstraints() {
        // clone copies the children's current parameters, so only the links listed here are added.
        val cs = ConstraintSet()
        // Base align
        cs.clone(this)
        // The text container spans from the parent's opposite-direction edge to the divider's
        // text-direction edge. Its zero width then fills that span.
        textContainer?.also {
            // Top & bottom
            cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // Direction
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            divider?.also { that ->
                cs.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    that.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }

        // The action layout keeps its wrapped size and sits 6dp from the parent's text-direction
        // edge.
        actionLayout?.also {
            // Top & bottom
            cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // Direction
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(6.0f)
            )
        }

        // Divider
        divider?.also {
            // Top & bottom
            cs.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(3.0f)
            )
            // Insets the divider 3dp from the bottom, matching its 3dp top inset. Its
            // text-direction edge sits 6dp from the action layout, which gives the row order: text
            // container, divider, 6dp gap, action layout, 6dp gap, parent edge.
            cs.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(3.0f)
            )

            // Direction
            actionLayout?.also { that ->
                cs.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    that.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(6.0f)
                )
            }
        }

        // Apply
        cs.applyTo(this)
    }

    /**
     * Align children
     */
    private fun constrainActionLayout() {
        // Works on the action layout's own children, separately from the root's constraints.
        val cs = ConstraintSet()
        // Base align
        cs.clone(actionLayout)

        // Label
        changeLabel?.also {
            // The label is stretched between both vertical edges of the action layout.
            cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The 28dp margin covers the icon's 6dp margin plus its 18dp width, which is 24dp,
            // leaving a 4dp gap before the text.
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(28.0f)
            )
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(6.0f)
            )
        }

        // Icon
        iconView?.also { that ->
            changeLabel?.also { label ->
                cs.connect(that.id, ConstraintSet.TOP, label.id, ConstraintSet.TOP)
            }
            // Tying the icon's top and bottom to the label centers it vertically on the label.
            changeLabel?.also { label ->
                cs.connect(that.id, ConstraintSet.BOTTOM, label.id, ConstraintSet.BOTTOM)
            }
            cs.connect(
                that.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(6.0f)
            )
        }

        // Apply
        cs.applyTo(actionLayout)
    }

    /**
     * Runs at init and after every data update. It places the price and the offer according to the
     * offer's current visibility.
     */
    private fun constrainTextContainer() {
        val cs = ConstraintSet()
        cs.clone(textContainer)

        // Primary text
        priceView?.also {
            // Drop the old bottom constraint before re-aligning
            cs.clear(it.id, ConstraintSet.BOTTOM)
            // Applying and then recloning removes the old bottom link from the layout itself.
            // Otherwise a price centered earlier would stay tied to the bottom once the offer is
            // shown.
            cs.applyTo(textContainer)
            cs.clone(textContainer)

            // Vertical
            cs.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            // With the offer hidden, the price is tied to both the top and the bottom, so it is
            // centered vertically in the 50dp container. With the offer shown, the price keeps
            // only its top link.
            if (offerView?.visibility != VISIBLE) {
                cs.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
            }

            // Horizontal
            cs.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(20.0f)
            )
            // Together with the 20dp margin on the opposite side, this gives the zero-width price
            // its span.
            cs.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // Secondary text
        if (offerView?.visibility == VISIBLE) {
            // These links are added only while the offer is visible. They remain after the offer
            // is hidden, but a GONE view is not drawn.
            offerView?.also {
                // Vertical
                cs.connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )

                // Horizontal
                cs.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag()
                )
                // Aligning the offer's opposite edge with the price's puts the offer under the
                // price with the same 20dp inset.
                priceView?.also { price ->
                    cs.connect(
                        it.id,
                        UiUtils.getOppositeDirectionFlag(),
                        price.id,
                        UiUtils.getOppositeDirectionFlag()
                    )
                }
            }
        }

        // Apply
        cs.applyTo(textContainer)
    }

    /**
     * Apply theme
     */
    private fun applyTheme() {
        // The background uses a fixed color with a corner value of 20, passed to
        // UiUtils.createRoundedShape for all sides.
        val theme = ThemeManager.getTheme()
        this.background = UiUtils.createRoundedShape(
            20,
            Color.parseColor("#344155"),
            UiUtils.sideAll
        )
        // Sets the starting colors. The price color is replaced on each data update according to
        // the tip's sign.
        offerView?.setTextColor(theme.color_general)
        changeLabel?.setTextColor(theme.color_text_on_primary)
        priceView?.setTextColor(theme.color_text_on_primary)
        divider?.setBackgroundColor(theme.color_divider)
    }

    /**
     * Get data
     */
    private fun getCurrencyText(model: ServiceTypeModel): String {
        // A null currency gives an empty string, so the price text then ends with a trailing
        // space.
        return model.currency ?: ""
    }

    private fun getAmountText(model: ServiceTypeModel): String {
        // A null amount passes an empty string to UiUtils.formatNumber.
        return model.amount?.toString() ?: ""
    }

}
