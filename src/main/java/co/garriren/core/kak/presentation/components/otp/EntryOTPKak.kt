/*
 * An OTP entry that takes input through one EditText and mirrors each character into a row of
 * digit cells. Setting count caps the text length, inflates count cells and attaches a text
 * watcher, so it must happen after inflation, and each set adds more cells and another watcher.
 * The watcher compares the new text with previousText to tell clearing, typing, deleting, pasting
 * and replacing apart. It keeps focusedIndex, filledNumbers and the cells' visibility in step. It
 * also reports non-empty lengths to listener and, when backgroundResetPending is set, restores the
 * default backgrounds.
 */
package co.garriren.core.kak.presentation.components.otp

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.binding.EntryOTPBinding
import app.ui.binding.EntryOTPChildViewsBinding
import app.device.ErrorReporter
import resources.LayoutIds
import app.ui.style.UiUtils

class EntryOTPKak constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    lateinit var viewBinding: EntryOTPBinding


    /**
     * Only styling happens at inflation; the cells and the watcher wait for the count setter,
     * which needs viewBinding.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = EntryOTPBinding.bind(this)
        setupViews()
    }

    /**
     * When true, the watcher skips all cell bookkeeping and the background reset, though
     * afterTextChanged still notifies the listener.
     */
    var ignoreTextChanges = false
    /**
     * This class only ever clears it; while it is true, the next non-empty text change redraws the
     * default cell and box backgrounds.
     */
    var backgroundResetPending = false
    /**
     * Holds the text as of the last handled change, and each edit is classified by comparing
     * against it.
     */
    var previousText = ""
    /**
     * Index of the last filled cell, ranging from -1 (none filled) to count - 1.
     */
    var focusedIndex = -1
    val childViewBindings = mutableListOf<EntryOTPChildViewsBinding>()
    /**
     * Holds one single-character string per filled cell, in cell order.
     */
    private val filledNumbers = mutableListOf<String>()

    val editText: EditText
        get() = viewBinding.editTextView

    /**
     * Joins the per-cell characters, so ["4", "7"] gives "47"; the result follows the cells, not
     * the raw EditText text.
     */
    fun getFilledNumbers(): String {
        var mergedString = ""
        for (element in filledNumbers) {
            mergedString += element
        }
        return mergedString
    }

    /**
     * Returns count, the number of cells.
     */
    fun getFilledNumbersCount(): Int {
        return count
    }

    // get set digit count
    var count: Int = 0
        set(value) {
            // The order matters: the LengthFilter limits input to count characters before the
            // cells are built and the watcher indexes childViewBindings by count.
            field = value
            // This replaces any filters set on the EditText with only the length cap.
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(field)
            viewBinding.editTextView.filters = filterArray
            viewBinding.editTextView.setMaxEms(value)
            addChildViews()
            setupTextWatcher()
        }

    // notified with the text length whenever the text is not empty
    interface OnTextLengthListener {
        fun onTextLengthChanged(length: Int)
    }

    var listener: OnTextLengthListener? = null

    /**
     * The first cell gets only a right margin, the last only a left margin and middle cells both,
     * so neighbours sit two dp8 apart with no outer margin. With count 1, only the first-cell
     * branch runs.
     */
    private fun addChildViews() {
        for (i in 0 until count) {
            val view =
                (LayoutInflater.from(context).inflate(LayoutIds.entry_otp_child_views, this, false) as EntryOTPChildViewsKak)
                    .apply {
                        // Inflating with this as root but unattached gives the cell FrameLayout
                        // params built from its XML, which the cast relies on.
                        val params = layoutParams as LayoutParams
                        if (i == 0) { //first
                            params.setMargins(0, 0, UiUtils.dp8, 0)
                        } else if (i == count - 1) { //last
                            params.setMargins(UiUtils.dp8, 0, 0, 0)
                        } else {
                            params.setMargins(UiUtils.dp8, 0, UiUtils.dp8, 0)
                        }
                    }

            // A binding is kept per cell so the watcher can update cell i by index.
            val childViewBinding = EntryOTPChildViewsBinding.bind(view)
            childViewBindings.add(childViewBinding)
            viewBinding.layout.addView(view)
        }
    }

    private fun clearFocusAndHideKeyboard(editText: EditText) {
        editText.clearFocus()
        UiUtils.hideKeyboardFromView(context, editText)
    }

    private fun setupViews() {
        applyTypeface()
        applyTheme()
    }

    // returns the first char of the longer string that differs from the shorter one,
    // or the longer string's last char if none differs
    private fun findDifferingChar(str1: String, str2: String): Char {
        // For "12" and "132", index 1 differs and '3' is returned; for "12" and "123" nothing
        // differs, so the last char '3' is returned. The watcher calls this only when the text
        // grew, so longer is never empty.
        var shorter = str1
        var longer = str2
        // On equal lengths, str1 is treated as the longer string.
        if (str1.length >= str2.length) {
            shorter = str2
            longer = str1
        }
        val length = shorter.length
        for (i in 0 until length) {
            if (longer[i] != shorter[i]) {
                return longer[i]
            }
        }
        return longer[longer.length - 1]
    }

    fun setEditTextEnabled(isEnabled: Boolean) {
        viewBinding.layout.isEnabled = isEnabled
        viewBinding.editTextView.isEnabled = isEnabled
    }

    private fun setupTextWatcher() {
        // Tapping the cell row focuses the EditText and shows the keyboard.
        viewBinding.layout.setOnClickListener { onContainerClick(it) }
        viewBinding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!ignoreTextChanges) {
                    // Lazy, so the diff is computed only when the single-character branch reads
                    // it.
                    val differingChar by lazy { findDifferingChar(previousText, s.toString()).toString() }

                    when {
                        s.toString().length == 0 -> {
                            // All text cleared
                            focusedIndex = -1
                            // Returns every cell to its placeholder look and forgets all digits.
                            filledNumbers.clear()
                            for (i in 0 until this@EntryOTPKak.count) {
                                childViewBindings[i].childView.visibility = VISIBLE
                                childViewBindings[i].textView.visibility = INVISIBLE
                                childViewBindings[i].textView.text = ""
                            }
                        }
                        previousText.length < s.toString().length -> {
                            // Text added
                            if (s.length - previousText.length > 1) {
                                // Several chars at once, e.g. a pasted code
                                showEnteredText(s.toString())
                                // showEnteredText has already set focusedIndex; pasting "123456"
                                // with count 6 leaves it at 5, so a complete paste hides the
                                // keyboard.
                                if (focusedIndex == this@EntryOTPKak.count - 1) {
                                    clearFocusAndHideKeyboard(viewBinding.editTextView)
                                }
                            } else if (focusedIndex < this@EntryOTPKak.count) {
                                // Steps to the next cell, for example from -1 to 0 on the first
                                // digit, and stops at count - 1 to stay in range.
                                if (focusedIndex < this@EntryOTPKak.count - 1) {
                                    focusedIndex++
                                }
                                // Filling the last cell ends input by dropping focus and hiding
                                // the keyboard.
                                if (focusedIndex == this@EntryOTPKak.count - 1) {
                                    viewBinding.editTextView.clearFocus()
                                    clearFocusAndHideKeyboard(viewBinding.editTextView)
                                }
                                // The character goes in at focusedIndex, which matches the cell
                                // order when cells are filled left to right.
                                filledNumbers.add(focusedIndex, findDifferingChar(previousText, s.toString()).toString())
                                childViewBindings[focusedIndex].childView.visibility = INVISIBLE
                                childViewBindings[focusedIndex].textView.visibility = VISIBLE
                                childViewBindings[focusedIndex].textView.text = differingChar
                            }
                        }
                        previousText.length > s.toString().length -> {
                            // Text removed
                            if (focusedIndex >= 0) {
                                filledNumbers.removeAt(focusedIndex)
                                childViewBindings[focusedIndex].childView.visibility = VISIBLE
                                childViewBindings[focusedIndex].textView.visibility = INVISIBLE
                                childViewBindings[focusedIndex].textView.text = ""
                                focusedIndex--
                            }
                        }
                        previousText != s.toString() -> {
                            // Same length, chars replaced
                            showEnteredText(s.toString())
                        }
                    }

                    // Update previousText to current state
                    previousText = viewBinding.editTextView.text.toString()

                    // Reset background if needed
                    if (s.toString().length > 0 && backgroundResetPending) {
                        // For each cell, this redraws the same placeholder shape
                        // EntryOTPChildViewsKak draws at inflation.
                        for (i in 0 until this@EntryOTPKak.count) {
                            val appTheme = ThemeManager.getTheme()
                            val sh = UiUtils.createCornerShape(
                                corner = UiUtils.dp8,
                                backgroundColor = appTheme.color_placeholder_dot_city,
                                sides = UiUtils.sideAll
                            )
                            childViewBindings[i].childView.background = sh
                        }

                        val appTheme = ThemeManager.getTheme()
                        // This sets the background of this view itself, not of a cell: the
                        // rounded, bordered box.
                        background = UiUtils.createRoundDrawable(
                            appTheme.color_text_field_background_city,
                            appTheme.color_entry_box_border_city,
                            strokeWidth = UiUtils.dp1,
                            corner = UiUtils.dp10
                        )
                        backgroundResetPending = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs even while ignoreTextChanges is true; empty text sends nothing, and an
                // exception from the listener is reported instead of propagating into the text
                // change.
                if (s != null) {
                    try {
                        if (s.toString().isNotEmpty()) {
                            listener?.onTextLengthChanged(s.length)
                        }
                    } catch (e: Exception) {
                        ErrorReporter.reportException(e)
                    }
                }
            }
        })
    }

    /**
     * Redraws every cell from text, position by position, and rebuilds filledNumbers. For example,
     * "42" with count 4 shows 4 and 2, leaves cells 2–3 as placeholders and sets focusedIndex to
     * 1. minOf keeps the index in range for text longer than count, and empty text gives -1.
     */
    private fun showEnteredText(text: String) {
        filledNumbers.clear()
        for (i in 0 until count) {
            val filled = i < text.length
            childViewBindings[i].childView.visibility = if (filled) INVISIBLE else VISIBLE
            childViewBindings[i].textView.visibility = if (filled) VISIBLE else INVISIBLE
            childViewBindings[i].textView.text = if (filled) text[i].toString() else ""
            if (filled) filledNumbers.add(text[i].toString())
        }
        focusedIndex = minOf(text.length, count) - 1
    }

    private fun onContainerClick(view: View) {
        viewBinding.editTextView.requestFocus()
        UiUtils.showKeyboard(context, viewBinding.editTextView)
    }

    /**
     * Colors only the EditText's own text and hint; each cell colors itself.
     */
    private fun applyTheme() {
        val appTheme = ThemeManager.getTheme()
        viewBinding.editTextView.setTextColor(appTheme.color_text_primary)
        viewBinding.editTextView.setHintTextColor(appTheme.color_text_hint)
    }

    private fun applyTypeface() {
        viewBinding.editTextView.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }
}
