/*
 * Shows one app module as a themed card with an icon, an auto-sized title and a circular count
 * badge. onFinishInflate runs setupViews once, and bindViews must come first because every later
 * step uses the lateinit views. The badge is sized in two passes. First, applyColors draws its
 * background while badgeRadius is still 0. Then a one-shot pre-draw listener measures the text,
 * resizes the container and redraws the background with the new radius. setBadgeText repeats that
 * cycle for each new count, and the colour setters take hex strings and fall back to theme
 * colours.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.locale.ThemeManager
import co.garriren.city.R
import app.image.ImageLoader
import app.ui.style.UiUtils

class AppModuleButton @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    var moduleKeyName: String = ""
    private var badgeLaidOut = false

    /**
     * Corner radius of the badge background; it is 0 until the first pre-draw pass computes it
     * from the badge text.
     */
    private var badgeRadius = 0

    var serviceId = -1
    var roleId = -1

    private lateinit var frameLayoutBadgeContainer: FrameLayout
    private lateinit var textViewModuleTitle: TextView
    private lateinit var textViewBadge: TextView
    private lateinit var imageViewModule: ImageView

    fun setupViews() {
        bindViews()
        applyCompatPadding()
        applyTypefaces()
        applyTitleStyle()
        setupBadgeSizing()
        applyColors()
    }

    fun bindViews() {
        textViewModuleTitle = findViewById(R.id.textViewModuleTitle)
        frameLayoutBadgeContainer = findViewById(R.id.frameLayoutBadgeContainer)
        imageViewModule = findViewById(R.id.imageViewModule)
        textViewBadge = findViewById(R.id.textViewBadge)
    }

    fun applyCompatPadding() {
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    fun applyBadgeBackground() {
        val theme = ThemeManager.getTheme()
        frameLayoutBadgeContainer.background = UiUtils.createCornerShape(badgeRadius, theme.color_error_city, UiUtils.sideAll)
    }

    fun applyTitleStyle() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textViewModuleTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        // The title text auto-sizes between 10 and 14 dip in 2 dip steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textViewModuleTitle, 10, 14, 2, TypedValue.COMPLEX_UNIT_DIP)
    }

    fun applyColors() {
        val theme = ThemeManager.getTheme()
        setCardBackgroundColor(theme.color_background_primary_city)
        if (Build.VERSION.SDK_INT >= 21) {
            foreground = UiUtils.createDefaultRipple(theme.color_background_primary_city)
        }
        applyBadgeBackground()
        textViewModuleTitle.setTextColor(theme.color_primary_city)
        // The badge text uses the card background colour so it reads against the error-coloured
        // badge fill.
        textViewBadge.setTextColor(theme.color_background_primary_city)
        imageViewModule.setColorFilter(ThemeManager.getTheme().color_primary_city)
        imageViewModule.background = UiUtils.createCornerShape(
            UiUtils.dp20,
            UiUtils.applyAlpha(ThemeManager.getTheme().color_primary_city, 0.05f),
            UiUtils.sideAll
        )
    }

    fun applyTypefaces() {
        textViewModuleTitle.typeface = UiUtils.getTypeface(context)
        textViewBadge.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    // Once the badge text is measured, turns its container into a circle that fits the text.
    fun setupBadgeSizing() {
        textViewBadge.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing itself first makes each registered listener fire only once.
                    textViewBadge.viewTreeObserver.removeOnPreDrawListener(this)

                    val layoutParams = frameLayoutBadgeContainer.layoutParams as ConstraintLayout.LayoutParams
                    val totalPadding = UiUtils.dp2 * 2
                    val unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    textViewBadge.measure(unbounded, unbounded)
                    // The larger side is used so the circle fits the text in both directions; for
                    // example, 30x20 px text with a dp2 of 3 px gives a size of 36 and a radius of
                    // 18.
                    val larger = if (textViewBadge.measuredWidth >= textViewBadge.measuredHeight) textViewBadge.measuredWidth else textViewBadge.measuredHeight
                    val size = larger + totalPadding
                    badgeRadius = size / 2
                    layoutParams.width = size
                    layoutParams.height = size

                    // Reassigning layoutParams requests a new layout with the changed width and
                    // height.
                    frameLayoutBadgeContainer.layoutParams = layoutParams
                    badgeLaidOut = true

                    applyBadgeBackground()

                    // Returning false cancels this frame's draw, so the badge is not shown at its
                    // old size before the new layout takes effect.
                    return false
                }
            }
        )
    }

    fun setBadgeText(count: String) {
        textViewBadge.text = count
        // New text can change the measured width, so the badge is resized on the next pre-draw.
        setupBadgeSizing()
    }

    fun setBadgeVisibility(isVisible: Boolean) {
        if (isVisible) frameLayoutBadgeContainer.visibility = View.VISIBLE else frameLayoutBadgeContainer.visibility = View.GONE
    }

    fun setTitle(title: String) {
        textViewModuleTitle.text = title
    }

    fun setIcon(iconUrl: String?) {
        ImageLoader.loadImage(iconUrl, imageViewModule)
    }

    fun setTitleVisibility(isVisible: Boolean) {
        if (isVisible) textViewModuleTitle.visibility = View.VISIBLE else textViewModuleTitle.visibility = View.GONE
    }

    /**
     * Loads a drawable resource directly, unlike the URL overload, which goes through ImageLoader.
     */
    fun setIcon(icon: Int) {
        imageViewModule.setImageResource(icon)
    }

    // An unparsable hex string falls back to the theme colour; the colour is applied in any case.
    fun setIconTint(colorHEX: String?) {
        colorHEX?.let {
            var color = 0
            try {
                color = Color.parseColor(it)
            } catch (e: Exception) {
                color = ThemeManager.getTheme().color_primary_city
            } finally {
                imageViewModule.setColorFilter(color)
            }
        }
    }

    fun setTextColor(colorHEX: String?) {
        colorHEX?.let {
            var color = 0
            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse;
                // the catch substitutes the theme primary colour, and finally applies whichever
                // colour was chosen. A null string leaves the title colour unchanged.
                color = Color.parseColor(it)
            } catch (e: Exception) {
                color = ThemeManager.getTheme().color_primary_city
            } finally {
                textViewModuleTitle.setTextColor(color)
            }
        }
    }

    fun setBackgroundIconColor(colorHEX: String?) {
        colorHEX?.let {
            var color = 0
            try {
                color = Color.parseColor(it)
            } catch (e: Exception) {
                // The fallback matches the 5% alpha icon background from applyColors, so a bad hex
                // string restores the default look.
                color = UiUtils.applyAlpha(ThemeManager.getTheme().color_primary_city, 0.05f)
            } finally {
                imageViewModule.background = UiUtils.createCornerShape(UiUtils.dp20, color, UiUtils.sideAll)
            }
        }
    }
}
