/*
 * Renders one discount card and forwards its clicks to a TaskPresenter. After inflation the child
 * views are looked up, then layout direction, typeface and the default consumed colors are
 * applied. setDiscount then fills the amount, expiry, code and title, and the sign of the expiry
 * picks active or consumed colors. The click lambdas read the listener field only when a click
 * happens, so setListener may be called before or after setDiscount.
 */
package co.garriren.city.presentation.reward.view.item_view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.events4.TaskPresenter
import app.gift.DiscountModel
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.uicore.pallex.dash_line.DashLineView
import currency2.CurrencyLocalizer
import java.text.SimpleDateFormat

class DiscountItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var moduleImage: ImageView
    private lateinit var titleView: TextView
    private lateinit var amountView: TextView
    private lateinit var expiredView: TextView
    private lateinit var codeView: TextView
    private lateinit var verticalDashLine: DashLineView
    private lateinit var bottomHalfCircle: View
    private lateinit var topHalfCircle: View
    private var listener: TaskPresenter? = null


    /**
     * onFinishInflate runs once the XML children exist, so findViewById succeeds here and every
     * lateinit view is assigned before anything reads it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * bindViews must come first, because each later step uses lateinit views and would throw
     * UninitializedPropertyAccessException if they were unassigned.
     */
    private fun initViews() {
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        applyTheme()
    }

    private fun bindViews() {
        moduleImage = findViewById(R.id.imageViewModule)
        titleView = findViewById(R.id.textViewDiscountTitle)
        amountView = findViewById(R.id.textViewDiscountAmount)
        expiredView = findViewById(R.id.textViewDiscountExpired)
        codeView = findViewById(R.id.textViewDiscountCode)
        verticalDashLine = findViewById(R.id.viewVerticalDashLine)
        val codeContainerLayout =
            findViewById<ConstraintLayout>(R.id.constraintLayoutCodeContainer)
        bottomHalfCircle = findViewById(R.id.viewBottomHalfCircle)
        topHalfCircle = findViewById(R.id.viewTopHalfCircle)
    }

    fun setDiscount(discount: DiscountModel?) {
        // The amount goes on the first line and the localized currency on the second. The template
        // always yields a non-null String, so setAmount always sets the text.
        setAmount("${UiUtils.formatNumber(discount?.value.toString())}\n${CurrencyLocalizer.translateCurrency(discount?.currency)}")
        setDiscountExpired(discount?.expireAt)
        setDiscountCode(discount?.code)
        setTitle(discount?.title)
        // Each call replaces both click listeners, so rebinding the view points its clicks at the
        // new discount.
        moduleImage.setOnClickListener { onCodeClick(discount, it) }
        setOnClickListener { onDetailsClick(discount, it) }
    }

    private fun setAmount(amount: String?) = amount?.let { amountView.text = it }

    /**
     * A null expiry leaves the expiry text and card colors as they were: the consumed defaults
     * from applyTheme, or whatever an earlier bind set. The value is read as seconds, so 90
     * becomes 90000 ms.
     */
    private fun setDiscountExpired(expiredAt: Int?) = expiredAt?.let {
        // The Int is read as epoch seconds and converted to milliseconds before parsing.
        val expiredDate = (it.toLong() * 1000L).parseTimestamp()
        val formattedDate = CalendarUtils.formatDate(expiredDate, ENGLISH_NUMBER)
        val dateExpiredText = Strings.expires_at.replace("%s", formattedDate)
        expiredView.text = dateExpiredText
        // The raw seconds value is passed on, so only its sign decides the colors.
        setCardTheme(it)
    }

    /**
     * A null code keeps the previous code text.
     */
    private fun setDiscountCode(code: String?) = code?.let { codeView.text = it }

    private fun setTitle(title: String?) = title?.let {
        val formattedTitle = Strings.discount_title_param.replace("%s", it)
        titleView.text = formattedTitle
    }

    fun setListener(listener: TaskPresenter?) {
        this.listener = listener
    }

    /**
     * The view argument is unused; only the discount's code reaches the listener, and nothing
     * happens while the listener is null.
     */
    private fun onCodeClick(discount: DiscountModel?, view: View) =
        listener?.showMessage(discount?.code)

    private fun onDetailsClick(discount: DiscountModel?, view: View) =
        listener?.setCallback(discount)

    private fun applyLayoutDirection() = UiUtils.setLayoutDirectionByLocale(this)

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
        amountView.typeface = typeface
        expiredView.typeface = typeface
        codeView.typeface = typeface
    }

    private fun setBackgroundCard(color: Int) {
        background = UiUtils.createCornerShape(UiUtils.dp12, color, UiUtils.sideAll)
    }

    // A non-positive value shows the card in its consumed colors.
    private fun setCardTheme(expiredAt: Int) {
        val theme = ThemeManager.getTheme()
        // Example: applyTheme passes -1, which takes the consumed branch; an expiry of 1 switches
        // to the primary background with background-colored text. The code view's color is not
        // changed here.
        if (expiredAt > 0) {
            setBackgroundCard(theme.color_primary_city)
            titleView.setTextColor(theme.color_background_primary_city)
            amountView.setTextColor(theme.color_background_primary_city)
            expiredView.setTextColor(theme.color_background_primary_city)
        } else {
            setBackgroundCard(theme.color_consumed_discount_city)
            titleView.setTextColor(theme.color_text_primary_city)
            amountView.setTextColor(theme.color_text_primary_city)
            expiredView.setTextColor(theme.color_text_secondary_city)
        }
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // A new card starts in consumed colors until setDiscount supplies a positive expiry.
        setCardTheme(-1)
        codeView.setTextColor(theme.color_text_primary_city)
        moduleImage.setColorFilter(ThemeManager.getTheme().color_icon_city)
        moduleImage.background = UiUtils.createCornerShape(
            UiUtils.dp6,
            theme.color_consumed_discount_city,
            UiUtils.sideAll
        )
        // On Lollipop and later the plain shape is replaced by a ripple built from it, so the
        // shape must be assigned first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val color: Int = theme.color_consumed_discount_city
            moduleImage.background =
                UiUtils.createRippleBackground(color, moduleImage.background, UiUtils.dp6)
        }
        // The two half circles and the dashed line use the page background color, not the card
        // color.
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

    companion object {

        private const val ENGLISH_NUMBER = true
    }

    /**
     * The same formatter formats and then parses the value. Its pattern has no millisecond field,
     * so any sub-second part is dropped and the result is whole-second milliseconds. A new
     * SimpleDateFormat is created on each call.
     */
    private fun Long.parseTimestamp(): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val formatedDate = simpleDateFormat.format(this)
        val date = simpleDateFormat.parse(formatedDate!!)
        return date!!.time
    }

}
