/*
 * Custom scroll view for the security settings screen, holding a toolbar plus devices and logout
 * items. Once inflation finishes it binds its children and applies direction, icons, titles, click
 * handlers and theme colours. Each tap goes to a single ScreenCallback: the toolbar to onReset,
 * devices to onHide and logout to onShow. The callback is null until setListener is called, so
 * taps before that are dropped.
 */
package co.garriren.city.presentation.setting.view.security

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import app.ui.callbacks2.ScreenCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView
import app.locale.ThemeManager
import app.ui.style.UiUtils

class SecurityLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ScrollView(context, attrs) {

    private lateinit var toolbarSecurity: ToolbarView
    private lateinit var settingItemViewDevices: SettingItemView
    private lateinit var settingItemViewLogout: SettingItemView
    private var listener: ScreenCallback? = null

    /**
     * Child views exist only after inflation completes, so setup runs here rather than in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        // Must run first, because every later step reads the lateinit view fields, which throw if
        // accessed before assignment.
        bindViews()
        applyStyle()
        applyIcons()
        applyTitles()
        setupClickListeners()
        applyThemeColors()
    }

    private fun applyTitles() {
        toolbarSecurity.setTitle(Strings.security)
        settingItemViewDevices.setTitle(Strings.devices)
        settingItemViewLogout.setTitle(Strings.logout)
    }

    /**
     * Runs after titles and icons are set, giving the logout item its own title and icon colour
     * from the current theme.
     */
    private fun applyThemeColors() {
        // Get the current theme
        val theme = ThemeManager.getTheme()

        setBackgroundColor(theme.color_background_primary_city)
        settingItemViewDevices.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewLogout.setBackgroundColor(theme.color_background_primary_city)
        settingItemViewLogout.setTitleColor(theme.log_out_city)
        settingItemViewLogout.setIconColor(theme.log_out_city)
    }

    private fun applyStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyIcons() = with(settingItemViewDevices) {
        setIcon(R.drawable.general_ic_devices)
        settingItemViewLogout.setIcon(R.drawable.general_ic_logout)
    }

    private fun bindViews() {
        toolbarSecurity = findViewById(R.id.toolbarSecurity)
        settingItemViewDevices = findViewById(R.id.settingItemViewDevices)
        settingItemViewLogout = findViewById(R.id.settingItemViewLogout)
    }

    private fun setupClickListeners() = with(toolbarSecurity) {
        setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                // Qualified so it reads this layout's listener field rather than a member of the
                // toolbar receiver or the anonymous object.
                this@SecurityLayout.listener?.onReset()
            }
        })
        settingItemViewDevices.setOnClickListener { onDevicesClick(it) }
        settingItemViewLogout.setOnClickListener { onLogoutClick(it) }
    }

    private fun onDevicesClick(view: View) {
        listener?.onHide()
    }

    private fun onLogoutClick(view: View) {
        listener?.onShow()
    }

    fun setListener(onSecurityCallBack: ScreenCallback) {
        this.listener = onSecurityCallBack
    }
}
