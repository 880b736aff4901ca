/*
 * Builds a scrollable form for editing a saved IBAN entry: a toolbar, a title field, an IBAN field
 * and a confirm button, all stacked in one vertical LinearLayout. The init block creates the views
 * in the order they appear on screen, then applies texts, text alignment and theme. Callers are
 * expected to set listener and pass the entry through setData. On confirm, isInputValid checks the
 * two fields in order. Valid input becomes a new InternationalBankAccountNumberView that keeps the
 * original id and goes to onIbanChosen. Otherwise the hint for the failing field goes to
 * onIbanEdited.
 */
package app.iban

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar
import co.garriren.city.wallet.presentation.ui.component.textbox.TextButtonWallet
import co.garriren.core.theme.data.`object`.Theme

import ui.inputfield.InputFieldView

import resources.LayoutIds

import app.ui.style.UiUtils.sideTop
import app.ui.style.UiUtils.createCornerShape
import app.ui.style.UiUtils.createRoundDrawable
import app.ui.style.UiUtils.dp0
import app.ui.style.UiUtils.dp1
import app.ui.style.UiUtils.dp10
import app.ui.style.UiUtils.dp16
import app.ui.style.UiUtils.dp24
import app.ui.style.UiUtils.dp80
import app.ui.style.UiUtils.hideKeyboardFromView

import app.locale.ThemeManager

import ids.ViewIds

import wallet.view.IbanEditListener

import widget2.RippleActionButton

class InternationalBankAccountNumberEditView(context: Context) : NestedScrollView(context) {
    /**
     * Filled in only by isInputValid and read in onConfirmClicked, so it holds the hint from the
     * most recent check.
     */
    private var validationMessage = ""
    private lateinit var mToolbarAdd: Toolbar
    private lateinit var mLabelEditTextViewTitle: InputFieldView
    private lateinit var mLabelEditTextViewInternationalBankAccountNumber: InputFieldView
    /**
     * The entry passed to setData; its id is copied into the edited result on confirm.
     */
    private var bankAccountView: InternationalBankAccountNumberView? = null
    private lateinit var linearLayoutSubParent: LinearLayout
    private lateinit var mTextButtonEdit: TextButtonWallet
    /**
     * The toolbar and confirm button get their click handlers only in this setter, so until
     * listener is assigned neither one does anything.
     */
    var listener: IbanEditListener? = null
        set(listener) {
            field = listener
            mToolbarAdd.setListener(object : Toolbar.ClickListener {
                override fun onClick() {
                    this@InternationalBankAccountNumberEditView.listener?.onEditCancelled()
                    // Cancel reports to the listener first and then drops focus and the keyboard
                    // from both fields.
                    clearFocusAndHideKeyboard()
                }
            })
            // Each assignment, null included, installs fresh handlers; onConfirmClicked itself
            // ignores clicks while listener is null.
            mTextButtonEdit.setOnClickListener { view -> onConfirmClicked(view) }
        }

    /**
     * setupLayout must run first because the other add methods put their views into
     * linearLayoutSubParent. applyTexts, alignTextStart and applyTheme come last because they
     * touch lateinit views that the add methods create.
     */
    init {
        setupLayout()
        addToolbar()
        addTitleField()
        addIbanField()
        addEditButton()
        applyTexts()
        alignTextStart()
        applyTheme()
    }

    private fun clearIbanField() {
        mLabelEditTextViewInternationalBankAccountNumber.editText?.clearFocus()
    }

    /**
     * Returns false so the framework still handles Done in its default way; focus is cleared on
     * the main thread 500 ms later.
     */
    private fun onIbanEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Handler(Looper.getMainLooper()).postDelayed({ clearIbanField() }, 500)
        }
        return false
    }

    private fun setIbanFieldFocus() {
        mLabelEditTextViewInternationalBankAccountNumber.requestFocus()
    }

    /**
     * Returning false leaves Next to its default handling; 500 ms later focus is explicitly
     * requested for the IBAN field.
     */
    private fun onTitleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Handler(Looper.getMainLooper()).postDelayed({ setIbanFieldFocus() }, 500)
        }
        return false
    }

    /**
     * Needs setData to have been given a non-null entry before a valid confirm, because
     * bankAccountView is dereferenced with !!. The result is a new object, and the entry passed to
     * setData is not changed.
     */
    private fun onConfirmClicked(view: View) {
        if (listener != null) {
            if (isInputValid) {
                clearFocusAndHideKeyboard()
                val internationalBankAccountNumberView = InternationalBankAccountNumberView()
                internationalBankAccountNumberView.title = mLabelEditTextViewTitle.text
                internationalBankAccountNumberView.iBan = mLabelEditTextViewInternationalBankAccountNumber.text
                internationalBankAccountNumberView.id = bankAccountView!!.id
                listener!!.onIbanChosen(internationalBankAccountNumberView)
            } else listener!!.onIbanEdited(validationMessage)
        }
    }

    /**
     * Touches only the two inner edit texts; the toolbar and confirm button keep their state.
     */
    private fun setEnabledViews(enabled: Boolean) {
        mLabelEditTextViewTitle.editText?.isEnabled = enabled
        mLabelEditTextViewInternationalBankAccountNumber.editText?.isEnabled = enabled
    }

    /**
     * Both edit texts must exist here because focus is cleared through !!.
     */
    fun clearFocusAndHideKeyboard() {
        hideKeyboardFromView(context, mLabelEditTextViewTitle.editText)
        hideKeyboardFromView(context, mLabelEditTextViewInternationalBankAccountNumber.editText)
        mLabelEditTextViewTitle.editText!!.clearFocus()
        mLabelEditTextViewInternationalBankAccountNumber.editText!!.clearFocus()
    }

    fun addEditButton() {
        // Inflated against this view for its layout parameters but not attached to it; it is added
        // to the inner LinearLayout below.
        mTextButtonEdit = LayoutInflater.from(context).inflate(LayoutIds.textButtonWallet, this, false) as TextButtonWallet
        mTextButtonEdit.id = ViewIds.generate()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            RippleActionButton.DEFAULT_HEIGHT
        )
        // The 80 dp top margin separates the button from the IBAN field above it.
        layoutParams.setMargins(dp16, dp80, dp16, dp16)
        mTextButtonEdit.layoutParams = layoutParams
        linearLayoutSubParent.addView(mTextButtonEdit)
    }

    fun addIbanField() {
        // Unlike the title field, this one is built with Gravity.START.
        mLabelEditTextViewInternationalBankAccountNumber = InputFieldView(context, Gravity.START)
        mLabelEditTextViewInternationalBankAccountNumber.id = ViewIds.generate()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(dp16, dp16, dp16, 0)
        mLabelEditTextViewInternationalBankAccountNumber.layoutParams = layoutParams
        mLabelEditTextViewInternationalBankAccountNumber.setTitleVisibility(true)
        mLabelEditTextViewInternationalBankAccountNumber.setInsideTextVisibility(false)
        mLabelEditTextViewInternationalBankAccountNumber.setType(-1)
        mLabelEditTextViewInternationalBankAccountNumber.setInputType(EditorInfo.TYPE_CLASS_TEXT)
        // Input is capped at 26 characters, against 50 for the title.
        mLabelEditTextViewInternationalBankAccountNumber.setMaxChar(26)
        mLabelEditTextViewInternationalBankAccountNumber.setInsideTextPadding(dp16, dp0, dp0, dp0)
        mLabelEditTextViewInternationalBankAccountNumber.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // The Done handler is attached only when the inner edit text exists.
        if (mLabelEditTextViewInternationalBankAccountNumber.editText != null) mLabelEditTextViewInternationalBankAccountNumber.editText!!.setOnEditorActionListener { view, i, event ->
            onIbanEditorAction(view, i, event)
        }
        linearLayoutSubParent.addView(mLabelEditTextViewInternationalBankAccountNumber)
    }

    fun setupLayout() {
        // Sets this scroll view's own parameters; the single child below holds every other view,
        // as a NestedScrollView requires.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutSubParent = LinearLayout(context)
        linearLayoutSubParent.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutSubParent.orientation = LinearLayout.VERTICAL
        addView(linearLayoutSubParent)
    }

    fun addTitleField() {
        mLabelEditTextViewTitle = InputFieldView(context)
        mLabelEditTextViewTitle.id = ViewIds.generate()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(dp16, dp24, dp16, 0)
        mLabelEditTextViewTitle.layoutParams = layoutParams
        mLabelEditTextViewTitle.setTitleVisibility(true)
        mLabelEditTextViewTitle.setInsideTextVisibility(false)
        mLabelEditTextViewTitle.setType(-1)
        mLabelEditTextViewTitle.setMaxChar(50)
        // Next on this field leads to onTitleEditorAction, which moves focus to the IBAN field.
        mLabelEditTextViewTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        if (mLabelEditTextViewTitle.editText != null) mLabelEditTextViewTitle.editText!!.setOnEditorActionListener { view, i, event ->
            onTitleEditorAction(view, i, event)
        }
        linearLayoutSubParent.addView(mLabelEditTextViewTitle)
    }

    fun addToolbar() {
        // Inflated with the inner LinearLayout as parent for layout resolution, then attached by
        // hand after its own parameters are set.
        mToolbarAdd = LayoutInflater.from(context).inflate(LayoutIds.toolbar, linearLayoutSubParent, false) as Toolbar
        mToolbarAdd.id = ViewIds.generate()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, dp24, 0, 0)
        mToolbarAdd.layoutParams = layoutParams
        linearLayoutSubParent.addView(mToolbarAdd)
    }

    /**
     * Checks that all input fields are filled in; validationMessage holds the hint for the field checked last
     * @return true if all fields are filled in
     */
    val isInputValid: Boolean
        get() {
            // Reading this property has a side effect: every check re-enables the confirm button
            // and restores full opacity.
            mTextButtonEdit.isEnabled = true
            mTextButtonEdit.alpha = 1f
            // Example: a title of three spaces trims to empty, so the result is false with the
            // title hint. Title "Home" with an empty IBAN gives false with the IBAN hint. When
            // both fields are filled the result is true.
            var isValid = mLabelEditTextViewTitle.text.toString().trim().isNotEmpty()
            validationMessage = Strings.enter_your_title
            if (!isValid) {
                // Stopping early here keeps validationMessage on the title hint.
                return isValid
            }
            isValid = mLabelEditTextViewInternationalBankAccountNumber.text.toString().trim().isNotEmpty()
            validationMessage = Strings.enter_destination_iban
            return isValid
        }

    fun applyTexts() {

        // setTitle can later replace this toolbar text.
        mToolbarAdd.setTitle(Strings.edit_iban)

        mTextButtonEdit.setTitle(Strings.confirm)

        mLabelEditTextViewTitle.setTextTitle(Strings.title)
        mLabelEditTextViewTitle.setEditTextHint(Strings.enter_your_title)
        // An empty error message is set on both fields, so no error text appears at start.
        mLabelEditTextViewTitle.setErrorMessage("")

        mLabelEditTextViewInternationalBankAccountNumber.setTextTitle(Strings.iban)
        mLabelEditTextViewInternationalBankAccountNumber.setEditTextHint(Strings.enter_your_iban)
        mLabelEditTextViewInternationalBankAccountNumber.setErrorMessage("")
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // The rounded 16 dp corners apply to the top side only.
        background = createCornerShape(dp16, theme.color_background_primary_city, sideTop)

        mLabelEditTextViewTitle.applyTheme()
        // Both fields get the same rounded box, with a 1 dp border and a 10 dp radius.
        mLabelEditTextViewTitle.setBackgroundBox(
            createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, dp1, dp10)
        )
        mLabelEditTextViewInternationalBankAccountNumber.applyTheme()
        mLabelEditTextViewInternationalBankAccountNumber.setBackgroundBox(
            createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, dp1, dp10)
        )
    }

    fun alignTextStart() {
        mLabelEditTextViewTitle.setEditTextGravity(Gravity.CENTER_VERTICAL or Gravity.START)
        mLabelEditTextViewInternationalBankAccountNumber.setEditTextGravity(Gravity.CENTER_VERTICAL or Gravity.START)
    }

    /**
     * A null argument is stored but leaves both fields unchanged. A null title or IBAN leaves that
     * field's current text in place.
     */
    fun setData(bankAccountView: InternationalBankAccountNumberView?) {
        this.bankAccountView = bankAccountView
        if (bankAccountView != null) {
            if (bankAccountView.title != null) mLabelEditTextViewTitle.setText(
                bankAccountView.title
            )
            if (bankAccountView.iBan != null) mLabelEditTextViewInternationalBankAccountNumber.setText(bankAccountView.iBan)
        }
    }

    /**
     * While the progress state is on, both fields are disabled; turning it off enables them again.
     */
    fun setProgressBarConfirmVisibility(isVisible: Boolean) {
        setEnabledViews(!isVisible)
        mTextButtonEdit.setProgress(isVisible)
    }

    fun setTitle(title: String?) {
        // A null title keeps whatever the toolbar already shows, which is the edit_iban text from
        // applyTexts unless something has changed it since.
        if (title != null) mToolbarAdd.setTitle(title)
    }
}
