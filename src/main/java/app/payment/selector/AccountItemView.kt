/*
 * An abstract list row that builds an icon, a title, a balance text and a radio button in code,
 * lays them out with a ConstraintSet, and reports a choice to subclasses through onAccountSelected
 * and onCreditUnavailable. The init block creates the child views before applyConstraints runs,
 * because the constraints refer to their generated ids. bind() fills the texts from an
 * AccountModel. For a "credit" row whose amount is zero or below minBalance, bind() marks the row
 * as short of balance, and both the row click and the radio change handler then refuse the
 * selection. The source passed to bind decides whether a refused click only unchecks the radio
 * ("home") or calls onCreditUnavailable.
 */
package app.payment.selector

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.AccountModel
import ids.ViewIds

/**
 * The type argument picks the icon and turns on the balance checks when it equals "credit".
 */
abstract class AccountItemView(context: Context, type: String) : ConstraintLayout(context) {
    
    /**
     * Starts true, and only bind sets it to false. The click and check handlers read it only
     * together with accountType == CREDIT.
     */
    private var hasEnoughBalance:Boolean = true

    private var icon: ImageView? = null
    private var titleView: TextView? = null
    private var balanceView: TextView? = null
    private var radioButton: RadioButton? = null

    private var typeface: Typeface? = null
    private var accountType: String = ""
    /**
     * Stays "" until bind receives a non-null account number.
     */
    var accountNumber: String = ""
        private set
    /**
     * Compared with HOME to choose between unchecking and onCreditUnavailable, and to decide
     * whether bind greys the title.
     */
    private var source: String = ""
    private var title: String = ""
    private var iconRes: Int? = null

    init {
        // -1 is MATCH_PARENT, so the row is full width and 50dp high, and the bottom margin copies
        // the 4dp top margin.
        layoutParams= ConstraintLayout.LayoutParams(-1, UiUtils.dpToPx(50f)).apply {
            topMargin = UiUtils.dpToPx(4f)
            bottomMargin = topMargin
        }
        typeface = UiUtils.getTypeface(context)
        accountType = type
        // accountType must be assigned first because getIconResId switches on it, and iconRes must
        // be set before initIcon reads it.
        iconRes = getIconResId()
        initIcon(context)
        initTitleView(context)
        initBalanceView(context)
        initRadioButton(context)
        // The ConstraintSet is cloned from the current children, so this must run after all four
        // init calls have added views with ids.
        applyConstraints()
        applyTheme()
        // Listeners are attached last, so the isChecked = false inside initRadioButton fires no
        // callback.
        setupListeners()

    }

    private fun getIconResId(): Int? {
        // Any other type yields null, and initIcon then leaves the ImageView without an image.
        return when (accountType) {
            "default" -> DrawableIds.defaultIcon
            "cash" -> DrawableIds.cashIcon
            "credit" -> DrawableIds.creditIcon
            else -> null
        }
    }

    private fun setupListeners() {
        setOnClickListener {onRootClick(it)}
        radioButton?.setOnCheckedChangeListener { button, checked ->
            onRadioCheckedChanged(button,checked)
        }
    }

    private fun onRootClick(it: View) {
        val radio = radioButton ?: return
        // On a refused credit row with source "home" the radio is forced off. Any other source
        // notifies the subclass instead, and no selection is reported in either case.
        if (!hasEnoughBalance && accountType==CREDIT){
            if (source == HOME)
                uncheckRadio()
            else
                onCreditUnavailable()
            return
        }
        // Only an unchecked radio is changed, so tapping an already selected row does nothing.
        if (!radio.isChecked) {
            radio.isChecked = true
            onAccountSelected(accountNumber, title)
        }
    }

    private fun onRadioCheckedChanged(button: CompoundButton?,checked:Boolean) {
        // A refused credit row reverts any check, including a direct tap on the radio. Setting
        // false on an already unchecked button fires no further change, so this does not loop.
        if (!hasEnoughBalance && accountType==CREDIT){
            uncheckRadio()
            return
        }
        // Unchecking is never reported; only a transition to checked reaches the subclass.
        if (checked)
            onAccountSelected(accountNumber, title)
    }

    abstract fun onAccountSelected(accountNumber: String, title:String)

    abstract fun onCreditUnavailable()

    private fun applyConstraints() {
        val constraintSet = ConstraintSet().apply { clone(this@AccountItemView) }

        icon?.let {
            // Target id 0 is ConstraintSet.PARENT_ID. The icon sits 10dp from the parent side
            // given by getOppositeDirectionFlag and is centred vertically by its top and bottom
            // links.
            constraintSet.connect(it.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
            constraintSet.connect(it.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }
        radioButton?.let {
            constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5f))
            constraintSet.connect(it.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }
        balanceView?.let {
            constraintSet.connect(it.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            // The balance text sits 12dp from the radio button and is centred vertically.
            radioButton?.let { radio ->
                constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), radio.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
        }
        titleView?.let {
            constraintSet.connect(it.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            // The title is linked 16dp from the icon and 16dp from the balance. Its zero width
            // lets it fill the space between them and ellipsize.
            icon?.let { icon ->
                constraintSet.connect(it.id,  UiUtils.getOppositeDirectionFlag(), icon.id,  UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
            }
            balanceView?.let { balance ->
                constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), balance.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            }
        }

        constraintSet.applyTo(this)
    }

    @SuppressLint("SetTextI18n")
    fun bind(accountModel: AccountModel,isSelected:Boolean,minBalance: Float,source:String) {
        // source is stored before the null check, so it updates even when the rest of binding is
        // skipped.
        this.source = source
        // With no account number, the texts, balance state and radio are left as they were.
        if (accountModel.accountNumber==null)
            return
        accountNumber = accountModel.accountNumber!!
        title = accountModel.title ?: ""

        titleView?.text = accountModel.title
        // Example: an amount of 1500f gives UiUtils.formatNumber("1500.0") followed by a space and
        // the currency. A null amount gives an empty text.
        balanceView?.text = accountModel.amount?.let { UiUtils.formatNumber(it.toString()) + " " + accountModel.currency } ?: ""

        if (accountType == CREDIT) {
            // Example: with minBalance 10f, an amount of 5f blocks the row, and 0f blocks it even
            // when minBalance is 0 or below. A null amount never blocks.
            if (accountModel.amount != null && (accountModel.amount == 0f || accountModel.amount!! < minBalance)) {
                hasEnoughBalance = false
                val theme = ThemeManager.getTheme()
                // The formatted amount is replaced by a 12dp warning drawn in the theme's general
                // colour.
                balanceView?.text = Strings.not_enough_balance
                balanceView?.setTextColor(theme.color_general)
                balanceView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
                if (source==HOME)
                    titleView?.setTextColor(theme.color_text_hint)
            }
            // The balance is visible only on credit rows.
            balanceView?.visibility = View.VISIBLE
        }else{
            balanceView?.visibility = View.GONE
        }
        // This only ever checks the radio; false does not uncheck it. Checking fires the listener,
        // which reports the selection, or unchecks again on a refused credit row.
        if (isSelected)
            radioButton?.isChecked = true
    }

    fun uncheckRadio(){
        radioButton?.isChecked= false
    }
    fun applyTheme() {
        // Calling this after bind overwrites the hint and general colours that bind set on a
        // refused credit row.
        ThemeManager.getTheme().apply{
            titleView?.setTextColor(color_blue_gray_text)
            balanceView?.setTextColor(color_medium_blue_gray_text)
            // The row background is a color_background_primary fill with a color_divider stroke.
            background = UiUtils.createStrokedRoundDrawable(color_background_primary, color_divider, 1f, 12)
        }
    }


    fun initTitleView(context: Context){
        titleView = TextView(context).apply { id = ViewIds.generateId() }
        // A zero width with WRAP_CONTENT height lets the constraints decide the title width.
        titleView?.layoutParams = LinearLayout.LayoutParams(0,-2)
        titleView?.setSingleLine(true)
        titleView?.ellipsize = TextUtils.TruncateAt.END
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Text direction follows UiUtils.getLayoutDirection(), and any other value keeps the
        // default.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
            titleView?.textDirection = View.TEXT_DIRECTION_LTR
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            titleView?.textDirection = View.TEXT_DIRECTION_RTL
        addView(titleView)
    }

    fun initBalanceView(context: Context) {
        balanceView = TextView(context).apply { id = ViewIds.generateId() }
        balanceView?.layoutParams = LinearLayout.LayoutParams(-2,-2)
        balanceView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        addView(balanceView)
    }


    fun initIcon(context: Context){
        icon = ImageView(context).apply { id = ViewIds.generateId() }
        val size = UiUtils.dpToPx(22f)
        // The icon is 22dp wide and 18dp high.
        icon?.layoutParams= LinearLayout.LayoutParams(size, UiUtils.dpToPx(18f))
        iconRes?.let { icon?.setImageResource(it) }
        addView(icon)
    }

    fun initRadioButton(context: Context) {
        radioButton = RadioButton(context).apply { id = ViewIds.generateId() }
        radioButton?.layoutParams = ConstraintLayout.LayoutParams(-2,-2)
        radioButton?.setSingleLine(true)
        radioButton?.ellipsize = TextUtils.TruncateAt.END
        radioButton?.setTypeface(typeface)
        // The custom drawable replaces the platform radio indicator.
        radioButton?.setButtonDrawable(DrawableIds.radioButtonDrawable)
        radioButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        radioButton?.setTextColor(ThemeManager.getTheme().color_text_primary)
        val paddingVertical = UiUtils.dpToPx(4f)
        radioButton?.setPadding(0,paddingVertical,0,paddingVertical)
        // This runs before setupListeners, so it reports nothing.
        radioButton?.isChecked = false
        addView(radioButton)
    }

    companion object {
        private const val CREDIT = "credit"
        private const val HOME = "home"
    }

}
