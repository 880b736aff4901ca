package dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import co.garriren.kubase.lib.common.resource.Strings as KubaseStrings
import co.garriren.uicore.pallex.res.Strings as PallexStrings

/**
 * Bottom sheet shown when a permission was denied for good: confirm opens the app's settings
 * (the listener does it), cancel closes the sheet.
 */
class ContactPermissionDialog : BottomSheetDialogFragment() {

    interface Listener {
        fun onConfirm(dialog: ContactPermissionDialog)
        fun onCancel(dialog: ContactPermissionDialog)
    }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val theme = ThemeManager.getTheme()
        val padding = UiUtils.dp16
        fun button(text: String, action: () -> Unit) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextColor(theme.color_primary_city)
            setOnClickListener { action() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(theme.color_background_primary_city)
            addView(TextView(context).apply {
                text = KubaseStrings.setting
                textSize = 18f
                setTextColor(theme.color_text_primary_city)
            })
            addView(button(PallexStrings.button_open_time_date_setting) { listener?.onConfirm(this@ContactPermissionDialog) })
            addView(button(KubaseStrings.cancel) { listener?.onCancel(this@ContactPermissionDialog) })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: Listener): ContactPermissionDialog = ContactPermissionDialog().apply { this.listener = listener }
    }
}
