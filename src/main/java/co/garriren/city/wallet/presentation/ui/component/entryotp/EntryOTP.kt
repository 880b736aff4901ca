/*
 * Shows a code as a row of separate boxes while the typing goes into one EditText, whose length is
 * capped at the box count. setCount must run after inflation: it stores the count, installs the
 * cap, inflates one child box per position and attaches the click and text listeners. Each text
 * change is mirrored into the boxes. Either all boxes are resynced, or the single box at
 * focusedIndex is filled or cleared, with enteredDigits and currentText kept in step. A full entry
 * drops focus and hides the keyboard, and each non-empty change reports its length to the
 * listener.
 */
package co.garriren.city.wallet.presentation.ui.component.entryotp

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.device.ErrorReporter
import app.locale.ThemeManager
import app.resources.ids.WalletLayoutIds
import app.ui.style.UiUtils
import binding.EntryOTPBinding
import binding.EntryOTPChildViewsBinding

class EntryOTP(context: Context, set: AttributeSet?) : FrameLayout(context, set) {
    /**
     * Text seen at the previous change; onTextChanged compares the new text with it to tell a
     * one-character addition from a deletion.
     */
    private var currentText: String = ""
    /**
     * Index of the last filled box, -1 when none is filled. A typed character goes into the next
     * box, and a deletion clears this one.
     */
    private var focusedIndex: Int = -1
    private var enteredDigits: MutableList<String> = mutableListOf()
    private var childViews = mutableListOf<EntryOTPChildViewsBinding>()
    /**
     * While true, onTextChanged leaves the boxes and state untouched.
     */
    private var textWatchingPaused: Boolean = false
    /**
     * When true, the next non-empty change repaints every box's divider background and resets the
     * flag.
     */
    private var backgroundsDirty = false
    private var listener: OnCountChangedListener? = null
    private var count: Int = 0

    fun setCount(count: Int) {
        this.count = count
        // The filter stops the EditText from taking more characters than there are boxes, so the
        // text never outgrows the row.
        viewBinding.editTextView.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(this.count))
        rebuildChildViews()
        bindListeners()
    }

    fun getEditText(): EditText {
        return viewBinding.editTextView
    }

    private lateinit var viewBinding: EntryOTPBinding
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = EntryOTPBinding.bind(this)
        applyStyle()
    }

    fun getFilledNumbers(): String {
        var result: String = ""
        for (item in enteredDigits) {
            result = result + item
        }
        return result
    }

    fun getFilledNumbersCount(): Int {
        return count
    }

    private fun onBoxClick(view: View) {
        viewBinding.editTextView.requestFocus()
        UiUtils.showKeyboard(context, viewBinding.editTextView)
    }

    fun rebuildChildViews() {
        // Example with count 4: box 0 gets only a right margin, box 3 only a left one, and boxes 1
        // and 2 get both, so neighbours sit two dp2 apart. With count 1 the first branch wins, and
        // the single box gets a right margin.
        for (i in 0..<count) {
            // Inflating against this view without attaching yields FrameLayout layout params,
            // which the cast below relies on. The box is then added to the inner layout instead.
            val inflate = LayoutInflater.from(context).inflate(WalletLayoutIds.entry_otp_child_views,
                this, false)
            val entryBoxChildViews = inflate as EntryOTPChildViews
            val params = entryBoxChildViews.getLayoutParams() as FrameLayout.LayoutParams
            when (i) {
                0 -> {
                    params.setMargins(0, 0, UiUtils.dp2, 0)
                }
                count - 1 -> {
                    params.setMargins(UiUtils.dp2, 0, 0, 0)
                }
                else -> {
                    params.setMargins(UiUtils.dp2, 0, UiUtils.dp2, 0)
                }
            }
            val bind = EntryOTPChildViewsBinding.bind(entryBoxChildViews)
            childViews.add(bind)
            viewBinding.layout.addView(entryBoxChildViews)
        }
    }

    fun clearFocusAndHideKeyboard(text: EditText) {
        text.clearFocus()
        UiUtils.hideKeyboardFromView(context, text)
    }

    private fun syncBoxes(text: String) {
        // Example with text "12" and count 4: enteredDigits becomes ["1","2"] and focusedIndex 1.
        // Boxes 0 and 1 show their digits, and boxes 2 and 3 show only the divider.
        enteredDigits = text.map { it.toString() }.toMutableList()
        focusedIndex = text.length - 1
        for (i in 0..<count) {
            val filled = i < text.length
            childViews[i].divider.visibility = if (filled) View.INVISIBLE else View.VISIBLE
            childViews[i].label.visibility = if (filled) View.VISIBLE else View.INVISIBLE
            childViews[i].label.text = if (filled) text[i].toString() else ""
        }
        // A complete entry ends input by dropping focus and hiding the keyboard.
        if (text.length == count) {
            clearFocusAndHideKeyboard(viewBinding.editTextView)
        }
    }

    fun applyStyle() {
        applyTypeface()
        applyTheme()
    }

    // Returns the first mismatching character taken from the longer string (the first
    // argument when both have the same length), or that string's last character.
    fun findDifferingChar(string1: String, string2: String): Char {
        var tempString1 = string1
        var tempString2 = string2
        if (string1.length >= string2.length) {
            val temp = tempString1
            tempString1 = tempString2
            tempString2 = temp
        }
        for (i in 0..<tempString1.length) {
            if (tempString2.get(i) != tempString1.get(i)) {
                return tempString2.get(i)
            }
        }
        return tempString2.get(tempString2.length - 1)
    }

    fun setEditTextEnabled(value: Boolean) {
        viewBinding.layout.isEnabled = value
        viewBinding.editTextView.isEnabled = value
    }

    fun bindListeners() {
        viewBinding.layout.setOnClickListener { onBoxClick(it) }
        viewBinding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int,
                p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence, p1: Int,
                                       p2: Int, p3: Int
            ) {
                if (!textWatchingPaused) {
                    // Computed for every change but used only by the one-character growth branch.
                    // Example: going from "1" to "12" it returns '2', the appended digit.
                    val stringDifference = findDifferingChar(
                        currentText,
                        s.toString()).toString()
                    // Growth by more than one character or an equal length resyncs every box from
                    // the text; otherwise growth and deletion are told apart by length alone.
                    if (s.length - currentText.length > 1 || s.length == currentText.length) {
                        syncBoxes(s.toString())
                    } else if (currentText.length < s.toString().length) {
                        // focusedIndex advances unless it already sits on the last box. Reaching
                        // the last box ends input before the digit is inserted at that index and
                        // shown.
                        if (focusedIndex < count) {
                            if (focusedIndex < count - 1) {
                                focusedIndex++
                            }
                            if (focusedIndex == count - 1) {
                                viewBinding.editTextView.clearFocus()
                                clearFocusAndHideKeyboard(viewBinding.editTextView)
                            }
                            enteredDigits.add(focusedIndex, stringDifference)
                            childViews[focusedIndex].divider.visibility = View.INVISIBLE
                            childViews[focusedIndex].label.visibility = View.VISIBLE
                            childViews[focusedIndex].label.text = stringDifference
                        }
                    } else {
                        // A deletion with nothing filled (focusedIndex -1) changes no box.
                        if (focusedIndex >= 0) {
                            enteredDigits.removeAt(focusedIndex)
                            childViews[focusedIndex].divider.visibility = View.VISIBLE
                            childViews[focusedIndex].label.visibility = View.INVISIBLE
                            childViews[focusedIndex].label.text = ""
                            focusedIndex--
                        }
                    }
                    // Read back from the EditText after handling, so the next change is compared
                    // with what the field actually holds.
                    currentText = viewBinding.editTextView.text.toString()
                    if (s.toString().length > 0 && backgroundsDirty) {
                        for (i in 0..<count) {
                            val theme = ThemeManager.getTheme()
                            val background = UiUtils.createRoundDrawable(
                                theme.color_entry_box_city, theme.color_entry_box_city,
                                UiUtils.dp1, UiUtils.dp12)
                            childViews[i].divider.background = background
                        }
                        backgroundsDirty = false
                    }
                }
            }

            override fun afterTextChanged(text: Editable?){
                // Empty text sends no callback, and any exception thrown by the listener is
                // reported instead of escaping the text watcher.
                try {
                    if (text != null && text.toString().length > 0) {
                        listener?.onFilledCountChanged(text.length)
                    }
                } catch (e: Exception) {
                    ErrorReporter.reportException(e)
                }
            }
        })
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        viewBinding.editTextView.setTextColor(theme.color_text_primary_city)
        viewBinding.editTextView.setHintTextColor(theme.color_text_hint_city)
    }

    fun applyTypeface() {
        viewBinding.editTextView.typeface = UiUtils.getTypeface(context)
    }

    /**
     * Receives the EditText's current length after each non-empty change.
     */
    interface OnCountChangedListener {
        fun onFilledCountChanged(filledCount: Int)
    }
}
