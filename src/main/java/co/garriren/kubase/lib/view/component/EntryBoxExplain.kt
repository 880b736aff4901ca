/*
 * Wraps an inflated layout holding a label TextView and an EditText in a rounded, themed box. Once
 * inflation finishes, initViews finds both children, sets text direction, typeface and colours,
 * then installs one TextWatcher that relays every edit event to whatever textChangedListener is
 * set at that moment. The public setters only touch the children, so they must not run before
 * onFinishInflate has bound the lateinit fields.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import res.R
import app.locale.ThemeManager
import app.ui.style.UiUtils

class EntryBoxExplain(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    /**
     * Mirrors TextWatcher's three callbacks so a caller can follow edits without reaching into
     * editText.
     */
    interface TextChangedListener {
        fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        )

        fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        )

        fun afterTextChanged(s: Editable?)
    }

    lateinit var textView: TextView
    lateinit var editText: EditText
    var textChangedListener: TextChangedListener? = null

    /**
     * Runs once the XML children are attached, the earliest point findViewById can find them; a
     * view built in code without inflation never reaches initViews.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        textView = findViewById(R.id.textView)
        editText = findViewById(R.id.editText)
    }

    /**
     * bindViews must come first, because every later step reads the lateinit fields and would
     * throw UninitializedPropertyAccessException otherwise.
     */
    fun initViews() {
        bindViews()
        setupTextDirection()
        applyTypeface()
        applyTheme()
        setupTextWatcher()
    }

    /**
     * The listener is read on each callback, so replacing or clearing textChangedListener later
     * needs no new watcher; calling this method again adds a second watcher and every event is
     * forwarded twice.
     */
    fun setupTextWatcher() {
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    textChangedListener?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    textChangedListener?.onTextChanged(s, start, before, count)
                }

                override fun afterTextChanged(s: Editable?) {
                    textChangedListener?.afterTextChanged(s)
                }
            },
        )
    }

    fun setupTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // A value of 0 gives left-to-right input; any other value gives right-to-left.
        when (UiUtils.getLayoutDirection()) {
            0 -> editText.textDirection = View.TEXT_DIRECTION_LTR
            else -> editText.textDirection = View.TEXT_DIRECTION_RTL
        }
        editText.gravity = Gravity.START or Gravity.TOP
    }

    fun setEdiTextInputFilter(length: Int) {
        // Replaces any filters set before; with 5, a sixth typed or pasted character is dropped,
        // and maxEms ties the width to the same count.
        editText.filters =
            arrayOf(InputFilter.LengthFilter(length)) // Limit input to the given number of characters
        editText.maxEms = length
    }

    fun setEditTextEnable(enable: Boolean) {
        editText.isEnabled = enable
    }

    fun setEditTextValue(value: String?) {
        // setText also fires the TextWatcher, so the listener hears programmatic changes too; null
        // shows an empty field.
        editText.setText(value)
    }

    fun setEntryBoxSecondaryText(text: String?) {
        textView.text = text
    }

    fun setEntryBoxSecondaryTextVisibility(visibility: Boolean) {
        if (visibility) {
            textView.visibility = View.VISIBLE
        } else {
            // GONE takes no layout space, unlike INVISIBLE.
            textView.visibility = View.GONE
        }
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun applyTheme() {
        // Colours are read once here, so a theme change shows only after applyTheme runs again.
        val theme = ThemeManager.getTheme()

        background =
            UiUtils.createRoundDrawable(
                theme.color_background_secondary_city,
                theme.color_primary_city,
                UiUtils.dp1,
                UiUtils.dp12,
            )
        textView.setTextColor(theme.color_text_secondary_city)
        editText.setTextColor(theme.color_text_primary_city)
        editText.setHintTextColor(theme.color_text_hint_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textView.typeface = typeface
        editText.typeface = typeface
    }
}
