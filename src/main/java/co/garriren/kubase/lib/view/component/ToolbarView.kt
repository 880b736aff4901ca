package co.garriren.kubase.lib.view.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.DimenIds
import res.IdRes

class ToolbarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    private lateinit var textViewTitle: TextView
    private lateinit var imageViewBack: ImageView
    private var iconPadding: Int = UiUtils.defaultIconPadding

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Binds UI components from layout
     */
    fun bindViews() {
        textViewTitle = findViewById(IdRes.textViewTitle)
        imageViewBack = findViewById(IdRes.imageViewBack)
    }

    /**
     * Applies default UI setup: back icon layout, typeface, and theme.
     */
    fun initViews() {
        bindViews()
        applyBackIconLayout()
        applyTypeface()
        applyTheme()
    }

    /**
     * Applies default UI colors from the current theme.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        textViewTitle.setTextColor(theme.color_text_primary_city)
        imageViewBack.setColorFilter(theme.color_icon_city)
    }

    /**
     * Sets a listener for the back icon click event.
     *
     * @param listener Callback interface for back click action
     */
    fun setListener(listener: ToolbarClickListener?) {
        imageViewBack.setOnClickListener { listener?.onClick() }
    }

    /**
     * Sets title text
     */
    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    /**
     * Applies custom typeface using UiUtils
     */
    fun applyTypeface() {
        // The style argument lets the framework synthesize bold when the typeface has no bold
        // variant.
        textViewTitle.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    /**
     * Applies the back icon padding and shifts its left margin by the remaining inset.
     */
    fun applyBackIconLayout() {
        // This dimension is in pixels. If the icon's padding is smaller than the toolbar inset,
        // the remainder moves into the left margin. For example, inset 16px, padding 4 and offset
        // 2 give a margin of 12 - 2 = 10. Otherwise the margin is 0. toInt truncates fractions.
        val defaultPadding = resources.getDimension(DimenIds.toolbarContentInset)
        val leftMarginCorrection = if (iconPadding < defaultPadding) {
            (defaultPadding - iconPadding).toInt() - UiUtils.backIconMarginOffset
        } else {
            0
        }
        imageViewBack.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        // The cast holds because the icon is a direct child of this ConstraintLayout. Reassigning
        // the params requests a new layout.
        val layoutParams = imageViewBack.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = leftMarginCorrection
        imageViewBack.layoutParams = layoutParams
    }

    /**
     * Callback interface for handling back button clicks.
     */
    interface ToolbarClickListener {
        fun onClick()
    }
}
