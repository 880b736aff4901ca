/*
 * Draws a placeholder module button as a flat card in the theme's shimmer colour, set up once
 * after inflation.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import app.locale.ThemeManager
import co.garriren.city.R

class AppModuleShimmerButton @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    fun setupView() {
        applyDimensions()
        applyShimmerBackground()
    }

    fun applyShimmerBackground() {
        setCardBackgroundColor(ThemeManager.getTheme().color_shimmer_background_city)
    }

    fun applyDimensions() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
        // Half the app_module_container_size dimension, so a card of that size gets fully rounded
        // corners.
        radius = resources.getDimension(R.dimen.app_module_container_size) / 2
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupView()
    }
}
