/*
 * Builds a full-width row with a ripple that shows one phone number, centered on a single line.
 * The constructor sets up the layout, then creates and adds the text view, then applies the theme.
 * That order matters because applyTheme writes to the lateinit text view. Callers fill the row
 * through setPhoneNumber.
 */
package phonenumber.item

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.uicore.pallex.roundRipple.RoundRippleLayout

class PhoneNumberItemView(context: Context) : RoundRippleLayout(context) {

    /**
     * Assigned in setupTextView, and any access before that throws because it is lateinit.
     */
    private lateinit var textView: TextView

    init {
        setupLayout()
        setupTextView()
        applyTheme()
    }

    fun setupLayout() {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        configureRipple(false, 1.0F)
        setRippleRoundedCorners(0)
        setRoundLayoutRadius(0)
    }

    fun setupTextView() {
        textView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
            }

            gravity = Gravity.CENTER
            setPadding(UiUtils.dp10, UiUtils.dp16, UiUtils.dp10, UiUtils.dp16)
            maxLines = 1

            isClickable = true
            isFocusable = true

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = UiUtils.getTypeface(context)

            // Phone numbers are always laid out left to right
            layoutDirection = LAYOUT_DIRECTION_LTR
            textDirection = TEXT_DIRECTION_LTR
        }

        addView(textView)
    }

    /**
     * Reads the current theme on every call, so calling it again after a theme change picks up the
     * new ripple and text colors.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        setRippleColor(theme.color_ripple_city)
        textView.setTextColor(theme.color_text_primary_city)
    }

    /**
     * A null number shows empty text.
     */
    fun setPhoneNumber(number: String?) {
        textView.text = number
    }

}
