/*
 * A scrollable form built in code: a vertical column holding a toolbar, a title input, an IBAN
 * input and a confirm button, whose texts, gravity and theme are then set. The init block depends
 * on order, because each add step puts its view into the column and the apply steps read lateinit
 * fields that the add steps assign. setListener sends toolbar clicks to onBackClicked. On a
 * confirm click, it runs validateInputs, then either passes an InternationalBankAccountNumberView
 * built from both fields or passes validationError. While progress shows, both text inputs are
 * disabled.
 */
package app.iban

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.locale.ThemeManager
import app.resources.ids.WalletLayoutIds
import app.ui.style.UiUtils
import widget2.RippleActionButton
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar
import co.garriren.city.wallet.presentation.ui.component.textbox.TextButtonWallet
import ids.ViewIds
import ui.inputfield.InputFieldView
import wallet.view.IbanActionListener

/**
 * The context must not be null, because the !! throws a NullPointerException before any view is
 * built.
 */
class AddIbanView(context: Context?) : NestedScrollView(context!!) {

    private lateinit var mToolbarAdd: Toolbar
    private lateinit var mTextButtonAdd: TextButtonWallet
    private lateinit var mLabelEditTextViewInternationalBankAccountNumber: InputFieldView
    private lateinit var linearLayoutSubParent: LinearLayout
    private lateinit var mLabelEditTextViewTitle: InputFieldView
    /**
     * Holds the message for the last field that validateInputs checked, and the confirm click
     * reads it. It stays empty until the first validation.
     */
    private var validationError = ""
    private var listener: IbanActionListener? = null

    /**
     * createSubParentLayout must run first, since every add step calls
     * linearLayoutSubParent.addView. The apply steps must come after all add steps, or they would
     * read unassigned lateinit fields.
     */
    init {
        createSubParentLayout()
        addToolbar()
        addTitleField()
        addIbanField()
        addConfirmButton()
        applyStrings()
        applyTextGravity()
        applyTheme()
    }

    /**
     * Hides the keyboard for both inputs and drops their focus, so neither field keeps the cursor
     * after the form is left or submitted.
     */
    fun hideKeyboardAndClearFocus() {
        UiUtils.hideKeyboardFromView(context, mLabelEditTextViewTitle.editText)
        UiUtils.hideKeyboardFromView(context, mLabelEditTextViewInternationalBankAccountNumber.editText)
        mLabelEditTextViewTitle.editText?.clearFocus()
        mLabelEditTextViewInternationalBankAccountNumber.editText?.clearFocus()
    }

    /**
     * Add Confirm button
     */
    fun addConfirmButton() {
        // Inflating with this as root but not attaching only produces the view. The FrameLayout
        // params set below replace the inflated ones, and LinearLayout converts them on addView
        // while keeping the margins.
        mTextButtonAdd = LayoutInflater.from(context).inflate(WalletLayoutIds.layout_textbutton_wallet, this, false) as TextButtonWallet
        mTextButtonAdd.id = ViewIds.generateId()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RippleActionButton.DEFAULT_HEIGHT)
        // The 80dp top margin separates the button from the IBAN input above it.
        params.setMargins(UiUtils.dp16, UiUtils.dp80, UiUtils.dp16, UiUtils.dp16)
        mTextButtonAdd.layoutParams = params
        linearLayoutSubParent.addView(mTextButtonAdd)
    }

    fun addIbanField() {
        mLabelEditTextViewInternationalBankAccountNumber = InputFieldView(context, Gravity.START)
        mLabelEditTextViewInternationalBankAccountNumber.id = ViewIds.generateId()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(UiUtils.dp16, UiUtils.dp16, UiUtils.dp16, 0)
        mLabelEditTextViewInternationalBankAccountNumber.layoutParams = params
        mLabelEditTextViewInternationalBankAccountNumber.setTitleVisibility(true)
        mLabelEditTextViewInternationalBankAccountNumber.setInsideTextVisibility(false)
        mLabelEditTextViewInternationalBankAccountNumber.setType(-1)
        mLabelEditTextViewInternationalBankAccountNumber.setInputType(InputType.TYPE_CLASS_TEXT)
        // Caps the IBAN input at 26 characters through InputFieldView.
        mLabelEditTextViewInternationalBankAccountNumber.setMaxChar(26)
        mLabelEditTextViewInternationalBankAccountNumber.setInsideTextPadding(UiUtils.dp16, UiUtils.dp0, UiUtils.dp0, UiUtils.dp0)
        mLabelEditTextViewInternationalBankAccountNumber.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // On the Done action, clearing focus is posted 500 ms later on the main looper. Returning
        // false leaves the action unconsumed, so the default Done handling still runs.
        mLabelEditTextViewInternationalBankAccountNumber.editText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Handler(Looper.getMainLooper()).postDelayed({
                    mLabelEditTextViewInternationalBankAccountNumber.editText?.clearFocus()
                }, 500)
            }
            false
        }
        linearLayoutSubParent.addView(mLabelEditTextViewInternationalBankAccountNumber)
    }

    fun createSubParentLayout() {
        // NestedScrollView accepts a single direct child, so all form views go into
        // linearLayoutSubParent rather than into this view.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayoutSubParent = LinearLayout(context)
        linearLayoutSubParent.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayoutSubParent.orientation = LinearLayout.VERTICAL
        addView(linearLayoutSubParent)
    }

    fun addTitleField() {
        mLabelEditTextViewTitle = InputFieldView(context)
        mLabelEditTextViewTitle.id = ViewIds.generateId()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(UiUtils.dp16, UiUtils.dp24, UiUtils.dp16, 0)
        mLabelEditTextViewTitle.layoutParams = params
        mLabelEditTextViewTitle.setTitleVisibility(true)
        mLabelEditTextViewTitle.setInsideTextVisibility(false)
        mLabelEditTextViewTitle.setType(-1)
        mLabelEditTextViewTitle.setMaxChar(50)
        mLabelEditTextViewTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        mLabelEditTextViewTitle.editText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // On Next, focus moves to the IBAN input after 500 ms. Returning false also lets
                // the default next-focus handling run.
                Handler(Looper.getMainLooper()).postDelayed({ mLabelEditTextViewInternationalBankAccountNumber.requestFocus() }, 500)
            }
            false
        }
        linearLayoutSubParent.addView(mLabelEditTextViewTitle)
    }

    fun addToolbar() {
        val mInflater = LayoutInflater.from(context)
        // The toolbar is inflated against the column without attaching, then added explicitly
        // below it with its own 24dp top margin.
        mToolbarAdd = mInflater.inflate(WalletLayoutIds.toolbar_layout, linearLayoutSubParent, false) as Toolbar
        mToolbarAdd.id = ViewIds.generateId()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, UiUtils.dp24, 0, 0)
        mToolbarAdd.layoutParams = params
        linearLayoutSubParent.addView(mToolbarAdd)
    }

    /**
     * Checks that title and IBAN are filled in; on failure [validationError] holds the message to show.
     */
    fun validateInputs(): Boolean {
        // Every call puts the button back to enabled and fully opaque, whatever the result.
        mTextButtonAdd.isEnabled = true
        mTextButtonAdd.alpha = 1.0f

        val titleValue = mLabelEditTextViewTitle.text.toString().trim()

        // Only emptiness after trimming is checked. For example, a title of "  " fails with
        // enter_your_title. Title "Home" with an empty IBAN fails with enter_destination_iban.
        // When both are filled the call returns true, and validationError keeps the IBAN message,
        // but no caller reads it on success.
        var isSuccess = titleValue.isNotEmpty()
        validationError = Strings.enter_your_title
        if (!isSuccess) { return isSuccess }
        val ibanValue = mLabelEditTextViewInternationalBankAccountNumber.text.toString().trim()
        isSuccess = ibanValue.isNotEmpty()
        validationError = Strings.enter_destination_iban
        if (!isSuccess) { return isSuccess }
        return isSuccess
    }

    fun applyStrings() {
        mToolbarAdd.setTitle(Strings.add_iban)
        mTextButtonAdd.setTitle(Strings.confirm)
        mLabelEditTextViewTitle.setTextTitle(Strings.title)
        mLabelEditTextViewTitle.setEditTextHint(Strings.enter_your_title)
        // Empty strings start both inputs with no error message shown.
        mLabelEditTextViewTitle.setErrorMessage("")
        mLabelEditTextViewInternationalBankAccountNumber.setTextTitle(Strings.iban)
        mLabelEditTextViewInternationalBankAccountNumber.setEditTextHint(Strings.enter_your_iban)
        mLabelEditTextViewInternationalBankAccountNumber.setErrorMessage("")
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Gives the whole form a 16dp corner shape on the top side, in the primary background
        // colour.
        background = UiUtils.createCornerShape(UiUtils.dp16, theme.color_background_primary_city, UiUtils.sideTop)
        mLabelEditTextViewTitle.applyTheme()
        mLabelEditTextViewTitle.setBackgroundBox(UiUtils.createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10))
        mLabelEditTextViewInternationalBankAccountNumber.applyTheme()
        mLabelEditTextViewInternationalBankAccountNumber.setBackgroundBox(UiUtils.createRoundDrawable(theme.color_entry_box_city, theme.color_entry_box_border_city, UiUtils.dp1, UiUtils.dp10))
    }

    fun applyTextGravity() {
        mLabelEditTextViewTitle.setEditTextGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        mLabelEditTextViewInternationalBankAccountNumber.setEditTextGravity(Gravity.START or Gravity.CENTER_VERTICAL)
    }

    fun setListener(listener: IbanActionListener?) {
        this.listener = listener
        // A toolbar click notifies onBackClicked first and then hides the keyboard.
        mToolbarAdd.setListener(object : Toolbar.ClickListener {
            override fun onClick() {
                this@AddIbanView.listener?.onBackClicked()
                hideKeyboardAndClearFocus()
            }
        })
        // The listener is read at click time, so clicks do nothing while it is null and use the
        // latest one set. Calling setListener again replaces both handlers.
        mTextButtonAdd.setOnClickListener {
            if (this.listener != null) {
                if (validateInputs()) {
                    hideKeyboardAndClearFocus()
                    val view = InternationalBankAccountNumberView()
                    // Stores the fields' raw text, not the trimmed values that validation checked,
                    // so surrounding spaces are kept.
                    view.title = mLabelEditTextViewTitle.text
                    view.iBan = mLabelEditTextViewInternationalBankAccountNumber.text
                    this.listener!!.onIbanSelected(view)
                } else {
                    // On failure, the message for the first empty field goes to
                    // onAccountNameChanged.
                    this.listener!!.onAccountNameChanged(validationError)
                }
            }
        }
    }

    /**
     * With true, both inputs are disabled and the button shows its progress. With false, the
     * inputs are enabled again and the progress is hidden.
     */
    fun setProgressBarConfirmVisibility(isVisible: Boolean) {
        setEnabledViews(!isVisible)
        mTextButtonAdd.setProgress(isVisible)
    }

    /**
     * The parameter is the enabled state for both edit texts. Null edit texts are skipped by the
     * safe calls.
     */
    private fun setEnabledViews(visible: Boolean) {
        mLabelEditTextViewTitle.editText?.isEnabled = visible
        mLabelEditTextViewInternationalBankAccountNumber.editText?.isEnabled = visible
    }
}
