/*
 * Builds a scrolling phone-entry screen where the user picks a country and types a number that is
 * formatted to that country's mask. After inflation, initViews binds the child views, detects a
 * default country and calls setupPhoneInput, which sets the mask, hint, text watcher and accepted
 * keys. Picking a country from the prefix clears the field and runs setupPhoneInput again for the
 * new dial code. The continue button is enabled only while the field holds text, and clicking it
 * hands the dial code and the field's text to the PairCallback given to setListener.
 */
package co.garriren.core.kak.presentation.enter_phone_munber

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import app.callback2.DialogCallback
import app.callback2.PairCallback
import co.garriren.core.kak.res.Strings
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.EntryBoxEnterPhoneNumber
import co.garriren.kubase.lib.view.component.ToolbarView
import app.country.CountryInfo
import app.country.CountryPickerDialog
import app.phone.BrowserLauncher
import app.phone.PhoneExamples
import org.sufficientlysecure.htmltextview.OnClickATagListener
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan
import org.sufficientlysecure.htmltextview.HtmlTextView
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import ui.phone.PhoneNumberTextWatcher
import app.analytics.PhoneUtils
import co.garriren.city.R
import app.locale.ThemeManager
import app.ui.style.UiUtils
import java.util.Random

/**
 * Its child views come from the inflated layout, so every lateinit field below is usable only
 * after onFinishInflate has run.
 */
class EnterPhoneNumberLayout(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs) {
    private lateinit var toolbarViewEnterPhoneNumber: ToolbarView
    private lateinit var textViewEnterPhoneNumber: TextView
    private lateinit var entryBoxEnterPhoneNumber: EntryBoxEnterPhoneNumber
    private lateinit var cityButtonContinue: CityButton
    private lateinit var textViewError: TextView
    private lateinit var textViewTermAndPolicy: HtmlTextView
    /**
     * setupPhoneInput dereferences this with !!, so a null result from country detection throws
     * there.
     */
    private var country: CountryInfo? = null
    private lateinit var countryPicker: CountryPickerDialog
    /**
     * Kept so the previous watcher can be removed before a new one is added; without it, each
     * country change would add another watcher to the same field.
     */
    private var phoneNumberTextWatcher: PhoneNumberTextWatcher? = null
    private val drawTableLinkSpan = DrawTableLinkSpan()

    /**
     * Child views exist only once inflation finishes, which is why binding and setup start here
     * rather than in the constructor.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun showCountryPicker() {
        val countryPickerListener: DialogCallback = object : DialogCallback {
            override fun onItemSelected(country: CountryInfo) {
                this@EnterPhoneNumberLayout.country = country
                countryPicker.clearSearch()
                countryPicker.dismiss()
                // The field is emptied before setupPhoneInput, so the old number is not
                // reformatted with the new country's mask.
                entryBoxEnterPhoneNumber.editText.setText("")
                setupPhoneInput()
            }

            override fun dismiss() {}
        }
        // A new dialog and listener are built on every prefix click and assigned to countryPicker,
        // which the listener then clears and dismisses.
        countryPicker = CountryPickerDialog.create(context, countryPickerListener)
        countryPicker.requestWindowFeature(Window.FEATURE_NO_TITLE)
        countryPicker.show()
    }

    private fun bindViews() {
        toolbarViewEnterPhoneNumber =
            findViewById(R.id.toolbarViewEnterPhoneNumber)
        textViewEnterPhoneNumber = findViewById(R.id.textViewEnterPhoneNumber)
        entryBoxEnterPhoneNumber = findViewById(R.id.entryBoxEnterPhoneNumber)
        textViewError = findViewById(R.id.textViewError)
        textViewTermAndPolicy = findViewById(R.id.textViewTermAndPolicy)
        cityButtonContinue = findViewById(R.id.cityButtonContinue)
    }

    /**
     * bindViews must run first because every later step reads the bound views; initDefaults sets
     * country before it calls setupPhoneInput.
     */
    private fun initViews() {
        bindViews()

        applyLayoutDirection()
        initDefaults()
        setTexts()
        applyTypeface()
        setEnabledConfirmOperation(false)
        applyTheme()
    }

    private fun isNotEmpty(text: String): Boolean {
        return text.isNotEmpty()
    }

    // Fills the '#' placeholders of the mask with the digits of the text; other mask
    // characters are copied only while digits remain to follow them.
    private fun formatPhoneNumber(text: String?, mask: String?): String {
        if (text == null) {
            return ""
        }
        var newMask: String? = mask
        // A null or empty mask falls back to three groups of four digits.
        if (newMask.isNullOrEmpty()) {
            newMask = "#### #### ####"
        }
        // Spaces, hyphens and parentheses are stripped so that text which is already formatted
        // does not carry old separators into the new result.
        val text2 = text
            .replace(" ".toRegex(), "")
            .replace("-".toRegex(), "")
            .replace("(", "")
            .replace(")", "")
        // Example: text "(123) 456-7" becomes "1234567"; with the default mask, indices 0 to 3
        // give "1234", the space at 4 is kept since 4 < 7+0, digits give "567", and the space at 9
        // is dropped since 9 < 7+1 fails, giving "1234 567".
        var ret = ""
        var textCounter = 0
        var maskCounter = 0
        val s = newMask.length
        var index = 0
        while (index < s) {
            val it = newMask[index]
            if (it == '#') {
                if (textCounter >= text2.length) {
                    index++
                    continue
                }
                ret += text2[textCounter]
                textCounter++
            } else {
                // A literal is emitted only if its index is below the digit count plus the
                // literals already emitted, so no trailing separator follows the last digit.
                if (index < text2.length + maskCounter) {
                    ret += newMask[index]
                    maskCounter++
                }
            }
            index++
        }
        return ret
    }

    private fun initDefaults() {
        country = PhoneUtils.detectCountry(context)

        // The single span instance is set up once here and attached to the terms text view.
        drawTableLinkSpan.cellPadding = UiUtils.dp14
        drawTableLinkSpan.linkColor = ThemeManager.getTheme().color_text_primary_city
        textViewTermAndPolicy.setDrawTableLinkSpan(drawTableLinkSpan)
        textViewTermAndPolicy.setLinkTextColor(ThemeManager.getTheme().color_text_primary_city)
        setupPhoneInput()
    }

    /**
     * A disabled button stays visible but dimmed to 0.8 alpha.
     */
    private fun setEnabledConfirmOperation(enable: Boolean) {
        cityButtonContinue.isEnabled = enable
        if (enable) {
            cityButtonContinue.alpha = 1f
        } else {
            cityButtonContinue.alpha = 0.8f
        }
    }

    private fun setupPhoneInput() {
        var mask: String? = ""
        // When the dial code is "0", mask stays "" and the watcher's shared mask is not updated,
        // so formatPhoneNumber below uses its default grouping.
        if (country?.dialCode != "0") {
            mask = PhoneUtils.maskNumber(country?.dialCode)
            PhoneNumberTextWatcher.setMask(mask, country?.dialCode)
        }
        // The hint is updated only when both the dial code and the mask are non-null.
        if (country?.dialCode != null && mask != null) {
            updateHint(country?.dialCode, mask)
        }
        // Reformats whatever is already in the field with the current mask; after a country pick
        // the field is empty, so this yields "".
        entryBoxEnterPhoneNumber.editText.setText(formatPhoneNumber(entryBoxEnterPhoneNumber.editText.text.toString(),mask))

        entryBoxEnterPhoneNumber.setPrefixNumber("+" + country?.dialCode)
        entryBoxEnterPhoneNumber.setIcon(country!!.flagRes)
        val callback = NoOpTextWatcherCallback()
        phoneNumberTextWatcher?.let { entryBoxEnterPhoneNumber.editText.removeTextChangedListener(it) }
        val watcher = PhoneNumberTextWatcher(
                entryBoxEnterPhoneNumber.editText,
                country!!.dialCode,
                mask,
                callback
            )
        phoneNumberTextWatcher = watcher
        entryBoxEnterPhoneNumber.editText.addTextChangedListener(watcher)
        // Only ASCII digits, the listed Unicode digit characters, space, hyphen and parentheses
        // can be typed.
        entryBoxEnterPhoneNumber.editText.keyListener =
            DigitsKeyListener.getInstance("1234567890\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660 -()")

        // Focus and keyboard are requested 500 ms later on the main looper, and this happens again
        // on every call, including after each country pick.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            entryBoxEnterPhoneNumber.editText.requestFocus()
            UiUtils.showKeyboard(context, entryBoxEnterPhoneNumber.editText)
        }, 500)
    }

    private fun updateHint(
        countryCode: String?,
        mask: String?
    ) {
        // A null country code is looked up as "".
        val example = PhoneExamples.getExampleNumber(countryCode ?: "")
        if (example == null) {
            // No known example number: show ten random digits as the hint
            var newHint = ""
            for (i in 0..9) {
                // nextInt(9) yields 0 to 8, so each hint digit falls in that range.
                newHint += Random().nextInt(10 - 1)
            }
            entryBoxEnterPhoneNumber.setHint(formatPhoneNumber(newHint, mask))
        } else {
            entryBoxEnterPhoneNumber.setHint(formatPhoneNumber(example, mask))
        }
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * Reads the current theme on each call, so calling it again reapplies colors.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewEnterPhoneNumber.setTextColor(theme.color_text_primary_city)
        textViewTermAndPolicy.setTextColor(theme.color_text_secondary_city)
        textViewError.setTextColor(theme.color_error_city)
    }

    fun setErrorMessage(error: String) {
        textViewError.text = error
        setErrorTextVisibility(true)
    }

    /**
     * INVISIBLE keeps the error view's space in the layout, so hiding it does not shift the views
     * below.
     */
    fun setErrorTextVisibility(visible: Boolean) {
        if (visible) {
            textViewError.visibility = View.VISIBLE
        } else {
            textViewError.visibility = View.INVISIBLE
        }
    }

    /**
     * Maps a toolbar click to onBegin; with a null listener the click does nothing.
     */
    private class ToolbarListener(private val listener: PairCallback?) :
        ToolbarView.ToolbarClickListener {
        override fun onClick() {
            listener?.onBegin()
        }
    }

    /**
     * The watcher's constructor requires a callback, but this screen reacts to edits through the
     * entry box's onTextChanged instead.
     */
    private class NoOpTextWatcherCallback() : PhoneNumberTextWatcher.Callback {
        override fun onChanged() {}
        override fun onHasTextChanged(hasText: Boolean) {}
    }

    /**
     * Uses the bound views, so it must be called after inflation; calling it again replaces the
     * previous listeners.
     */
    fun setListener(listener: PairCallback?) {
        toolbarViewEnterPhoneNumber.setListener(ToolbarListener(listener))
        entryBoxEnterPhoneNumber.setListener(object : EntryBoxEnterPhoneNumber.PhoneNumberListener {
            override fun onPrefixClick() {
                showCountryPicker()
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The text includes mask separators, so any non-empty content enables the button
                // and hides the error.
                if (isNotEmpty(s.toString())) {
                    setErrorTextVisibility(false)
                    setEnabledConfirmOperation(true)
                } else {
                    setEnabledConfirmOperation(false)
                }
            }

        })
        textViewTermAndPolicy.setOnClickATagListener(object : OnClickATagListener {
            override fun onClickATag(widget: View?, spannedText: String?, href: String?): Boolean {
                BrowserLauncher.openUrl(context, href.toString())
                return false
            }
        })

        cityButtonContinue.setOnClickListener {
            // Sends the dial code without "+" and the field text as shown, separators included.
            listener?.onFinish(country?.dialCode, entryBoxEnterPhoneNumber.editText.text.toString())
        }
    }

    private fun setTexts() {
        textViewEnterPhoneNumber.text = Strings.insert_phone_number
        // The HTML terms text is rendered with an image getter that loads images into this text
        // view.
        textViewTermAndPolicy.setHtml(Strings.kbk_rules, HtmlHttpImageGetter(textViewTermAndPolicy))
        cityButtonContinue.setCenterText(Strings.button_continue)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewEnterPhoneNumber.typeface = typeface
        textViewTermAndPolicy.typeface = typeface
        textViewError.typeface = typeface
    }

    /**
     * While progress is shown, editing is disabled and the button shows its progress state.
     */
    fun setProgress(enabled: Boolean) {
        entryBoxEnterPhoneNumber.setEditTextEnable(!enabled)
        cityButtonContinue.setProgress(enabled)
    }
}
