/*
 * A pill-shaped button with a title and an icon, whose background is a rounded shape inside a
 * ripple. The radius starts from a dimension resource and is worked out again from the measured
 * height just before the first draw. applyBackground then rebuilds the background with that
 * radius.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R

class LocationPermissionButton(context: Context, set: AttributeSet?) :
    ConstraintLayout(context, set) {

    // Properties
    private var radius: Float = resources.getDimension(R.dimen.action_button_radius)

    // Views
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        titleView = findViewById(R.id.textViewTitle)
        iconView = findViewById(R.id.imageViewIcon)
    }

    fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()

        // Recomputes the corner radius from the measured height before the first draw
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    // Integer arithmetic truncates each step: a height of 100 gives 100/2 = 50,
                    // then 100*50 = 5000, then 5000/100 = 50; a height of 40 gives 40*20/100 = 8.
                    radius = (height * (height / 2) / 100).toFloat()
                } catch (e: Exception) {
                }
                // The background is built again because applyTheme already drew it with the radius
                // from the resource.
                applyBackground()
                return false
            }
        })
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        applyBackground()
        titleView.setTextColor(theme.color_text_primary_city)
        iconView.setColorFilter(theme.color_icon_city)
    }

    private fun applyBackground() {
        val theme = ThemeManager.getTheme()
        // The radius is cut to an Int and the same value is used for both the shape and the
        // ripple, so their corners line up.
        val secondaryDrawable = UiUtils.createCornerShape(
            radius.toInt(),
            theme.color_background_primary_city,
            UiUtils.sideAll
        )
        background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            secondaryDrawable,
            radius.toInt()
        )
    }

    fun applyTypeface() {
        titleView.typeface = UiUtils.getTypeface(context)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setImageResource(imageResId: Int) {
        iconView.setImageResource(imageResId)
    }

}
