/*
 * Builds a themed search field from an inflated layout: a clickable prefix area with a title, a
 * vertical divider and an EditText. After inflation, initViews binds the four children, sets
 * direction, typeface and colours, and installs one TextWatcher; a single SearchListener receives
 * both the prefix clicks and every edit event. Because the listener setter touches
 * prefixContainer, the listener can only be assigned after onFinishInflate.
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

class EntryBoxSearch(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    interface SearchListener {
        fun onPrefixClick()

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

    lateinit var prefixContainer: ConstraintLayout
    lateinit var titleView: TextView
    lateinit var editText: EditText
    lateinit var verticalDivider: View
    /**
     * Each assignment replaces the prefix click handler with one capturing the new value;
     * assigning null leaves a handler that returns without doing anything.
     */
    var listener: SearchListener? = null
        set(value) {
            field = value
            prefixContainer.setOnClickListener { dispatchClick(value, it) }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun dispatchClick(
        listener: SearchListener?,
        view: View?,
    ) {
        listener ?: return
        listener.onPrefixClick()
    }

    fun bindViews() {
        prefixContainer = findViewById(R.id.constraintLayoutPrefixContainer)
        titleView = findViewById(R.id.textView)
        editText = findViewById(R.id.editText)
        verticalDivider = findViewById(R.id.viewVerticalDivider)
    }

    /**
     * bindViews must run first, since every later step reads the lateinit fields.
     */
    fun initViews() {
        bindViews()
        setupTextDirection()
        applyTypeface()
        applyTheme()
        setupTextWatcher()
    }

    /**
     * Reads listener at each callback, so a new listener takes over edit events at once; calling
     * this again registers a second watcher and delivers each event twice.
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
                    listener?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    listener?.onTextChanged(s, start, before, count)
                }

                override fun afterTextChanged(s: Editable?) {
                    listener?.afterTextChanged(s)
                }
            },
        )
    }

    fun setEdiTextInputFilter(length: Int) {
        // Replaces any earlier filters; with 20, a twenty-first typed or pasted character is
        // dropped, and maxEms ties the width to the same count.
        editText.filters =
            arrayOf(InputFilter.LengthFilter(length)) // Limit input to the given number of characters
        editText.maxEms = length
    }

    fun setEditTextEnable(enable: Boolean) {
        editText.isEnabled = enable
    }

    fun setEditTextValue(value: String?) {
        // setText fires the watcher, so the listener also hears programmatic changes; null shows
        // an empty field.
        editText.setText(value)
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setupTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // 0 selects left-to-right, anything else right-to-left.
        when (UiUtils.getLayoutDirection()) {
            0 -> editText.textDirection = View.TEXT_DIRECTION_LTR
            else -> editText.textDirection = View.TEXT_DIRECTION_RTL
        }
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    fun applyTheme() {
        // Theme colours are read once; a theme switch shows only after this runs again.
        val theme = ThemeManager.getTheme()
        background =
            UiUtils.createRoundDrawable(
                theme.color_entry_box_city,
                theme.color_entry_box_border_city,
                UiUtils.dp1,
                UiUtils.dp12,
            )

        // The prefix area gets its own shape, rounded by dp12 on all sides, in the same entry-box
        // colour as the outer background.
        val drawable = UiUtils.createCornerShape(UiUtils.dp12, theme.color_entry_box_city, UiUtils.sideAll)
        prefixContainer.background = drawable

        titleView.setTextColor(theme.color_text_primary_city)
        editText.setTextColor(theme.color_text_primary_city)
        editText.setHintTextColor(theme.color_text_hint_city)
        verticalDivider.setBackgroundColor(theme.color_divider_in_entry_box_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
        editText.typeface = typeface
    }
}
