/*
 * Builds a titled phone number field whose input, border, error row and button card are styled
 * from the current ThemeManager theme once the XML children are inflated. onFinishInflate calls
 * initViews, which binds the child views into lateinit fields first and then sets direction,
 * typefaces, the onSetupComplete hook and colors, in that order. Callers then read the entered
 * text, set the two title texts, show, hide or restyle the error row, and attach a click listener
 * to the button card. Every public method relies on the fields bound during inflation.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.locale.ThemeManager
import app.ui.style.UiUtils

import co.garriren.city.R

class PhoneNumberEntryBox(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Corner radius in pixels from the dimension resource, truncated to an Int for the drawable
     * helper. setErrorMessageBorderColor reuses it, so the error border keeps the same shape.
     */
    private val cornerRadius =
        resources.getDimension(R.dimen.entry_box_radius).toInt()

    private lateinit var titleView: TextView
    private lateinit var editTextContainer: ConstraintLayout
    private lateinit var editTextView: EditText
    private lateinit var insideEditTextView: TextView
    private lateinit var errorContainer: ConstraintLayout
    private lateinit var errorMessageView: TextView
    private lateinit var errorIconView: ImageView
    private lateinit var cardViewButton : CardView

    /**
     * Must run before every other step, since reading a lateinit field before it is assigned
     * throws.
     */
    private fun bindViews() {
        titleView = findViewById(R.id.titleTv)
        editTextContainer = findViewById(R.id.constraintLayoutEditTextContainer)
        editTextView = findViewById(R.id.editTextView)
        insideEditTextView = findViewById(R.id.textViewInsideEditText)
        errorContainer = findViewById(R.id.constraintLayoutErrorContainer)
        errorMessageView = findViewById(R.id.textViewErrorMessage)
        errorIconView = findViewById(R.id.imageViewErrorMessage)
        cardViewButton = findViewById(R.id.cardViewButton)
    }

    private fun initViews() {
        bindViews()
        applyLayoutDirection()
        applyTypefaces()
        // The hook runs before applyColors, so the theme colors overwrite any text colors or
        // backgrounds it sets on these views.
        onSetupComplete()
        applyColors()

    }

    /**
     * The box and the typed number always lay out left to right, whatever the locale. Only the
     * error row follows the direction reported by UiUtils; for example, under an RTL locale the
     * error message and icon are mirrored.
     */
    private fun applyLayoutDirection() {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        textDirection = View.TEXT_DIRECTION_LTR

        editTextView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        editTextView.textDirection = View.TEXT_DIRECTION_LTR

        if (UiUtils.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR) {
            errorContainer.layoutDirection = View.LAYOUT_DIRECTION_RTL
            errorMessageView.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            errorContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
            errorMessageView.textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    private fun applyColors() {
        ThemeManager.getTheme().run {
            titleView.setTextColor(color_text_primary_city)
            editTextContainer.background = UiUtils.createRoundDrawable(
                color_entry_box_city,
                color_entry_box_border_city,
                UiUtils.dp1,
                cornerRadius
            )
            editTextView.apply {
                setTextColor(color_text_primary_city)
                setHintTextColor(color_text_hint_city)
            }
            insideEditTextView.setTextColor(color_text_primary_city)
            errorMessageView.setTextColor(color_text_primary_city)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                cardViewButton.foreground = UiUtils.createDefaultRipple(color_ripple_city)
        }
    }

    private fun applyTypefaces() {
        UiUtils.getTypeface(context).apply {
            titleView.typeface = this
            editTextView.setTypeface(this, Typeface.BOLD)
            insideEditTextView.setTypeface(this, Typeface.BOLD)
            errorMessageView.typeface = this
        }
    }

    /**
     * Returns the current input as a String, which is empty when nothing has been typed; no
     * trimming or formatting is applied.
     */
    fun getText(): String {
        return editTextView.text.toString()
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setErrorMessage(errorMessage: String?) {
        errorMessageView.text = errorMessage
    }

    /**
     * Rebuilds the rounded background with the theme fill and the given border color. The border
     * keeps that color until this method is called again, because nothing else resets it after
     * initialization.
     */
    fun setErrorMessageBorderColor(color: Int) {
        ThemeManager.getTheme().run {
            editTextContainer.background = UiUtils.createRoundDrawable(
                color_entry_box_city,
                color,
                UiUtils.dp1,
                cornerRadius
            )

        }
    }

    fun setErrorMessageColor(color: Int) {
        errorMessageView.setTextColor(color)
    }

    fun setErrorMessageIcon(resource: Int) {
        errorIconView.setImageResource(resource)
    }

    /**
     * INVISIBLE rather than GONE keeps the error row's space, so showing or hiding the message
     * does not shift the layout.
     */
    fun setErrorMessageVisibility(isVisible: Boolean) {
        if (isVisible) {
            errorMessageView.visibility = View.VISIBLE
            errorIconView.visibility = View.VISIBLE
        } else {
            errorMessageView.visibility = View.INVISIBLE
            errorIconView.visibility = View.INVISIBLE
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleInsideEditText(title: String) {
        insideEditTextView.text = title
    }

    protected open fun onSetupComplete() {}

    /**
     * Each call replaces the earlier listener. Passing null still installs a handler that does
     * nothing, and setting a click listener makes the card clickable.
     */
    fun setonButtonListener(listener: ClickListener?) {
        cardViewButton.setOnClickListener { view ->
            dispatchClick(listener, view)
        }
    }

    /**
     * Interface definition for a callback to be invoked when the button card of this view is clicked.
     */
    fun interface ClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        fun onClick(v: View?)
    }

    companion object {

        private fun dispatchClick(listener: ClickListener?, view: View) {
            listener?.onClick(view)
        }
    }

}
