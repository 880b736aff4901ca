/*
 * A scroll view that holds a ticket form with a title box, a description box, a toolbar and a send
 * button. After inflation, initViews looks up the child views by id and then sets texts, theme,
 * the character counter and listeners. Text-change listeners copy the typed text into title and
 * description, refresh the "n/300" counter and re-check the send button, which is enabled only
 * when both texts are non-empty. A toolbar click reports onCancel and a send click reports
 * onResult with both strings to the ResultListener set by the host.
 */
package co.garriren.city.presentation.ticket.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import app.callbacks.ResultListener
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.EntryBox
import co.garriren.kubase.lib.view.component.EntryBoxExplain
import co.garriren.kubase.lib.view.component.ToolbarView
import app.locale.ThemeManager
import app.ui.style.UiUtils.createRoundDrawable
import app.ui.style.UiUtils.dp1
import app.ui.style.UiUtils.dp12
import app.ui.style.UiUtils.setLayoutDirectionByLocale

class TicketLayout(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    /**
     * Length of the last description text, shown in the counter as "length/300".
     */
    private var descriptionLength = 0
    private lateinit var toolbar: ToolbarView
    private lateinit var sendTicketButton: CityButton
    private lateinit var titleEntryBox: EntryBox
    private lateinit var descriptionEntryBox: EntryBoxExplain
    /**
     * title and description mirror the two boxes; they stay null until the first text change, so a
     * fresh form counts as empty.
     */
    private var title: String? = null
    private var description: String? = null
    private var listener: ResultListener? = null

    /**
     * A disabled button is dimmed to 0.8 alpha, and an enabled one goes back to full opacity.
     */
    private fun setEnabledConfirmOperation(enabled: Boolean) {
        sendTicketButton.isEnabled = enabled
        if (enabled) {
            sendTicketButton.alpha = 1f
        } else {
            sendTicketButton.alpha = 0.8f
        }
    }

    /**
     * Rewrites the counter from the given text, so "hello" shows "5/300"; a null text leaves the
     * counter as it was.
     */
    private fun setSecondaryTextOfEntryBoxDescription(description: String?) {
        if (description != null && description.length >= 0) {
            descriptionLength = description.length
            descriptionEntryBox!!.setEntryBoxSecondaryText("$descriptionLength/300")
        }
    }

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    /**
     * Passing true disables typing in both boxes and passes the progress flag to the send button;
     * passing false turns typing back on.
     */
    fun setProgress(progress: Boolean) {
        val editTextEnable = !progress
        titleEntryBox!!.setEditTextEnable(editTextEnable)
        descriptionEntryBox!!.setEditTextEnable(editTextEnable)
        sendTicketButton!!.setProgress(progress)
    }

    /**
     * Limits description input to 300 characters, the same number the counter shows as its
     * maximum.
     */
    fun setMaxDescriptionLength() {
        descriptionEntryBox!!.setEdiTextInputFilter(300)
    }

    fun refreshSendButton() {
        updateSendButtonState()
    }

    /**
     * isNullOrEmpty covers both the null start state and a box that has been cleared.
     */
    fun isFormFilled(): Boolean {
        return !title.isNullOrEmpty() && !description.isNullOrEmpty()
    }

    fun updateSendButtonState() {
        if (isFormFilled()) {
            setEnabledConfirmOperation(true)
        } else {
            setEnabledConfirmOperation(false)
        }
    }

    fun configureEntryBoxes() {
        titleEntryBox.setEntryBoxIconVisibility(false)
        titleEntryBox.setEntryBoxSecondaryTextVisibility(false)
        descriptionEntryBox.setEntryBoxSecondaryTextVisibility(true)
    }

    fun bindTexts() {
        toolbar!!.setTitle(Strings.ticket)
        titleEntryBox!!.setHint(Strings.title)
        descriptionEntryBox!!.setHint(Strings.write_your_problem)
        sendTicketButton!!.setCenterText(Strings.send)
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        this.setBackgroundColor(theme.color_background_primary_city)
        val titleBoxColor: Int = theme.color_background_secondary_city
        titleEntryBox.setBackground(
            createRoundDrawable(titleBoxColor, titleBoxColor, dp1, dp12)
        )
        val descriptionBoxColor: Int = theme.color_background_secondary_city
        descriptionEntryBox.setBackground(
            createRoundDrawable(
                descriptionBoxColor,
                descriptionBoxColor,
                dp1,
                dp12
            )
        )
    }

    fun applyTypography() {
        setLayoutDirectionByLocale(this)
    }

    fun bindViews() {
        toolbar = findViewById<View>(R.id.toolbarTicket) as ToolbarView
        sendTicketButton = findViewById(R.id.cityButtonSendTicket)
        titleEntryBox = findViewById(R.id.borderEntryBoxTitle)
        descriptionEntryBox = findViewById(R.id.borderEntryBoxDescription)
    }

    /**
     * bindViews must come first, because every later step reads the lateinit view fields.
     * refreshSendButton runs while title and description are still null, so the button starts
     * disabled. The empty-string counter call shows "0/300" before any typing.
     */
    fun initViews() {
        bindViews()
        applyTypography()
        bindTexts()
        configureEntryBoxes()
        refreshSendButton()
        setMaxDescriptionLength()
        setSecondaryTextOfEntryBoxDescription("")
        setListeners()
        applyTheme()
    }

    fun setListeners() {
        toolbar!!.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                if (listener != null) {
                    listener!!.onCancel()
                }
            }
        })
        // Each change to the title box stores the new text and re-evaluates the send button at
        // once.
        titleEntryBox!!.setTextChangedListener(object : EntryBox.TextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                title = s.toString()
                updateSendButtonState()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        descriptionEntryBox!!.textChangedListener = object : EntryBoxExplain.TextChangedListener {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // The description listener also refreshes the counter, so the counter and the button
            // state follow every keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                description = s?.toString()
                setSecondaryTextOfEntryBoxDescription(description)
                updateSendButtonState()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        }
        // The form is checked again on click, so onResult is sent only with two non-empty strings;
        // with no listener set the click does nothing.
        sendTicketButton!!.setOnClickListener {
            if (isFormFilled()) {
                listener?.onResult(title, description)
            }
        }
    }

    /**
     * Child views can be found only after inflation finishes, so setup runs here and not in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
}
