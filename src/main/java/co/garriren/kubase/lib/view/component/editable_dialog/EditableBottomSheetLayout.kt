/*
 * Wraps an inflated bottom-sheet layout with a title, a tip, an error text, an EntryBox input and
 * accept/cancel buttons, and reports accept, cancel and every text change to an optional
 * EditableCallback. After inflation, setupViews binds the children by id, styles them, leaves the
 * accept button disabled and registers the listeners. Each text change re-runs isInputValid
 * against minCharLimit to enable or disable the accept button before the new text is forwarded.
 * This class hides the error text only when the input turns valid, and callers show it through
 * setErrorTextVisibility.
 */
package co.garriren.kubase.lib.view.component.editable_dialog

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.kubase.lib.common.resource.Strings
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.EntryBox
import editable.EditableCallback
import res.DimenIds
import res.IdRes
import app.ui.style.UiUtils
import app.locale.ThemeManager

class EditableBottomSheetLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * This is the minimum length that enables the accept button, and the default of 1 means any
     * non-empty text. A new limit takes effect on the next text change only, not on text already
     * entered.
     */
    private var minCharLimit = 1

    private var listener: EditableCallback? = null

    private lateinit var titleView: TextView

    private lateinit var tipView: TextView

    private lateinit var errorView: TextView

    private lateinit var entryBox: EntryBox

    private lateinit var acceptButton: CityButton

    private lateinit var cancelButton: CityButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun bindViews() {
        titleView = findViewById(IdRes.textViewTitle)
        tipView = findViewById(IdRes.textViewTip)
        errorView = findViewById(IdRes.textViewError)
        entryBox = findViewById(IdRes.borderEntryBox)
        acceptButton = findViewById(IdRes.cityButtonAccept)
        cancelButton = findViewById(IdRes.cityButtonCancel)
    }

    /**
     * bindViews comes first because each later step reads the lateinit fields. styleCancelButton
     * also disables the accept button, so the button stays off until the first valid text change.
     */
    private fun setupViews() {
        bindViews()
        applyWindowStyle()
        styleCancelButton()
        setDefaultButtonTexts()
        applyTypefaces()
        applyColors()
        setupListeners()
    }

    /**
     * Editing is switched off for as long as progress is on, and switched back on when progress is
     * turned off.
     */
    fun setAcceptButtonProgress(progress: Boolean) {
        entryBox.setEditTextEnable(!progress)
        acceptButton.setProgress(progress)
    }

    fun setAcceptButtonText(text: String) {
        acceptButton.setCenterText(text)
    }

    fun setCancelButtonText(text: String) {
        cancelButton.setCenterText(text)
    }

    fun setEditTextHint(text: String) {
        entryBox.setHint(text)
    }

    fun setEditTextInputFilter(filter: Int) {
        entryBox.setEdiTextInputFilter(filter)
    }

    fun setEditTextValue(text: String) {
        entryBox.setEditTextValue(text)
    }

    fun setEntryBoxIcon(icon: Int) {
        entryBox.setIcon(icon)
    }

    fun setEntryBoxIconVisibility(visible: Boolean) {
        entryBox.setEntryBoxIconVisibility(visible)
    }

    fun setEntryBoxSecondaryText(text: String) {
        entryBox.setEntryBoxSecondaryText(text)
    }

    fun setEntryBoxSecondaryTextVisibility(visible: Boolean) {
        entryBox.setEntryBoxSecondaryTextVisibility(visible)
    }

    fun setErrorText(text: String) {
        errorView.text = text
    }

    fun setErrorTextVisibility(visible: Boolean) {
        setViewVisibility(errorView, visible)
    }

    fun setListener(listener: EditableCallback?) {
        this.listener = listener
    }

    fun setMinCharLimitForEnabledAcceptButton(limit: Int) {
        minCharLimit = limit
    }

    fun setTip(text: String) {
        tipView.text = text
    }

    fun setTipVisibility(visible: Boolean) {
        setViewVisibility(tipView, visible)
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    /**
     * The isNotEmpty check keeps empty text invalid even when minCharLimit is 0 or negative. With
     * a limit of 3, "ab" fails and "abc" passes.
     */
    private fun isInputValid(s: String): Boolean =
        s.isNotEmpty() && s.length >= minCharLimit


    private fun setupListeners() {
        acceptButton.setOnClickListener(::onAcceptClicked)
        cancelButton.setOnClickListener(::onCancelClicked)
        entryBox.setTextChangedListener(object : EntryBox.TextChangeListener {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Kotlin's nullable toString turns a null s into the string "null", and that
                // string is both checked here and forwarded to the listener.
                if (isInputValid(s.toString())) {
                    setErrorTextVisibility(false)
                    setEnabledConfirmOperation(true)
                } else {
                    // The invalid branch leaves the error view as it is, so only the valid branch
                    // hides it.
                    setEnabledConfirmOperation(false)
                }
                // The listener hears every change, valid or not, after the accept button's state
                // has already been updated.
                listener?.onTextChanged(s.toString())
            }
        })
    }

    /**
     * A disabled View does not react to clicks, so onAcceptClicked cannot fire while the text is
     * invalid, and the alpha of 0.8 dims the button to match.
     */
    private fun setEnabledConfirmOperation(enabled: Boolean) {
        acceptButton.isEnabled = enabled
        if (enabled) {
            acceptButton.alpha = 1f
        } else {
            acceptButton.alpha = 0.8f
        }
    }

    private fun setDefaultButtonTexts() {
        setAcceptButtonText(Strings.save)
        setCancelButtonText(Strings.cancel)
    }

    private fun onAcceptClicked(view: View) {
        listener?.onAccept()
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
    }

    private fun applyWindowStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * The tip and error views get their own theme colors, and the corner radius is truncated by
     * toInt() in the same way, so 12.7 px becomes 12.
     */
    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.cornerRadius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        titleView.setTextColor(theme.color_text_primary_city)
        tipView.setTextColor(theme.color_text_secondary_city)
        errorView.setTextColor(theme.color_error_city)
    }

    private fun applyTypefaces() {
        UiUtils.getTypeface(context).run {
            titleView.setTypeface(this, Typeface.BOLD)
            tipView.setTypeface(this)
            errorView.setTypeface(this)
        }
    }

    private fun setViewVisibility(view: View, visible: Boolean) {
        if (visible) view.visibility = View.VISIBLE
        else view.visibility = View.GONE
    }

    /**
     * Leaves the button in the same state as setEnabledConfirmOperation(false).
     */
    private fun disableAcceptButton() {
        acceptButton.alpha = 0.8f
        acceptButton.isEnabled = false
    }

    private fun styleCancelButton() {
        cancelButton.setThemeButton(CityButton.ButtonStyle.SECONDARY_BUTTON)
        // The accept button starts disabled until the entered text is valid.
        disableAcceptButton()
    }
}
