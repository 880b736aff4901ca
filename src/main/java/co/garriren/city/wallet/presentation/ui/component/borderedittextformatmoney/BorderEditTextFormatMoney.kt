/*
 * Provides a bordered amount field whose money mode groups the integer part with commas while the
 * user types, caps the integer value and limits the digits after a dot. After inflation, setup
 * binds and styles the views and installs a text watcher. The watcher's onTextChanged checks the
 * value against maxValue. Its afterTextChanged then either rolls back to the text captured in
 * beforeTextChanged or re-adds the MaxDigitsKeyListener filter and rewrites the text through
 * Formatter.format. The watcher is detached around its own setText calls so a rewrite does not
 * re-enter it, and getText drops the commas again before handing the value on.
 */
package co.garriren.city.wallet.presentation.ui.component.borderedittextformatmoney

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import binding.BorderMoneyBinding
import co.garriren.core.theme.data.`object`.Theme
import ui.inputfield.EditTextListener
import app.resources.ids.AttrRes
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.math.BigInteger
import java.util.StringTokenizer

/**
 * Every public method reads viewBinding, a lateinit set in onFinishInflate, so none may be called
 * before the layout is inflated.
 */
class BorderEditTextFormatMoney(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: EditTextListener? = null
    /**
     * Allowed digits after the dot, passed to MaxDigitsKeyListener. At zero, that filter rejects
     * any digit typed after an existing dot.
     */
    private var maxDecimalPoint: Int = 0
    // -2 is the money type: digits only, grouped with thousands separators
    private var type: Int = -2
    /**
     * Set in onTextChanged and read in afterTextChanged of the same edit, so it describes only the
     * latest change.
     */
    private var isOverMax = false
    /**
     * Text as it was before the latest edit, captured in beforeTextChanged and restored when that
     * edit exceeds maxValue.
     */
    private var lastText: String = ""

    /**
     * Compared only against the integer part of the amount; the default is ten nines.
     */
    private var maxValue: BigInteger = 9999999999.toBigInteger()
    private lateinit var viewBinding: BorderMoneyBinding
    private lateinit var theme: Theme
    private var textColor: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding needs the child views, which exist only once inflation finishes, and setup uses
        // viewBinding, so it must come after.
        viewBinding = BorderMoneyBinding.bind(this)
        setup()
    }

    private fun setup() {
        setCenterGravity()
        setupTypeface()
        applyTheme()
        setupInput()
        addTextWatcher()
    }

    fun getText(): String {
        // A null Editable yields an empty string rather than "0".
        viewBinding.input.text ?: return ""
        // Money mode drops the grouping commas and reports an empty field as "0"; for example
        // "1,250.5" becomes "1250.5".
        val rawContent = if (type == -2) {
            val s = viewBinding.input.text.toString().replace(",", "")
            if (s.isEmpty()) {
                "0"
            } else {
                s
            }
        } else {
            viewBinding.input.text.toString()
        }
        return UiUtils.toPersianDigits(rawContent)
    }

    /**
     * Limits how many characters may follow a dot and groups each accepted chunk through
     * Formatter. The superclass first removes anything that is not a digit or a single dot.
     */
    internal class MaxDigitsKeyListener constructor(private val maxDigits: Int) :
        DigitsKeyListener(false, true) {

        override fun filter(
            source_: CharSequence,
            start_: Int,
            end_: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            var source = source_
            var start = start_
            var end = end_
            // A non-null result means the superclass changed the input, so the rest of the method
            // works on that replacement from index 0.
            val temp = super.filter(source, start, end, dest, dstart, dend)
            if (temp != null) {
                source = temp
                start = 0
                end = temp.length
            }
            val addedCount = end - start
            // Pure deletions pass through untouched.
            if (addedCount == 0) return source
            val oldLength = dest.length
            var i = 0
            // A dot before the insertion point means the new text lands in the fraction, and
            // oldLength - i counts what already follows the dot. With maxDigits 2, typing "4" at
            // index 4 of "12.3" finds the dot at index 2, so i becomes 3. Then 4 - 3 + 1 = 3
            // exceeds 2, and the insert is replaced by an empty string.
            while (i < dstart) {
                if (dest[i++] == '.') {
                    return if (oldLength - i + addedCount > maxDigits) {
                        Formatter.format("")
                    } else {
                        SpannableStringBuilder(source, start, end).toString().let {
                            Formatter.format(it)
                        }
                    }
                }
            }
            i = start

            // When the inserted text carries the dot, the fraction length is the part of dest
            // after dend plus the inserted characters after the dot.
            while (i < end) {
                if (source[i++] == '.') {
                    return if (oldLength - dend + (end - i) > maxDigits) {
                        Formatter.format("")
                    } else {
                        SpannableStringBuilder(source, start, end).toString().let {
                            Formatter.format(it)
                        }
                    }
                }
            }

            // No dot is involved, so the chunk is accepted after grouping.
            return SpannableStringBuilder(source, start, end).toString().let {
                Formatter.format(it)
            }
        }
    }

    private fun setupInput() {
        // Accepts a dot plus Western, Persian and Arabic-Indic digits. Setting the raw input type
        // only picks the keyboard and leaves this key listener in place.
        viewBinding.input.keyListener =
            DigitsKeyListener.getInstance(".1234567890۱۲۳۴۵۶۷۸۹۰١٢٣٤٥٦٧٨٩٠")
        viewBinding.input.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // Keeps grouped numbers reading left to right even inside a right-to-left layout.
        viewBinding.input.textDirection = View.TEXT_DIRECTION_LTR
    }

    /** Focuses the amount field and raises the keyboard on it. */
    fun showNumpad() {
        viewBinding.input.requestFocus()
        UiUtils.showKeyboard(context, viewBinding.input)
    }

    fun requestInputFocus() {
        viewBinding.input.requestFocus()
    }

    /**
     * The forward focus id changes only when one is given; null leaves the current one.
     */
    fun setImeOption(imeOption: Int, nextFocusForwardId: Int? = null) {
        viewBinding.input.imeOptions = imeOption
        if (nextFocusForwardId != null)
            viewBinding.input.nextFocusForwardId = nextFocusForwardId
    }

    private fun setCenterGravity() {
        viewBinding.input.gravity = Gravity.CENTER
    }

    private fun addTextWatcher() {
        viewBinding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (type == -2) {
                    // The edit pushed the value past maxValue, so the field is rolled back to
                    // lastText with the cursor at the end. The watcher is detached so that this
                    // rewrite is not checked again.
                    if (isOverMax) {
                        viewBinding.input.removeTextChangedListener(this)
                        setText(lastText)
                        viewBinding.input.setSelection(viewBinding.input.length())
                        viewBinding.input.addTextChangedListener(this)
                    } else {
                        // Cursor and text are saved before reformatting so the cursor can be
                        // shifted by however many characters the grouping adds or removes.
                        val selection = viewBinding.input.selectionEnd
                        val oldVal2Length = viewBinding.input.text.toString()
                        // This replaces the previous digits filter and keeps any other filter, such
                        // as the length filter set by setMaxChar.
                        viewBinding.input.filters = viewBinding.input.filters
                            .filterNot { it is MaxDigitsKeyListener }.toTypedArray() +
                            MaxDigitsKeyListener(maxDecimalPoint)
                        try {
                            viewBinding.input.removeTextChangedListener(this)
                            val value = viewBinding.input.text.toString()

                            if (value != "") {
                                // a leading dot becomes "0.", leading zeros without a dot are dropped
                                if (value.startsWith("."))
                                    setText("0.")
                                // For example "007" becomes "7", while a lone "0" is trimmed to an
                                // empty field.
                                if (value.startsWith("0") && !value.startsWith("0."))
                                    setText(value.trimStart('0', ','))


                                // Commas are stripped before regrouping so existing separators are
                                // not counted as digits.
                                setText(Formatter.format(viewBinding.input.text?.toString()?.replace(",", "")))
                                // "123" plus a typed 4 gives "1234" with the cursor at 4.
                                // Formatted as "1,234" the length grows by 1, so the cursor moves
                                // to 5. The result is clamped to the text bounds.
                                val newCursorPos = viewBinding.input.text.toString().length - oldVal2Length.length
                                viewBinding.input.setSelection((selection + newCursorPos).coerceIn(0, viewBinding.input.length()))
                            }
                            viewBinding.input.addTextChangedListener(this)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            viewBinding.input.addTextChangedListener(this)
                        }
                    }
                }
                // Uses a larger size for an entered amount and a smaller one while the hint shows.
                if (viewBinding.input.text.toString() != "") {
                    viewBinding.input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                } else {
                    viewBinding.input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                lastText = s.toString()
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // With the default maximum, "10,000,000,000" parses to 10000000000, which is above
                // 9999999999, so the edit is marked as over. Text with no digits before the dot
                // parses to null and never counts as over.
                if (type == -2) {
                    // Commas are stripped and only the integer part before any dot is compared
                    // against the maximum.
                    val value = s.toString().replace(",", "").substringBefore(".").toBigIntegerOrNull()
                    isOverMax = if (value != null) {
                        value > maxValue
                    } else {
                        false
                    }
                }
                // Over-limit money edits are not reported, since afterTextChanged undoes them;
                // every edit of any other type is reported.
                if (type != -2 || !isOverMax)
                    listener?.onTextChanged(viewBinding.input.text.toString())
            }
        })
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        textColor = ContextCompat.getColor(context, AttrRes.colorText)

        viewBinding.layout.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)



        viewBinding.errorView.setTextColor(textColor)
        viewBinding.titleView.setTextColor(theme.color_text_primary_city)
        viewBinding.input.setTextColor(theme.color_text_primary_city)
        viewBinding.input.setHintTextColor(theme.color_text_hint_city)

    }

    /**
     * The active state uses color_general for the border and widens it from UiUtils.dp0 to dp2;
     * the inactive state restores the look set in applyTheme.
     */
    fun setBorderForBoxEditText(active:Boolean){
        if(active) {
            viewBinding.layout.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_general, UiUtils.dp2, UiUtils.dp10)
        }
        else{
            viewBinding.layout.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        }
    }

    fun setEditTextGravity(gravity: Int) {
        viewBinding.input.gravity = gravity
    }

    fun setHint(text: String?) {
        viewBinding.input.hint = text
    }

    fun setInputType(inputType: Int) {
        viewBinding.input.inputType = inputType
    }

    fun setInsideTextTitle(text: String?) {
        viewBinding.titleView.text = text
    }

    fun setListener(listener: EditTextListener?) {
        this.listener = listener
        // The lambda reads this.listener each time focus changes, so a later setListener(null)
        // stops the forwarding.
        viewBinding.input.setOnFocusChangeListener { _, hasFocus ->
            this.listener?.onFocusChanged(hasFocus)
        }
    }

    fun setMax(maxValue: String) {
        // Throws NumberFormatException for text that is not a plain integer, such as a grouped or
        // decimal amount.
        this.maxValue = maxValue.toBigInteger()
    }

    /** At most maxDigits integer digits: the largest amount is that many nines. */
    fun setMaxDigits(maxDigits: Int) {
        setMax("9".repeat(maxDigits))
    }

    /** Empties the amount field. */
    fun clear() {
        viewBinding.input.setText("")
    }

    fun setMaxChar(maxChar: Int) {
        // Replaces every filter, including the money filter; that filter is added back on the next
        // formatting pass in afterTextChanged.
        viewBinding.input.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxChar)
        )
    }

    fun setMaxDecimalPoint(maxDecimalPoint: Int) {
        this.maxDecimalPoint = maxDecimalPoint
        // Zero or less removes the dot from the accepted characters and switches the keyboard to
        // whole numbers.
        if (this.maxDecimalPoint <= 0) {
            viewBinding.input.keyListener = DigitsKeyListener.getInstance("1234567890۱۲۳۴۵۶۷۸۹۰١٢٣٤٥٦٧٨٩٠")
            viewBinding.input.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        } else {
            viewBinding.input.keyListener = DigitsKeyListener.getInstance(".1234567890۱۲۳۴۵۶۷۸۹۰١٢٣٤٥٦٧٨٩٠")
            viewBinding.input.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
    }

    fun setText(text: String?) {
        viewBinding.input.setText(text)
    }

    fun setTitle(title: String) {
        viewBinding.errorView.text = title
    }

    fun setType(type: Int) {
        this.type = type
        // Any other type drops the digit listener and makes the field plain text, which the
        // watcher leaves unformatted.
        if (type == -2) {
            viewBinding.input.keyListener = DigitsKeyListener.getInstance(".1234567890۱۲۳۴۵۶۷۸۹۰١٢٣٤٥٦٧٨٩٠")
            viewBinding.input.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        } else {
            viewBinding.input.keyListener = null
            viewBinding.input.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun setupTypeface() {
        viewBinding.errorView.typeface = UiUtils.getTypeface(context)
        viewBinding.input.typeface = UiUtils.getTypeface(context)
        viewBinding.titleView.typeface = UiUtils.getTypeface(context)
    }

    /**
     * Named companion, so the nested filter can call it as Formatter.format.
     */
    companion object Formatter {

        fun format(input: String?): String {
            // Null or empty input gives an empty string.
            return if(input == null || input.equals("",true))
                ""
            else{
                var splitResult = input

                // Splits on the dot. With two or more tokens, only the first two are used, as the
                // integer and fraction parts. A trailing dot yields a single token, so that dot
                // stays in mantiss and is handled below.
                val tokens = StringTokenizer(splitResult, ".")
                var mantiss = ""
                var exponent = ""
                if (tokens.countTokens() > 1) {
                    mantiss = tokens.nextToken()
                    exponent = tokens.nextToken()
                } else {
                    mantiss = splitResult
                }
                var count = 0
                var startIndex = mantiss.length - 1
                var decimalPart = ""

                // Keeps a trailing dot, so "12." stays "12." while the user is about to type the
                // fraction.
                if (mantiss[mantiss.length - 1] == '.') {
                    decimalPart = "."
                    startIndex--
                }

                // Walks from right to left, putting a comma before every completed group of three,
                // so "1234567" becomes "1,234,567".
                for (i in startIndex downTo 0) {

                    if (count == 3) {
                        decimalPart = ",$decimalPart"
                        count = 0
                    }

                    decimalPart = mantiss[i] + decimalPart
                    count++
                }
                if (exponent.isNotEmpty())
                    decimalPart + "." + exponent else {

                    decimalPart
                }
            }


        }

    }

}
