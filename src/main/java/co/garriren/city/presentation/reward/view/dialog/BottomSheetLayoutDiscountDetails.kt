/*
 * Bottom sheet card that shows one DiscountModel: title, avatar, amount, expiry, code, total,
 * status and a horizontally scrolling row of step views. After inflation, onFinishInflate binds
 * the child views and applies direction, typeface, the steps label and theme colors. setDiscount
 * then fans the data out to one setter per field. Factor rows always get their titles and only get
 * a value when the field is non-null. setSteps appends step views to linearLayoutSteps without
 * clearing it.
 */
package co.garriren.city.presentation.reward.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.reward.view.item_view.DiscountStepItemView
import co.garriren.city.presentation.reward.view.item_view.SummaryGiftItemView
import app.gift.DiscountModel
import app.gift.StepModel
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.text.SimpleDateFormat

class BottomSheetLayoutDiscountDetails(context: Context, attrs: AttributeSet?) :
    CardView(context, attrs) {

    private lateinit var viewScrollable: View

    private lateinit var textViewTitle: TextView
    private lateinit var imageViewAvatar: ImageView
    private lateinit var textViewAmount: TextView
    private lateinit var factorDate: SummaryGiftItemView
    private lateinit var factorDiscountCode: SummaryGiftItemView
    private lateinit var factorSumDiscount: SummaryGiftItemView
    private lateinit var factorStatus: SummaryGiftItemView
    private lateinit var textViewSteps: TextView
    private lateinit var scrollViewSteps: HorizontalScrollView
    private lateinit var linearLayoutSteps: LinearLayout

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        viewScrollable = findViewById(R.id.viewScrollable)
        textViewTitle = findViewById(R.id.textViewTitle)
        imageViewAvatar = findViewById(R.id.imageViewAvatar)
        textViewAmount = findViewById(R.id.textViewAmount)
        factorDate = findViewById(R.id.factorDate)
        factorDiscountCode = findViewById(R.id.factorDiscountCode)
        factorSumDiscount = findViewById(R.id.factorSumDiscount)
        factorStatus = findViewById(R.id.factorStatus)
        textViewSteps = findViewById(R.id.textViewSteps)
        scrollViewSteps = findViewById(R.id.scrollViewSteps)
        linearLayoutSteps = findViewById(R.id.linearLayoutSteps)
    }

    fun initViews() {
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        setStepsTitle()
        applyColors()
    }

    fun applyColors() {
        val theme = ThemeManager.getTheme()
        // The card itself rounds only its top corners, by the bottom_sheet_radius dimension, while
        // the inner scrollable area rounds all sides.
        background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.bottom_sheet_radius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )

        viewScrollable.background = UiUtils.createCornerShape(
            UiUtils.dp2, theme.color_drawer_city, UiUtils.sideAll
        )

        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewSteps.setTextColor(theme.color_title_factor_item_city)
        textViewAmount.setTextColor(theme.color_text_primary_city)
    }

    fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // In an RTL locale the step row scrolls, and the steps label reads, right to left; any
        // other value falls back to LTR.
        when (UiUtils.getLayoutDirection()) {
            ViewCompat.LAYOUT_DIRECTION_RTL -> {
                scrollViewSteps.layoutDirection = ViewCompat.LAYOUT_DIRECTION_RTL
                textViewSteps.textDirection = View.TEXT_DIRECTION_RTL
            }
            else -> {
                scrollViewSteps.layoutDirection = ViewCompat.LAYOUT_DIRECTION_LTR
                textViewSteps.textDirection = View.TEXT_DIRECTION_LTR
            }
        }
    }

    fun applyTypeface() {
        val typeface: Typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
        textViewAmount.typeface = typeface
        textViewSteps.typeface = typeface
    }

    fun setStepsTitle() {
        textViewSteps.text = Strings.steps
    }

    fun setAvatar(gateway: String?) {
        setAvatarColor(ThemeManager.getTheme().color_primary_city, R.drawable.ic_taxi_city)
    }

    /**
     * The icon is tinted with the full color, and its rounded background uses the same color at 5%
     * alpha, giving a faint badge behind it.
     */
    fun setAvatarColor(@ColorInt color: Int, @DrawableRes icon: Int) {
        imageViewAvatar.setColorFilter(color)
        imageViewAvatar.background = UiUtils.createCornerShape(
            UiUtils.dp20, UiUtils.applyAlpha(color, 0.05f), UiUtils.sideAll
        )
        imageViewAvatar.setImageResource(icon)
    }

    private fun setTitle(title: String?) {
        title?.let {
            // Only the literal %s in the template is replaced with the title; a null title leaves
            // the previous text.
            val titleFormatted = Strings.discount_title_param.replace("%s", it)
            textViewTitle.text = titleFormatted
        }
    }

    private fun setAmount(amount: String?) {
        amount?.let {
            textViewAmount.text = it
        }
    }

    // Formats and re-parses with the ISO pattern, dropping sub-second precision.
    fun parseTimestamp(timestamp: Long): Long {
        // The pattern quotes Z as a literal and sets no time zone, so format and parse both use
        // the default zone and keep only whole seconds; for example 1700000000123 comes back as
        // 1700000000000.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        return sdf.parse(sdf.format(timestamp))!!.time
    }

    private fun setIcon(type: String?) {
    }

    private fun setDiscountExpired(multiplyExpription: Int?) {
        factorDate.setTitle(Strings.expire_title)
        multiplyExpription?.let {
            // The Int holds seconds since the epoch and is converted to a millisecond timestamp.
            val timestamp = parseTimestamp(it.toLong() * 1000L)
            val date = CalendarUtils.formatDate(timestamp, true)
            factorDate.setValue("$date ," + CalendarUtils.formatTime(timestamp))
        }
    }

    private fun setDiscountCode(code: String?) {
        factorDiscountCode.setTitle(Strings.discount_code)
        code?.let {
            factorDiscountCode.setValue(it)
        }
    }

    private fun setSumDiscount(sumDiscount: String?) {
        factorSumDiscount.setTitle(Strings.sum_discount)
        sumDiscount?.let {
            factorSumDiscount.setValue(it)
        }
    }

    private fun setStatus(status: String?) {
        factorStatus.setTitle(Strings.status)
        status?.let {
            // The comparison ignores case, so ACTIVE or Active shows the active label, any other
            // non-null status shows expired, and null leaves the value unset.
            if (it.toLowerCase() == "active".toLowerCase())
                factorStatus.setValue(Strings.active)
            else
                factorStatus.setValue(Strings.expired)
        }
    }

    fun addStepView(step: StepModel?, discountType: String?, currency: String?) {
        step?.let {
            // The card is passed as parent only for layout params and the view is not attached
            // here; it is added to linearLayoutSteps below. The cast needs the step layout root to
            // be a DiscountStepItemView.
            val stepView = (LayoutInflater.from(context).inflate(
                R.layout.discount_step_item_view,
                this,
                false
            ) as DiscountStepItemView).also {
                // Each step view gets its own id from ViewIds.generateId in place of the id from
                // its XML.
                it.id = ids.ViewIds.generateId()
            }
            // bindStep runs only when both discountType and currency are present; otherwise the
            // step view keeps its inflated content.
            if (discountType != null && currency != null) {
                stepView.bindStep(it, discountType, currency)
            }
            // A null used flag counts as false, so every added step gets an explicit usage state.
            it.used?.let(stepView::setUsageDiscount) ?: stepView.setUsageDiscount(false)
            linearLayoutSteps.addView(stepView)
        }
    }

    fun setSteps(
        steps: List<StepModel>?,
        discountType: String?,
        currency: String?
    ) {
        // A null or empty list hides both the steps label and the scroll row.
        if (steps.isNullOrEmpty()) {
            textViewSteps.visibility = View.GONE
            scrollViewSteps.visibility = View.GONE
        } else {
            textViewSteps.visibility = View.VISIBLE
            scrollViewSteps.visibility = View.VISIBLE
            steps.forEach { addStepView(it, discountType, currency) }
        }
    }

    fun setDiscount(discount: DiscountModel?) {
        setTitle(discount?.title)
        setAvatar(discount?.type)
        // discount?.value.toString() gives the text null when the discount or its value is null,
        // and a null currency adds " null"; for example value 5000 with currency USD gives the
        // formatted number, a space and USD.
        val amountFormat = UiUtils.formatNumber(discount?.value.toString())
        val amount = "$amountFormat" + " ${discount?.currency}"
        // The amount is never null here, so setAmount always sets it, and the sum row reuses the
        // same text.
        setAmount(amount)
        setDiscountExpired(discount?.expireAt)
        setDiscountCode(discount?.code)
        setSumDiscount(amount)
        setStatus(discount?.status)
        setSteps(discount?.steps, discount?.discountType, discount?.currency)
    }
}
