/*
 * Lays out the help screen as a scrolling view with a toolbar and four setting rows, and forwards
 * each tap to a ScreenCallbacks listener. On inflation, initViews binds the child views, then sets
 * the layout direction, icons, titles, click handlers and theme colors in one pass. Taps do
 * nothing until setListener supplies a listener. Each row calls one fixed ScreenCallbacks method,
 * as wired in bindClickListeners.
 */
package co.garriren.city.presentation.help.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView
import app.ui.callbacks.ScreenCallbacks
import app.ui.style.UiUtils
import app.locale.ThemeManager

class HelpLayout(context: Context, set: AttributeSet?) : ScrollView(context, set) {

    // region views
    private lateinit var toolbarHelp: ToolbarView
    private lateinit var settingItemViewSupport: SettingItemView
    private lateinit var settingItemViewTicket: SettingItemView
    private lateinit var settingItemViewAboutUs: SettingItemView
    private lateinit var settingItemViewPrivacyPolicy: SettingItemView
    // endregion views

    // region lifecycle callbacks
    override fun onFinishInflate() {

        super.onFinishInflate()
        // The children exist by the time onFinishInflate runs, so initViews can look them up.
        initViews()
    }
    // endregion lifecycle callbacks

    // region functions
    private fun bindViews() {
        toolbarHelp = findViewById(R.id.toolbarHelp)
        settingItemViewSupport = findViewById(R.id.settingItemViewSupport)
        settingItemViewTicket = findViewById(R.id.settingItemViewTicket)
        settingItemViewAboutUs = findViewById(R.id.settingItemViewAboutUs)
        settingItemViewPrivacyPolicy = findViewById(R.id.settingItemViewPrivacyPolicy)
    }

    private fun initViews() {

        // bindViews runs first because every later step reads the lateinit view fields.
        bindViews()
        applyStyle()
        bindIcons()
        bindTitles()
        bindClickListeners()
        applyTheme()
    }


    private fun bindClickListeners() {

        // The toolbar maps to onDismiss, support to onRefresh, ticket to onSendTicket, about us to
        // onClose and privacy policy to onRetry. HelpFragment depends on this exact pairing.
        toolbarHelp.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                // The listener is read when the tap happens, not when the handler is bound. A
                // listener set after inflation still gets taps, and a null listener makes the tap
                // a no-op.
                listener?.onDismiss()
            }
        })

        settingItemViewSupport.setOnClickListener {
            listener?.onRefresh()
        }

        settingItemViewTicket.setOnClickListener {
            listener?.onSendTicket()
        }

        settingItemViewAboutUs.setOnClickListener {
            listener?.onClose()
        }

        settingItemViewPrivacyPolicy.setOnClickListener {
            listener?.onRetry()
        }
    }

    private fun bindTitles() {

        toolbarHelp.setTitle(Strings.help)
        settingItemViewSupport.setTitle(Strings.support)
        settingItemViewTicket.setTitle(Strings.ticket)
        settingItemViewAboutUs.setTitle(Strings.about_us)
        settingItemViewPrivacyPolicy.setTitle(Strings.privacy_policy)
    }

    private fun bindIcons() {

        settingItemViewSupport.setIcon(R.drawable.general_ic_support)
        settingItemViewTicket.setIcon(R.drawable.general_ic_ticket)
        settingItemViewAboutUs.setIcon(R.drawable.general_ic_about)
        settingItemViewPrivacyPolicy.setIcon(R.drawable.general_ic_privacy_policy)
    }

    private fun applyStyle() {
        // Sets this view's layout direction from the current locale before the rows are filled in.
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyTheme() {

        val theme: Theme = ThemeManager.getTheme()
        // Each row is also given the screen background color, so rows and scroll view share one
        // color. The theme is read once per inflation.
        setBackgroundColor(theme.color_background_primary_city)
        settingItemViewSupport.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewTicket.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewAboutUs.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewPrivacyPolicy.setBackgroundColor(theme.color_background_primary_city)
    }

    fun setListener(listener: ScreenCallbacks?) {
        // Replaces any earlier listener. The layout keeps a strong reference to it, so the
        // fragment stays referenced while this view is alive.
        this.listener = listener
    }
    // endregion functions

    private var listener: ScreenCallbacks? = null
}
