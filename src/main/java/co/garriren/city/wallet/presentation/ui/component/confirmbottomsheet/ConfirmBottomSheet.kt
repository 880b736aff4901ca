/*
 * Shows a themed confirmation sheet as a custom FrameLayout, with a title, recipient, amount,
 * account line and icon. When inflation finishes, the view binds its layout and styles itself from
 * the current theme. Callers then fill it with setDetails and attach callbacks with
 * setButtonListeners. The icon is either a local drawable or a URL image that Glide fetches with
 * an auth header. A confirm tap switches the button into a disabled loading state, and
 * setProgressBarVisibility(false) undoes it.
 */
package co.garriren.city.wallet.presentation.ui.component.confirmbottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import binding.ConfirmBottomSheetBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.KakManager
import co.garriren.core.theme.data.`object`.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.core.content.ContextCompat
import app.factory3.BitmapRounder
import app.resources.ids.Drawables
import app.locale.ThemeManager
import app.ui.style.UiUtils

class ConfirmBottomSheet(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Assigned only in onFinishInflate, so calling any method before inflation completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ConfirmBottomSheetBinding
    /**
     * Set by applyTheme and read again by setDetails when it paints the fallback icon background.
     */
    private lateinit var theme: Theme

    /**
     * Reads layout direction, typeface and theme fresh on every call. A second call also resets
     * the message and confirm texts and hides the summary again.
     */
    fun applyTheme() {
        layoutDirection = UiUtils.getLayoutDirection()
        val typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()

        // Only the top corners are rounded so the sheet's lower edge sits flush with the screen
        // bottom.
        viewBinding.sheet.background = UiUtils.createCornerShape(
            UiUtils.dp18,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )

        viewBinding.divider.background = UiUtils.createCornerShape(
            UiUtils.dp2,
            theme.color_icon_background_city,
            UiUtils.sideAll
        )
        viewBinding.confirmCard.background = UiUtils.createCornerShape(
            UiUtils.dp18,
            theme.color_background_secondary_city,
            UiUtils.sideAll
        )
        viewBinding.footerDivider.setBackgroundResource(Drawables.footerDividerBackground)
        viewBinding.messageView.setTextColor(theme.color_text_primary_city)

        viewBinding.cancelCard.background = UiUtils.createRoundDrawable(
            theme.color_background_secondary_city,
            theme.color_transparent,
            0,
            UiUtils.dp12
        )

        viewBinding.cancelLabel.typeface = typeface
        viewBinding.confirmLabel.typeface = typeface
        viewBinding.titleView.typeface = typeface
        viewBinding.amountView.setTypeface(typeface, Typeface.BOLD)
        viewBinding.messageView.typeface = typeface

        viewBinding.confirmButton.buttonText.typeface = typeface
        viewBinding.transactionSummary.dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        viewBinding.transactionSummary.amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

        viewBinding.cancelLabel.includeFontPadding = false
        viewBinding.confirmLabel.includeFontPadding = false
        viewBinding.titleView.includeFontPadding = false
        viewBinding.amountView.includeFontPadding = false

        viewBinding.cancelLabel.maxLines = 1
        viewBinding.confirmLabel.maxLines = 1
        viewBinding.titleView.maxLines = 1
        viewBinding.amountView.maxLines = 1

        viewBinding.cancelLabel.setSingleLine()
        viewBinding.confirmLabel.setSingleLine()
        viewBinding.titleView.setSingleLine()
        viewBinding.amountView.setSingleLine()

        viewBinding.cancelLabel.gravity = Gravity.CENTER
        viewBinding.confirmLabel.gravity = Gravity.CENTER
        viewBinding.titleView.gravity = Gravity.CENTER
        viewBinding.amountView.gravity = Gravity.CENTER

        viewBinding.cancelLabel.setTextColor(theme.color_text_field_city)
        viewBinding.confirmLabel.setTextColor(theme.color_text_field_city)
        viewBinding.titleView.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.amountView.setTextColor(theme.color_text_field_city)

        // messageView serves as the cancel control: it shows the cancel string, and
        // setButtonListeners wires dismiss to it.
        viewBinding.messageView.text = Strings.cancel
        viewBinding.confirmButton.buttonText.text = Strings.confirm
        viewBinding.transactionSummary.root.visibility = GONE

        viewBinding.titleView.textDirection = TEXT_DIRECTION_LTR
    }

    fun setButtonListeners(confirm: () -> Unit, dismiss: () -> Unit) {
        // confirm() runs first, then the button disables itself, so further taps are ignored until
        // setProgressBarVisibility(false).
        viewBinding.confirmButton.buttonLayout.setOnClickListener {
            confirm()
            setProgressBarVisibility(true)
        }
        viewBinding.messageView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Every argument is optional. With value "150" and currency "USD" the amount reads "150 USD";
     * with both empty it shows a single space.
     */
    @SuppressLint("SetTextI18n")
    fun setDetails(
        title: String = "",
        name: String = "",
        accountName: String = "",
        value: String = "",
        currency: String = "",
        accountValue: String = "",
        iconId: Int = 0,
        icon: String? = ""
    ) {
        viewBinding.cancelLabel.setText(title)
        viewBinding.confirmLabel.setText(name)
        viewBinding.titleView.setText(accountName)
        viewBinding.amountView.setText("$value $currency")
        // Views hidden here are never made visible again by this method, so reusing the sheet with
        // a non-empty name after an empty one leaves the label hidden.
        if (name == "") {
            viewBinding.confirmLabel.visibility = GONE
        }
        if (accountName == "") {
            viewBinding.titleView.visibility = GONE
        }
        viewBinding.transactionSummary.dateView.setText(Strings.origin_account)
        viewBinding.transactionSummary.amountView.setText(accountValue)
        // A null or empty icon uses the local drawable rather than loadIcon.
        if (!icon.isNullOrEmpty()) {
            loadIcon(icon, iconId)
        } else {
            // 17.5dp converted to pixels
            val padding = (17.5 * resources.displayMetrics.density + 0.5).toInt()
            viewBinding.iconView.setPadding(padding, padding, padding, padding)
            viewBinding.iconView.setBackgroundColor(theme.color_background_secondary_city)
            val d = ContextCompat.getDrawable(context, iconId)
            viewBinding.iconView.setImageDrawable(d)
        }
    }

    /**
     * iconId serves as the placeholder and fallback image. Any exception while building or
     * starting the request is swallowed, leaving the icon view as it was.
     */
    fun loadIcon(iconUrl: String?, iconId: Int) {
        try {
            // The auth value is read from KakManager once, when this model is built, not when
            // Glide sends the request.
            val avatarModel = GlideUrl(
                iconUrl, LazyHeaders.Builder().addHeader(
                    "Content-Type",
                    "application/json; charset=utf-8"
                ).addHeader(
                    "auth",
                    KakManager.getAuthHeader()
                ).build()
            )
            // On API 21 and above Glide loads straight into the view, showing iconId while loading
            // and on error. DiskCacheStrategy.ALL caches both the fetched data and the decoded
            // result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(context).load(
                    avatarModel
                )
                    .placeholder(iconId)
                    .error(iconId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewBinding.iconView)
            } else {
                // Older versions load the icon as a bitmap and round it manually
                viewBinding.iconView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        iconId
                    )
                )
                // This branch scopes the request to the view itself rather than the context.
                // Because it sets no error drawable, the local drawable set just above stays if
                // the load fails.
                Glide.with(this).asBitmap().load(
                    avatarModel
                )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val roundedBitmap = BitmapRounder.toRoundedBitmap(
                                resource, UiUtils.dp60
                            )
                            // Falls back to the unrounded bitmap when the rounder returns null.
                            if (roundedBitmap != null) {
                                viewBinding.iconView.setImageBitmap(roundedBitmap)
                            } else {
                                viewBinding.iconView.setImageBitmap(resource)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Toggles the confirm button between loading (spinner shown, disabled, text cleared) and idle
     * (spinner hidden, enabled, confirm text restored).
     */
    fun setProgressBarVisibility(visible: Boolean) {
        if (visible) {
            viewBinding.confirmButton.progressBar.visibility = VISIBLE
            viewBinding.confirmButton.buttonLayout.isEnabled = false
            viewBinding.confirmButton.buttonText.setText("")
        } else {
            // INVISIBLE rather than GONE keeps the spinner's layout space, so the button does not
            // resize between states.
            viewBinding.confirmButton.progressBar.visibility = INVISIBLE
            viewBinding.confirmButton.buttonLayout.isEnabled = true
            viewBinding.confirmButton.buttonText.setText(Strings.confirm)
        }
    }

    /**
     * Binding must come before applyTheme, which dereferences viewBinding on its first line that
     * touches a view.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = ConfirmBottomSheetBinding.bind(this)

        applyTheme()
    }
}
