/*
 * Builds a settings row with a title, a leading icon, a trailing secondary icon, secondary text, a
 * shimmer placeholder for that text, and a divider. After inflation, initViews binds the children
 * and applies the locale direction, typeface, direction-specific secondary icon, click wiring and
 * theme colors; the setters then restyle single children. Every background change flows through
 * setBackgroundColor, which also recolors the shimmer so it contrasts with the row. Taps on the
 * secondary text reach the registered SettingItemListener only after that text is made clickable.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.DrawableIds
import res.IdRes

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayoutCompat(context, attributeSet) {

    private lateinit var settingCardDivider: HorizontalDividerView
    private lateinit var shimmerTextViewSecondary: ShimmerSecondaryTextOfSettingItemView
    private lateinit var textViewTitle: TextView
    private lateinit var imageViewIcon: ImageView
    private lateinit var textViewSecondary: TextView
    private lateinit var imageViewSecondaryIcon: ImageView
    /**
     * Read when the secondary text is tapped, so it may be set or replaced at any time after
     * inflation; null makes taps do nothing.
     */
    private var settingItemListener: SettingItemListener? = null

    interface SettingItemListener {
        fun onClick()
    }

    /**
     * Children exist only after inflation, so every lateinit field is bound here; calling a setter
     * before this throws because the fields are still uninitialized.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        textViewTitle = findViewById(IdRes.textViewTitle)
        settingCardDivider = findViewById(IdRes.settingCardDivider)
        imageViewIcon = findViewById(IdRes.imageViewIcon)
        imageViewSecondaryIcon = findViewById(IdRes.imageViewSecondaryIcon)
        textViewSecondary = findViewById(IdRes.textViewSecondary)
        shimmerTextViewSecondary = findViewById(IdRes.shimmerTextViewSecondary)
    }

    fun initViews() {
        bindViews()
        applyTextDirection()
        applyTypeface()
        applySecondaryIcon()
        setupSecondaryClickListener()
        // Must follow setupSecondaryClickListener, because Android's setOnClickListener makes a
        // view clickable; this resets the secondary text to non-clickable until
        // setSecondaryTextClickable(true) is called.
        setSecondaryTextClickable(false)
        // Runs after bindViews because the setBackgroundColor override touches
        // shimmerTextViewSecondary, which must already be bound.
        applyTheme()
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    fun setIcon(resId: Int) {
        imageViewIcon.setImageResource(resId)
    }

    fun setIconColor(color: Int) {
        imageViewIcon.setColorFilter(color)
    }

    fun setIconVisibility(visible: Boolean) {
        setViewVisible(imageViewIcon, visible)
    }

    fun setSecondaryIcon(resId: Int) {
        imageViewSecondaryIcon.setImageResource(resId)
    }

    fun setSecondaryIconColor(color: Int) {
        imageViewSecondaryIcon.setColorFilter(color)
    }

    fun setSecondaryIconVisibility(visible: Boolean) {
        setViewVisible(imageViewSecondaryIcon, visible)
    }

    fun setSecondaryText(secondarySecond: String) {
        textViewSecondary.text = secondarySecond
    }

    fun setTitleColor(color: Int) {
        textViewTitle.setTextColor(color)
    }

    fun setSecondaryTextColor(color: Int) {
        textViewSecondary.setTextColor(color)
    }

    fun setDividerColor(color: Int) {
        settingCardDivider.setDividerColor(color)
    }

    /**
     * Focusability changes with clickability, so the secondary text takes focus only while it
     * accepts taps.
     */
    fun setSecondaryTextClickable(value: Boolean) {
        textViewSecondary.isClickable = value
        textViewSecondary.isFocusable = value
    }

    fun setupSecondaryClickListener() {
        textViewSecondary.setOnClickListener { settingItemListener?.onClick() }
    }

    fun setOnSettingItemListener(listener: SettingItemListener?) {
        settingItemListener = listener
    }

    fun applySecondaryIcon() {
        // LTR rows get DrawableIds.secondaryIconLtr; any other direction gets the RTL image.
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            setSecondaryIcon(DrawableIds.secondaryIconLtr)
        }else {
            setSecondaryIcon(DrawableIds.secondaryIconRtl)
        }
    }

    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // Both texts get the same direction so title and secondary value line up; any direction
        // other than LTR is treated as RTL.
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            textViewTitle.textDirection = View.TEXT_DIRECTION_LTR
            textViewSecondary.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            textViewTitle.textDirection = View.TEXT_DIRECTION_RTL
            textViewSecondary.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
        imageViewIcon.setColorFilter(theme.color_icon_city)
        imageViewSecondaryIcon.setColorFilter(theme.color_icon_secondary_city)
        textViewSecondary.setTextColor(theme.color_text_secondary_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
        textViewSecondary.typeface = typeface
    }

    /**
     * GONE rather than INVISIBLE, so hidden children give up their space in the row.
     */
    fun setViewVisible(view: View, visibility: Boolean) {
        view.visibility = if (visibility) VISIBLE else GONE
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // super installs a plain color drawable, which is then wrapped in a ripple with rounded
        // item corners.
        background = UiUtils.createRippleBackground(color, background, UiUtils.itemCornerRadius)
        // The shimmer placeholder is shifted 0.1f away from the row color, lighter on dark rows
        // and darker on light ones, so it stays visible; its own override then rounds it and adds
        // a ripple.
        if(UiUtils.isDarkColor(color)) {
            shimmerTextViewSecondary.setBackgroundColor(UiUtils.lightenColor(color, 0.1f))
        }else {
            shimmerTextViewSecondary.setBackgroundColor(UiUtils.darkenColor(color, 0.1f))
        }
    }

    fun setTextTitleVisibility(visibility: Boolean) {
        setViewVisible(textViewTitle, visibility)
    }

    fun setShimmerTextSecondaryVisibility(visibility: Boolean) {
        setViewVisible(shimmerTextViewSecondary, visibility)
    }

    fun setSecondaryTextVisibility(visibility: Boolean) {
        setViewVisible(textViewSecondary, visibility)
    }

    /**
     * The shimmer is built with auto-start off, so it animates only after this call; its
     * visibility and the secondary text's visibility are set separately by the caller.
     */
    fun startShimmer() {
        shimmerTextViewSecondary.startShimmer()
    }

    fun stopShimmer() {
        shimmerTextViewSecondary.stopShimmer()
    }

}
