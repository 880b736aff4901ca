/*
 * Custom toolbar layout with a title and a back icon, configured once its children are inflated.
 * onFinishInflate runs initViews, which first looks up the two children and then sizes the icon,
 * sets the title typeface and applies theme colors. The lateinit views are unset before that
 * point, so calling setTitle or setListener earlier would throw. Back clicks are forwarded to an
 * optional listener.
 */
package co.garriren.uicore.pallex.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import uicore.R

class Toolbar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    // half the difference between the back button and its icon, used as the icon's padding
    private val iconInset: Float = (resources.getDimension(R.dimen.backButtonSize) - resources.getDimension(R.dimen.backIconSize))/2

    private lateinit var titleView: TextView
    private lateinit var backImageView: ImageView

    public override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        titleView = findViewById(R.id.textViewTitle)
        backImageView = findViewById(R.id.imageViewBack)
    }

    fun initViews() {
        bindViews()
        applyIconLayout()
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView.setTextColor(theme.color_text_primary_city)
        backImageView.setColorFilter(theme.color_icon_city)
    }

    fun setListener(listener: OnBackClickListener?) {
        backImageView.setOnClickListener { view: View -> dispatchBackClick(listener, view) }
    }

    private fun dispatchBackClick(listener: OnBackClickListener?, view: View) {
        // With a null listener the click does nothing.
        listener?.onBackClick()
    }

    fun setTitle(title: String) {
        titleView.text = title
    }


    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
    }

    fun applyIconLayout() {
        val iconSizeLeftMax = resources.getDimension(R.dimen.backIconStartMargin)
        var stubViewWidth = 0
        // Example: a button of 48 and an icon of 24 give an inset of 12. With a start margin of
        // 20, stubViewWidth becomes 8 minus UiUtils.dp6. If the inset is at or above the margin,
        // the left margin stays 0.
        if (iconInset < iconSizeLeftMax) {
            stubViewWidth = (iconSizeLeftMax - iconInset).toInt() - UiUtils.dp6
        }
        // toInt truncates, so a fractional inset loses its remainder in the padding.
        val padding = iconInset.toInt()
        backImageView.setPadding(padding, padding, padding, padding)
        // adjust margins
        val layoutParams = backImageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = stubViewWidth
        backImageView.layoutParams = layoutParams
    }

    interface OnBackClickListener {
        fun onBackClick()
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
}
