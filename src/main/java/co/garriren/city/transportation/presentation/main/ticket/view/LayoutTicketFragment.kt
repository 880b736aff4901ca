/*
 * Shows a support-ticket form inside a ScrollView. After inflation, setupView lets the window
 * resize for the keyboard, looks up the child views by id, and then applies typeface, locale
 * direction, texts, click handlers and theme. Binding must run first, because each later step
 * works through the nullable fields it fills. The send button checks the subject and description
 * and passes them to the ActionCallback given to setListener. Back clicks go to that callback's
 * onCancel and emergency clicks to its onRetry. Any failed check shows a toast, which also takes
 * the send button out of its progress state.
 */
package co.garriren.city.transportation.presentation.main.ticket.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.locale.ThemeManager
import resources.ViewIds
import app.ui.style.UiUtils

import callback.ActionCallback

import co.garriren.city.transportation.core.res.Strings

class LayoutTicketFragment(context: Context, attributeSet: AttributeSet?) :
    ScrollView(context, attributeSet) {

    var backButton: AppCompatImageView? = null
    var supportLabel: AppCompatTextView? = null
    var descriptionLabel: AppCompatTextView? = null
    var subjectLabel: AppCompatTextView? = null
    var subjectInput: AppCompatEditText? = null
    var descriptionInput: AppCompatEditText? = null
    var sendButton: SendButton? = null
    var emergencyCallButton: EmergencyCallButton? = null
    var typeface: Typeface? = null
    private var listener: ActionCallback? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupView()
    }

    fun setupView() {
        typeface = UiUtils.getTypeface(context)
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        bindViews()
        applyTypeface()
        applyLayoutDirection()
        setTexts()
        setClickListeners()
        applyTheme()
    }

    /**
     * A field stays null if its id is absent from the inflated layout, and every later use goes
     * through ?. so that view is simply skipped.
     */
    fun bindViews() {
        backButton = findViewById(ViewIds.backButton)
        supportLabel = findViewById(ViewIds.supportLabel)
        subjectLabel = findViewById(ViewIds.subjectLabel)
        subjectInput = findViewById(ViewIds.subjectInput)
        descriptionLabel = findViewById(ViewIds.descriptionLabel)
        descriptionInput = findViewById(ViewIds.descriptionInput)
        sendButton = findViewById(ViewIds.sendButton)
        emergencyCallButton = findViewById(ViewIds.emergencyCallButton)
    }

    fun applyTypeface() {
        supportLabel?.typeface = typeface
        subjectLabel?.typeface = typeface
        subjectInput?.typeface = typeface
        descriptionLabel?.typeface = typeface
        descriptionInput?.typeface = typeface
    }

    fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun setTexts() {
        supportLabel?.setText(Strings.support)
        subjectLabel?.setText(Strings.subject)
        descriptionLabel?.setText(Strings.description)
        subjectInput?.hint = Strings.problem_subject
        descriptionInput?.hint = Strings.problem_description
    }

    fun setClickListeners() {
        // Each lambda passes this scroll view rather than the clicked child, and the handlers do
        // not read the argument.
        backButton?.setOnClickListener { onBackClick(this) }
        sendButton?.setOnClickListener { onSendClick(this) }
        emergencyCallButton?.setOnClickListener { onEmergencyClick(this) }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        supportLabel?.setTextColor(theme.color_text_primary)
        subjectLabel?.setTextColor(theme.color_text_primary)
        subjectInput?.setTextColor(theme.color_text_primary)
        descriptionLabel?.setTextColor(theme.color_text_primary)
        descriptionInput?.setTextColor(theme.color_text_primary)
        subjectInput?.setTextColor(theme.color_text_primary)
        // The hint color is a fixed value that does not change with the theme.
        subjectInput?.setHintTextColor(Color.parseColor("#8292A9"))
        // Both inputs get the same stroked, rounded background, built from the city text-field
        // fill and the drawer stroke color.
        subjectInput?.background = UiUtils.createStrokedCornerDrawable(
            theme.color_text_field_background_city,
            theme.color_drawer_city,
            1.0f,
            16,
            UiUtils.sideAll
        )
        descriptionInput?.setTextColor(theme.color_text_primary)
        descriptionInput?.setHintTextColor(Color.parseColor("#8292A9"))
        descriptionInput?.background = UiUtils.createStrokedCornerDrawable(
            theme.color_text_field_background_city,
            theme.color_drawer_city,
            1.0f,
            16,
            UiUtils.sideAll
        )
    }

    /**
     * Progress starts before validation, so every failing branch must go through showToast, which
     * resets the button. Example: subject "ab" with description "broken door" passes the emptiness
     * check but stops with the subject-length message, while "abc" and "def" reach the listener.
     * On success the spinner stays on until the caller calls resetSendButton.
     */
    private fun onSendClick(view: View?) {
        val subject = subjectInput?.text.toString()
        sendButton?.showProgress()
        val description = descriptionInput?.text.toString()

        if (subject.isNotEmpty() && description.isNotEmpty()) {
            // Rules are checked in order, so only the first failing rule's message appears.
            when {
                subject.length < 3 -> {
                    showToast(Strings.message_subject_must_length)
                }
                description.length < 3 -> {
                    showToast(Strings.message_description_must_length)
                }
                else -> {
                    // Without a listener the report cannot be sent
                    listener?.onResult(subject, description) ?: showToast(Strings.message_fill_all_fields)
                }
            }
        } else {
            showToast(Strings.message_fill_all_fields)
        }
    }

    private fun onBackClick(view: View?) {
        // Does nothing when no listener is set.
        listener?.onCancel()
    }

    private fun onEmergencyClick(view: View?) {
        // The emergency action is reported through onRetry, since the callback has no dedicated
        // method for it.
        listener?.onRetry()
    }

    fun showToast(text: String) {
        // Every toast re-enables the send button, which leaves the form ready for another attempt
        // after a failed check.
        resetSendButton()
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns null when there is no send button, and Unit otherwise.
     */
    fun resetSendButton(): Unit? {
        return sendButton?.hideProgress()
    }

    fun hideKeyboard() {
        try {
            // Falls back to a new, unattached View when nothing has focus. Any exception,
            // including a failed Activity cast, is caught so the caller is never interrupted.
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = (context as Activity).currentFocus
            inputMethodManager.hideSoftInputFromWindow(
                (currentFocus ?: View(context)).windowToken,
                0
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Passing null detaches the callback, and valid sends then show the fill-all-fields toast
     * instead.
     */
    fun setListener(listener: ActionCallback?) {
        this.listener = listener
    }
}
