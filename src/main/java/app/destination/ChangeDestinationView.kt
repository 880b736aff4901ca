/*
 * Builds a bottom sheet layout entirely in code: a drag handle, an icon with a description beside
 * it, and two stacked full-width buttons whose taps go to a SheetListener. Construction runs in a
 * fixed order. Each child is created with a generated id and added, then applyConstraints
 * positions them by those ids, then applyTheme colours them. Horizontal sides come from UiUtils
 * direction flags rather than fixed left and right. Cancel taps call the listener's onStart and
 * accept taps call reload.
 */
package app.destination

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import co.garriren.city.transportation.core.res.Strings
import app.resource.DrawableIds
import app.ride.SheetListener
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds as ViewIdGenerator

@SuppressLint("ClickableViewAccessibility")
class ChangeDestinationView(context: Context) : ConstraintLayout(context)
{
    /**
     * Null until the hosting sheet calls setListener, and button taps do nothing while it is null.
     */
    private var listener: SheetListener? = null

    fun setListener(listener: SheetListener?) {
        this.listener = listener
    }

    /**
     * These fields are declared above the init block so their null initializers run before init
     * assigns the views; moved below it, they would reset the views to null.
     */
    private var handleView: AppCompatImageView? = null
    private var iconView: AppCompatImageView? = null
    private var descriptionText: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var acceptButton: AppCompatTextView? = null

    /**
     * Declared before init for the same reason, so the text views created in init already see the
     * loaded typeface.
     */
    private var typeface: Typeface? = UiUtils.getTypeface(context)

    init {
        // Full width; the height wraps the vertical chain of constraints built in
        // applyConstraints.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        layoutDirection = UiUtils.getLayoutDirection()

        // Clickable buttons still take their own taps first; this only catches touches on the
        // background and non-clickable children.
        setOnTouchListener(::consumeTouch)

        initHandle(context)
        initIcon(context)
        initDescription(context)
        initCancelButton(context)
        initAcceptButton(context)

        applyConstraints()
        applyTheme()
    }

    // Swallows all touches so they don't reach the views behind the sheet.
    private fun consumeTouch(view: View, event: MotionEvent ): Boolean {
        return true
    }

    private fun initHandle(context: Context) {
        handleView = AppCompatImageView(context).apply{
            // ConstraintSet connects views by id, so every child needs a unique id before
            // applyConstraints runs.
            id = ViewIdGenerator.generateId()
            setBackgroundResource(DrawableIds.sheetHandle)
            layoutParams = LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(3f))
            addView(this)
        }
    }

    private fun initIcon(context: Context) {
        iconView = AppCompatImageView(context).apply{
            id = ViewIdGenerator.generateId()
            val size = UiUtils.dpToPx(40f)
            layoutParams = LayoutParams(size, size)
            setBackgroundResource(DrawableIds.changeDestinationIcon)

            addView(this)
        }
    }

    private fun initDescription(context: Context) {
        descriptionText = AppCompatTextView(context).apply {
            id = ViewIdGenerator.generateId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            typeface = this@ChangeDestinationView.typeface
            text = Strings.change_destination_desc

            // The text direction follows the layout direction, so the text lines up with the rest
            // of the layout.
            if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR

            addView(this)
        }
    }

    private fun initCancelButton(context: Context) {
        cancelButton = AppCompatTextView(context).apply {
            id = ViewIdGenerator.generateId()
            // A width of 0 lets the constraints decide it; both horizontal sides are tied to the
            // parent, so the button stretches between the 23 dp and 22 dp margins.
            layoutParams = LayoutParams(0, UiUtils.dpToPx(48f))

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            typeface = this@ChangeDestinationView.typeface
            gravity = Gravity.CENTER
            text = Strings.change_destination_cancel

            setOnClickListener(::onCancelClicked)

            addView(this)
        }
    }

    private fun initAcceptButton(context: Context) {
        acceptButton = AppCompatTextView(context).apply {
            id = ViewIdGenerator.generateId()
            layoutParams = LayoutParams(0, UiUtils.dpToPx(48f))

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            typeface = this@ChangeDestinationView.typeface
            gravity = Gravity.CENTER
            text = Strings.change_destination_accept

            setOnClickListener(::onAcceptClicked)

            addView(this)
        }
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            // clone reads the children already added, so this must run after every init call.
            clone(this@ChangeDestinationView)

            handleView?.let {
                val id = it.id

                // Tied to both horizontal sides of the parent with no margin, so the handle sits
                // centred, 8 dp below the top.
                connect(id, TOP, PARENT_ID, TOP, UiUtils.dpToPx(8f))
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag() )
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag() )
            }

            iconView?.let {
                val id = it.id

                // The icon hangs 16 dp under the handle, and only one horizontal side is
                // constrained.
                handleView?.let { handle -> connect(id, TOP, handle.id, BOTTOM, UiUtils.dpToPx(16f)) }
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(23f) )
            }

            descriptionText?.let {
                val id0 = it.id

                iconView?.also {
                    val id1 = it.id
                    // Top and bottom are tied to the icon's, so the description is centred
                    // vertically on the 40 dp icon and sits 7 dp from its side.
                    connect(id0, UiUtils.getOppositeDirectionFlag(), id1, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(7f) )
                    connect(id0, TOP, id1, TOP)
                    connect(id0, BOTTOM, id1, BOTTOM)
                }
            }

            cancelButton?.let{
                val id = it.id
                // The buttons are placed from the icon only, so the description's height does not
                // move them.
                iconView?.also{ icon -> connect(id, TOP, icon.id, BOTTOM, UiUtils.dpToPx(22f)) }
                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(23f) )
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(22f) )
            }

            acceptButton?.let{
                val id = it.id
                cancelButton?.also{cancel -> connect(id, TOP, cancel.id, BOTTOM, UiUtils.dpToPx(26f)) }

                connect(id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(23f) )
                connect(id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(22f) )
                // With wrap_content, the height adds up along the chain: 8 + 3 + 16 + 40 + 22 + 48
                // + 26 + 48 + 28 = 239 dp.
                connect(id, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(28f))
            }

            // Writes the collected constraints into the children's layout params.
            applyTo(this@ChangeDestinationView)
        }
    }

    private fun applyTheme() {
        // The theme is read once at construction, so a later theme change does not recolour this
        // view.
        val theme = ThemeManager.getTheme()

        // Only the side given by UiUtils.sideTop gets the 24 rounding.
        background = UiUtils.createRoundedShape(24, theme.color_background_primary, UiUtils.sideTop )

        descriptionText?.setTextColor(theme.color_tint_icon_on_primary_background_city)

        cancelButton?.apply{
            setTextColor(theme.color_tint_icon_on_primary_background_city)
            // Both buttons share the fill and stroke width; only the stroke colour tells them
            // apart, blue-gray here and the primary colour on accept.
            background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_blue_gray_text, 1f, 12)
        }

        acceptButton?.apply {
            setTextColor(theme.color_blue_gray_text)
            background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_primary, 1f, 12)
        }
    }

    /**
     * Both handlers ignore the clicked view and only forward to the listener.
     */
    private fun onCancelClicked(view: View) {
        listener?.onStart()
    }

    private fun onAcceptClicked(view: View) {
        listener?.reload()
    }
}
