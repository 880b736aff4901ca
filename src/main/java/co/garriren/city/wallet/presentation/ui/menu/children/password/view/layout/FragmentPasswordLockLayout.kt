/*
 * Binds a password-lock settings screen inside a ScrollView once its layout is inflated, then
 * fills in the row titles and theme colors. Callers use the setters to show the lock state, the
 * fingerprint toggle, the auto-lock value and a progress indicator. Tapping a row either flips
 * that row's toggle or calls the StateListener directly. Toggle changes also reach the listener.
 * Every method depends on viewBinding, so none may run before onFinishInflate.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.factory3.BiometricHelper
import app.listeners2.StateListener
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.PasswordLockBinding
import co.garriren.city.wallet.presentation.base.utils.Strings

class FragmentPasswordLockLayout(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    /**
     * Assigned only in onFinishInflate. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: PasswordLockBinding

    public override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = PasswordLockBinding.bind(this)
        setup()
    }

    fun setup() {
        setTexts()
        applyTheme()
    }

    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            viewBinding.progress.visibility = View.VISIBLE
        } else {
            viewBinding.progress.visibility = View.GONE
        }
    }

    fun setTexts() {
        viewBinding.loading.title.text = Strings.password_lock
        viewBinding.digit3.title.text = Strings.password_lock
        viewBinding.digit2.title.text = Strings.change_password
        viewBinding.digit4.title.text = Strings.unlock_with_fingerprint
        viewBinding.digit1.title.text = Strings.auto_lock
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        viewBinding.container.background =
            UiUtils.createCornerShape(
                UiUtils.dp10,
                theme.color_background_primary_city,
                UiUtils.sideAll
            )

        viewBinding.progress.background =
            UiUtils.createCornerShape(
                10,
                theme.color_background_secondary_city,
                UiUtils.sideAll
            )

        // SRC_IN keeps the spinner's shape but paints all of its drawn pixels in the primary
        // color.
        viewBinding.progress.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                theme.color_primary_city,
                BlendModeCompat.SRC_IN
            )
    }

    fun setFingerprintChecked(isChecked: Boolean) {
        viewBinding.digit4.toggle.isChecked = isChecked
    }

    /**
     * Forces the row and its toggle visible whatever their earlier state. If setClickListener has
     * already run and the checked state changes, the digit3 change listener fires and calls
     * onSelectedChanged.
     */
    fun showLock(isLocked: Boolean) {
        viewBinding.digit3.root.visibility = View.VISIBLE
        viewBinding.digit3.toggle.visibility = View.VISIBLE
        viewBinding.digit3.toggle.isChecked = isLocked
    }

    /**
     * Rows are made INVISIBLE rather than GONE, so the layout keeps their space. The callback runs
     * only after the visibility update.
     */
    fun notifyLockChecked(isLocked: Boolean, lockChecked: (Boolean) -> Unit) {
        if (isLocked) {
            setRowsVisibility(View.VISIBLE)
        } else {
            setRowsVisibility(View.INVISIBLE)
        }
        lockChecked(isLocked)
    }

    /**
     * Only each row's root takes the given visibility. The inner content, toggle and value views
     * are forced VISIBLE, so the root alone controls whether they show.
     */
    fun setRowsVisibility(visibility: Int) {
        viewBinding.digit2.root.visibility = visibility
        viewBinding.digit2.content.visibility = View.VISIBLE

        // The fingerprint row is only touched when the device supports biometrics
        if (BiometricHelper.isBiometricAvailable(context)) {
            // Without biometrics, digit4 keeps whatever visibility it already had.
            viewBinding.digit4.root.visibility = visibility
            viewBinding.digit4.toggle.visibility = View.VISIBLE
        }

        viewBinding.digit1.root.visibility = visibility
        viewBinding.digit1.value.visibility = View.VISIBLE
    }

    fun setAutoLockValue(value: String) {
        viewBinding.digit1.value.text = value
    }

    fun setClickListener(lockPasswordListener: StateListener) {
        // Flipping the toggle here fires its checked-change listener, so a row tap and a direct
        // toggle tap both reach onSelectedChanged.
        viewBinding.digit3.root.setOnClickListener {
            viewBinding.digit3.toggle.isChecked =
                !viewBinding.digit3.toggle.isChecked
        }

        viewBinding.digit2.root.setOnClickListener {
            lockPasswordListener.onStop()
        }

        viewBinding.digit4.root.setOnClickListener {
            viewBinding.digit4.toggle.isChecked =
                !viewBinding.digit4.toggle.isChecked
        }

        viewBinding.digit1.root.setOnClickListener {
            lockPasswordListener.onReset()
        }

        viewBinding.loading.row.setOnClickListener {
            lockPasswordListener.onStart()
        }

        // Fires only when the checked state actually changes, including changes made from code
        // through showLock.
        viewBinding.digit3.toggle.setOnCheckedChangeListener { _, isChecked ->
            lockPasswordListener.onSelectedChanged(isChecked)
        }

        // Passes isChecked through unchanged, so both branches send the same value as the toggle's
        // new state.
        viewBinding.digit4.toggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                lockPasswordListener.onEnabledChanged(true)
            } else {
                lockPasswordListener.onEnabledChanged(false)
            }
        }
    }
}
