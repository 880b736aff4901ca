/*
 * Lays out the hard-update sheet: a themed title, a close icon and an update button.
 * onFinishInflate binds the child views, then applies the typeface and theme. setDescription,
 * setListener and setUpdateTitle touch lateinit fields that stay unset until then, so they must
 * run after inflation. Clicks go to a SheetActionListener: the update button calls onUpdate and
 * the close icon calls onAction.
 */
package co.garriren.city.presentation.splash.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.SheetActionListener
import co.garriren.city.R
import co.garriren.city.presentation.base.view.component.TextButton
import app.locale.ThemeManager
import app.ui.style.UiUtils

class HardUpdateDialogLayout : LinearLayout {

    private lateinit var textViewTitle: TextView
    private lateinit var imageViewClose: ImageView
    private lateinit var textButtonUpdate: TextButton

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
    }

    private fun onUpdateClick(listener: SheetActionListener?, view: View) {
        listener?.onUpdate()
    }

    private fun onCloseClick(listener: SheetActionListener?, view: View) {
        listener?.onAction()
    }

    /**
     * The child views exist only once inflation has finished, which is why setup runs from
     * onFinishInflate.
     */
    fun bindViews() {
        textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        imageViewClose = findViewById<ImageView>(R.id.imageViewClose)
        textButtonUpdate = findViewById<TextButton>(R.id.textButtonUpdate)
    }

    fun setup() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        imageViewClose.setColorFilter(theme.color_icon_button_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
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
     * The description is shown in the title TextView, and null clears it.
     */
    fun setDescription(description: String?) {
        textViewTitle.text = description
    }

    /**
     * A null listener still installs click handlers, but they do nothing.
     */
    fun setListener(listener: SheetActionListener?) {
        textButtonUpdate.setOnClickListener({ view -> onUpdateClick(listener, view) })
        imageViewClose.setOnClickListener({ view -> onCloseClick(listener, view) })
    }

    /**
     * A null title keeps the button's existing title.
     */
    fun setUpdateTitle(updateTitle: String?) {
        updateTitle?.also { textButtonUpdate.setTitle(updateTitle) }
    }
}
