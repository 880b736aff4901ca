/*
 * Renders one contact row with an avatar loaded over the network using an auth header, a
 * single-line title and subtitle, a divider and a ripple background, all colored from the current
 * theme. onFinishInflate creates the binding and then styles the text and sets the background.
 * setSrcImage must therefore only be called after the view has been inflated from XML, because the
 * lateinit binding is unset before that. setSrcImage chooses its loading path by platform level:
 * below Lollipop it fetches a bitmap and rounds it here, otherwise Glide loads straight into the
 * icon with a placeholder and an error image.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import binding.ContactsItemViewBinding
import co.garriren.core.KakManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import app.factory3.BitmapRounder
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ContactsItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Typeface and theme are read once, at construction, so a later theme change does not restyle
     * a row that already exists.
     */
    private val typeface = UiUtils.getTypeface(context)
    private val theme = ThemeManager.getTheme()

    /**
     * Assigned in onFinishInflate, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ContactsItemViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = ContactsItemViewBinding.bind(this)
        applyTextStyles()
        applyBackground()
    }

    private fun applyTextStyles() {

        viewBinding.title.setTypeface(typeface)
        viewBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        viewBinding.title.maxLines = 1
        // setSingleLine together with maxLines = 1 keeps long names on a single line.
        viewBinding.title.setSingleLine()
        viewBinding.title.setTextColor(theme.color_text_primary_city)

        viewBinding.subtitle.setTypeface(typeface)
        viewBinding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        viewBinding.subtitle.maxLines = 1
        viewBinding.subtitle.setSingleLine()

        viewBinding.title.setTextColor(theme.color_text_primary_city)
        viewBinding.subtitle.setTextColor(theme.color_light_blue_gray_text)


        // The divider gets a shape filled with the theme's divider color on all sides.
        val divCornerShape = UiUtils.createCornerShape(0, theme.color_divider, UiUtils.sideAll)
        viewBinding.divider.background = divCornerShape
    }

    private fun applyBackground() {

        // The row's ripple background is built over a shape filled with the primary background
        // color on its top side.
        val cornerShape = UiUtils.createCornerShape(0, theme.color_background_primary_city, UiUtils.sideTop)
        background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            cornerShape,
            0
        )

    }

    fun setSrcImage(url: String?) {

        // Any exception raised while building or starting the request is caught, so the row keeps
        // whatever image it already shows.
        try {

            // The auth value from KakManager.getAuthHeader is read once, here, when the headers
            // are built, and it is sent with the JSON content type on the image request.
            val gUrl = GlideUrl(
                url,
                LazyHeaders.Builder()
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("auth", KakManager.getAuthHeader())
                    .build()
            )

            // Below API 21 the placeholder is set by hand first, because this path loads a raw
            // bitmap and has no Glide placeholder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                // Older platforms: load as a bitmap and round it by hand
                viewBinding.icon.setImageDrawable(ContextCompat.getDrawable(context, Drawables.avatarPlaceholder))
                Glide.with(this)
                    .asBitmap()
                    .load(gUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {

                            // The bitmap is rounded at the dp60 size, and a null result falls back
                            // to showing the unrounded bitmap.
                            val roundedBitmap = BitmapRounder.toRoundedBitmap(resource, UiUtils.dp60)
                            if (roundedBitmap == null) {
                                viewBinding.icon.setImageBitmap(resource)
                                return
                            }

                            viewBinding.icon.setImageBitmap(roundedBitmap)
                        }

                        // Nothing is done on clear, so the last bitmap stays on the icon.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            } else {

                // On newer platforms Glide shows the placeholder while loading, and the same
                // drawable appears on failure.
                Glide.with(context)
                    .load(gUrl)
                    .placeholder(Drawables.avatarPlaceholder)
                    .error(Drawables.avatarPlaceholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(viewBinding.icon)

            }
        } catch (e: Exception) {

        }
    }

}
