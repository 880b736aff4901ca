/*
 * Renders one step card of a tiered discount. After inflation the child views are looked up, text
 * direction is matched to the locale, and the typeface and unused colors are applied. bindStep
 * fills three title lines from a StepModel: the step ordinal; the discount as either a fixed
 * amount with currency or a rate shown as a percent; and, for rate types only, the maximum. Usage
 * state is set apart from this through setUsageDiscount, which bindStep never touches.
 */
package co.garriren.city.presentation.reward.view.item_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gift.StepModel
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.uicore.pallex.dash_line.DashLineView
import currency2.CurrencyLocalizer

class DiscountStepItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private lateinit var usageView: TextView
    private lateinit var titleOneView: TextView
    private lateinit var titleTwoView: TextView
    private lateinit var titleThreeView: TextView
    private lateinit var verticalDashLine: DashLineView
    private lateinit var bottomHalfCircle: View
    private lateinit var topHalfCircle: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * bindViews must run first, because the later steps read lateinit views that are unassigned
     * until then.
     */
    private fun initViews() {
        bindViews()
        applyTextDirection()
        applyTypeface()
        applyTheme()
    }


    private fun bindViews() {
        usageView = findViewById(R.id.textViewUsage)
        titleOneView = findViewById(R.id.textViewTitleOne)
        titleTwoView = findViewById(R.id.textViewTitleTwo)
        titleThreeView = findViewById(R.id.textViewTitleThree)
        verticalDashLine = findViewById(R.id.viewVerticalDashLine)
        bottomHalfCircle = findViewById(R.id.viewBottomHalfCircle)
        topHalfCircle = findViewById(R.id.viewTopHalfCircle)
    }

    /**
     * A discountType matching "Value" in any letter case is a fixed amount. Any other string is
     * treated as a rate.
     */
    fun bindStep(stepModel: StepModel, discountType: String, currency: String) {

        // A null step leaves title one unchanged. Example: step 3 takes the 1..9 path, while step
        // 12 takes the other path.
        stepModel.step?.toInt()?.let {
            if (it in 1..9) {
                setStepInRangeOfOneToNine(it)
            } else {
                setStepInTenToUnlimited(it)
            }
        }

        stepModel.value?.let { value ->
            if (discountType.toLowerCase() == "Value".toLowerCase()) {
                val formattedValue = UiUtils.formatNumber(value)
                val formattedTitle = Strings.discount_title_param.replace("%s", "$formattedValue $currency")
                setTitleTwo(formattedTitle)
            } else {
                try {
                    // The value is read as a fraction. Example: "0.15" gives 15.0 and shows "15%";
                    // toInt truncates, so "0.155" gives 15.5 and shows "15%".
                    val rate = value.toFloat() * 100
                    val formattedTitle = Strings.discount_title_param.replace(
                        "%s",
                        "${rate.toInt()}%"
                    )
                    setTitleTwo(formattedTitle)
                } catch (exception: Exception) {
                }
            }
        }

        // For fixed-amount types title three is cleared. For rate types a null max keeps its
        // previous text.
        if (discountType.toLowerCase() == "Value".toLowerCase()) {
            setTitleThree("")
        } else {
            stepModel.max?.let { max ->
                val formattedMax = UiUtils.formatNumber(max)
                val formattedTitle =
                    Strings.step_maximum.replace("%s", "$formattedMax $currency")
                setTitleThree(formattedTitle)
            }
        }
    }

    /**
     * Steps 1 to 9 go through CurrencyLocalizer.localizeStep before being placed into the
     * number_taxi template.
     */
    private fun setStepInRangeOfOneToNine(step: Int) {
        val formattedTitle = Strings.number_taxi.replace(
            "%s",
            CurrencyLocalizer.localizeStep(step.toString())
        )
        setTitleOne(formattedTitle)
    }

    /**
     * This path runs for any step outside 1..9, including zero and negative values. It wraps the
     * plain number in the th template, then puts the result into number_taxi.
     */
    private fun setStepInTenToUnlimited(step: Int) {
        val formattedTitle = Strings.number_taxi.replace("%s",
            Strings.th.replace("%s", step.toString())
        )
        setTitleOne(formattedTitle)
    }

    /**
     * The layout direction is set first and then read back, and the three title views get the
     * matching text direction. The usage view keeps its own.
     */
    private fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        val layoutDirection = UiUtils.getLayoutDirection()
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            titleOneView.textDirection = TEXT_DIRECTION_RTL
            titleTwoView.textDirection = TEXT_DIRECTION_RTL
            titleThreeView.textDirection = TEXT_DIRECTION_RTL
        } else {
            titleOneView.textDirection = TEXT_DIRECTION_LTR
            titleTwoView.textDirection = TEXT_DIRECTION_LTR
            titleThreeView.textDirection = TEXT_DIRECTION_LTR
        }
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        usageView.typeface = typeface
        titleOneView.typeface = typeface
        titleTwoView.typeface = typeface
        titleThreeView.typeface = typeface
    }

    private fun setBackgroundCard(color: Int) {
        background = UiUtils.createCornerShape(UiUtils.dp12, color, UiUtils.sideAll)
    }

    /**
     * A null flag leaves the usage text unchanged.
     */
    private fun setUsageDiscountText(isUsed: Boolean?) {
        isUsed?.let {
            if (it) {
                usageView.text = Strings.used
            } else {
                usageView.text = Strings.not_used
            }
        }
    }

    /**
     * A used card takes the consumed background with primary text. An unused card takes the
     * primary background with background-colored text.
     */
    private fun setCardTheme(isUsed: Boolean) {
        val theme = ThemeManager.getTheme()
        if (isUsed) {
            setBackgroundCard(theme.color_consumed_discount_city)
            usageView.setTextColor(theme.color_text_primary_city)
            titleOneView.setTextColor(theme.color_text_primary_city)
            titleTwoView.setTextColor(theme.color_text_primary_city)
            titleThreeView.setTextColor(theme.color_text_primary_city)
        } else {
            setBackgroundCard(theme.color_primary_city)
            usageView.setTextColor(theme.color_background_primary_city)
            titleOneView.setTextColor(theme.color_background_primary_city)
            titleTwoView.setTextColor(theme.color_background_primary_city)
            titleThreeView.setTextColor(theme.color_background_primary_city)
        }
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // A new card looks unused until setUsageDiscount is called.
        setCardTheme(false)
        topHalfCircle.background = UiUtils.createCornerShape(
            UiUtils.dp12,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )
        bottomHalfCircle.background = UiUtils.createCornerShape(
            UiUtils.dp12,
            theme.color_background_primary_city,
            UiUtils.sideAll
        )
        verticalDashLine.setDashColor(theme.color_background_primary_city)
    }

    private fun setTitleOne(step: String?) {
        titleOneView.text = step
    }

    private fun setTitleTwo(discountValue: String?) {
        titleTwoView.text = discountValue
    }

    private fun setTitleThree(maximumValue: String?) {
        titleThreeView.text = maximumValue
    }

    /**
     * The flag passed on is non-null, so the usage text is always set along with the colors.
     */
    fun setUsageDiscount(isUsed: Boolean) {
        setCardTheme(isUsed)
        setUsageDiscountText(isUsed)
    }
}
