/*
 * A ConstraintLayout that shows a rounded avatar image and two tappable rows, one to take a new
 * photo and one to pick from the gallery, and passes taps to an AvatarActionListener. After
 * inflation, initViews looks up the child views and then styles them; the later steps read the
 * lateinit fields bound there. The avatar URL is kept in a field so that a pre-draw callback can
 * reload it. setAvatar and updateAvatarBorder read the same cornerRadius, so the clipped image and
 * its border share one corner size.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The AttributeSet parameter is non-null, so the view has to be built with attributes, as it is
 * when inflated from XML.
 */
class ChangeAvatarView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private lateinit var avatarView: ImageView
    private lateinit var takeNewPhotoContainer: ConstraintLayout
    private lateinit var takeNewPhotoIcon: ImageView
    private lateinit var takeNewPhotoLabel: TextView
    private lateinit var selectFromGalleryContainer: ConstraintLayout
    private lateinit var selectFromGalleryIcon: ImageView
    private lateinit var selectFromGalleryLabel: TextView
    /**
     * Corner size shared by the Glide RoundedCorners transform and the border shape; it starts at
     * dp48.
     */
    private var cornerRadius: Int = UiUtils.dp48
    /**
     * Last value given to setAvatar, kept so the pre-draw callback can load it again.
     */
    private var avatar: GlideUrl? = null
    /**
     * Stays null until setListener is called; taps on either row do nothing while it is null.
     */
    private var listener: AvatarActionListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children exist only once inflation has finished, so the lookups and styling run here
        // rather than in the constructor.
        initViews()
    }

    fun bindViews() {
        avatarView = findViewById(R.id.imageViewAvatar)
        takeNewPhotoContainer = findViewById(R.id.constraintLayoutTakeNewPhoto)
        takeNewPhotoIcon = findViewById(R.id.imageViewTakeNewPhoto)
        takeNewPhotoLabel = findViewById(R.id.textViewTakeNewPhoto)
        selectFromGalleryContainer = findViewById(R.id.constraintLayoutSelectFromGallery)
        selectFromGalleryIcon = findViewById(R.id.imageViewSelectFromGallery)
        selectFromGalleryLabel = findViewById(R.id.textViewSelectFromGallery)
    }

    fun initViews() {
        // bindViews must run first, because each later step that touches a lateinit view field
        // would throw UninitializedPropertyAccessException before it.
        bindViews()
        applyDefaultStyle()
        // This only registers a callback; the avatar request starts just before the first draw.
        loadAvatarOnPreDraw()
        applyTypeface()
        applyTexts()
        applyIcons()
        bindClickListeners()
        applyTheme()
    }

    fun applyDefaultStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun bindClickListeners() {
        // The listener is read when the click happens, so calling setListener after initViews
        // still takes effect.
        takeNewPhotoContainer.setOnClickListener {
            listener?.onTakeNewPhoto()
        }

        selectFromGalleryContainer.setOnClickListener {
            listener?.onSelectFromGallery()
        }
    }

    fun applyTexts() {
        takeNewPhotoLabel.text = Strings.take_a_new_photo
        selectFromGalleryLabel.text = Strings.select_from_gallery
    }

    fun applyIcons() {
        takeNewPhotoIcon.setImageResource(R.drawable.general_ic_camera)
        selectFromGalleryIcon.setImageResource(R.drawable.general_ic_gallery)
    }

    fun applyTheme() {
        // The theme is read on each call, so calling applyTheme again after a theme change
        // recolours every part, including the avatar border.
        val theme = ThemeManager.getTheme()
        // The same 12dp value is passed as the corner size of each shape and to each ripple, so
        // all four backgrounds have matching corners.
        val side = UiUtils.dp12


        updateAvatarBorder()

        takeNewPhotoContainer.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            UiUtils.createCornerShape(side, theme.color_background_primary_city, UiUtils.sideAll),
            side
        )
        takeNewPhotoIcon.background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            UiUtils.createCornerShape(side, theme.color_background_secondary_city, UiUtils.sideAll),
            side
        )
        // The tint is drawn over the drawables set in applyIcons.
        takeNewPhotoIcon.setColorFilter(theme.color_icon_city)
        takeNewPhotoLabel.setTextColor(theme.color_text_primary_city)

        selectFromGalleryContainer.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            UiUtils.createCornerShape(side, theme.color_background_primary_city, UiUtils.sideAll),
            side
        )
        selectFromGalleryIcon.background = UiUtils.createRippleBackground(
            theme.color_background_secondary_city,
            UiUtils.createCornerShape(side, theme.color_background_secondary_city, UiUtils.sideAll),
            side
        )
        selectFromGalleryIcon.setColorFilter(theme.color_icon_city)
        selectFromGalleryLabel.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        takeNewPhotoLabel.setTypeface(typeface, Typeface.BOLD)
        selectFromGalleryLabel.setTypeface(typeface, Typeface.BOLD)
    }

    /**
     * Uses the same cornerRadius as the RoundedCorners in setAvatar, so the border's
     * corners line up with the clipped image.
     */
    fun updateAvatarBorder() {
        avatarView.background = UiUtils.createCornerShape(
            cornerRadius, ThemeManager.getTheme().color_avatar_border_city, UiUtils.sideAll
        )
    }

    fun setListener(listener: AvatarActionListener?) {
        this.listener = listener
    }

    fun setAvatar(avatar: GlideUrl?) {
        // Locking on the view means that writing the field and starting the request happen as one
        // step for each caller.
        synchronized(this) {
            this.avatar = avatar
            // CenterCrop runs before RoundedCorners, so the image fills its bounds first and then
            // has its corners rounded with the cornerRadius in effect at this call.
            Glide.with(context)
                .load(this.avatar)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .placeholder(R.drawable.general_ic_sample_avatar)
                .into(avatarView)
        }
    }

    /**
     * Reloads the avatar and its border once, right before the view is first drawn.
     */
    fun loadAvatarOnPreDraw(){
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself at once, so this body runs for only one pre-draw.
                viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    // A radius of zero or less falls back to dp48 before the image and border use
                    // it.
                    if (cornerRadius <= 0) {
                        cornerRadius = UiUtils.dp48
                    }
                }catch (e: Exception) {
                }
                // Any URL set before layout is loaded again here with the radius now in effect.
                setAvatar(avatar)

                updateAvatarBorder()

                // Returning false cancels this drawing pass, so this frame is not drawn with the
                // state from before these updates.
                return false
            }
        })
    }

    /**
     * Callbacks for the two action rows; each is called from the click listener on its container.
     */
    interface AvatarActionListener {
        fun onTakeNewPhoto()
        fun onSelectFromGallery()
    }
}
