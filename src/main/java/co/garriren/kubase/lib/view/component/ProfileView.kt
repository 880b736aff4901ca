/*
 * Shows a profile header with a greeting, name, phone number, an avatar cropped and rounded
 * through Glide, and a secondary icon chosen by layout direction. onFinishInflate looks up the
 * children and then styles them, and the text and avatar setters are filled from outside, as
 * MenuView does. Tapping the header posts a refresh event on the default EventBus, and
 * setBackgroundColor turns the plain color into a ripple background.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.events.city.CityEventHandler
import res.DrawableIds
import res.IdRes
import app.locale.ThemeManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.style.UiUtils

class ProfileView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    private lateinit var textViewHelloText: TextView
    private lateinit var textViewUserName: TextView
    private lateinit var textViewPhoneNumber: TextView
    private lateinit var imageViewAvatar: ImageView
    private lateinit var imageViewSecondaryIcon: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * findViews comes first because the later steps use the lateinit children; applyTheme calls
     * the overridden setBackgroundColor, so the ripple background is in place right after
     * inflation.
     */
    private fun initViews() {
        findViews()
        applyTypeface()
        bindSecondaryIcon()
        applyTheme()
        setClickListener()
    }

    private fun findViews() {
        textViewHelloText = findViewById(IdRes.textViewHelloText)
        textViewUserName = findViewById(IdRes.textViewUserName)
        textViewPhoneNumber = findViewById(IdRes.textViewPhoneNumber)
        imageViewAvatar = findViewById(IdRes.imageViewAvatar)
        imageViewSecondaryIcon = findViewById(IdRes.imageViewSecondaryIcon)
    }

    /**
     * A later setOnClickListener on this view, as MenuView makes, replaces this listener.
     */
    private fun setClickListener() {
        this.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityRefreshEvent())
        }
    }

    fun setHelloText(text: String) {
        textViewHelloText.text = text
    }

    fun setUserName(userName: String) {
        textViewUserName.text = userName
    }

    fun setPhoneNumber(phoneNumber: String) {
        textViewPhoneNumber.text = phoneNumber
    }

    /**
     * Uses the same CenterCrop and RoundedCorners(dp24) as setAvatar, so the
     * placeholder and a loaded avatar have one shape.
     */
    fun resetAvatar() {
        Glide.with(context)
            .load(DrawableIds.placeholderAvatar)
            .transform(CenterCrop(), RoundedCorners(UiUtils.dp24))
            .placeholder(DrawableIds.placeholderAvatar)
            .into(imageViewAvatar)
    }

    /**
     * The placeholder drawable is shown while the URL loads; the URL and any headers come from the
     * GlideUrl the caller builds.
     */
    fun setAvatar(glideUrl: GlideUrl) {
        Glide.with(context)
            .load(glideUrl)
            .transform(CenterCrop(), RoundedCorners(UiUtils.dp24))
            .placeholder(DrawableIds.placeholderAvatar)
            .into(imageViewAvatar)
    }

    fun setSecondaryIcon(icon: Int) {
        imageViewSecondaryIcon.setImageResource(icon)
    }

    /**
     * super runs first so that background holds the new color when it is handed to
     * createRippleBackground, and the returned drawable then becomes the background.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        background =
            UiUtils.createRippleBackground(color, background, UiUtils.dp0)
    }

    private fun bindSecondaryIcon() {
        // Only LAYOUT_DIRECTION_LTR picks the LTR icon; RTL and any other value fall to the RTL
        // icon.
        when (UiUtils.getLayoutDirection()) {
            View.LAYOUT_DIRECTION_LTR -> setSecondaryIcon(DrawableIds.secondaryIconLtr)
            else -> setSecondaryIcon(DrawableIds.secondaryIconRtl)
        }
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary_city)
        textViewHelloText.setTextColor(theme.color_text_primary_city)
        textViewUserName.setTextColor(theme.color_text_primary_city)
        textViewPhoneNumber.setTextColor(theme.color_text_secondary_city)
        // Uses the same dp24 radius as the Glide RoundedCorners transform, so the colored backing
        // matches the rounded image.
        imageViewAvatar.background = UiUtils.createCornerShape(
            UiUtils.dp24,
            theme.color_icon_city,
            UiUtils.sideAll
        )
        // A color filter tints whichever icon bindSecondaryIcon chose, so both direction variants
        // take the theme color.
        imageViewSecondaryIcon.setColorFilter(theme.color_icon_secondary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewHelloText.setTypeface(typeface, Typeface.BOLD)
        textViewUserName.setTypeface(typeface, Typeface.BOLD)
        textViewPhoneNumber.setTypeface(typeface, Typeface.BOLD)
    }
}
