/*
 * Builds the content of a bottom sheet shown after a successful invite. Once the XML children are
 * inflated, it looks them up, fills in fixed strings, sets the typeface and applies colors from
 * the current theme. Clicks on the two buttons are forwarded to a SuccessfulInviteListener given
 * through setListener. That call uses the lateinit button fields, so it has to come after
 * inflation has finished.
 */
package co.garriren.city.presentation.invite_friend.view.successful_invite_dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.invite2.SuccessfulInviteListener
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.TextButton
import co.garriren.core.theme.data.`object`.Theme

class BottomSheetLayoutSuccessfulInviteFriend(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Root container looked up by R.id.parent. applyTheme gives it the background with rounded top
     * corners.
     */
    private lateinit var parent: ConstraintLayout
    lateinit var textViewTitle: TextView
    lateinit var textViewShareDescription: TextView
    lateinit var textButtonWellDone: TextButton
    lateinit var textButtonShare: TextButton
    /**
     * Call this only after onFinishInflate has bound the buttons, or the lateinit fields throw. A
     * null listener is accepted and clicks then do nothing. Calling it again replaces both click
     * handlers.
     */
    fun setListener(listener: SuccessfulInviteListener?) {
        textButtonWellDone.setOnClickListener { view -> dispatchWellDoneClick(listener, view) }
        textButtonShare.setOnClickListener { view -> dispatchShareClick(listener, view) }
    }

    /**
     * The children exist only once inflation finishes, so the views are bound here rather than in
     * the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // bindViews must run first, because every later step writes to the fields it assigns.
        bindViews()
        populateTexts()
        applyTypeface()
        applyTheme()
    }

    private fun bindViews() {
     parent = findViewById(R.id.parent)
        textViewTitle = findViewById(R.id.textViewTitle)
        textViewShareDescription = findViewById(R.id.textViewShareDescription)
        textButtonWellDone = findViewById(R.id.textButtonWellDone)
        textButtonShare = findViewById(R.id.textButtonShare)
    }

    private fun populateTexts() {
    textViewTitle.text = Strings.message_invite_friend_successful
        textViewShareDescription.text = Strings.message_invite_friend_share_text
        textButtonShare.setTitle(Strings.share)
        textButtonWellDone.setTitle(Strings.ok)
    }

    private fun applyTypeface() {
        textViewTitle.setTypeface(UiUtils.getTypeface(context))
        textViewShareDescription.setTypeface(UiUtils.getTypeface(context))
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
       // Only the top corners are rounded. The radius dimension is truncated to whole pixels, and
       // the fill is the theme's primary background color.
       parent.setBackground(UiUtils.createCornerShape(resources.getDimension(R.dimen.bottom_sheet_radius).toInt(), theme.color_background_primary_city, UiUtils.sideTop))
        textViewTitle.setTextColor(theme.color_successful_city)
        textViewShareDescription.setTextColor(theme.color_text_primary_city)
        // The same secondary color fills this shape, rounded on all sides by UiUtils.dp10, and the
        // ripple built around it.
        val shape: Drawable = UiUtils.createCornerShape(UiUtils.dp10, theme.color_background_secondary_city, UiUtils.sideAll)
        textButtonShare.setBackground(UiUtils.createRippleBackground(theme.color_background_secondary_city, shape, UiUtils.dp10))
        textButtonShare.setTextColor(theme.color_primary_city)
    }

    /**
     * Static click dispatchers. The View argument is not read, and a null listener turns each one
     * into a no-op.
     */
    companion object {
        @JvmStatic
        fun dispatchWellDoneClick(listener: SuccessfulInviteListener?, v: View?) {
            listener?.onCloseClick()
        }

        @JvmStatic
        fun dispatchShareClick(listener: SuccessfulInviteListener?, v: View?) {
            listener?.onShareClick()
        }
    }
}
