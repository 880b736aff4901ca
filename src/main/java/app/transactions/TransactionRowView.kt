/*
 * Builds a transaction list row in code: a ConstraintLayout holding a direction icon, title, date,
 * amount, currency, status text and a bottom divider. init creates each child and gives it a
 * generated id, then sets gravity, constraints and colours; those later steps read the lateinit
 * views, so they must follow the add calls. setTransaction fills the row: it copies the texts from
 * a TransactionView, then recolours the status text and tints the icon according to the status
 * string. The font and most colours come from fields read once at construction.
 */
package app.transactions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.core.theme.data.`object`.Theme
import java.util.Locale

class TransactionRowView(context: Context?) : ConstraintLayout(context!!) {

    private lateinit var titleView: TextView
    lateinit var dateView: TextView
    private lateinit var amountView: TextView
    private lateinit var currencyView: TextView
    private lateinit var statusView: TextView
    private lateinit var iconView: ImageView
    private lateinit var dividerView: View

    /**
     * Loaded once per row and shared by every text child.
     */
    private val typeface: Typeface= UiUtils.getTypeface(context)
    /**
     * Read once; the status colour lookup below fetches the theme again instead of using this
     * field.
     */
    private val theme: Theme= ThemeManager.getTheme()

    /**
     * Children must be added with ids before applyConstraints, because ConstraintSet.clone copies
     * the current children and connect refers to them by id.
     */
    init {
        setupRoot()
        addDividerView()
        addIconView()
        addAmountView()
        addTitleAndDateViews()
        addStatusView()
        applyGravity()
        applyConstraints()
        applyColors()
    }
    private fun setTransactionStatusVisibility(string: String){
        with(ThemeManager.getTheme()) {
            // Only sets the status colour. Matching ignores case through lowercase with
            // Locale.ROOT, and every value other than done or unknown gets the error colour.
            when (string.lowercase(Locale.ROOT)) {


                "done" -> statusView.setTextColor(color_operation_done)
                "unknown" -> statusView.setTextColor(color_operation_unknown)
                else -> statusView.setTextColor(color_error_city)
            }
        }
    }
    private fun setTransactionType(data: TransactionView){
        with(theme) {
            // The success tint is the default; status is compared case-sensitively here, so a
            // status of "Failed" keeps the success tint.
            var colorFilter = PorterDuffColorFilter(color_successful_city, PorterDuff.Mode.SRC_ATOP)
            if (data.status == "failed")
                colorFilter = PorterDuffColorFilter(color_error, PorterDuff.Mode.SRC_ATOP)
            else if (data.status == "unknown")
                colorFilter = PorterDuffColorFilter(color_medium_blue_gray_text, PorterDuff.Mode.SRC_ATOP)
            if (data.isIncoming)
                iconView.setImageResource(Drawables.incomingIcon)
            else
                iconView.setImageResource(Drawables.outgoingIcon)
            // SRC_ATOP paints the tint only where the icon has pixels and keeps its transparency,
            // so the icon shape takes the status colour.
            iconView.setColorFilter(colorFilter)
        }
    }

    private fun addAmountView() {
        amountView = TextView(context)
        amountView.id = ViewIds.generateId()
        amountView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Sizes use dp rather than sp, so they don't follow the system font scale.
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        amountView.typeface = typeface
        amountView.maxLines = 1
        amountView.includeFontPadding=false
        addView(amountView)

        currencyView = TextView(context)
        currencyView.id = ViewIds.generateId()
        currencyView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        currencyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        currencyView.typeface = typeface
        currencyView.maxLines = 1
        currencyView.gravity = Gravity.CENTER
        currencyView.includeFontPadding=false
        addView(currencyView)
    }

    private fun addTitleAndDateViews() {
        titleView = TextView(context)
        val lp=LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleView.layoutParams = lp
        titleView.id = ViewIds.generateId()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleView.maxLines = 1
        titleView.includeFontPadding = false
        titleView.typeface=typeface
        addView(titleView)

        dateView = TextView(context)
        dateView.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        dateView.id = ViewIds.generateId()
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        dateView.maxLines = 1
        dateView.typeface = typeface
        dateView.includeFontPadding = false
        addView(dateView)
    }

    private fun addIconView() {
        iconView = ImageView(context)
        iconView.id = ViewIds.generateId()
        iconView.layoutParams = LayoutParams(UiUtils.dp18, UiUtils.dp18)
        // This padding is in raw pixels, unlike the dp-based size.
        iconView.setPadding(4,4,4,4)
        addView(iconView)
    }


    private fun addStatusView() {
        statusView = TextView(context)
        statusView.id = ViewIds.generateId()
        statusView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        statusView.typeface = typeface
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        statusView.includeFontPadding = false
        statusView.maxLines=1
        statusView.gravity = Gravity.CENTER
        addView(statusView)
    }

    private fun addDividerView() {
        dividerView = View(context)
        dividerView.id = ViewIds.generateId()
        dividerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp1)
        addView(dividerView)
    }

    private fun applyConstraints() {
        val constraint = ConstraintSet()
        constraint.clone(this)

        // Tying the top to the title's bottom and the bottom to the date's top centres the icon in
        // the gap between title and date.
        constraint.connect(iconView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM)
        constraint.connect(iconView.id, ConstraintSet.BOTTOM, dateView.id, ConstraintSet.TOP)
        constraint.connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dp16)

        // Currency sits in the top-end corner; amount, status and title are all placed relative to
        // it.
        constraint.connect(currencyView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dp16)
        constraint.connect(currencyView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dp16)

        constraint.connect(amountView.id, ConstraintSet.TOP, currencyView.id, ConstraintSet.TOP)
        constraint.connect(amountView.id, ConstraintSet.END, currencyView.id, ConstraintSet.START, UiUtils.dp8)

        constraint.connect(statusView.id, ConstraintSet.TOP, currencyView.id, ConstraintSet.BOTTOM, UiUtils.dp8)
        constraint.connect(statusView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dp16)

        constraint.connect(titleView.id, ConstraintSet.TOP, currencyView.id, ConstraintSet.TOP)
        constraint.connect(titleView.id, ConstraintSet.START, iconView.id, ConstraintSet.END, UiUtils.dp16)

        constraint.connect(dateView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, UiUtils.dp8)
        constraint.connect(dateView.id, ConstraintSet.START, titleView.id, ConstraintSet.START)

        // The divider hangs below the date and is tied to the parent bottom, which closes the
        // vertical chain that sizes the wrap_content row.
        constraint.connect(dividerView.id, ConstraintSet.TOP, dateView.id, ConstraintSet.BOTTOM, UiUtils.dp16)
        constraint.connect(dividerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraint.connect(dividerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dp16)
        constraint.connect(dividerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dp8)

        constraint.applyTo(this)
    }

    private fun setupRoot(){
        id = ViewIds.generateId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Clickable and focusable so the ripple background set in applyColors responds to touches.
        isClickable = true
        isFocusable = true
    }

    private fun applyColors(){
        // The ripple is drawn over a flat shape in the primary background colour.
        val shape = UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        val r = UiUtils.createRippleBackground(theme.color_background_primary_city, shape, 0)

        background= r

        dividerView.background = UiUtils.createCornerShape(0, theme.color_divider_city, UiUtils.sideTop)

        currencyView.setTextColor(theme.color_text_primary_city)

        dateView.setTextColor(theme.color_text_secondary_city)

        amountView.setTextColor(theme.color_text_primary_city)

        titleView.setTextColor(theme.color_text_primary_city)

        // Status starts in the error colour until setTransaction picks a colour from the status.
        statusView.setTextColor(theme.color_error_city)
    }
    private fun applyGravity(){
        titleView.gravity = Gravity.START
        dateView.gravity = Gravity.START
        // Dates stay left to right even in right-to-left locales.
        dateView.textDirection = View.TEXT_DIRECTION_LTR
        amountView.gravity = Gravity.END
    }
    /**
     * Safe to call again on the same row: all five texts, the status colour, the icon and its tint
     * are overwritten, so nothing from an earlier transaction remains.
     */
    fun setTransaction(data: TransactionView){
        currencyView.text = data.currencyName
        amountView.text =data.formattedAmount
        statusView.text =data.translatedStatus
        dateView.text=data.formattedDate
        titleView.text=data.title
        // orEmpty turns a null status into "", which falls through to the error colour.
        setTransactionStatusVisibility(data.status.orEmpty())
        setTransactionType(data)
    }

}
