/*
 * A compound button, an icon with a label, that binds both by id after inflation. It gives the
 * label the app typeface and a fixed color. setType later picks the label text and the icon
 * background. If setType runs before onFinishInflate, both views are still null and the call
 * changes nothing.
 */
package co.garriren.city.transportation.presentation.client.addfavourite.view.photo

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.R
import app.ui.style.UiUtils

class ChoosePhotoButton : ConstraintLayout {

    private var icon: AppCompatImageView? = null
    private var label: AppCompatTextView? = null
    private lateinit var typeface: Typeface

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        typeface = UiUtils.getTypeface(context)

        bindViews()
        applyLabelColor()
    }

    private fun bindViews() {
        icon = findViewById(R.id.iv_choose_photo_button_icon)
        label = findViewById(R.id.tv_title)
        label?.typeface = typeface
    }

    private fun applyLabelColor() {
        label?.setTextColor(Color.parseColor("#8C877F"))
    }

    companion object {
        const val GALLERY_TYPE = "Gallery"
        const val CAMERA_TYPE = "Camera"
    }

    /**
     * Any string other than GALLERY_TYPE or CAMERA_TYPE matches no branch and leaves the label and
     * icon as they were.
     */
    fun setType(type: String) {
        when (type) {
            GALLERY_TYPE -> {
                label?.text = Strings.gallery
                icon?.setBackgroundResource(R.drawable.ic_gallery_selected)
            }
            CAMERA_TYPE -> {
                label?.text = Strings.taking_photo
                icon?.setBackgroundResource(R.drawable.ic_camera)
            }
        }
    }
}
