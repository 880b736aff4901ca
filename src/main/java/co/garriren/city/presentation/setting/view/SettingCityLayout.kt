/*
 * Builds the settings screen as a scroll view holding a toolbar, the language, security and
 * notification rows and a dark-mode switch. Once inflation finishes, initViews binds the children,
 * then applies layout direction, secondary texts, icons, titles, click handlers and theme colours.
 * Every click goes to a single ActionCallback set by the hosting fragment. The fragment also
 * pushes the current language and notification summaries in through setCurrentLanguage and
 * setCurrentNotification.
 */
package co.garriren.city.presentation.setting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.ui.callbacks2.ActionCallback
import co.garriren.city.R
import co.garriren.city.R.id as ViewIds
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.SwitchSettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView
import app.locale.ThemeManager
import app.ui.style.UiUtils

internal class SettingCityLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs) {
    /**
     * Null until setListener runs, so clicks before then do nothing.
     */
    private var listener: ActionCallback? = null
    private lateinit var toolbarSetting: ToolbarView
    private lateinit var settingItemViewLanguage: SettingItemView
    private lateinit var settingItemViewSecurity: SettingItemView
    private lateinit var settingItemViewNotifications: SettingItemView
    private lateinit var switchSettingItemViewDarkMode: SwitchSettingItemView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun initViews() {
        // bindViews must run first, because every later step uses the lateinit children and would
        // throw UninitializedPropertyAccessException without it.
        bindViews()
        applyInsets()
        setSecondaryTexts()
        setIcons()
        setTexts()
        setClickListeners()
        setBackgroundColors()
    }

    private fun bindViews() {
        toolbarSetting = findViewById(ViewIds.toolbarSetting)
        settingItemViewLanguage = findViewById(ViewIds.settingItemViewLanguage)
        settingItemViewSecurity = findViewById(ViewIds.settingItemViewSecurity)
        settingItemViewNotifications = findViewById(ViewIds.settingItemViewNotifications)
        switchSettingItemViewDarkMode = findViewById(ViewIds.switchSettingItemViewDarkMode)
    }

    /**
     * The handlers read the listener field at click time, so setListener can be called after they
     * are installed.
     */
    private fun setClickListeners() {
        toolbarSetting.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onCancel()
            }
        })

        // Row-to-callback mapping: language calls onDismiss, security calls onRetry, notifications
        // calls onConfirm and the toolbar calls onCancel.
        settingItemViewLanguage.setOnClickListener { listener?.onDismiss() }
        settingItemViewSecurity.setOnClickListener { listener?.onRetry() }
        settingItemViewNotifications.setOnClickListener { listener?.onConfirm() }
        // Passes the switch state as read at click time.
        switchSettingItemViewDarkMode.setOnClickListener { listener?.setEnabled(switchSettingItemViewDarkMode.isSwitchChecked()) }
    }

    private fun setTexts() {
        toolbarSetting.setTitle(Strings.setting)
        settingItemViewLanguage.setTitle(Strings.language)
        settingItemViewSecurity.setTitle(Strings.security)
        settingItemViewNotifications.setTitle(Strings.notifications)
        switchSettingItemViewDarkMode.setTitle(Strings.dark_mode)
    }

    private fun setIcons() {
        settingItemViewLanguage.setIcon(R.drawable.general_ic_languages)
        settingItemViewSecurity.setIcon(R.drawable.general_ic_security)
        settingItemViewNotifications.setIcon(R.drawable.general_ic_notification)
        switchSettingItemViewDarkMode.setIcon(R.drawable.general_ic_dark_mode)
    }

    private fun applyInsets() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun setBackgroundColors() {
        // The theme is read only here, so a later theme change does not recolour this screen
        // unless initViews runs again.
        val theme = ThemeManager.getTheme()

        setBackgroundColor(theme.color_background_primary_city)
        settingItemViewLanguage.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewSecurity.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewNotifications.setBackgroundColor(theme.color_background_primary_city)
        switchSettingItemViewDarkMode.setBackgroundColor(theme.color_background_primary_city)
    }

    private fun setSecondaryTexts() {
        // Only these two rows show a second line, which setCurrentLanguage and
        // setCurrentNotification fill in.
        settingItemViewLanguage.setSecondaryTextVisibility(true)
        settingItemViewNotifications.setSecondaryTextVisibility(true)
    }

    fun setCurrentLanguage(language: String) {
        settingItemViewLanguage.setSecondaryText(language)
    }

    fun setCurrentNotification(notification: String) {
        settingItemViewNotifications.setSecondaryText(notification)
    }

    fun setListener(onSettingCallBack: ActionCallback) {
        listener = onSettingCallBack
    }
}
