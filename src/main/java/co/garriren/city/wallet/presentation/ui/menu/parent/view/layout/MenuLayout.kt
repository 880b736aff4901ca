/*
 * A vertical layout that wraps a MenuView, adds two setting rows (verification and password lock),
 * turns MenuView clicks into EventListener calls by row index, and shows the verification state as
 * the first row's secondary text. The theme is loaded in onFinishInflate and read by later calls.
 * addMenuItems must run before setVerifiedStatus, which uses verificationItem, and setListener's
 * index mapping depends on the order of the rows added there.
 */
package co.garriren.city.wallet.presentation.ui.menu.parent.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import callbacks.EventListener
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.MenuView
import co.garriren.kubase.lib.view.component.SettingItemView
import app.factory3.AppConfig
import app.resources.ids.Drawables
import resources.LayoutIds
import app.resources.ids.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class MenuLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Loaded by applyTheme and read by createItem and setVerifiedStatus.
     */
    private lateinit var theme: Theme
    private lateinit var menuView: MenuView
    /**
     * Kept so setVerifiedStatus can update this row later.
     */
    private lateinit var verificationItem: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        menuView = findViewById(ViewIds.menuView)
        // Must run before any createItem call, because that method's default argument and its
        // background read theme.
        applyTheme()
    }

    fun addMenuItems() {
        // Verification
        verificationItem = createItem(
            Drawables.ic_validation,
            Strings.validation_title
        )
        // Added first, so its click index is 0.
        menuView.addCustomView(verificationItem)

        // Password lock
        menuView.addCustomView(
            createItem(
                Drawables.ic_password_lock,
                Strings.password_lock
            )
        )
    }

    fun setListener(listener: EventListener?) {
        menuView.setOnMenuListener(object : MenuView.OnMenuListener {
            override fun onCustomItemClick(view: View, index: Int) {
                // Indices follow the order in addMenuItems: 0 is the verification row and goes to
                // onError, 1 is password lock and goes to onClose. Any other index is ignored, and
                // a null listener makes every click a no-op.
                when (index) {
                    0 -> listener?.onError()
                    1 -> listener?.onClose()
                }
            }
            override fun onBackClick() {
                listener?.onOpen()
            }
        })
    }

    fun setVerifiedStatus(level: String?) {
        // A level equal to AppConfig.getBaseKey() gives empty text in the error color. Any other
        // value gives Strings.verified in the accepted color, and a null level counts as other
        // unless getBaseKey also returns null.
        val text = if (level == AppConfig.getBaseKey()) { "" } else { Strings.verified }
        val color = if (level == AppConfig.getBaseKey()) {
            theme.color_error
        } else {
            theme.color_input_accepted_validation_background
        }

        (verificationItem as SettingItemView).apply {
            // The cast holds because createItem inflates item_setting as a SettingItemView.
            setSecondaryText(text)
            setSecondaryTextColor(color)
        }
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        menuView.setBackgroundColor(theme.color_background_primary_city)
    }

    private fun createItem(
        iconRes: Int,
        titleText: String,
        secondaryText: String = "",
        secondaryTextColor: Int = theme.color_transparent
    ): View {
        // Inflated with this layout as parent for layout params but not attached; the caller adds
        // the row to menuView.
        return (LayoutInflater.from(context).inflate(
            LayoutIds.item_setting,
            this,
            false
        ) as SettingItemView).apply {
            setIcon(iconRes)
            setTitle(titleText)
            setSecondaryText(secondaryText)
            setSecondaryTextColor(secondaryTextColor)
            // The ripple uses this layout's own background as its content, with corner radius 0.
            background = UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                this@MenuLayout.background,
                0
            )
        }
    }

}
