package ui.switchview

import android.content.Context
import androidx.appcompat.widget.SwitchCompat

/** An on/off switch built in code, starting [checked]; [defStyleAttr] 0 takes the theme's switch style. */
class SwitchView(context: Context, checked: Boolean, defStyleAttr: Int) :
    SwitchCompat(context, null, if (defStyleAttr != 0) defStyleAttr else androidx.appcompat.R.attr.switchStyle) {

    init {
        isChecked = checked
    }
}
