/*
 * Lays out one past-trip row as a ConstraintLayout: a 15dp icon beside two stacked single-line
 * texts, with a 1dp divider underneath. init builds the children, constrains them with a
 * ConstraintSet cloned from this view and applies theme colours, in that order. setData shows the
 * two strings of a StringPair, each passed through UiUtils.formatNumber.
 * UiUtils.getOppositeDirectionFlag and getTextDirectionFlag choose the horizontal sides, so the
 * row follows whatever directions they return.
 */
package app.route.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds
import discount.StringPair

@SuppressLint("ViewConstructor")
internal class PastTripItemView(context: Context) : ConstraintLayout(context) {
    private var secondaryText: TextView? = null
    private var primaryText: TextView? = null
    private var divider: View? = null
    private var iconView: ImageView?= null
    private var typeface : Typeface? = null

    init {
        // This must be read before the text views are built, because they copy this typeface.
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isClickable = false
        addIcon(context)
        addPrimaryText(context)
        addSecondaryText(context)
        // All four children need ids and must be added before applyConstraints clones this layout;
        // applyTheme then colours the views that the add methods stored.
        addDivider(context)
        applyConstraints()
        applyTheme()
    }
    private fun addIcon(context: Context) {
        val imageView = ImageView(context)
        imageView.id = ViewIds.generateId()
        imageView.layoutParams = LinearLayout.LayoutParams(
            UiUtils.dpToPx(15.0f),
            UiUtils.dpToPx(15.0f)
        )
        imageView.setBackgroundResource(DrawableIds.defaultBackground)
        iconView = imageView
        addView(imageView)
    }

    private fun addPrimaryText(context: Context) {
        val textView = TextView(context)
        textView.id = ViewIds.generateId()
        // A width of 0 lets the ConstraintSet size the text between its two 46dp side margins. On
        // a 360dp-wide row the text gets 360 - 46 - 46 = 268dp, and longer text is cut off with an
        // ellipsis.
        textView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        textView.typeface = typeface
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        // A layout direction of 1 forces right-to-left text and 0 forces left-to-right; any other
        // value leaves the TextView's default text direction.
        if (UiUtils.getLayoutDirection() == 1) {
            textView.textDirection = View.TEXT_DIRECTION_RTL
        }
        if (UiUtils.getLayoutDirection() == 0) {
            textView.textDirection = View.TEXT_DIRECTION_LTR
        }
        primaryText = textView
        addView(textView)
    }

    private fun addSecondaryText(context: Context) {
        val textView = TextView(context)
        textView.id = ViewIds.generateId()
        textView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
        textView.typeface = typeface
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        if (UiUtils.getLayoutDirection() == 1) {
            textView.textDirection = View.TEXT_DIRECTION_RTL
        }
        if (UiUtils.getLayoutDirection() == 0) {
            textView.textDirection = View.TEXT_DIRECTION_LTR
        }
        secondaryText = textView
        addView(textView)
    }

    private fun addDivider(context: Context) {
        val view = View(context)
        view.id = ViewIds.generateId()
        // The divider follows the same zero-width rule as the texts, so the 1dp line spans the
        // same 268dp on a 360dp row.
        view.layoutParams = LinearLayout.LayoutParams(0, UiUtils.dpToPx(1.0f))
        divider = view
        addView(view)
    }
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // The vertical stack runs: primary text 12dp below the top, secondary text 4dp under it,
        // then the divider 12dp under that and 1dp above the bottom. With wrap_content height, the
        // row is the two text heights plus 12 + 4 + 12 + 1 + 1 = 30dp.
        primaryText?.let { constraintSet.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12.0f)) }
        primaryText?.let { constraintSet.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        primaryText?.let { constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        secondaryText?.id?.let { secondaryId -> primaryText?.id?.let { constraintSet.connect(secondaryId, ConstraintSet.TOP, it, ConstraintSet.BOTTOM, UiUtils.dpToPx(4.0f)) } }
        secondaryText?.let { constraintSet.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        secondaryText?.let { constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        // The icon's top follows the primary text's top and its bottom follows the secondary
        // text's bottom, so the 15dp icon is centred over the two-line block. It sits 16dp from
        // the parent edge and ends 31dp in, leaving 15dp before the texts' 46dp margin.
        iconView?.id?.let { iconId -> primaryText?.id?.let { constraintSet.connect(iconId, ConstraintSet.TOP, it, ConstraintSet.TOP) } }
        iconView?.id?.let { iconId -> secondaryText?.id?.let { constraintSet.connect(iconId, ConstraintSet.BOTTOM, it, ConstraintSet.BOTTOM) } }
        iconView?.let { constraintSet.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16.0f)) }
        divider?.id?.let { dividerId -> secondaryText?.id?.let { constraintSet.connect(dividerId, ConstraintSet.TOP, it, ConstraintSet.BOTTOM, UiUtils.dpToPx(12.0f)) } }
        divider?.let { constraintSet.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(1.0f)) }
        divider?.let { constraintSet.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        divider?.let { constraintSet.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(46.0f)) }
        constraintSet.applyTo(this@PastTripItemView)
    }
    /**
     * Both values go through UiUtils.formatNumber before display: first fills the upper line and
     * second the lower.
     */
    public fun setData(pastTripModel: StringPair) {
        primaryText?.text = UiUtils.formatNumber(pastTripModel.first)
        secondaryText?.text = UiUtils.formatNumber(pastTripModel.second)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        primaryText?.setTextColor(theme.color_text_primary)
        divider?.setBackgroundColor(theme.color_divider)
        secondaryText?.setTextColor(theme.color_text_secondary)
    }
}
