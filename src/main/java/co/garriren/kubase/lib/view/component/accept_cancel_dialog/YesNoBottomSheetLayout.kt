/*
 * Wraps an inflated bottom-sheet layout that holds a title, a description and accept/cancel
 * buttons, and turns button clicks into onYes or onNo calls on an optional YesNoCallback. When
 * inflation finishes, setupViews binds the child views by id and styles them from the current
 * locale and theme. The public setters only write text, visibility or progress onto those bound
 * views. Every setter relies on bindViews having run, so calling one before onFinishInflate throws
 * on the unset lateinit fields.
 */
package co.garriren.kubase.lib.view.component.accept_cancel_dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.kubase.lib.common.resource.Strings
import co.garriren.kubase.lib.view.component.CityButton
import res.DimenIds
import res.IdRes
import app.ui.style.UiUtils
import app.locale.ThemeManager
import ui.yesno.YesNoCallback

class YesNoBottomSheetLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * Stays null until setListener is called, and while it is null both button clicks do nothing.
     */
    private var listener: YesNoCallback? = null

    private lateinit var titleView: TextView

    private lateinit var descriptionView: TextView

    private lateinit var acceptButton: CityButton

    private lateinit var cancelButton: CityButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun bindViews() {
        titleView = findViewById(IdRes.textViewTitle)
        descriptionView = findViewById(IdRes.textViewDescription)
        acceptButton = findViewById(IdRes.cityButtonAccept)
        cancelButton = findViewById(IdRes.cityButtonCancel)
    }

    /**
     * bindViews must stay first because every later step reads the lateinit view fields. The
     * default Yes/No texts are written here, so setters called later replace them.
     */
    private fun setupViews() {
        bindViews()
        applyWindowStyle()
        styleCancelButton()
        setDefaultButtonTexts()
        setupTypeface()
        applyColors()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        acceptButton.setOnClickListener(::onAcceptClicked)
        cancelButton.setOnClickListener(::onCancelClicked)
    }

    fun setAcceptButtonProgress(progress: Boolean) {
        acceptButton.setProgress(progress)
    }

    fun setAcceptButtonText(text: String) {
        acceptButton.setCenterText(text)
    }

    fun setCancelButtonText(text: String) {
        cancelButton.setCenterText(text)
    }

    fun setConfirmButtonTitle(text: String) {
        acceptButton.setCenterText(text)
    }

    fun setDescription(text: String) {
        descriptionView.text = text
    }

    /**
     * Hiding uses GONE, so the description also stops taking layout space.
     */
    fun setDescriptionVisibility(visible: Boolean) {
        setViewVisibility(descriptionView, visible)
    }

    fun setListener(listener: YesNoCallback?) {
        this.listener = listener
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    private fun onAcceptClicked(view: View) {
        listener?.onYes()
    }

    private fun onCancelClicked(view: View) {
        listener?.onNo()
    }

    private fun setDefaultButtonTexts() {
        setAcceptButtonText(Strings.yes)
        setCancelButtonText(Strings.no)
    }

    private fun applyWindowStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * The corner radius dimension is truncated by toInt(), so 12.7 px becomes 12. The theme is
     * read only once here, and a later theme change is not reapplied to this view.
     */
    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        background = UiUtils.createCornerShape(
            resources.getDimension(DimenIds.cornerRadius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        titleView.setTextColor(theme.color_text_primary_city)
        descriptionView.setTextColor(theme.color_text_primary_city)
    }

    private fun setupTypeface() {
        // Inside run, this is the typeface, so the title gets it in bold and the description in
        // its default style.
        UiUtils.getTypeface(context).run {
            titleView.setTypeface(this, Typeface.BOLD)
            descriptionView.setTypeface(this)
        }
    }

    private fun setViewVisibility(view: View, visible: Boolean) {
        if (visible) view.visibility = View.VISIBLE
        else view.visibility = View.GONE
    }

    private fun styleCancelButton() {
        cancelButton.setThemeButton(CityButton.ButtonStyle.SECONDARY_BUTTON)
    }
}
