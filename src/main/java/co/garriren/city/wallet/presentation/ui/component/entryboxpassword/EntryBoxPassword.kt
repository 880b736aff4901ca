/*
 * Builds a labelled password field with an icon that switches between masked and visible input.
 * Inflation binds the layout, and refreshAll then applies the typeface, the alignment, the icon's
 * click handler and the theme colours. Each icon tap flips passwordHidden through
 * setHideAbleCharacter. That call rewrites the input type, icon, typeface, cursor position and
 * alignment together.
 */
package co.garriren.city.wallet.presentation.ui.component.entryboxpassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import binding.EntryBoxPasswordBinding

class EntryBoxPassword(context: Context, set: AttributeSet?) : ConstraintLayout(context, set) {
    private lateinit var binding: EntryBoxPasswordBinding
    /**
     * Read once at construction. applyTypeface and setHideAbleCharacter reuse it rather than
     * asking UiUtils again.
     */
    private var typeface = UiUtils.getTypeface(context)
    /**
     * Starts true and is changed only by setHideAbleCharacter; the click handler reads it to
     * choose the opposite state.
     */
    private var passwordHidden = true

    private fun setHideAbleCharacter(hide: Boolean) {
        passwordHidden = hide
        if (hide) {
            binding.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.icon.setImageResource(Drawables.ic_password_hidden)
        } else {
            binding.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            binding.icon.setImageResource(Drawables.ic_password_visible)
        }
        // Changing inputType can replace the field's typeface, so the stored one is put back. The
        // cursor is then moved past the last character.
        binding.editText.typeface = typeface
        binding.editText.setSelection(binding.editText.length())
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            binding.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            binding.editText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = EntryBoxPasswordBinding.bind(this)
        refreshAll()
    }

    fun refreshAll() {
        applyTypeface()
        updateGravity()
        bindVisibilityClick()
        applyTheme()
    }

    private fun onVisibilityIconClick(view: View) {
        if (passwordHidden) {
            setHideAbleCharacter(false)
        } else {
            setHideAbleCharacter(true)
        }
    }

    fun bindVisibilityClick() {
        // setOnClickListener replaces any earlier handler, so calling refreshAll again does not
        // stack toggles.
        binding.icon.setOnClickListener { onVisibilityIconClick(it) }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        binding.layout.background = UiUtils.createRoundDrawable(theme.color_entry_box_city,
            theme.color_entry_box_border_city, UiUtils.dp1,
            UiUtils.dp10)
        binding.label.setTextColor(theme.color_text_primary_city)
        binding.editText.setTextColor(theme.color_text_primary_city)
        binding.editText.setHintTextColor(theme.color_text_hint_city)
        binding.icon.setColorFilter(theme.color_password_visibility_icon)
    }

    fun applyTypeface() {
        binding.label.typeface = typeface
        binding.editText.typeface = typeface
    }

    fun updateGravity() {
        // Unlike EntryBox, this does not set the view's direction. Only the direction UiUtils
        // already reports decides right or left alignment.
        val layoutDirection = UiUtils.getLayoutDirection()
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            binding.editText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }
}
