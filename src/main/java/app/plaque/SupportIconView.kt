/*
 * Builds a 58 dp square ConstraintLayout that holds one 22 dp icon, chosen by a type keyword and
 * centered on both axes. Init first sizes the container, then creates and adds the icon, then
 * constrains it, then applies the background. The constraint step must come after the icon step,
 * because it clones the layout's current children and reads the icon's generated id.
 */
package app.plaque

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import ids.ViewIds
import app.resource.DrawableIds
import app.ui.style.UiUtils

@SuppressLint("ViewConstructor")
class SupportIconView(context: Context, type: String) : ConstraintLayout(context) {

    private var icon: AppCompatImageView? = null

    init {
        setSize()
        addIcon(context, type)
        applyConstraints()
        applyTheme()
    }

    private fun addIcon(context: Context, type: String) {
        icon = AppCompatImageView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LayoutParams(
                UiUtils.dpToPx(22f),
                UiUtils.dpToPx(22f)
            )

            // Only "send_message" and "call_support" set an image; any other type leaves the icon
            // empty, though it is still sized and centered.
            when (type) {
                "send_message" -> {
                    setImageResource(DrawableIds.sendMessageIcon)
                }

                "call_support" -> {
                    setImageResource(DrawableIds.callSupportIcon)
                }
            }

            // Inside apply, this is the image view, so addView resolves to the enclosing layout
            // and adds the icon as its child.
            addView(this)
        }
    }

    private fun setSize() {
        val width = UiUtils.dpToPx(58f)
        val height = UiUtils.dpToPx(58f)
        layoutParams = LayoutParams(
            width,
            height
        )
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // Pinning all four sides to the parent with no margins centers the icon; for example, a 22
        // dp icon in the 58 dp box gets 18 dp on each side.
        icon?.also { img ->
            val id = img.id

            constraintSet.connect(
                id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }

        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            22,
            theme.color_switch_on,
            UiUtils.sideAll
        )
        setBackgroundResource(DrawableIds.rowBackground)
    }

    companion object
}
