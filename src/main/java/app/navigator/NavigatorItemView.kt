/*
 * Builds one row of the navigator list in code: a 20 dp app icon and a label of up to two lines
 * inside a rounded, stroked container. The init block's order matters. configureLayout loads the
 * typeface that createLabel applies, and both children must be added with generated ids before
 * applyConstraints clones the layout. applyTheme can colour the label only after it exists.
 * setData runs on every bind and loads the app's label and icon through the PackageManager.
 */
package app.navigator

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

internal class NavigatorItemView(context: Context) : ConstraintLayout(context) {
    private var iconView: AppCompatImageView? = null
    private var labelView: AppCompatTextView? = null
    private var typeface: Typeface? = null

    init {
        configureLayout(context)
        createIcon(context)
        createLabel(context)
        applyConstraints()
        applyTheme()
    }

    private fun createIcon(context: Context){

        iconView = AppCompatImageView(context)
        iconView!!.id = ViewIds.generateViewId()

        val value = UiUtils.dpToPx(20f)
        iconView!!.layoutParams = ConstraintLayout.LayoutParams(value, value)
        addView(iconView)
    }

    private fun configureLayout(context: Context){
        typeface = UiUtils.getTypeface(context)

        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val margin = UiUtils.dpToPx(5f)
        // Rows get 5 dp above and below, so two adjacent rows sit 10 dp apart, and no row is
        // shorter than 50 dp.
        layoutParams.setMargins(0, margin, 0, margin)
        this.layoutParams = layoutParams
        this.minHeight = UiUtils.dpToPx(50f)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this@NavigatorItemView)

        if (iconView != null) {
            val titleId = iconView!!.id

            // Tying both top and bottom to the parent centres the icon vertically; its side is
            // held 16 dp from the parent edge named by getOppositeDirectionFlag.
            set.connect(titleId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(titleId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(titleId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f))
        }

        if (labelView != null) {
            val listId = labelView!!.id

            // The label is also tied top and bottom to the parent, so it is centred vertically in
            // the same row as the icon.
            set.connect(listId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(listId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            if(iconView != null) {
            // The label is tied to the icon's other edge with a 16 dp gap, so it starts beside the
            // icon, and its far edge is tied to the parent. Without an icon it has no horizontal constraint.
            set.connect(listId, UiUtils.getOppositeDirectionFlag(), iconView!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
            set.connect(listId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
            }

        }

        set.applyTo(this@NavigatorItemView)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        labelView?.setTextColor(theme.color_text_primary)
        background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)

    }

    private fun createLabel(context: Context){
        labelView = AppCompatTextView(context)
        labelView!!.id = ViewIds.generateViewId()
        // MATCH_CONSTRAINT width lets the label stretch between the icon and the far parent edge
        // set in applyConstraints, so long names wrap within that span, up to the two lines
        // allowed below.
        labelView!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        labelView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        labelView!!.typeface = typeface
        labelView!!.maxLines = 2

        val pad = UiUtils.dpToPx(16f)
        // The 16 dp vertical padding sets the row height from the text: the row is the text height
        // plus 32 dp, but never less than the 50 dp minimum.
        labelView!!.setPadding(0, pad, 0, pad)

        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL)
            labelView!!.textDirection = View.TEXT_DIRECTION_RTL
        else
            labelView!!.textDirection = View.TEXT_DIRECTION_LTR

        addView(labelView)
    }

    fun setData(resolveInfo: ResolveInfo){
        val packageManager: PackageManager = context.packageManager
        // loadLabel returns a CharSequence, which is converted to String for the view; both
        // lookups go through the package manager on each bind and are not cached.
        labelView?.text = resolveInfo.loadLabel(packageManager).toString()
        iconView?.setImageDrawable(resolveInfo.loadIcon(packageManager))
    }


}
