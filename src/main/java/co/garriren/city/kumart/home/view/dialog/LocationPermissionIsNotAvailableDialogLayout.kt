/*
 * Shows a dialog body for when location permission is unavailable, with one message and one retry
 * button. After XML inflation it binds its child views, then applies the typeface, then the theme
 * colors and shapes. Callers then fill the texts through setContent and attach a RetryListener
 * through setListener. A tap on the button is forwarded to that listener's onRetry.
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
import callback.RetryCallback as RetryListener
import app.ui.style.UiUtils
import co.garriren.city.kumart.base.view.component.TextButtonStore
import co.garriren.core.theme.data.`object`.Theme

class LocationPermissionIsNotAvailableDialogLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(
        context,
        attributeSet
    ) {
    private lateinit var parent: ConstraintLayout
    private lateinit var textViewTitle: TextView
    private lateinit var textButtonWellDone: TextButtonStore

    /**
     * onFinishInflate runs only once the XML children exist, so this is the earliest point where
     * findViewById in bindViews can resolve them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        parent = findViewById(ViewIds.parent)
        textViewTitle = findViewById(ViewIds.textViewTitle)
        textButtonWellDone = findViewById(ViewIds.textButtonWellDone)
    }

    /**
     * bindViews must run first, because applyTypeface and applyTheme read lateinit fields and
     * would throw UninitializedPropertyAccessException if they were still unset.
     */
    private fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    /**
     * The first argument becomes the button title and the second the dialog message. Call this
     * only after inflation, since both views are lateinit.
     */
    fun setContent(
        retry: String,
        locationPermissionIsNoAvailableMessage: String
    ) {
        textViewTitle.text = locationPermissionIsNoAvailableMessage
        textButtonWellDone.setTitle(retry)
    }

    /**
     * A null listener is accepted, and taps then do nothing. Calling this again replaces the
     * earlier click listener.
     */
    fun setListener(listener: RetryListener?) {
        textButtonWellDone.setOnClickListener(OnClickListener { onRetryClick(listener, it) })
    }

    private fun onRetryClick(listener: RetryListener?, view: View?) {
        listener?.onRetry()
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // Only the top corners are rounded, using the cornerRadius dimension truncated to whole
        // pixels.
        parent.background = UiUtils.createCornerShape(
            resources.getDimension(Dimens.cornerRadius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        textViewTitle.setTextColor(theme.color_text_primary_city)
        // Built but not applied to any view
        UiUtils.createCornerShape(UiUtils.dp10, theme.color_background_primary, UiUtils.sideAll)
    }

    private fun applyTypeface() {
        val typeface: Typeface = UiUtils.getTypeface(context)
        textViewTitle.setTypeface(typeface)
    }
}
