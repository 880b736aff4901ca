/*
 * Builds a card for one service type entirely in code. The card is a vertical column with a price
 * line, an offer row, an icon, a title, a divider and a tappable container holding an action icon
 * and a change-price label. setData fills the card from a ServiceTypeModel, setSelect scales the
 * card and recolors the title, and setMode collapses or blanks the price and detail parts.
 * Subclasses decide what a tap on the container does through onModelClicked. finalPrice returns
 * the model amount plus priceOffset.
 */
package client.home.service

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.provider3.MapStyles
import app.provider3.PriceFormatter
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.theme.data.`object`.Theme
import ids.ViewIds

abstract class SingleServiceView(
    context: Context, columns: Int
) : ConstraintLayout(context) {

    /**
     * Set from the columns argument and used directly as a pixel width for the card, the content
     * column, the divider and the container.
     */
    var itemWidth = 0
    private var typeface: Typeface? = null
    /**
     * Starts at 0.0, so finalPrice equals the model amount unless a caller changes this value.
     */
    var priceOffset = 0.0
    private var verticalPadding = UiUtils.dpToPx(3f)
    private var horizontalPadding = UiUtils.dpToPx(2f)
    private var labelPadding = UiUtils.dpToPx(5f)

    private var contentLayout: LinearLayout? = null
    private var iconView: AppCompatImageView? = null
    private var titleView: TextView? = null

    /**
     * Stays null until setData runs. The container click and finalPrice both read whatever model
     * was stored last.
     */
    private var serviceModel: ServiceTypeModel? = null

    private var dividerView: View? = null
    private var container: ConstraintLayout? = null
    private var actionIcon: ImageView? = null
    private var changePriceLabel: TextView? = null
    private var priceContainer: LinearLayout? = null
    private var priceView: TextView? = null
    private var offerIcon: AppCompatImageView? = null
    private var offerView: TextView? = null


    /**
     * Runs after the property initializers above, such as the paddings that the add* methods use,
     * because Kotlin runs initializers and init blocks in declaration order.
     */
    init {
        initialize(context, columns)
    }

    fun initialize(context: Context, columns: Int) {
        itemWidth = columns
        typeface = UiUtils.getTypeface(context)

        layoutParams = LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = layoutParams as LayoutParams
        // Gives the card 20dp of horizontal margin and 10dp of vertical margin.
        params.setMargins(
            UiUtils.dpToPx(20f),
            UiUtils.dpToPx(10f),
            UiUtils.dpToPx(20f),
            UiUtils.dpToPx(10f)
        )
        layoutParams = params


        // Order matters because each add* call appends to contentLayout. The column therefore
        // reads, from top to bottom: price, offer row, icon, title, divider, container.
        // contentLayout must be created first, or the later addView calls on it are skipped by the
        // safe calls.
        addContentLayout(context)
        addPriceLabel(context)
        addPriceRow(context)
        addIcon(context)
        addTitle(context)

        addDivider(context)
        // Also creates the action icon and the change-price label inside container. It must run
        // before applyConstraints, which positions those two views.
        addContainer(context)
        applyConstraints()
        applyTheme()
        // Every card starts with its price, offer row, divider and container set to GONE.
        setMode(ServiceMode.simpleMode)
    }

    private fun addIcon(context: Context) {
        iconView = AppCompatImageView(context)
        iconView!!.id = ViewIds.generateId()
        // The icon is fixed at 70 by 40 dp, whatever the card width.
        iconView?.layoutParams =
            LayoutParams(UiUtils.dpToPx(70f), UiUtils.dpToPx(40f))
        contentLayout?.addView(iconView)
    }

    private fun addTitle(context: Context?) {
        titleView = TextView(context)
        titleView!!.id = ViewIds.generateId()
        titleView?.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView?.typeface = typeface
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        titleView?.isSingleLine = true
        titleView?.gravity = Gravity.CENTER
        titleView?.ellipsize = TextUtils.TruncateAt.END
        titleView?.setPadding(0, verticalPadding, 0, verticalPadding)

        contentLayout?.addView(titleView)
    }

    fun addContentLayout(context: Context?) {
        contentLayout = LinearLayout(context)
        contentLayout!!.setId(ViewIds.generateId())
        contentLayout?.setOrientation(LinearLayout.VERTICAL)
        contentLayout?.setGravity(Gravity.CENTER)
        // Animates children as they appear and disappear when setMode or updateDetailsVisibility
        // toggles their visibility.
        contentLayout?.layoutTransition = LayoutTransition()
        contentLayout?.setLayoutParams(LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(contentLayout)
    }

    fun setMode(mode: String) {
        // simpleMode uses GONE so the hidden rows take no space. Any other mode uses INVISIBLE,
        // which keeps their space reserved so the card height stays the same. The icon and title
        // are never hidden here.
        val status: Int = if (mode == ServiceMode.simpleMode) {
            View.GONE
        } else {
            View.INVISIBLE
        }
        priceView?.visibility = status
        priceContainer?.visibility = status
        dividerView?.visibility = status
        container?.visibility = status
    }

    /**
     * Scales both axes about the view's center, because each pivot is 0.5 relative to itself.
     */
    private fun animateScale(fromScale: Float, toScale: Float) {
        val scaleAnimation: Animation = ScaleAnimation(
            fromScale,
            toScale,
            fromScale,
            toScale,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        // fillAfter keeps the final scale once the 200 ms animation ends. Without it, the card
        // would snap back to full size.
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 200
        startAnimation(scaleAnimation)
    }

    fun setData(serviceModel: ServiceTypeModel) {
        this.serviceModel = serviceModel

        if (iconView != null) {
            UiUtils.loadImage(
                context, iconView!!, DrawableIds.placeholderIcon,
                if (serviceModel.slawIconUrl.isNullOrEmpty()) {
                    MapStyles.styleHolder.baseUrl +
                            "/file/free/" + serviceModel.icon
                } else {
                    serviceModel.slawIconUrl
                },
                0
            )
        }

        titleView?.text = serviceModel.title
        val theme: Theme = ThemeManager.getTheme()

        // The sign of tipAmount picks the price color. A positive tip uses one fixed color and a
        // negative tip another. Zero and null both use the theme's primary text color.
        serviceModel.tipAmount?.let {

            val color = when {
                it > 0 -> Color.parseColor("#189327")
                it < 0 -> Color.parseColor("#D02D2A")
                else -> theme.color_text_primary
            }
            priceView?.setTextColor(color)

        } ?: priceView?.setTextColor(theme.color_text_primary)

        // A nonzero changePrice replaces the formatted model price. For example, a changePrice of
        // 12.5 shows formatNumber("12.5") followed by a space and the currency. A null or 0.0
        // changePrice falls back to formatPrice.
        if ((serviceModel.changePrice ?: 0.0) != 0.0) {
            priceView?.text =
                UiUtils.formatNumber(serviceModel.changePrice.toString()) + " " + getCurrency(
                    serviceModel
                )

        }else priceView?.text = UiUtils.formatNumber(formatPrice(serviceModel)) + " " + getCurrency(
            serviceModel
        )


        val text = serviceModel.offer?.text
        // toInt truncates the offer value, so 0.9 becomes 0 and hides the offer. In the text, "@"
        // is replaced by the amount: "@ off" with 5 gives "5 off". A null offer or value reaches
        // the run branch. INVISIBLE keeps the row's space in every case.
        serviceModel.offer?.value?.toInt()?.let { amount ->

            if(amount <= 0){
                offerView?.visibility = View.INVISIBLE
                offerIcon?.visibility = View.INVISIBLE
            }else {
                offerView?.text = text?.replace("@", amount.toString())
                offerView?.visibility = View.VISIBLE
                offerIcon?.visibility = View.VISIBLE
            }

        } ?: run {
            offerView?.visibility = View.INVISIBLE
            offerIcon?.visibility = View.INVISIBLE
        }
    }

    /**
     * At full scale, all four detail parts become VISIBLE. At any other scale, setMode with
     * detailsMode makes them INVISIBLE.
     */
    private fun updateDetailsVisibility() {
        val visibility: Int
        if (scaleX == 1.0f) {
            //expand
            visibility = View.VISIBLE
            priceView?.visibility = visibility
            priceContainer?.visibility = visibility
            dividerView?.visibility = visibility
            container?.visibility = visibility
        } else {
            //collapse
            setMode(ServiceMode.detailsMode)
        }
    }

    /**
     * Receives the current model, which may be null before setData, when the change-price
     * container is tapped.
     */
    protected abstract fun onModelClicked(model: ServiceTypeModel?)

    private fun addContainer(context: Context) {
        container = ConstraintLayout(context)
        container!!.id = ViewIds.generateId()

        container?.layoutParams = LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentLayout?.addView(container)

        // The lambda reads serviceModel at click time rather than at creation, so it reports
        // whatever model setData last stored.
        container?.setOnClickListener { onModelClicked(serviceModel) }

        addActionIcon(context)
        addChangePriceLabel(context)
    }

    private fun addActionIcon(context: Context) {
        actionIcon = AppCompatImageView(context)
        actionIcon!!.id = ViewIds.generateId()

        actionIcon?.layoutParams =
            LayoutParams(UiUtils.dpToPx(18f), UiUtils.dpToPx(18f))
        actionIcon?.setImageResource(DrawableIds.actionIcon)

        container?.addView(actionIcon)
    }

    private fun addChangePriceLabel(context: Context?) {
        changePriceLabel = TextView(context)
        changePriceLabel!!.id = ViewIds.generateId()

        changePriceLabel?.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        changePriceLabel?.typeface = typeface
        changePriceLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        changePriceLabel?.isSingleLine = true
        changePriceLabel?.gravity = Gravity.CENTER
        changePriceLabel?.ellipsize = TextUtils.TruncateAt.END

        changePriceLabel?.text = Strings.change_price
        // labelPadding is 5dp at the top and bottom, which makes the label taller than the 18dp
        // action icon centered beside it.
        changePriceLabel?.setPadding(0, labelPadding, 0, labelPadding)

        container?.addView(changePriceLabel)
    }

    private fun addPriceLabel(context: Context?) {
        priceView = TextView(context)
        priceView!!.id = ViewIds.generateId()

        priceView?.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        priceView?.typeface = typeface
        priceView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        priceView?.isSingleLine = true
        priceView?.gravity = Gravity.CENTER
        priceView?.ellipsize = TextUtils.TruncateAt.END
        priceView?.setPadding(0, verticalPadding, 0, 0)

        contentLayout?.addView(priceView)
    }

    private fun addPriceRow(context: Context) {
        priceContainer = LinearLayout(context)
        priceContainer!!.id = ViewIds.generateId()
        priceContainer?.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        priceContainer?.gravity = Gravity.CENTER
        priceContainer?.orientation = LinearLayout.HORIZONTAL

        offerIcon = AppCompatImageView(context)
        offerIcon!!.id = ViewIds.generateId()

        offerIcon?.layoutParams = LayoutParams(UiUtils.dpToPx(16f), UiUtils.dpToPx(16f))
        offerIcon?.setImageResource(DrawableIds.offerIcon)
        // Adds 2dp on each side inside the icon's 16dp width.
        offerIcon?.setPadding(horizontalPadding, 0, horizontalPadding, 0)

        priceContainer?.addView(offerIcon)

        offerView = TextView(context)
        offerView!!.id = ViewIds.generateId()

        offerView?.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        offerView?.typeface = typeface
        offerView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        offerView?.isSingleLine = true
        offerView?.gravity = Gravity.CENTER
        offerView?.ellipsize = TextUtils.TruncateAt.END
        offerView?.setPadding(0, verticalPadding, 0, verticalPadding)

        priceContainer?.addView(offerView)

        contentLayout?.addView(priceContainer)
    }

    /**
     * Converts the sum to a string. For example, amount 10.0 and priceOffset 2.5 give "12.5". If
     * there is no model or the amount is null, Kotlin's nullable toString yields "null".
     */
    val finalPrice: String
        get() {
            return (serviceModel?.amount?.plus(priceOffset))
                .toString()
        }

    fun getCurrency(serviceTypeModel: ServiceTypeModel): String {
        // A null currency becomes an empty string, which leaves a trailing space after the number
        // in setData.
        return serviceTypeModel.currency ?: ""
    }

    fun formatPrice(serviceTypeModel: ServiceTypeModel?): String {
        // Uses the PriceFormatter object. update must run before text so that the text reflects
        // this model.
        return PriceFormatter.run {
            update(serviceTypeModel)
            text()
        }
    }

    /**
     * Selecting scales the card from 0.7 to 1.0, and deselecting scales it from 1.0 to 0.7.
     * Deselecting a card that is already small replays the shrink from full size.
     */
    fun setSelect(select: Boolean) {
        val theme: Theme = ThemeManager.getTheme()
        if (select) {
            titleView?.setTextColor(theme.color_dark_blue_gray_text)
            animateScale(0.7f, 1.0f)
        } else {
            titleView?.setTextColor(theme.color_light_blue_gray_text)
            animateScale(1.0f, 0.7f)
        }
    }

    fun addDivider(context: Context?) {
        dividerView = View(context)
        dividerView!!.id = ViewIds.generateId()
        // The divider is 1dp high and spans the full item width.
        dividerView?.layoutParams = LayoutParams(itemWidth, UiUtils.dpToPx(1f))
        contentLayout?.addView(dividerView)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Copies the container's current child constraints so that the connections added below can
        // be written back by applyTo.
        constraintSet.clone(container)

        if (changePriceLabel != null) {
            // change price label
            constraintSet.connect(
                changePriceLabel!!.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                changePriceLabel!!.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            // The label sits 28dp from the side returned by getOppositeDirectionFlag. The 18dp
            // action icon sits 6dp from that same side, so 18 + 6 = 24 leaves a 4dp gap before the
            // label text.
            constraintSet.connect(
                changePriceLabel!!.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(28f)
            )

            constraintSet.connect(
                changePriceLabel!!.id, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(6f)
            )
        }

        if (actionIcon != null && changePriceLabel != null) {
            //centering icon
            constraintSet.connect(
                actionIcon!!.id,
                ConstraintSet.TOP,
                changePriceLabel!!.id,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                actionIcon!!.id,
                ConstraintSet.BOTTOM,
                changePriceLabel!!.id,
                ConstraintSet.BOTTOM
            )
        }


        if (actionIcon != null) {
            constraintSet.connect(
                actionIcon!!.id, UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(6f)
            )
        }

        constraintSet.applyTo(container)
    }

    /**
     * Runs once at construction. The title color set here is overwritten by the next setSelect,
     * and the price color is set in setData.
     */
    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        contentLayout?.setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_blue_gray_text)

        dividerView?.setBackgroundColor(theme.color_divider)

        changePriceLabel?.setTextColor(theme.color_text_primary)

        offerView?.setTextColor(theme.color_primary)

    }
}
