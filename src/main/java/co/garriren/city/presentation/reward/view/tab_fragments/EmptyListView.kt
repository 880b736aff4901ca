/*
 * A placeholder view with an icon and a caption whose content is set by its parent.
 * onFinishInflate binds both children, sets the typeface, and tints the text and the icon with the
 * theme's secondary text colour, so setTitle and setIcon work only after inflation.
 */
package co.garriren.city.presentation.reward.view.tab_fragments

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import co.garriren.city.R
import app.locale.ThemeManager
import app.ui.style.UiUtils

class EmptyListView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var imageView: ImageView
    private lateinit var textView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
        // The theme is applied after binding because applyTheme reads both views.
        applyTheme()
    }

    private fun initViews() {
        bindViews()
        applyTypeface()
    }

    private fun bindViews() {
        imageView = findViewById(R.id.imageViewEmptyList)
        textView = findViewById(R.id.textViewEmptyList)
    }

    fun setTitle(title: String?) {
        textView.text = title
    }

    /**
     * A null resource leaves the current image in place. The colour filter from applyTheme belongs
     * to the ImageView, so it still tints any image set here.
     */
    fun setIcon(iconRes: Int?) {
        if (iconRes != null) imageView.setImageResource(iconRes)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        textView.setTextColor(theme.color_text_secondary_city)
        imageView.setColorFilter(theme.color_text_secondary_city)
    }

    private fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textView.typeface = typeface
    }
}
