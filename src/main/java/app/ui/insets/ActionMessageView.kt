/*
 * Rounded message bar that builds its own text view and optional clickable icon in code, then lays
 * them out with constraints. The constructor creates the views, constrains them and applies theme
 * colours in a fixed order. Subclasses receive icon clicks through onActionClicked with the string
 * set by setAction. The icon stays hidden until setAction is called, and setMessage changes only
 * the text.
 */
package app.ui.insets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils.createRoundedShape
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.getTextDirectionFlag
import app.ui.style.UiUtils.getTypeface
import app.ui.style.UiUtils.sideAll
import ids.ViewIds

abstract class ActionMessageView(context: Context) : ConstraintLayout(context) {

    private var typeface: Typeface? = null
    private var messageText: AppCompatTextView? = null
    private var actionIcon: AppCompatImageView? = null
    /**
     * Empty until setAction runs; a click before then passes an empty string.
     */
    private var actionText: String = ""

    /**
     * Order matters: typeface must be set before initText reads it, and both views must exist
     * before applyConstraints refers to them.
     */
    init {
        typeface = getTypeface(context)
        // Zero width leaves the bar's width to its parent's constraints, while height follows the
        // content.
        layoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT)
        initIcon(context)
        initText(context)
        applyConstraints()
        applyTheme()
    }

    protected abstract fun onActionClicked(action: String)

    /**
     * Creates a 40 dp square icon with 11 dp padding, leaving about an 18 dp drawable area; it
     * starts GONE.
     */
    private fun initIcon(context: Context) {
        actionIcon = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        val iconSize = dpToPx(40f).toInt()
        val iconPadding = dpToPx(11f).toInt()
        actionIcon?.layoutParams = ConstraintLayout.LayoutParams(iconSize, iconSize)
        actionIcon?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        actionIcon?.setImageResource(DrawableIds.actionIcon)
        actionIcon?.visibility  = GONE
        // The listener reads actionText at click time, so a later setAction changes what is
        // reported.
        actionIcon?.setOnClickListener { onActionClicked(actionText) }
        addView(actionIcon)

    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the current children's constraints, so these connections are added to
        // them rather than starting empty.
        constraintSet.clone(this)
        // Top and bottom connections with 4 dp margins centre the icon vertically; its side is the
        // one given by getTextDirectionFlag, inset 8 dp.
        actionIcon?.let {
            constraintSet.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP,
                dpToPx(4f).toInt()
            )
        }
        actionIcon?.let {
            constraintSet.connect(
                it.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                dpToPx(4f).toInt()
            )
        }
        actionIcon?.let {
            constraintSet.connect(
                it.id,
                getTextDirectionFlag(),
                PARENT_ID,
                getTextDirectionFlag(),
                dpToPx(8f).toInt()
            )
        }
        // The text spans top to bottom and keeps 12 dp from the parent's opposite edge.
        messageText?.let {
            constraintSet.connect(
                it.id,
                TOP,
                PARENT_ID,
                TOP
            )
        }
        messageText?.let {
            constraintSet.connect(
                it.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
        }
        messageText?.let {
            constraintSet.connect(
                it.id,
                getOppositeDirectionFlag(),
                PARENT_ID,
                getOppositeDirectionFlag(),
                dpToPx(12f).toInt()
            )
        }
        // Links the text's start-direction side 12 dp past the icon's opposite side, so the text
        // fills the space beside it.
        messageText?.let { messageText ->
            actionIcon?.let {
                constraintSet.connect(
                    messageText.id,
                    getTextDirectionFlag(),
                    it.id,
                    getOppositeDirectionFlag(),
                    dpToPx(12f).toInt()
                )
            }
        }
        constraintSet.applyTo(this)
    }

    fun setMessage(message: String?) {
        messageText?.setText(message)
    }

    /**
     * Shows the icon and replaces any earlier action string.
     */
    fun setAction(action: String) {
        actionIcon?.visibility  = VISIBLE
        actionText = action
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        messageText?.setTextColor(theme.color_text_on_primary)
        // Rounded background in a fixed grey on all sides, independent of the theme; only the text
        // colour follows ThemeManager.
        background = createRoundedShape(
            18,
            Color.parseColor("#464A53"),
            sideAll
        )
    }

    private fun initText(context: Context) {
        messageText = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
        }
        messageText?.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT)
        val textPadding = dpToPx(12f).toInt()
        messageText?.setPadding(textPadding, textPadding, textPadding, textPadding)
        // Text size is 14 in density-independent units, centred, and cut to two lines with a
        // trailing ellipsis.
        messageText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        messageText?.typeface = typeface
        messageText?.gravity = Gravity.CENTER
        messageText?.maxLines = 2
        messageText?.ellipsize = TextUtils.TruncateAt.END
        addView(messageText)
    }

    companion object
}
