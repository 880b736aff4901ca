/*
 * Builds a titled input row in code: a bold title, a 48dp box holding an AmountEditText with an
 * optional inside text label or tappable icon beside it, and an error line below. The init block
 * creates the rows, then pins them with ConstraintSet, choosing the title and error sides once
 * from UiUtils.getLayoutDirection. The two inside-visibility setters record state in fields and
 * call updateInsideViewVisibility, which re-anchors the edit text next to the shown inside view
 * and adjusts its padding. Typing, focus and icon taps reach one EditTextListener, and theme
 * colors reach the views only through applyTheme and setErrorMessageVisibility.
 */
package ui.inputfield

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.amount.AmountEditText
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * InputFieldView — یک کامپوننت ورودی چندمنظوره با پشتیبانی از راست‌به‌چپ (RTL).
 *
 * ### لایه‌ها:
 * ```
 * ┌─────────────────────────────────────┐
 * │   TextView                          │ ← titleView (عنوان)
 * ├─────────────────────────────────────┤
 * │ [InsideText / ImageView] [AmountEditText] │ ← container
 * ├─────────────────────────────────────┤
 * │   TextView (خطا)                    │ ← errorView
 * └─────────────────────────────────────┘
 * ```
 */
open class InputFieldView(context: Context?, private val layoutMode: Int = 5) : ConstraintLayout(context!!) {

    // ---------- ویوها ----------
    private lateinit var titleView: TextView
    /**
     * Both inside views share the box with the edit text, but only one serves as its anchor at a
     * time, and the icon takes precedence when both are marked visible.
     */
    private lateinit var insideTextView: TextView
    private lateinit var insideImageView: ImageView
    lateinit var editText: AmountEditText
        private set
    /**
     * Read on every event rather than captured, so text-change forwarding works as soon as a
     * listener is set, while focus and click forwarding also need setListener to install handlers.
     */
    private var listener: EditTextListener? = null
    private lateinit var errorView: TextView
    private lateinit var container: ConstraintLayout

    // ---------- فونت ----------
    private val typeface: Typeface = UiUtils.getTypeface(context)

    // ---------- وضعیت ----------
    private var insideImageVisibility = View.GONE
    private var insideTextVisibility = View.GONE

    /**
     * سازنده
     */
    init {
        setFullWidthLayout()

        createTitleView()
        createEditTextGroup()
        createErrorView()

        // Constraints come after every child exists, because ConstraintSet.clone reads the views
        // already added. The hidden inside text is the first anchor: ConstraintLayout collapses a
        // GONE view to a point, and with WRAP_CONTENT pinned to one box edge that point lies on
        // the edge, so the edit text spans the whole box.
        applyTitleConstraints()
        alignErrorEnd()
        applyEditTextConstraints(layoutMode, insideTextView.id)
    }

    /**
     * وقتی فوکوس ادیت‌تکست تغییر می‌کند
     */
    private fun onEditTextFocusChanged(view: View, hasFocus: Boolean) {
        // Forwards the new focus state unchanged; this runs only after setListener has installed
        // the focus handler on the edit text.
        if (hasFocus) {
            listener?.onFocusChanged(true)
        } else {
            listener?.onFocusChanged(false)
        }
    }

    /**
     * وقتی روی آیکون کلیک شود
     */
    private fun onInsideImageClicked(view: View) {
        // Reached only through the click handler from setListener, and does nothing while no
        // listener is set.
        listener?.onInsideImageClick()
    }

    /**
     * چینش متن خطا به انتهای ویو
     */
    fun alignErrorEnd() {
        // END follows the layout direction, so the text lines up with the side
        // applyTitleConstraints anchors the error view to.
        errorView.gravity = Gravity.END
    }

    /**
     * نمایش آیکون یا متن داخلی و تنظیم فاصله متن
     */
    fun updateInsideViewVisibility(view: View?, visible: Boolean) {
        view!!.visibility = if (visible) View.VISIBLE else View.GONE
        // The anchor comes from the recorded fields: the icon wins when both are marked visible,
        // and with neither shown the collapsed inside text stands in at the box edge. Calling this
        // directly without first updating those fields lays out against stale state.
        val destId = when {
            insideImageVisibility == View.VISIBLE -> insideImageView.id
            insideTextVisibility == View.VISIBLE -> insideTextView.id
            else -> insideTextView.id
        }
        applyEditTextConstraints(layoutMode, destId)
        // Each inside view carries its own 16dp horizontal padding. The edit text therefore drops
        // its padding on the side where one of them sits beside it, and keeps 16dp otherwise.
        if (insideTextVisibility == View.VISIBLE || insideImageVisibility == View.VISIBLE) {
            // Example: layoutMode 5 with the icon shown gives left 0 and right 16dp, since the
            // inside views sit on the left in that mode, and other modes mirror it.
            if (layoutMode == 5) {
                editText.setPadding(UiUtils.dp0, UiUtils.dp0, UiUtils.dp16, UiUtils.dp0)
            } else {
                editText.setPadding(UiUtils.dp16, UiUtils.dp0, UiUtils.dp0, UiUtils.dp0)
            }
        } else {
            editText.setPadding(UiUtils.dp16, UiUtils.dp0, UiUtils.dp16, UiUtils.dp0)
        }
    }

    fun getInsideImageView(): ImageView {
        return insideImageView
    }

    /**
     * Computed on each read and passed through UiUtils.toPersianDigits. When the edit text's type
     * is -2, commas are removed first and an empty field reads as "0", so "1,250" becomes "1250"
     * before that call. Other types return the raw text.
     */
    val text: String get() {
        return if (editText?.text != null) {
            UiUtils.toPersianDigits(
                if (editText != null && editText.type == -2) {
                    var doubleString = editText!!.text.toString()
                    doubleString = doubleString.replace((",".toRegex()), "")
                    if (doubleString == "") {
                        doubleString = "0"
                    }
                    doubleString
                } else {
                    editText!!.text.toString()
                }
            )

        } else {
            ""
        }
    }
    // --- ساخت‌ها و چینش ---

    /**
     * ساخت گروه ادیت‌تکست
     */
    fun createEditTextGroup() {

        // Width 0 is MATCH_CONSTRAINT, so the box spans the parent edges connected in
        // applyTitleConstraints, and its 48dp height also sets the edit text's height.
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dp48)
            isFocusable = true
            isFocusableInTouchMode = true
        }
        addView(container)

        insideTextView = TextView(context).apply {
            id = ViewIds.generateViewId()
            setPadding(UiUtils.dp16, 0, UiUtils.dp16, 0)
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            maxLines = 1
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = this@InputFieldView.typeface
            visibility = View.GONE
        }
        container.addView(insideTextView)

        insideImageView = ImageView(context).apply {
            id = ViewIds.generateViewId()
            // A 44dp square that fits inside the 48dp box, with its 16dp side padding inside that
            // square.
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dp44, UiUtils.dp44)
            setPadding(UiUtils.dp16, 0, UiUtils.dp16, 0)
            visibility = View.GONE
            // Clickable so taps register, but the handler that forwards them is added only by
            // setListener.
            isClickable = true
            isFocusable = true
        }
        container.addView(insideImageView)

        // The anonymous subclass hooks onTextChanged so every change, including programmatic
        // setText calls, reaches the listener after AmountEditText's own handling.
        editText = object : AmountEditText(context) {


            override fun onTextChanged(
                text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int
            ) {
                super.onTextChanged(text, start, lengthBefore, lengthAfter)
                listener?.onTextChanged(text.toString())
            }
        }.apply {
            id = ViewIds.generateViewId()
            hint = ""
            ViewIds.setViewFlag(this, 0)
            maxLines = 1
            clearFocus()
            typeface = this@InputFieldView.typeface // توجه به context بیرونی
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            gravity = Gravity.CENTER
            // Text direction exists only from API 17: an RTL app layout forces RTL text, and
            // otherwise the text inherits its direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    textDirection = View.TEXT_DIRECTION_INHERIT
                }
            }

            // Both sizes are MATCH_CONSTRAINT: height comes from the box's top and bottom, and
            // width from the space between the box edge and the inside-view anchor.
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
            includeFontPadding = false
            // 16dp on both sides matches the no-inside-view case in updateInsideViewVisibility.
            setPadding(UiUtils.dp16, UiUtils.dp0, UiUtils.dp16, UiUtils.dp0)
        }
        container.addView(editText)
    }

    /**
     * ساخت ویوی خطا
     */
    fun createErrorView() {
        errorView = TextView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            id = ViewIds.generateViewId()
            this.typeface = this@InputFieldView.typeface
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            includeFontPadding = false
            // Starts GONE, so no row is reserved until setErrorMessageVisibility runs.
            visibility = View.GONE
        }
        addView(errorView)
    }

    /**
     * ساخت TextView عنوان
     */
    fun createTitleView() {
        titleView = TextView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            id = ViewIds.generateViewId()
            setTypeface(this@InputFieldView.typeface, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            includeFontPadding = false
            gravity = Gravity.CENTER
            visibility = View.VISIBLE
        }
        addView(titleView)
    }
    // ---------- ستترها ----------
    /**
     * تنظیم بک‌گراند جعبه ورودی
     */
    fun setBackgroundBox(drawable: Drawable?) {
        // A later setErrorMessageVisibility or applyTheme replaces this drawable with its own
        // rounded box.
        container.background = drawable
    }

    /**
     * تنظیم جهت چیدمان ادیت‌تکست
     */
    fun setEditTextDirectionLayout(layoutDirection: Int) {
        editText.layoutDirection = layoutDirection
    }

    /**
     * تنظیم جهت متن در ادیت‌تکست
     */
    fun setEditTextDirectionText(textDirection: Int) {
        editText.textDirection = textDirection
    }

    /**
     * تنظیم gravity ادیت‌تکست
     */
    fun setEditTextGravity(gravity: Int) {
        editText.gravity = gravity
    }

    /**
     * تنظیم hint ادیت‌تکست
     */
    fun setEditTextHint(hint: String?) {
        editText.hint = hint
    }

    /**
     * تنظیم پیام خطا
     */
    fun setErrorMessage(message: String?) {
        errorView.text = message
    }

    /**
     * نمایش یا عدم نمایش خطا و تغییر استایل بوردر
     */
    fun setErrorMessageVisibility(visible: Boolean) {
        // Hiding uses INVISIBLE, unlike the initial GONE, so once this has run the error row keeps
        // its height and showing an error doesn't move views below it.
        errorView.visibility = if (visible) View.VISIBLE else View.INVISIBLE

        val theme = ThemeManager.getTheme()

        // Only the border color changes, between error and normal. Fill, 1dp stroke and 10dp
        // corners match applyTheme, and any box from setBackgroundBox is overwritten.
        if (visible) {
            container.background = UiUtils.createRoundDrawable(
                theme.color_entry_box_city,
                theme.color_error_city,
                UiUtils.dp1,
                UiUtils.dp10
            )
        } else {
            container.background = UiUtils.createRoundDrawable(
                theme.color_entry_box_city,
                theme.color_entry_box_border_city,
                UiUtils.dp1,
                UiUtils.dp10
            )
        }
    }

    /**
     * تنظیم ImeOptions ادیت‌تکست
     */
    fun setImeOptions(imeOptions: Int) {
        editText.imeOptions = imeOptions
    }

    /**
     * تنظیم نوع ورودی (inputType) ادیت‌تکست
     */
    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    /**
     * تنظیم تصویر آیکون داخل ورودی
     */
    fun setInsideImageDrawable(resId: Int) {
        insideImageView.setImageResource(resId)
    }

    /**
     * نمایش یا مخفی کردن آیکون داخل ورودی
     */
    fun setInsideImageVisibility(visible: Boolean) {
        // State is recorded first so updateInsideViewVisibility picks the right anchor and
        // padding.
        insideImageVisibility = if (visible) View.VISIBLE else View.GONE
        updateInsideViewVisibility(insideImageView, visible)
    }

    /**
     * تنظیم متن داخل ورودی (مانند عنوان داخلی)
     */
    fun setInsideTextTitle(text: String?) {
        // Changes only the label; showing it needs setInsideTextVisibility.
        insideTextView.text = text
    }

    /**
     * نمایش یا مخفی کردن متن داخل ورودی
     */
    fun setInsideTextVisibility(visible: Boolean) {
        insideTextVisibility = if (visible) View.VISIBLE else View.GONE
        updateInsideViewVisibility(insideTextView, visible)
    }

    /**
     * تنظیم Listener برای رویدادها (تغییر فوکوس، کلیک، تایپ)
     */
    open fun setListener(listener: EditTextListener?) {
        this.listener = listener
        // Focus and click forwarding exist only after this runs. Passing null leaves both handlers
        // installed, but they then forward nothing.
        editText.setOnFocusChangeListener { view, hasFocus -> onEditTextFocusChanged(view, hasFocus) }
        insideImageView.setOnClickListener { view -> onInsideImageClicked(view) }
    }

    /**
     * محدود کردن حداکثر مقدار ورودی
     */
    fun setMax(max: String) {
        editText.setMax(max)
    }

    /**
     * محدود کردن حداکثر تعداد کاراکتر ورودی
     */
    fun setMaxChar(maxLength: Int) {
        // Replaces the whole filter array, so any filter already on the edit text is dropped and
        // only the length limit remains.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * محدود کردن حداکثر تعداد اعشار
     */
    fun setMaxDecimalPoint(decimalPoint: Int) {
        editText.maxDecimalPoint = decimalPoint
    }

    /**
     * تنظیم متن داخل ادیت‌تکست
     */
    fun setText(text: String?) {
        // Goes through the overridden onTextChanged, so the listener hears this change like typed
        // input.
        editText.setText(text)
    }

    /**
     * تنظیم متن عنوان بالای ورودی
     */
    fun setTextTitle(text: String?) {
        titleView.text = text
    }

    /**
     * نمایش یا عدم نمایش عنوان
     */
    fun setTitleVisibility(visible: Boolean) {
        // With the title GONE, the box, whose top hangs from the title's bottom, moves up toward
        // the parent's top where the title collapses.
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * تنظیم نوع ادیت‌تکست
     */
    fun setType(type: Int) {
        // A type of -2 changes how the text getter cleans the value.
        editText.type = type
    }

    // --- چینش‌ها ---

    /**
     * چینش عنوان، ورودی و خطا مطابق با جهت RTL/LTR
     */
    fun applyTitleConstraints() {
        // Uses LEFT and RIGHT rather than START and END, so the sides are fixed by
        // UiUtils.getLayoutDirection when this runs. In RTL the title hugs the box's right edge
        // and the error its left edge, each inset 4dp, and LTR swaps them.
        val set = ConstraintSet()
        set.clone(this)

        // title top
        set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // The box sits 4dp below the title, and the error row 4dp below the box.
        set.connect(container.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, UiUtils.dp4)
        set.connect(container.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(container.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)

        // error view
        set.connect(errorView.id, ConstraintSet.TOP, container.id, ConstraintSet.BOTTOM, UiUtils.dp4)

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            set.connect(titleView.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT, UiUtils.dp4)
            set.connect(errorView.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT, UiUtils.dp4)
        } else {
            set.connect(titleView.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT, UiUtils.dp4)
            set.connect(errorView.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT, UiUtils.dp4)
        }

        set.applyTo(this)
    }

    /**
     * چینش عناصر داخلی ورودی (آیکون، متن داخلی، ادیت‌تکست)
     */
    fun applyEditTextConstraints(mode: Int, destId: Int) {
        // Each call starts from the box's current constraints and reconnects both horizontal sides
        // of the edit text, so a new destId replaces the old anchor rather than adding one.
        val set = ConstraintSet()
        set.clone(container)

        // نگه داشتن ادیت‌تکست در مرکز عمودی
        set.connect(editText.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
        set.connect(editText.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM)

        // آیکون و متن هم‌تراز با ادیت‌تکست
        set.connect(insideTextView.id, ConstraintSet.TOP, editText.id, ConstraintSet.TOP)
        set.connect(insideTextView.id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM)
        set.connect(insideImageView.id, ConstraintSet.TOP, editText.id, ConstraintSet.TOP)
        set.connect(insideImageView.id, ConstraintSet.BOTTOM, editText.id, ConstraintSet.BOTTOM)

        // In layoutMode 5 the inside views hug the left edge and the edit text fills the space to
        // their right, and any other value mirrors this.
        if (mode == 5) {
            set.connect(editText.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
            set.connect(editText.id, ConstraintSet.LEFT, destId, ConstraintSet.RIGHT)

            set.connect(insideTextView.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
            set.connect(insideImageView.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
        } else {
            set.connect(editText.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
            set.connect(editText.id, ConstraintSet.RIGHT, destId, ConstraintSet.LEFT)

            set.connect(insideTextView.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
            set.connect(insideImageView.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
        }

        set.applyTo(container)
    }

    /**
     * تنظیم padding برای insideTextView
     */
    fun setInsideTextPadding(start: Int, top: Int, end: Int, bottom: Int) {
        // Replaces the 16dp side padding from createEditTextGroup, while the edit text's padding
        // from updateInsideViewVisibility stays as it was.
        insideTextView.setPadding(start, top, end, bottom)
    }

    /**
     * تنظیم عرض کل ConstraintLayout
     */
    fun setFullWidthLayout() {
        // These params are set from init, and a parent that adds this view with its own params
        // replaces them.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * اعمال تم فعلی به ویوها و بوردر
     */
    fun applyTheme() {
        // Init doesn't call this, so until a caller does, the views keep default colors and the
        // box has no background.
        val theme = ThemeManager.getTheme()

        container.background = UiUtils.createRoundDrawable(
            theme.color_entry_box_city,
            theme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.dp10
        )
        titleView.setTextColor(theme.color_text_primary_city)
        errorView.setTextColor(theme.color_error_city)
        editText.setTextColor(theme.color_text_primary_city)
        editText.setHintTextColor(theme.color_text_hint_city)
        insideTextView.setTextColor(theme.color_text_primary_city)
        // A transparent edit text lets only the container's rounded box show behind the text.
        editText.setBackgroundColor(theme.color_transparent_city)
        insideImageView.setColorFilter(theme.color_tint_icon_on_primary_background_city)
    }

}
