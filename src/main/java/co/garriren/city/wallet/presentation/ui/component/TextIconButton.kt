/*
 * Builds a themed button from an inflated title TextView and icon ImageView, arranged as a packed
 * horizontal chain with the icon placed before the title in reading direction. Once inflation
 * finishes, it applies constraints, then the typeface, then the theme colours, in that order.
 * After that, the public setters only change the title text and the icon image. All child lookups
 * go through a per-instance view cache.
 */
package co.garriren.city.wallet.presentation.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.core.theme.data.`object`.Theme

class TextIconButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Shared by the background shape and the ripple, so the pressed state keeps the same rounded
     * outline.
     */
    private val cornerRadius = UiUtils.dp16

    fun setTitle(title: String) {
        findCachedViewById<TextView>(ViewIds.textViewTitle)!!.text = title
    }

    fun setIcon(drawable: Int) {
        findCachedViewById<ImageView>(ViewIds.imageViewIcon)!!.setImageResource(drawable)
    }

    /**
     * The children exist only after inflation, so all setup runs here instead of in the
     * constructor; setTitle or setIcon called before a child is found hits the !! and throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        applyConstraints()
        applyTypeface()
        applyTheme()
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // Sides 1 and 2 are ConstraintSet.LEFT and RIGHT; the horizontal anchors cloned from the
        // layout are dropped so the chain below is rebuilt for the current direction.
        constraintSet.clear(findCachedViewById<TextView>(ViewIds.textViewTitle)!!.id, 1)
        constraintSet.clear(findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 2)
        constraintSet.clear(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 1)
        constraintSet.clear(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 2)

        // In RTL the icon sits on the right of the title, otherwise on the left
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // RTL chain, right to left: parent right edge, icon, title, parent left edge; the
            // mutual icon–title links are what make the two views one chain.
            constraintSet.connect(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 2, ConstraintSet.PARENT_ID, 2)
            constraintSet.connect(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 1, findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 2)
            constraintSet.connect(findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 1, ConstraintSet.PARENT_ID, 1)
            constraintSet.connect(findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 2, findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 1)
        } else {
            // LTR mirror of the chain above: parent left edge, icon, title, parent right edge.
            constraintSet.connect(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 1, ConstraintSet.PARENT_ID, 1)
            constraintSet.connect(findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 2, findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 1)
            constraintSet.connect(findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 2, ConstraintSet.PARENT_ID, 2)
            constraintSet.connect(findCachedViewById<TextView>(ViewIds.textViewTitle)?.id!!, 1, findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.id!!, 2)

        }

        constraintSet.applyTo(this)

        val textViewParams = findCachedViewById<TextView>(ViewIds.textViewTitle)?.layoutParams as LayoutParams
        // Chain style 2 is CHAIN_PACKED, which keeps the pair grouped together instead of spread
        // apart; it is set on both views because the leftmost view heads the chain, and that is
        // the title in RTL but the icon otherwise.
        textViewParams.horizontalChainStyle = 2

        val imageViewParams = findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.layoutParams as LayoutParams
        imageViewParams.horizontalChainStyle = 2

        // Gives 10 dp on each outer side and 2 + 2 = 4 dp between icon and title, mirrored for
        // RTL.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            imageViewParams.leftMargin = UiUtils.dp2
            imageViewParams.rightMargin = UiUtils.dp10
            textViewParams.leftMargin = UiUtils.dp10
            textViewParams.rightMargin = UiUtils.dp2
        } else {
            imageViewParams.leftMargin = UiUtils.dp10
            imageViewParams.rightMargin = UiUtils.dp2
            textViewParams.leftMargin = UiUtils.dp2
            textViewParams.rightMargin = UiUtils.dp10
        }

        // Setting the params back requests a new layout, so the changed chain style and margins
        // take effect.
        findCachedViewById<TextView>(ViewIds.textViewTitle)?.layoutParams = textViewParams
        findCachedViewById<ImageView>(ViewIds.imageViewIcon)?.layoutParams = imageViewParams
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        // The rounded shape becomes the content of the ripple background, drawn with the same
        // colour and radius.
        val drawable = UiUtils.createCornerShape(cornerRadius, theme.color_primary_city, UiUtils.sideAll)

        setBackground(UiUtils.createRippleBackground(theme.color_primary_city, drawable, cornerRadius))

        // Title and icon both use the on-primary tint so they stand out against the primary fill;
        // the colour filter recolours the icon whatever colours its drawable has.
        findCachedViewById<TextView>(ViewIds.textViewTitle)!!.setTextColor(theme.color_tint_on_primary_city)
        findCachedViewById<ImageView>(ViewIds.imageViewIcon)!!.setColorFilter(theme.color_tint_on_primary_city)
    }

    private fun applyTypeface() {
        findCachedViewById<TextView>(ViewIds.textViewTitle)!!.setTypeface(UiUtils.getTypeface(getContext()))
    }

    private var viewCache = mutableMapOf<Int, View>()

    // Caches found views; a view that is not found is not stored
    private fun <T : View> findCachedViewById(viewId: Int): T? {
        // The return inside getOrPut leaves the function before anything is stored, so a missing
        // id is searched again on every call.
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId) ?: return null
        } as T
    }
}
