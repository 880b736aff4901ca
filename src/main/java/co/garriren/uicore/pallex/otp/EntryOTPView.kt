/*
 * Turns one EditText into a row of count digit boxes, mirroring what is typed or pasted into
 * per-box labels and background highlights. setCount must come first, after inflation: it caps the
 * editor's length and, on the next pre-draw, sizes and inflates the boxes from the measured width
 * and only then attaches the text watcher. On every change the watcher keeps previousText,
 * filledNumbers and focusIndex in step with the editor and reports the new length to the listener.
 * reset clears that state while muting the watcher, and getFilledNumbers reads the stored digits
 * back.
 */
package co.garriren.uicore.pallex.otp

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import bindings.EntryBoxBinding
import app.device.ErrorReporter
import co.garriren.city.R
import app.ui.style.UiUtils
import app.locale.ThemeManager

class EntryOTPView : FrameLayout {
    private lateinit var bulletContainer: LinearLayout
    private lateinit var editTextView: EditText
    /**
     * Number of boxes, 0 until setCount is called.
     */
    private var count: Int = 0
    /**
     * Measured width captured on the first pre-draw and used only to size the boxes.
     */
    private var width: Int = 0
    /**
     * Upper bound for a box's side: larger computed sizes are cut down to it, and it is also the
     * fallback when the size calculation throws.
     */
    private var maxBoxSize: Int = UiUtils.dp48
    /**
     * Corner radius in pixels, 0 until createEntryBoxes sets it to a fifth of the box size; every
     * later background reuses it.
     */
    private var boxRadius: Int = 0
    private var boxMargin: Int = UiUtils.dp8
    /**
     * One binding per box, indexed by box position. It is empty until the first pre-draw after
     * setCount, so methods that index it up to count assume the boxes exist.
     */
    private val entryBoxChildViews = ArrayList<EntryBoxBinding>()
    /**
     * Editor text as of the last handled change; each new change is classified by comparing
     * against it.
     */
    private var previousText = ""
    /**
     * True only while reset empties the editor, so the watcher skips that change instead of
     * running the clear branch.
     */
    private var ignoreTextChange = false
    /**
     * Set by reset; the first non-empty input afterwards restores the plain box backgrounds and
     * clears the flag.
     */
    private var pendingFirstInput = false
    private var focusIndex = -1
    private val filledNumbers = ArrayList<String>()
    private var listener: OnEntryOTPListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The boxes take no text themselves, so a tap on the row hands input to the editor.
     */
    private fun onBulletClick(view: View?) {
        focusEditorAndShowKeyboard()
    }

    private fun focusEditorAndShowKeyboard() {
        editTextView.requestFocus()
        UiUtils.showKeyboard(context, editTextView)
    }

    /**
     * Positions outside 0 until count are ignored, which lets callers pass -1 or focusIndex + 1 at
     * the edges without checking.
     */
    private fun setBoxBackground(color: Int, position: Int) {
        if (position in 0 until count) {
            val bg = UiUtils.createCornerShape(boxRadius, color, UiUtils.sideAll)
            entryBoxChildViews[position].bulletView.background = bg
        }
    }

    fun dismissKeyboard() {
        editTextView.clearFocus()
        UiUtils.hideKeyboardFromView(context, editTextView)
    }

    private fun hideKeyboard(editText: EditText) {
        editText.clearFocus()
        UiUtils.hideKeyboardFromView(context, editText)
    }

    private fun bindViews() {
        bulletContainer = findViewById(R.id.linearLayoutBulletContainer)
        editTextView = findViewById(R.id.editTextView)
    }

    private fun initViews() {
        bindViews()
        applyTypeface()
        applyTextColors()
    }

    /**
     * Returns the longer string's character at the first mismatch, or its last character when the
     * shorter string is a prefix. For example, "13" vs "123" gives '2', and "12" vs "123" gives
     * '3'. It is only called when the new text is exactly one character longer.
     */
    private fun findDifferenceChar(a: String, b: String): Char {
        val (shorter, longer) = if (a.length < b.length) (a to b) else (b to a)
        for (i in shorter.indices) {
            if (longer[i] != shorter[i]) {
                return longer[i]
            }
        }
        // If all characters of the shorter string match the first part of the longer string,
        // the additional character in the longer string is the difference
        return longer[longer.length - 1]
    }

    /**
     * Returns the index of the first mismatch, or the shorter length when one string is a prefix
     * of the other. For example, "1234" vs "124" gives 2, and "12" vs "123" also gives 2.
     */
    private fun firstDifferenceIndex(a: String, b: String): Int {
        val shorter = minOf(a.length, b.length)
        for (i in 0 until shorter) {
            if (a[i] != b[i]) {
                return i
            }
        }
        return shorter
    }

    private fun setupTextListeners() {
        bulletContainer.setOnClickListener(::onBulletClick)
        editTextView.addTextChangedListener(object : TextWatcher {
            // Only non-empty text is reported, so clearing the editor sends no count; anything the
            // listener throws is reported rather than escaping the watcher.
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (s != null && s.toString().length > 0) {
                        listener?.onFilledCountChanged(s.length)
                    }
                } catch (e: Exception) {
                    ErrorReporter.reportException(e)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // focusIndex is the index of the last filled box, or -1 when none is filled.
            // filledNumbers holds one entry per filled box, in text order. The three branches below
            // handle cleared, grown and shrunk text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // reset's own setText("") arrives here with the flag raised and is skipped
                // entirely, including the previousText update below.
                if (!ignoreTextChange) {
                    val length = s.toString().length
                    // Cleared text: every box is emptied and repainted with the entry colour, and
                    // focusIndex returns to -1 so the next digit lands in box 0.
                    if (length == 0) {
                        filledNumbers.clear()
                        for (i in 0 until this@EntryOTPView.count) {
                            entryBoxChildViews[i].bulletView.visibility = View.VISIBLE
                            entryBoxChildViews[i].numberTextView.visibility = View.INVISIBLE
                            entryBoxChildViews[i].numberTextView.text = ""

                            if (i < this@EntryOTPView.count) {
                                setBoxBackground(ThemeManager.getTheme().color_entry_box_city, i)
                            }
                        }
                        focusIndex = -1
                        if (focusIndex + 1 < this@EntryOTPView.count) {
                            setBoxBackground(ThemeManager.getTheme().color_entry_box_city, focusIndex + 1)
                        }
                    } else if (previousText.length < s.toString().length) {
                        // More than one character arrived at once, as with a paste or setText, so
                        // the characters after the old length are placed one by one into the
                        // following boxes. Example: with count 4, an empty editor and a paste of
                        // "1234", focusIndex goes from 0 to 3, filledNumbers becomes 1,2,3,4, and
                        // the keyboard hides at box 3. The LengthFilter from setCount keeps the
                        // text within count characters.
                        if (s.toString().length - previousText.length > 1) {
                            val tempLatest = s.toString().substring(previousText.length)
                            for (i in tempLatest.indices) {
                                if (focusIndex < this@EntryOTPView.count) {
                                    // focusIndex stops at the last box. Each step highlights the
                                    // newly filled box in the primary colour and repaints the box
                                    // after it with the entry colour.
                                    if (focusIndex < this@EntryOTPView.count - 1) {
                                        ++focusIndex
                                        if (focusIndex >= 0 && focusIndex < this@EntryOTPView.count) {
                                            setBoxBackground(
                                                ThemeManager.getTheme().color_primary_city,
                                                focusIndex
                                            )
                                        }
                                        if (focusIndex + 1 < this@EntryOTPView.count) {
                                            setBoxBackground(
                                                ThemeManager.getTheme().color_entry_box_city,
                                                focusIndex + 1
                                            )
                                        }
                                    }

                                    // Filling the last box ends input by dropping focus and hiding
                                    // the keyboard.
                                    if (focusIndex == this@EntryOTPView.count - 1) {
                                        editTextView.clearFocus()
                                        hideKeyboard(editTextView)
                                    }

                                    filledNumbers.add(focusIndex, tempLatest[i].toString())
                                    entryBoxChildViews[focusIndex].numberTextView.visibility =
                                        View.VISIBLE
                                    entryBoxChildViews[focusIndex].numberTextView.text =
                                        (tempLatest[i].toString())
                                }
                            }
                        } else {
                            // A single new character, found even when inserted mid-text: the next
                            // box is filled, but the digit is stored at the position where the
                            // text changed. Example: "13" to "123" moves focusIndex from 1 to 2
                            // and stores "2" at index 1, giving 1,2,3; the loop after the branches
                            // then rewrites the box labels to match.
                            val tempLatest = findDifferenceChar(previousText, s.toString()).toString()
                            if (focusIndex < this@EntryOTPView.count) {
                                if (focusIndex < this@EntryOTPView.count - 1) {
                                    ++focusIndex
                                    if (focusIndex >= 0 && focusIndex < this@EntryOTPView.count) {
                                        setBoxBackground(
                                            ThemeManager.getTheme().color_primary_city,
                                            focusIndex
                                        )
                                    }
                                    if (focusIndex + 1 < this@EntryOTPView.count) {
                                        setBoxBackground(
                                            ThemeManager.getTheme().color_entry_box_city,
                                            focusIndex + 1
                                        )
                                    }
                                }

                                if (focusIndex == this@EntryOTPView.count - 1) {
                                    editTextView.clearFocus()
                                    hideKeyboard(editTextView)
                                }

                                filledNumbers.add(firstDifferenceIndex(previousText, s.toString()), tempLatest)
                                entryBoxChildViews[focusIndex].numberTextView.visibility =
                                    View.VISIBLE
                                entryBoxChildViews[focusIndex].numberTextView.text =
                                    tempLatest
                            }
                        }
                    } else if (previousText.length > s.toString().length) {
                        // Each removed character empties the last filled box, wherever the cursor
                        // was, while the stored digits are removed from where the text changed.
                        val removeIndex = firstDifferenceIndex(previousText, s.toString())
                        // Example: "1234" to "14" gives removeIndex 1, and two passes remove "2"
                        // then "3" from that same index, leaving 1,4. Meanwhile boxes 3 and 2 are
                        // emptied and focusIndex drops from 3 to 1.
                        repeat(previousText.length - s.toString().length) {
                            if (focusIndex >= 0) {
                                // focusIndex + 1 equals count when the last box was filled, and
                                // setBoxBackground ignores it in that case.
                                setBoxBackground(ThemeManager.getTheme().color_entry_box_city, focusIndex + 1)
                                setBoxBackground(ThemeManager.getTheme().color_entry_box_city, focusIndex)

                                filledNumbers.removeAt(removeIndex)
                                entryBoxChildViews[focusIndex].numberTextView.visibility =
                                    View.INVISIBLE
                                entryBoxChildViews[focusIndex].numberTextView.text = ("")
                                --focusIndex
                            }
                        }
                    }
                    // Box i shows the digit stored at i, so a digit put in mid-text shows there too.
                    for (i in 0 until minOf(filledNumbers.size, this@EntryOTPView.count)) {
                        entryBoxChildViews[i].numberTextView.text = filledNumbers[i]
                    }
                    // Read from the editor after all the updates above, so the next change is
                    // compared with the text as it now stands.
                    previousText = editTextView.text.toString()

                    // If it's the first input after a reset
                    if (s.toString().length > 0 && pendingFirstInput) {
                        // Reset all entry box backgrounds
                        for (i in 0 until this@EntryOTPView.count) {
                            // After reset, the boxes carry the drawable built with the error
                            // colour; the first digit swaps all of them back to plain entry-colour
                            // shapes.
                            val bg = UiUtils.createCornerShape(
                                boxRadius,
                                ThemeManager.getTheme().color_entry_box_city,
                                UiUtils.sideAll
                            )
                            entryBoxChildViews[i].bulletView.background = bg
                        }

                        // Highlight the focused box
                        if (focusIndex < this@EntryOTPView.count) {
                            // The box holding the latest digit is the only one given the primary
                            // colour after that swap.
                            setBoxBackground(ThemeManager.getTheme().color_primary_city, focusIndex)
                        }
                        pendingFirstInput = false
                    }
                }
            }

        })
    }

    private fun applyTextColors() {
        val theme = ThemeManager.getTheme()
        editTextView.setTextColor(theme.color_text_primary)
        editTextView.setHintTextColor(theme.color_text_hint)
    }

    private fun applyTypeface() {
        editTextView.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    /**
     * Waits 500 ms on the main looper before focusing the editor and opening the keyboard.
     */
    fun postShowKeyboard() {
        Handler(Looper.getMainLooper()).postDelayed({
            focusEditorAndShowKeyboard()
        }, 500)
    }

    fun getEditText(): EditText {
        return editTextView
    }

    /**
     * Clears the stored digits and position before emptying the editor, and raises
     * ignoreTextChange around setText so the watcher leaves that state alone. It indexes
     * entryBoxChildViews up to count, so it needs the boxes created by setCount's pre-draw.
     */
    fun reset() {
        filledNumbers.clear()
        focusIndex = -1
        previousText = ""

        ignoreTextChange = true
        editTextView.setText("")
        editTextView.setSelection(editTextView.text.length)
        ignoreTextChange = false
        for (i in 0 until  count) {
            entryBoxChildViews[i].bulletView.visibility = View.VISIBLE
            entryBoxChildViews[i].numberTextView.visibility = View.INVISIBLE
            entryBoxChildViews[i].numberTextView.text = ""
            val theme = ThemeManager.getTheme()
            // Until the next non-empty input, which pendingFirstInput detects, boxes are drawn
            // from the entry colour and the error colour with a dp1 width.
            val bg = UiUtils.createRoundDrawable(
                theme.color_entry_box_city,
                theme.color_error_city,
                UiUtils.dp1,
                boxRadius
            )
            entryBoxChildViews[i].bulletView.background = bg
        }
        pendingFirstInput = true
    }

    /**
     * Concatenates the stored digits in box order; the result is empty when nothing is filled.
     */
    fun getFilledNumbers(): String {
        var result = ""
        repeat(filledNumbers.size) { i ->
            result += filledNumbers[i]
        }
        return result
    }

    /**
     * Returns the configured box count from setCount, however many boxes currently hold a digit.
     */
    fun getFilledNumbersCount(): Int {
        return count
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * Needs onFinishInflate to have bound editTextView first. The LengthFilter caps the editor at
     * count characters, which keeps focusIndex and filledNumbers within the boxes.
     */
    fun setCount(count: Int) {
        this.count = count
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(this.count)
        editTextView.filters = filterArray
        editTextView.setMaxEms(count)

        val vto = viewTreeObserver
        // Box creation waits for the first pre-draw so the measured width is known. The watcher is
        // attached only after the boxes exist, so text entered before then is not mirrored.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                bulletContainer.viewTreeObserver.removeOnPreDrawListener(this)

                // Store the view's width
                this@EntryOTPView.width = getWidth()

                // Setup views
                createEntryBoxes()

                // Setup listeners
                setupTextListeners()

                // Returning false cancels this drawing pass, so the next frame draws with the new
                // boxes in place.
                return false
            }

        })
    }

    fun setEditTextEnabled(enable: Boolean) {
        bulletContainer.isEnabled = enable
        editTextView.isEnabled = enable
    }

    /**
     * Null is ignored. Setting "" first runs the clear branch, so the new text then arrives as
     * growth from empty, taking the paste path when it is longer than one character; the cursor
     * then moves to the end.
     */
    fun setText(text: String?) {
        if (text != null) {
            editTextView.setText("")
            editTextView.setText(text)
            editTextView.setSelection(editTextView.text.length)
        }
    }

    fun setOnEntryOTPListener(listener: OnEntryOTPListener) {
        this.listener = listener
    }

    interface OnEntryOTPListener {
        fun onFilledCountChanged(count: Int)
    }

    /**
     * Splits the width into count equal squares after subtracting the margins between them, capped
     * at maxBoxSize. Example: a width of 300 px, a count of 4 and a 10 px margin give (300 - 3 *
     * 20) / 4 = 60, with a radius of 60 * 20 / 100 = 12. A count of 0 makes the division throw, so
     * the fallback applies and no boxes are made.
     */
    private fun createEntryBoxes() {
        var boxSize: Int
        try {
            boxSize = (width - ((count - 1) * (boxMargin * 2))) / count
        } catch (e: Exception) {
            // default to maxBoxSize if something unexpected happened
            boxSize = maxBoxSize
        }
        if (boxSize > maxBoxSize) {
            boxSize = maxBoxSize
        }

        // Set radius (20%)
        boxRadius = boxSize * 20 / 100

        // Create views
        for (i in 0 until count) {
            // Inflate view
            val view = LayoutInflater.from(context).inflate(R.layout.entry_otp_child, this, false)
            val cView = view as EntryOTPChildView

            val params = LinearLayout.LayoutParams(boxSize, boxSize)
            // The outer edges get no margin, so the gaps add up to the (count - 1) * 2 * boxMargin
            // subtracted above; a single box gets no margins at all.
            if (this@EntryOTPView.count > 1) {
                if (i == 0) { // Starting box
                    params.setMargins(0, 0, boxMargin, 0)
                } else if (i == this@EntryOTPView.count - 1) { // Last box
                    params.setMargins(boxMargin, 0, 0, 0)
                } else { // Middle boxes
                    params.setMargins(boxMargin, 0, boxMargin, 0)
                }
            }

            cView.layoutParams = params

            // Apply background
            val bg =
                UiUtils.createCornerShape(boxRadius, ThemeManager.getTheme().color_entry_box_city, UiUtils.sideAll)
            // The child bound its own views in onFinishInflate during inflate, so it can take the
            // background here.
            cView.setBoxBackground(bg)

            // Bindings are added in box order, so index i in entryBoxChildViews is the i-th box in
            // the row.
            entryBoxChildViews.add(EntryBoxBinding.bind(view))

            bulletContainer.addView(view)
        }
    }
}
