/*
 * Builds a square avatar image whose side and corner radius come from a size keyword, with a
 * rounded, stroked background taken from the current theme. The init block picks the dimensions
 * first, because configureLayout and applyBackground both read those fields. setAvatar later loads
 * a remote image into the view, rounded with the same radius and showing a placeholder drawable.
 */
package app.plaque

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.locale.ThemeManager
import ids.ViewIds
import app.ui.style.UiUtils

@SuppressLint("ViewConstructor")
class AvatarView(context: Context, size: String) : AppCompatImageView(context) {

    private var sizePx: Int = 0
    private var cornerRadius: Int = 0

    /**
     * Only "small", "medium" and "large" are matched; any other string leaves both fields at 0,
     * which gives a 0 × 0 view with square corners.
     */
    init {
        when (size) {
            "small" -> {
                sizePx = UiUtils.dpToPx(47f)
                cornerRadius = UiUtils.dp18
            }

            "medium" -> {
                sizePx = UiUtils.dpToPx(65f)
                cornerRadius = UiUtils.dp24
            }

            "large" -> {
                sizePx = UiUtils.dpToPx(71f)
                cornerRadius = UiUtils.dp32
            }
        }
        configureLayout()
        applyBackground()
    }

    private fun configureLayout() {
        id = ViewIds.generateId()
        layoutParams = ViewGroup.LayoutParams(sizePx, sizePx)
    }

    private fun applyBackground() {
        val theme = ThemeManager.getTheme()
        val strokeColor = Color.parseColor("#F1EFE9")

        background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            strokeColor,
            1f,
            cornerRadius
        )
    }

    /**
     * Loads the avatar image stored under the given file id.
     */
    fun setAvatar(imageId: String?) {
        val imageUrl = "${MapStyles.holder.baseUrl()}/file/free/$imageId"
        UiUtils.loadRoundedImage(
            context,
            this,
            DrawableIds.placeholderAvatar,
            imageUrl,
            cornerRadius
        )
    }

    companion object
}
