/*
 * Drives a bottom sheet for entering a gift code: an entry box and a confirm button that starts
 * disabled and is enabled only while the box holds text. When inflation finishes, setup binds the
 * child views, disables the button, sets its title and applies the theme colours. setListener must
 * then be called to wire the button and the box icon. The button sends the entered text to the
 * listener's report, and the icon calls its reset. setProgress locks input while a request runs.
 */
package co.garriren.city.presentation.reward.view.dialog

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.events4.ErrorReporter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.ui.style.UiUtils.dp2
import app.ui.style.UiUtils.sideAll
import app.ui.style.UiUtils.sideTop
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.BorderEntryBoxCity
import co.garriren.city.presentation.base.view.component.TextButton

class BottomSheetLayoutScanGift(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var viewScrollable: View
    lateinit var borderEntryBoxCityScanCode: BorderEntryBoxCity
    lateinit var textButtonScanGift: TextButton

    fun setTitle(title: String?) {
        title?.let {
            borderEntryBoxCityScanCode.setTitle(it)
        }
    }

    fun setHint(hint: String?) {
        hint?.let {
            borderEntryBoxCityScanCode.setHint(it)
        }
    }

    fun bindViews() {
        viewScrollable = findViewById(R.id.viewScrollable)
        borderEntryBoxCityScanCode = findViewById(R.id.borderEntryBoxCityScanCode)
        textButtonScanGift = findViewById(R.id.textButtonScanGift)
    }

    fun setScannedGiftCodeIntoEntryBox(code: String) {
        borderEntryBoxCityScanCode.setText(code)
    }

    /**
     * bindViews must run first, because the other steps use the lateinit views it assigns.
     */
    fun setup() {
        bindViews()
        resetState()
        setButtonTitle()
        applyTheme()
    }

    fun resetState() {
        disableConfirmButton()
    }

    /**
     * This is a length check only: "" gives false while " " gives true, so whitespace alone
     * enables the button.
     */
    fun hasText(text: String): Boolean {
        return text.length > 0
    }

    /**
     * Dims the button to 80% opacity when disabled and restores full opacity when enabled;
     * disableConfirmButton has the same effect as passing false.
     */
    private fun setEnabledConfirmOperation(enabled: Boolean) {
        textButtonScanGift.isEnabled = enabled
        textButtonScanGift.alpha = if (enabled) 1.0f else 0.8f
    }

    fun disableConfirmButton() {
        textButtonScanGift.alpha = 0.8f
        textButtonScanGift.isEnabled = false
    }

    fun setButtonTitle() {
        textButtonScanGift.setTitle(Strings.send)
    }

    /**
     * While progress is true, the text field and icon are disabled so the code can't be edited
     * mid-request; passing false re-enables both.
     */
    fun setProgress(progress: Boolean) {
        borderEntryBoxCityScanCode.getEditText().isEnabled = !progress
        borderEntryBoxCityScanCode.getImageView().isEnabled = !progress
        textButtonScanGift.setProgress(progress)
    }

    /**
     * With a null listener, typing still toggles the button, but clicks and icon taps do nothing.
     * The click reads the box's value at click time, not at the time setListener ran.
     */
    fun setListener(listener: ErrorReporter?) {
        textButtonScanGift.setOnClickListener {
            listener?.report(borderEntryBoxCityScanCode.getEditTextValue())
        }
        borderEntryBoxCityScanCode.setTextChangedListener(object : BorderEntryBoxCity.EditListener {
            override fun onIconClick() {
                listener?.reset()
            }

            // This runs on every edit, so the button follows the text: typing "A" enables it, and
            // deleting back to empty disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (hasText(s.toString())) {
                    setEnabledConfirmOperation(true)
                } else {
                    setEnabledConfirmOperation(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val radius = resources.getDimension(R.dimen.bottom_sheet_radius).toInt()
        background = UiUtils.createCornerShape(radius, theme.color_background_primary_city, sideTop)
        viewScrollable.background = UiUtils.createCornerShape(dp2, theme.color_drawer_city, sideAll)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setup()
    }

    /**
     * A null resource id keeps the current icon.
     */
    fun setIconDrawable(scanIcon : Int?) {
        scanIcon?.let {
            borderEntryBoxCityScanCode.setIconDrawable(it)
        }
    }
}
