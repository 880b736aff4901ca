/*
 * Frame layout that styles a transaction progress dialog from the current theme. After inflation
 * it binds its child views, then paints a rounded secondary background, a transparent spinner
 * backing and a primary-tinted spinner. setProgressVisible toggles the spinner and swaps its tint
 * between primary and transparent. It must only be called after onFinishInflate, because
 * viewBinding is lateinit.
 */
package co.garriren.city.wallet.presentation.base.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.locale.ThemeManager
import app.ui.style.UiUtils
import binding.ProgressDialogTransactionBinding
import co.garriren.core.theme.data.`object`.Theme
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

class ProgressDialogTransactionLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * The theme is read once at construction, so later theme changes are not reflected here.
     */
    val theme: Theme = ThemeManager.getTheme()
    lateinit var viewBinding: ProgressDialogTransactionBinding


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding must come before applyTheme, which dereferences viewBinding.
        viewBinding = ProgressDialogTransactionBinding.bind(this)
        applyTheme()
    }

    fun applyTheme() {
        background = UiUtils.createCornerShape(
            10,
            theme.color_background_secondary_city,
            UiUtils.sideAll
        )
        viewBinding.progress.background = UiUtils.createCornerShape(
            0,
            theme.color_transparent,
            UiUtils.sideAll
        )
        // SRC_IN keeps the drawable's shape and replaces its colour with the theme primary.
        viewBinding.progress.indeterminateDrawable.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                theme.color_primary_city,
                BlendModeCompat.SRC_IN
            )
        )
    }

    /**
     * Showing restores the primary tint that an earlier hide replaced with transparent.
     */
    fun setProgressVisible(isVisible: Boolean) {
        viewBinding.progress.isVisible = isVisible
        if (isVisible) {
            viewBinding.progress.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    theme.color_primary_city,
                    BlendModeCompat.SRC_IN
                )
            )
        } else {
            viewBinding.progress.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    theme.color_transparent,
                    BlendModeCompat.SRC_IN
                )
            )
        }
    }
}
