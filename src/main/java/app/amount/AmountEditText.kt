/*
 * Formats an EditText as an amount: a key listener limits typing to digits and a point, and a
 * TextWatcher regroups the integer part with commas after each change. For each edit the watcher
 * runs beforeTextChanged, which saves the old text, then onTextChanged, which sets overMax, then
 * afterTextChanged, which either restores the saved text or reformats it and moves the caret. A
 * DecimalDigitsKeyListener filter caps the digits after the point at maxDecimalPoint. All of this
 * runs only while type is -2.
 */
package app.amount

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import java.math.BigInteger
import java.util.StringTokenizer

open class AmountEditText(context: Context?) : AppCompatEditText(context!!) {
    private var overMax = false

    init {
        setupKeyListener()
        setupTextWatcher()
    }

    private fun setupKeyListener() {
        // Accepts the point and Latin, Persian and Arabic-Indic digits; commas are not accepted,
        // so they only come from formatting.
        val L = DigitsKeyListener.getInstance("."+"1234567890"+"۱۲۳۴۵۶۷۸۹۰"+"١٢٣٤٥٦٧٨٩٠")
        keyListener = L
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        textDirection = View.TEXT_DIRECTION_LTR
    }

    private fun setupTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            private var previousText: String = ""
            override fun afterTextChanged(p0: Editable) {
                if (type == -2) {
                    if (!overMax) {
                        val pos = selectionEnd

                        val previousLen = text.toString()
                        val L = DecimalDigitsKeyListener(maxDecimalPoint)
                        // The filter is rebuilt on every edit so that a changed maxDecimalPoint
                        // takes effect; the setText calls below also run through it.
                        setFilters(arrayOf<InputFilter>(L))

                        try {
                            // The watcher is detached so the setText calls don't re-enter this
                            // callback; both the normal path and the catch re-attach it.
                            removeTextChangedListener(this)
                            val realText = text.toString();
                            if (realText != "") {
                                if (realText.startsWith(".")) {
                                    setText("0.")
                                }
                                // This check uses the text from before the "0." rewrite: a leading
                                // zero without a point clears the field, so "05" and a lone "0"
                                // become empty.
                                if (realText.startsWith("0") && !realText.startsWith("0.")) {
                                    setText("")
                                }
                                val editText = text?.let { Regex(",").replace(it, "") }
                                setText(formatWithSeparators(editText))
                                // Example: "1234" with the caret at 4 becomes "1,234", so MLen is
                                // 1 and the caret moves to 5.
                                val MLen = text.toString().length - previousLen.length
                                setSelection(pos + MLen)
                            }
                            addTextChangedListener(this)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            addTextChangedListener(this)
                        }
                    } else {
                        // Value went over the maximum: restore the text from before the change
                        removeTextChangedListener(this)
                        // previousText was saved by beforeTextChanged for this same edit, so the
                        // whole change is undone.
                        setText(previousText)
                        setSelection(length())
                        addTextChangedListener(this)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                previousText = p0.toString()

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                if (type == -2) {
                    val s=p0.toString()
                    val noComma=Regex(",").replace(s, "")
                    // Text with a point or with no digits gives null, so only whole numbers can be
                    // over the maximum, which defaults to 9999999999 and is replaced by setMax.
                    val text=noComma.toBigIntegerOrNull()

                    overMax = if (text == null) false else text > maxValue
                }
            }
        })
    }

    // -2 is the numeric amount type that gets digit filtering and separators
    open var type: Int = -2
        set(value) {
            field = value
            if (value == -2) {
                val L = DigitsKeyListener.getInstance("."+"1234567890"+"۱۲۳۴۵۶۷۸۹۰"+"١٢٣٤٥٦٧٨٩٠")
                keyListener = L
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                keyListener = null
                inputType = InputType.TYPE_CLASS_TEXT
            }
        }

    open var maxDecimalPoint=0
        set(value) {
            field = value
            if (value <= 0)
                inputType = InputType.TYPE_CLASS_NUMBER
            else
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

    companion object {
        // Groups the integer part with commas and keeps any decimal part
        fun formatWithSeparators(text: String?): String {
            var formattedText = ""
            var beforePoint = text
            var afterPoint = ""
            if (text == null)
                return ""
            if (text.equals("", true))
                return ""
            // When there are two or more pieces, only the first two are kept: "1234567.89" gives
            // "1234567" and "89".
            val token = StringTokenizer(text, ".")
            if (token.countTokens() > 1) {
                beforePoint = token.nextToken()
                afterPoint = token.nextToken()
            }
            var g = 0
            var Ridvalue = beforePoint?.length?.minus(1)
            // A single piece that ends in a point keeps the point last: "1234." becomes "1,234.".
            if (beforePoint != null && beforePoint[beforePoint.length - 1] == '.') {
                Ridvalue = Ridvalue?.minus(1)
                formattedText = "."
            }
            if (Ridvalue != null) {
                for (r in Ridvalue downTo 0) {
                    if (g == 3) {
                        formattedText = "," + formattedText
                        g = 0
                    }
                    formattedText = beforePoint!![r] + formattedText
                    g++
                }
            }
            if (afterPoint.isNotEmpty())
                formattedText += "."+afterPoint
            return formattedText
        }
    }
    // Limits the number of digits after the decimal point to maxDecimals
    class DecimalDigitsKeyListener(
        private val maxDecimals: Int
    ) : DigitsKeyListener(false, true) {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val L=super.filter(source, start, end, dest, dstart, dend)
            var src=source
            var srcStart=start
            var srcEnd=end
            if (L!=null){
                src=L
                srcStart=0
                srcEnd=L.length
            }
            val srcLength=srcEnd-srcStart
            if(srcLength==0)
                return src

            val dstTotal=dest.length

            // Scans dest up to dstart. Reaching dstart first means no point comes before the
            // insertion, so only a point in the source matters; meeting a point first exits the
            // loop with i just past it.
            var i=0
            do {
                if (i>=dstart){
                    for (j in srcStart until srcEnd){
                        if (src[j]=='.'){
                            // Digits after the new point are those after dend in dest plus those
                            // after it in the source: "." inserted at 2 into "12345" with
                            // maxDecimals 2 gives 5-2+1-1=3, so it is rejected.
                            if((dstTotal-dend+ srcEnd-(j+1) )<=maxDecimals)
                                return formatWithSeparators(SpannableStringBuilder(src,srcStart,srcEnd).toString())
                            else
                                return ""
                        }
                    }
                    return formatWithSeparators(SpannableStringBuilder(src,srcStart,srcEnd).toString())
                }
            } while (dest[i++]!='.')

            // Handles an insertion after an existing point: with dest "12.3", maxDecimals 2 and
            // "4" typed at the end, i is 3 and 4-3+1=2, so it is accepted; one more digit gives 3
            // and returns "".
            return formatWithSeparators(if ((dstTotal-i+srcLength)<=maxDecimals)SpannableStringBuilder(src,srcStart,srcEnd).toString() else "")
        }
    }
    private var maxValue = 9999999999.toBigInteger()
    /**
     * BigInteger throws NumberFormatException unless max is an integer string.
     */
    open fun setMax(max: String){
        maxValue= BigInteger(max)
    }

}
