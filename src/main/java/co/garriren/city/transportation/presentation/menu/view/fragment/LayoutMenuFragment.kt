/*
 * A LinearLayout inflated from XML that builds a role-dependent list of setting rows and
 * translates row clicks into ActionCallbacks. onFinishInflate finds the MenuView and loads the
 * theme, which must happen before either the listener setter or applyEnvironment is used.
 * applyEnvironment adds the favourites row only for client_menu, then the past trips and ticket
 * rows, so row indexes shift by role. The click listener reads the stored environment at click
 * time to choose the callback.
 */
package co.garriren.city.transportation.presentation.menu.view.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.locale.ThemeManager
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.MenuView
import co.garriren.kubase.lib.view.component.SettingItemView
import listeners.ActionCallbacks
import app.resource.DrawableIds
import resource.LayoutIds
import resource.ViewIds
import app.ui.style.UiUtils

class LayoutMenuFragment(context: Context, attributeSet: AttributeSet?)
    : LinearLayout(context, attributeSet) {

    private lateinit var menuView: MenuView
    private lateinit var theme: Theme
    /**
     * Replaced by applyEnvironment and read on every click, so the click mapping follows the
     * latest value.
     */
    private var environment: String = "client_menu"

    /**
     * The setter registers on menuView, which is set in onFinishInflate; assigning it earlier
     * throws. The callbacks read listener when a click happens, so a later reassignment takes
     * effect.
     */
    var listener: ActionCallbacks? = null
        set(value) {
            field = value
            menuView.setOnMenuListener(object : MenuView.OnMenuListener {
                override fun onBackClick() {
                    listener?.onPrimaryAction()
                }

                override fun onCustomItemClick(view: View, index: Int) {
                    // For client_menu, indexes 0, 1 and 2 go to onClose, onSecondaryAction and
                    // onRetry, matching the favourites, past trips and ticket rows. For any other
                    // environment there is no favourites row, so 0 and 1 go to onSecondaryAction
                    // and onRetry, and 2 is ignored.
                    when(index) {
                        0 -> {
                            if (environment == "client_menu") {
                                listener?.onClose()
                            } else {
                                listener?.onSecondaryAction()
                            }
                        }
                        1 -> {
                            if (environment == "client_menu") {
                                listener?.onSecondaryAction()
                            } else {
                                listener?.onRetry()
                            }
                        }
                        2 -> {
                            if (environment == "client_menu") {
                                listener?.onRetry()
                            }
                        }
                    }
                }
            })
        }

    /**
     * Inflates without attaching, because the row is handed to menuView. The default
     * secondaryTextColor is read from theme at call time, so theme must already be loaded. The
     * ripple wraps this layout's own background.
     */
    private fun createSettingItem(
        icon: Int,
        title: String,
        secondaryText: String = "",
        secondaryTextColor: Int = theme.color_transparent
    ): View {
        return (LayoutInflater.from(context).inflate(
            LayoutIds.settingItem, this, false
        ) as SettingItemView).apply {
            setIcon(icon)
            setTitle(title)
            setSecondaryText(secondaryText)
            setSecondaryTextColor(secondaryTextColor)
            background = UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                this@LayoutMenuFragment.background,
                0
            )
        }
    }

    /**
     * Each call appends rows; nothing removes rows added earlier.
     */
    fun applyEnvironment(environment: String) {
        this.environment = environment
        val isClient = environment == "client_menu"
        if (isClient) {
            menuView.addCustomView(
                createSettingItem(
                    icon = DrawableIds.favourites,
                    title = Strings.menu_favourites
                )
            )
        }
        menuView.addCustomView(
            createSettingItem(
                icon = DrawableIds.pastTrips,
                title = Strings.past_trips
            )
        )
        menuView.addCustomView(
            createSettingItem(
                icon = DrawableIds.ticket,
                title = Strings.menu_ticket
            )
        )
        applyTheme()
    }

    private fun applyTheme() {
        menuView.setBackgroundColor(theme.color_background_primary_city)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        menuView = findViewById(ViewIds.menuView)
        // The theme is read once here and later theme changes are not picked up.
        theme = ThemeManager.getTheme()
    }
}
