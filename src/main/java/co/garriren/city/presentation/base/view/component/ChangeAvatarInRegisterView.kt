/*
 * An avatar preview with two action rows, take a new photo and select from gallery, that report
 * taps to an optional AvatarListener. After inflation it binds the views and registers a one-shot
 * pre-draw listener. It then sets texts, icons, the bold typeface, click forwarding and themed
 * ripple backgrounds. Avatars load through Glide with center-crop and RoundedCorners of avatarSize
 * over a sample placeholder, and the border shape uses the same radius so the two line up.
 * avatarUrl and avatarModel remember the last requested source so the pre-draw pass can load it
 * again, with avatarUrl taking priority.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ChangeAvatarInRegisterView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Fired by clicks on the whole action rows, not on their inner icons.
     */
    interface AvatarListener {
        fun onSelectFromGallery()
        fun onTakePhoto()
    }

    /**
     * Last value given to the GlideUrl overload; the String overload leaves it unchanged, but then
     * avatarUrl takes priority in the pre-draw reload.
     */
    private var avatarModel: GlideUrl? = null

    /**
     * Set by the URL overload so that the pre-draw pass reloads that image instead of avatarModel.
     */
    private var avatarUrl: String? = null

    /**
     * Serves as both the Glide RoundedCorners radius and the border shape radius.
     */
    private var avatarSize: Int = UiUtils.dp48

    private lateinit var imageViewAvatar: ImageView
    private lateinit var constraintLayoutTakeNewPhoto: ConstraintLayout
    private lateinit var imageViewTakeNewPhoto: ImageView
    private lateinit var textViewTakeNewPhoto: TextView
    private lateinit var constraintLayoutSelectFromGallery: ConstraintLayout
    private lateinit var imageViewSelectFromGallery: ImageView
    private lateinit var textViewSelectFromGallery: TextView
    private var listener: AvatarListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        imageViewAvatar = findViewById(R.id.imageViewAvatar)
        constraintLayoutTakeNewPhoto = findViewById(R.id.constraintLayoutTakeNewPhoto)
        imageViewTakeNewPhoto = findViewById(R.id.imageViewTakeNewPhoto)
        textViewTakeNewPhoto = findViewById(R.id.textViewTakeNewPhoto)
        constraintLayoutSelectFromGallery = findViewById(R.id.constraintLayoutSelectFromGallery)
        imageViewSelectFromGallery = findViewById(R.id.imageViewSelectFromGallery)
        textViewSelectFromGallery = findViewById(R.id.textViewSelectFromGallery)
    }

    private fun initViews() {
        bindViews()
        applyLayoutDirection()
        // Registered early but runs only at the first pre-draw, after the remaining setup and any
        // setAvatar call made in between.
        setupAvatarOnPreDraw()
        applyTypeface()
        applyTexts()
        applyIcons()
        bindClickListeners()
        applyTheme()
    }

    private fun applyTexts() {
        textViewTakeNewPhoto.text = Strings.take_a_new_photo
        textViewSelectFromGallery.text = Strings.select_from_gallery
    }

    private fun applyIcons() {
        imageViewTakeNewPhoto.setImageResource(R.drawable.general_ic_camera)
        imageViewSelectFromGallery.setImageResource(R.drawable.general_ic_gallery)
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        // Sets the border now; the pre-draw pass sets it again after the avatarSize check.
        applyAvatarBorder()

        // Each row gets a ripple over a rounded shape of the same primary background color with a
        // dp12 radius; the icons get the same pattern in the secondary color.
        constraintLayoutTakeNewPhoto.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            UiUtils.createCornerShape(
                UiUtils.dp12,
                theme.color_background_primary_city,
                UiUtils.sideAll
            ),
            UiUtils.dp12
        )
        imageViewTakeNewPhoto.background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            UiUtils.createCornerShape(
                UiUtils.dp12,
                theme.color_background_secondary_city,
                UiUtils.sideAll
            ),
            UiUtils.dp12
        )

        imageViewTakeNewPhoto.setColorFilter(theme.color_icon_city)

        textViewTakeNewPhoto.setTextColor(theme.color_text_primary_city)

        constraintLayoutSelectFromGallery.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            UiUtils.createCornerShape(
                UiUtils.dp12,
                theme.color_background_primary_city,
                UiUtils.sideAll
            ),
            UiUtils.dp12
        )
        imageViewSelectFromGallery.background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            UiUtils.createCornerShape(
                UiUtils.dp12,
                theme.color_background_secondary_city,
                UiUtils.sideAll
            ),
            UiUtils.dp12
        )

        imageViewSelectFromGallery.setColorFilter(theme.color_icon_city)

        textViewSelectFromGallery.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        val typeFace: Typeface = UiUtils.getTypeface(context)
        // BOLD is applied on top of the shared typeface, unlike the other components, which set
        // the typeface alone.
        textViewTakeNewPhoto.setTypeface(typeFace, Typeface.BOLD)
        textViewSelectFromGallery.setTypeface(typeFace, Typeface.BOLD)
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * Both overloads lock this view instance, so their field writes don't interleave.
     */
    @Synchronized
    fun setAvatar(glideUrl: String) {
        // Stored so the pre-draw pass reloads this URL; that reload calls back in here and
        // rewrites the same value.
        this.avatarUrl = glideUrl

        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(context)
                .load(glideUrl)
                .transform(CenterCrop(), RoundedCorners(avatarSize))
                .placeholder(R.drawable.general_ic_sample_avatar)

        requestBuilder.into(this.imageViewAvatar)
    }

    @Synchronized
    fun setAvatar(avatarModel: GlideUrl?) {
        this.avatarModel = avatarModel
        // Clearing avatarUrl makes this model the source for the pre-draw reload, even if a URL
        // was set before.
        this.avatarUrl = null

        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(context)
                .load(avatarModel)
                .transform(CenterCrop(), RoundedCorners(avatarSize))
                .placeholder(R.drawable.general_ic_sample_avatar)

        requestBuilder.into(this.imageViewAvatar)
    }

    private fun setupAvatarOnPreDraw() {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                // Remove the listener before doing anything else.
                viewTreeObserver.removeOnPreDrawListener(this)

                try {
                    // Falls back to dp48 whenever avatarSize is not positive.
                    if (avatarSize <= 0) {
                        avatarSize = UiUtils.dp48
                    }
                } catch (e: Exception) {
                }

                // Reloads the URL set through the URL overload if there is one, otherwise the stored
                // avatarModel, which may be null.
                avatarUrl?.let { setAvatar(it) } ?: setAvatar(avatarModel)

                // Runs after the reload so the border radius matches the avatarSize the image now
                // uses.
                applyAvatarBorder()

                return false // Returning false cancels the current drawing pass.
            }
        })

    }

    /**
     * Uses avatarSize as the corner radius, the same value given to RoundedCorners, so
     * the border and the image corners line up.
     */
    private fun applyAvatarBorder() {
        imageViewAvatar.background = UiUtils.createCornerShape(
            avatarSize,
            ThemeManager.getTheme().color_avatar_border_city,
            UiUtils.sideAll
        )
    }

    private fun bindClickListeners() {
        constraintLayoutTakeNewPhoto.setOnClickListener {
            // With no listener set, tapping either row does nothing.
            listener?.onTakePhoto()
        }
        constraintLayoutSelectFromGallery.setOnClickListener {
            listener?.onSelectFromGallery()
        }
    }

    /**
     * Replaces any previous listener; passing null detaches it.
     */
    fun setListener(listener: AvatarListener?) {
        this.listener = listener
    }
}
