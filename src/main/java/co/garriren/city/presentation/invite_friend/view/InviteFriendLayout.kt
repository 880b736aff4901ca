/*
 * Builds the invite-a-friend screen: a back card, title texts, a phone entry box for the friend's
 * number and a send button, all bound, styled and themed once after inflation. Typing enables the
 * send button only once the input is at least as long as the user's own number without its country
 * code. The host wires clicks through setListener and reports outcomes through the error methods.
 * Each error method styles the entry box's error area and then empties the input, and a flag makes
 * that programmatic clearing keep the error until the user types again.
 */
package co.garriren.city.presentation.invite_friend.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType.TYPE_CLASS_NUMBER
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import co.garriren.city.R
import co.garriren.city.R.id as ViewIds
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.PhoneNumberEntryBox
import co.garriren.city.presentation.base.view.component.TextButton
import co.garriren.core.KakManager

import app.callback3.MessageCallback
import app.image.SampleNumbers
import app.locale.ThemeManager
import app.ui.style.UiUtils

import java.util.Random

/**
 * Must be inflated from XML, since only the two-argument constructor exists and every view field
 * is assigned in onFinishInflate; calling any public method before then throws for an
 * uninitialized lateinit property.
 */
class InviteFriendLayout : ConstraintLayout {

    private lateinit var cardViewBack: CardView
    private lateinit var imageViewBack: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubTitle: TextView
    private lateinit var entryBoxInviteFriend: PhoneNumberEntryBox
    private lateinit var editTextInviteFriend: EditText
    private lateinit var textButtonInviteFriend: TextButton

    // The user's own mobile number without the country code; its length is the expected input length
    private val ownNumber = KakManager.getMobile().replaceFirst(KakManager.getCountryCode().replace("+", ""), "")

    // Set when the input is cleared programmatically, so the next text change keeps the shown error
    private var suppressTextChange = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * bindViews has to run first because each later step reads the lateinit view fields it
     * assigns.
     */
    private fun initViews() {
        bindViews()
        setUpViews()
        setUpTexts()
        applyTypeface()
        applyTheme()
    }

    private fun bindViews() {
        cardViewBack = findViewById(ViewIds.cardViewBack)
        imageViewBack = findViewById(ViewIds.imageViewBack)
        textViewTitle = findViewById(ViewIds.textViewTitle)
        textViewSubTitle = findViewById(ViewIds.textViewSubTitle)
        entryBoxInviteFriend = findViewById(ViewIds.entryBoxInviteFriend)
        editTextInviteFriend = entryBoxInviteFriend.findViewById(ViewIds.editTextView)
        textButtonInviteFriend = findViewById(ViewIds.textButtonInviteFriend)
    }

    private fun setUpViews() {
        scrollTo(0, 0)
        // Compat padding is turned on only below API 21, where the card cannot draw its elevation
        // shadow inside its own bounds.
        cardViewBack.useCompatPadding =
            Build.VERSION.SDK_INT < 21

        // The send button starts disabled and dimmed; only the text watcher below re-enables it
        // once enough digits are present.
        textButtonInviteFriend.isEnabled = false
        textButtonInviteFriend.alpha = 0.8f

        editTextInviteFriend.inputType = TYPE_CLASS_NUMBER
        editTextInviteFriend.imeOptions = IME_ACTION_DONE
        editTextInviteFriend.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // With a 10-digit own number, typing the 10th digit enables the button, and deleting
            // back to 9 disables it again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (hasFullLength(s.toString()))
                    setEnabledConfirmOperation(true)
                else
                    setEnabledConfirmOperation(false)

                // A change caused by clearInput only consumes the flag, so the error just shown
                // stays visible; any later edit by the user clears it.
                if (!suppressTextChange)
                    clearError()
                else
                    suppressTextChange = false
            }
        })
        editTextInviteFriend.setOnEditorActionListener { v, actionId, event ->
            if (actionId == IME_ACTION_DONE) {
                // Focus is cleared half a second later rather than at once, leaving the default
                // Done handling to run first.
                Handler(Looper.getMainLooper()).postDelayed({
                    editTextInviteFriend.clearFocus()
                }, 500)
            }

            // Returning false leaves the action unconsumed, so the editor still performs its
            // default Done behaviour.
            return@setOnEditorActionListener false
        }
    }

    private fun setUpTexts() {
        textViewTitle.setText(Strings.invite_friend_title)
        textViewSubTitle.setText(Strings.invite_friend_sub_title)
        entryBoxInviteFriend.setTitle(Strings.enter_your_friend_phone_number)

        val countryCode = KakManager.getCountryCode().replace("+", "")
        entryBoxInviteFriend.setTitleInsideEditText("+$countryCode")
        // Without a sample for the country code, the hint becomes random digits with the same
        // count as the user's own number, for example ten digits for a ten-digit own number.
        var defaultNumber = SampleNumbers.findSampleNumber(countryCode)
        defaultNumber = if (defaultNumber == null) {
            var number = ""
            for (i in 0 until ownNumber.length)
                number += Random().nextInt(9)

            number
        } else {
            defaultNumber
        }

        editTextInviteFriend.hint = defaultNumber
        textButtonInviteFriend.setTitle(Strings.send_invite)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        setBackgroundColor(theme.color_background_primary_city)

        cardViewBack.setCardBackgroundColor(theme.color_background_primary_city)

        if (Build.VERSION.SDK_INT >= 21)
            // The ripple wraps the card's current background, so it is applied after the card
            // colour is set and only on API 21 and later.
            cardViewBack.background = UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                cardViewBack.background,
                UiUtils.dp24
            )

        imageViewBack.setColorFilter(theme.color_icon_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewSubTitle.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)

        textViewTitle.setTypeface(typeface, Typeface.BOLD)
        textViewSubTitle.typeface = typeface
    }

    private fun setEnabledConfirmOperation(enabled: Boolean) {
        textButtonInviteFriend.isEnabled = enabled
        if (enabled)
            textButtonInviteFriend.alpha = 1f
        else
            textButtonInviteFriend.alpha = 0.8f
    }

    /**
     * Resets colours and hides the message but leaves the icon as it was, because the next error
     * call sets its own icon.
     */
    fun clearError() {
        val theme = ThemeManager.getTheme()
        setErrorMessageBorderColor(theme.color_entry_box_border_city)
        setErrorMessageColor(theme.color_text_primary_city)
        setErrorMessage("")
        setErrorMessageVisibility(false)
    }

    fun showUnknownError() {
        val theme = ThemeManager.getTheme()
        setErrorMessageBorderColor(theme.color_error_city)
        setErrorMessageColor(theme.color_error_city)
        setErrorMessage(Strings.unknown_error)
        setErrorMessageIcon(R.drawable.ic_warning_city)
        setErrorMessageVisibility(true)
        clearInput()
    }

    fun showInvalidNumberError(){
        val theme = ThemeManager.getTheme()
        setErrorMessageBorderColor(theme.color_error_city)
        setErrorMessageColor(theme.color_error_city)
        setErrorMessage(Strings.message_invite_friend_invalid_number)
        setErrorMessageIcon(R.drawable.ic_warning_city)
        setErrorMessageVisibility(true)
        clearInput()
    }


    /**
     * Unlike the other errors, this one keeps the neutral border and text colours and uses the
     * circle icon, so it reads as a notice rather than a failure.
     */
    fun showAlreadySentError() {
        val theme = ThemeManager.getTheme()
        setErrorMessageBorderColor(theme.color_entry_box_border_city)
        setErrorMessageColor(theme.color_text_primary_city)
        setErrorMessage(Strings.message_invite_friend_was_sent_by_you)
        setErrorMessageIcon(R.drawable.ic_warning_circle_city)
        setErrorMessageVisibility(true)
        clearInput()
    }

    fun showAlreadyRegisteredError() {
        val theme = ThemeManager.getTheme()
        setErrorMessageBorderColor(theme.color_error_city)
        setErrorMessageColor(theme.color_error_city)
        setErrorMessage(Strings.message_invite_friend_already_registered_number)
        setErrorMessageIcon(R.drawable.ic_warning_city)
        setErrorMessageVisibility(true)
        clearInput()
    }

    /**
     * Has to be called after inflation. A null callback still leaves the clicks dismissing the
     * keyboard, but nothing is reported.
     */
    fun setListener(messageCallback: MessageCallback?) {
        cardViewBack.setOnClickListener {
            dismissKeyboard()
            messageCallback?.hideLoading()
        }

        textButtonInviteFriend.setOnClickListener {
            // The callback receives the full international number: with country code "+98" and
            // input "9121234567" it gets "+989121234567".
            messageCallback?.showError("+${KakManager.getCountryCode().replace("+", "")}${entryBoxInviteFriend.getText()}")
            dismissKeyboard()
        }

        entryBoxInviteFriend.setonButtonListener(object : PhoneNumberEntryBox.ClickListener {
            override fun onClick(view: View?) {
                messageCallback?.onRetry()
            }
        })
    }

    fun setErrorMessageIcon(@DrawableRes iconId: Int) {
        entryBoxInviteFriend.setErrorMessageIcon(iconId)
    }

    private fun setErrorMessageBorderColor(color: Int) {
        entryBoxInviteFriend.setErrorMessageBorderColor(color)
    }

    private fun setErrorMessageColor(color: Int) {
        entryBoxInviteFriend.setErrorMessageColor(color)
    }

    private fun setErrorMessage(message: String?) {
        entryBoxInviteFriend.setErrorMessage(message)
    }

    private fun setErrorMessageVisibility(visible: Boolean) {
        entryBoxInviteFriend.setErrorMessageVisibility(visible)
    }

    private fun hasFullLength(enteredNumber: String): Boolean {
        // A length check only, so the digits themselves are not validated and longer input also
        // counts as full.
        return enteredNumber.length >= ownNumber.length
    }

    fun focusInput() {
        editTextInviteFriend.requestFocus()
        UiUtils.showKeyboard(context, editTextInviteFriend)
    }

    fun dismissKeyboard(){
        editTextInviteFriend.clearFocus()
        UiUtils.hideKeyboardFromView(context, editTextInviteFriend)
    }

    /**
     * Normalises the number to local digits. "+989121234567" with country code 98 becomes
     * "9121234567", and "09121234567" drops its leading zero to give the same result. A null
     * number leaves the input untouched.
     */
    fun setInviteFriendEntryBox(num: String?) {
        if(num != null){
            val numberWithOutPlusSign = num.replace("+", "")

            val replacedNumber =
                if(num.startsWith("+"))
                    numberWithOutPlusSign.removePrefix(KakManager.getCountryCode().replace("+",""))
                else
                    numberWithOutPlusSign.removePrefix("0")

            editTextInviteFriend.setText(replacedNumber)
            // Moves the cursor to the end so further typing appends to the inserted number.
            editTextInviteFriend.setSelection(editTextInviteFriend.length())
        }

    }

    fun setProgress(visible : Boolean){
        textButtonInviteFriend.setProgress(visible)
    }

    fun clearInput() {
        // The flag must be set before setText, because the text watcher runs during that call and
        // reads it there.
        suppressTextChange = true
        editTextInviteFriend.setText("")
    }
}
