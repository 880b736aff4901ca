/*
 * Lays out the soft-update sheet: a themed title plus update and cancel buttons, prepared in the
 * same order as the hard-update layout. onFinishInflate binds the children, then applies the
 * typeface and theme. The setters below touch lateinit fields, so they must run after inflation.
 * The update button calls the listener's onUpdate and the cancel button calls its onAction.
 */
package co.garriren.city.presentation.splash.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.SheetActionListener
import co.garriren.city.R
import co.garriren.city.presentation.base.view.component.TextButton
import app.locale.ThemeManager
import app.ui.style.UiUtils

class SoftUpdateDialogLayout : LinearLayout {

    private lateinit var textViewTitle: TextView
    private lateinit var textButtonUpdate: TextButton
    private lateinit var textButtonCancel: TextButton

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
    }

    private fun onUpdateClick(listener: SheetActionListener?, view: View) {
        listener?.onUpdate()
    }

    private fun onCancelClick(listener: SheetActionListener?, view: View) {
        listener?.onAction()
    }

    fun bindViews() {
        textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        textButtonUpdate = findViewById<TextButton>(R.id.textButtonUpdate)
        textButtonCancel = findViewById<TextButton>(R.id.textButtonCancel)
    }

    fun setup() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // getDimension returns pixels as a float, and toInt truncates them, so a radius of 16.7
        // becomes 16.
        val dimension = resources.getDimension(R.dimen.bottom_sheet_radius)
        // Only the corners selected by UiUtils.sideTop are rounded, filled with the theme's
        // primary background colour.
        background = UiUtils.createCornerShape(
            dimension.toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        textViewTitle.setTextColor(theme.color_text_primary_city)
        // The cancel button gets a secondary-colour shape rounded on all sides by UiUtils.dp10.
        // This shape is wrapped in a ripple background of the same colour, and the button's text
        // takes the primary city colour.
        val drawable: Drawable = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_secondary_city,
            UiUtils.sideAll
        )
        textButtonCancel.background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            drawable,
            UiUtils.dp10
        )
        textButtonCancel.setTextColor(theme.color_primary_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.setTypeface(typeface, Typeface.BOLD)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setup()
    }

    /**
     * Null leaves the cancel button's current title in place, and setUpdateTitle treats null the
     * same way.
     */
    fun setCancelTitle(cancelTitle: String?) {
        cancelTitle?.also { textButtonCancel.setTitle(cancelTitle) }
    }

    fun setDescription(description: String?) {
        textViewTitle.text = description
    }

    /**
     * Both handlers capture the given listener, and with null, taps do nothing.
     */
    fun setListener(listener: SheetActionListener?) {
        textButtonUpdate.setOnClickListener { view -> onUpdateClick(listener, view) }
        textButtonCancel.setOnClickListener { view -> onCancelClick(listener, view) }
    }

    fun setUpdateTitle(updateTitle: String?) {
        updateTitle?.also { textButtonUpdate.setTitle(updateTitle) }
    }
}
