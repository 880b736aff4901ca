/*
 * Wires a photo-choice panel once it is inflated from XML. It finds the title, two
 * ChoosePhotoButton children and a delete label by id, then sets their typeface, texts, colors and
 * background. Each tap goes to an optional MapEventListener: gallery calls onReset, camera calls
 * onCancel and delete calls onRefresh. All setup runs once from onFinishInflate. A missing id
 * leaves its field null, and the safe calls then skip that view. With no listener set, taps do
 * nothing.
 */
package co.garriren.city.transportation.presentation.client.addfavourite.view.photo

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.transportation.core.res.Strings
import map.events.MapEventListener
import co.garriren.city.R
import app.locale.ThemeManager
import app.ui.style.UiUtils

class AddPhotoLayout : ConstraintLayout {

    private var changePhotoText: AppCompatTextView? = null
    private var cameraButton: ChoosePhotoButton? = null
    private var galleryButton: ChoosePhotoButton? = null
    private var deletePhotoText: AppCompatTextView? = null

    private var listener: MapEventListener? = null
    /**
     * Set first in initViews, because styleChangePhotoText and bindTexts read it; reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var typeface: Typeface

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs after the children are added, so findViewById can resolve them here and not in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun initViews() {
        typeface = UiUtils.getTypeface(context)

        // Must come before the styling steps; otherwise every field is still null and those steps
        // silently change nothing.
        bindViews()
        styleChangePhotoText()
        bindTexts()
        bindClickListeners()
        applyStyles()
    }

    private fun bindViews() {
        changePhotoText = findViewById(R.id.tv_title)
        cameraButton = findViewById(R.id.choose_camera_view)
        galleryButton = findViewById(R.id.choose_gallery_view)
        deletePhotoText = findViewById(R.id.tv_delete_current_photo)
    }

    private fun bindTexts() {
        // Gallery button
        galleryButton?.setType(ChoosePhotoButton.GALLERY_TYPE)
        // Camera button
        cameraButton?.setType(ChoosePhotoButton.CAMERA_TYPE)
        // Delete current photo
        deletePhotoText?.typeface = typeface
        deletePhotoText?.text = Strings.delete_current_photo
    }

    private fun bindClickListeners() {
        galleryButton?.setOnClickListener { handleGalleryClick(it) }
        cameraButton?.setOnClickListener { handleCameraClick(it) }
        deletePhotoText?.setOnClickListener { handleDeleteClick(it) }
    }

    private fun applyStyles() {
        val theme = ThemeManager.getTheme()

        changePhotoText?.setTextColor(Color.parseColor("#3E3E3E"))
        deletePhotoText?.setTextColor(Color.parseColor("#E65953"))
        background = UiUtils.createRoundedShape(24, theme.color_background_primary, UiUtils.sideTop)
    }

    private fun styleChangePhotoText() {
        changePhotoText?.typeface = typeface
        changePhotoText?.text = Strings.change_photo

        // Direction follows UiUtils.getLayoutDirection, not this view's own resolved layout
        // direction.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            changePhotoText?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            changePhotoText?.textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    /**
     * Passing null detaches the listener; the reference is kept until it is replaced.
     */
    fun setListener(listener: MapEventListener?) {
        this.listener = listener
    }

    // handle gallery button tap
    private fun handleGalleryClick(view: View) {
        listener?.onReset()
    }

    // handle camera button tap
    private fun handleCameraClick(view: View) {
        listener?.onCancel()
    }

    // handle delete photo text tap
    private fun handleDeleteClick(view: View) {
        listener?.onRefresh()
    }
}
