/*
 * Shows a two-button location-permission prompt with a message, an OK button and a Cancel button.
 * It follows the same order as the other dialog layouts: bind views after inflation, then apply
 * the typeface, then the theme. setTexts fills the message and both button titles. setListener
 * routes OK taps to Cancellable.release and Cancel taps to Cancellable.cancel.
 */
package co.garriren.city.kumart.home.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ids.ResourceIds as Dimens
import co.garriren.city.R.id as ViewIds
import app.locale.ThemeManager
import app.task.Cancellable
import app.ui.style.UiUtils
import co.garriren.city.kumart.base.view.component.TextButtonStore
import co.garriren.core.theme.data.`object`.Theme

class LocationPermissionPrivacyDialogLayout1(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(
        context,
        attributeSet
    ) {
    private lateinit var parent: ConstraintLayout
    private lateinit var textViewTitle: TextView
    private lateinit var textButtonWellDone: TextButtonStore

    private lateinit var textButtonCancel: TextButtonStore

    private lateinit var textViewCancelButtonTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        parent = findViewById(ViewIds.parent)
        textViewTitle = findViewById(ViewIds.textViewTitle)
        textButtonWellDone = findViewById(ViewIds.textButtonWellDone)

        textButtonCancel = findViewById(ViewIds.textButtonCancel)
        // This lookup searches inside textButtonCancel rather than from the root, because the same
        // textViewTitle id also names the dialog's own message view.
        textViewCancelButtonTitle = textButtonCancel.findViewById(ViewIds.textViewTitle)
    }

    private fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun setTexts(
        locationPermissionPopupMessage: String,
        ok: String,
        cancel: String
    ) {
        textViewTitle.text = locationPermissionPopupMessage
        textButtonWellDone.setTitle(ok)
        textButtonCancel.setTitle(cancel)
    }

    /**
     * Both buttons share one listener. With null, both buttons ignore taps.
     */
    fun setListener(listener: Cancellable?) {
        textButtonWellDone.setOnClickListener(OnClickListener { onOkClick(listener, it) })
        textButtonCancel.setOnClickListener(OnClickListener { onCancelClick(listener, it) })
    }

    /**
     * OK maps to release, not to any method named after confirmation.
     */
    private fun onOkClick(listener: Cancellable?, view: View?) {
        listener?.release()
    }
    private fun onCancelClick(listener: Cancellable?, view: View?) {
        listener?.cancel()
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        parent.background = UiUtils.createCornerShape(
            resources.getDimension(Dimens.cornerRadius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        textViewTitle.setTextColor(theme.color_text_primary_city)

        // A shape with all corners rounded by dp10 is built in the primary background color. It is
        // then passed to createRippleBackground together with the city background color and the
        // same dp10 radius.
        val backgroundPrimary = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_primary,
            UiUtils.sideAll
        )
        textButtonCancel.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            backgroundPrimary,
            UiUtils.dp10
        )
        // applyTypeface leaves the cancel title's font untouched; only its color is themed here.
        textViewCancelButtonTitle.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        val typeface: Typeface = UiUtils.getTypeface(context)
        textViewTitle.setTypeface(typeface)
    }
}
