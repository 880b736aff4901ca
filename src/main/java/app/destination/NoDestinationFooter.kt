/*
 * Builds, entirely in code, a sheet footer about continuing without a destination: a drag handle,
 * a title and a description each paired with a small hidden icon, a cost row, and an accept
 * button. The constructor creates every child with a generated id. Then applyConstraints chains
 * the children top to bottom with a ConstraintSet, and applyTheme colours them last. That order
 * has to stay. Callers fill the cost row through updateTotal and register a SheetListener, and
 * pressing accept asks that listener to hide the sheet.
 */
package app.destination

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.item.AcceptButton
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ride.SheetListener
import app.priralio.CostRowView
import app.ui.style.UiUtils
import ids.ViewIds

class NoDestinationFooter(context: Context) : ConstraintLayout(context) {
    private var acceptButton: AcceptButton? = null
    private var continueText: AppCompatTextView? = null
    private var descriptionText: AppCompatTextView? = null
    private var dragHandle: AppCompatImageView? = null
    private var leftIcon: AppCompatImageView? = null
    private var listener: SheetListener? = null
    private var rightIcon: AppCompatImageView? = null
    private var totalView: CostRowView? = null
    private var typeface: Typeface? = null

    init {
        // Full width (-1 is MATCH_PARENT) and wrap-content height (-2). The footer's height
        // therefore comes from the vertical chain that the accept button's bottom constraint
        // closes.
        setLayoutParams(ConstraintLayout.LayoutParams(-1, -2))
        setLayoutDirection(UiUtils.getLayoutDirection())
        setOnTouchListener { view, motionEvent -> consumeTouch(view, motionEvent) }
        initDragHandle(context)
        initLeftIcon(context)
        initContinueText(context)
        initTotalView(context)
        initRightIcon(context)
        initDescription(context)
        initAcceptButton(context)
        // Every child must already exist with its id here, because applyConstraints clones the
        // current children and connects them by id. A view added after this call would get no
        // connections.
        applyConstraints()
        // Runs after creation because it reaches the views through safe calls, which would
        // silently skip any view that was still null.
        applyTheme()
    }

    // Swallows every touch so it does not reach the views behind the footer
    private fun consumeTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun initDragHandle(context: Context) {
        AppCompatImageView(context).also { this.dragHandle = it }.let {
            it.id = ViewIds.generateId()
            it.setBackgroundResource(DrawableIds.dragHandle)
            // A 50 by 2 dp bar, centred horizontally by constraints to both parent sides.
            it.layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(50.0f), UiUtils.dpToPx(2.0f))
            addView(it)
        }
    }

    private fun initLeftIcon(context: Context) {
        AppCompatImageView(context).also { this.leftIcon = it }.let {
            it.id = ViewIds.generateId()
            val dpToPx = UiUtils.dpToPx(16.0f)
            it.layoutParams = ConstraintLayout.LayoutParams(dpToPx, dpToPx)
            it.setBackgroundResource(DrawableIds.leftIcon)
            // 4 is View.INVISIBLE, so the 16dp icon keeps its space but is not drawn. Nothing in
            // this class makes it visible.
            it.visibility = 4
            addView(it)
        }
    }

    private fun initContinueText(context: Context) {
        AppCompatTextView(context).also { this.continueText = it }.let {
            it.id = ViewIds.generateId()
            // Width 0 is MATCH_CONSTRAINT, so the title spans between its 42dp and 18dp side
            // margins and is cut with an ellipsis at the end when it is longer than that.
            it.layoutParams = ConstraintLayout.LayoutParams(0, -2)
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 14dp.
            it.setTextSize(1, 14.0f)
            it.typeface = this.typeface
            it.text = Strings.continue_without_destination
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. The text direction is forced to RTL
            // (4) or LTR (3) to match it, rather than being inferred from the string's characters.
            if (UiUtils.getLayoutDirection() == 1) {
                it.textDirection = 4
            } else {
                it.textDirection = 3
            }
            addView(it)
        }
    }

    private fun initTotalView(context: Context) {
        CostRowView(context, "so_far_total").also { this.totalView = it }.let {
            it.id = ViewIds.generateId()
            addView(it)
        }
    }

    private fun initRightIcon(context: Context) {
        AppCompatImageView(context).also { this.rightIcon = it }.let {
            it.id = ViewIds.generateId()
            val dpToPx = UiUtils.dpToPx(16.0f)
            it.layoutParams = ConstraintLayout.LayoutParams(dpToPx, dpToPx)
            it.setBackgroundResource(DrawableIds.rightIcon)
            it.visibility = 4
            addView(it)
        }
    }

    private fun initDescription(context: Context) {
        AppCompatTextView(context).also { this.descriptionText = it }.let {
            it.id = ViewIds.generateId()
            it.layoutParams = ConstraintLayout.LayoutParams(0, -2)
            // Unlike the title, the description may wrap onto several lines, and the footer grows
            // with it because its height wraps the chain.
            it.isSingleLine = false
            it.text = Strings.without_destination_description
            it.setTextSize(1, 12.0f)
            it.typeface = this.typeface
            if (UiUtils.getLayoutDirection() == 1) {
                it.textDirection = 4
            } else {
                it.textDirection = 3
            }
            addView(it)
        }
    }

    private fun initAcceptButton(context: Context) {
        // The button receives this footer so that acceptTrip can reach whatever listener is set
        // later through setListener.
        FooterAcceptButton(context, this).also { this.acceptButton = it }.let {
            it.id = ViewIds.generateId()
            // Width 0 stretches the button between 18dp side margins, with a fixed 48dp height.
            it.layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(48.0f))
            it.setTitle(Strings.i_accept)
            addView(it)
        }
    }

    /**
     * A nested, not inner, class, so it holds the footer explicitly; Kotlin still lets it read the
     * footer's private listener field.
     */
    class FooterAcceptButton(context: Context, private val sheet: NoDestinationFooter) :
        AcceptButton(context) {
        override fun acceptTrip() {
            // Because of the safe call, a tap before setListener, or after setListener(null), does
            // nothing.
            sheet.listener?.hideSheet()
        }
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // clone copies the children's current sizes, so the widths and heights from the init
        // methods are kept and only the connections below are added.
        constraintSet.clone(this)

        dragHandle?.let {
            it.id.let { view ->
                constraintSet.connect(view, 3, 0, 3, UiUtils.dpToPx(8.0f))
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
                constraintSet.connect(view, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
            }
        }
        continueText?.let {
            it.id.let { view ->
                dragHandle?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 4, UiUtils.dpToPx(28.0f))
                }
                // The 42dp margin leaves room for leftIcon. The icon sits 18dp from the same
                // parent side and is 16dp wide, so it ends at 34dp, leaving 8dp before the text.
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(42.0f))
                constraintSet.connect(view, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
            }
        }
        leftIcon?.let {
            it.id.let { view ->
                continueText?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 3)
                    constraintSet.connect(view, 4, view2.id, 4)
                }
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
            }
        }
        totalView?.let {
            it.id.let { view ->
                continueText?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 4, UiUtils.dpToPx(20.0f))
                }
                // The cost row spans the width between 18dp margins, 20dp below the title.
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
                constraintSet.connect(view, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
            }
        }
        descriptionText?.let {
            it.id.let { view ->
                totalView?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 4, UiUtils.dpToPx(28.0f))
                }
                // Uses the same 42dp and 18dp margins as the title, leaving the same slot for
                // rightIcon.
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(42.0f))
                constraintSet.connect(view, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
            }
        }
        rightIcon?.let {
            it.id.let { view ->
                descriptionText?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 3)
                    constraintSet.connect(view, 4, view2.id, 4)
                }
                // Anchored like leftIcon but against the description, so both icons sit in the
                // same side column.
                constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
            }
        }
        acceptButton?.let {
            it.id.let { view ->
                descriptionText?.let { view2 ->
                    constraintSet.connect(view, 3, view2.id, 4, UiUtils.dpToPx(28.0f))
                    // All of the button's connections sit inside descriptionText's let. If that
                    // view were null, the button would get no constraints at all.
                    constraintSet.connect(view, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18.0f))
                    constraintSet.connect(view, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18.0f))
                    // Pinning the bottom to the parent closes the chain. The wrap-content footer
                    // is therefore 8 + 2 + 28 + title + 20 + cost row + 28 + description + 28 + 48
                    // + 28 dp tall.
                    constraintSet.connect(view, 4, 0, 4, UiUtils.dpToPx(28.0f))
                }
            }
        }
        // Writes the collected connections back to the children, so it must come after every
        // connect call.
        constraintSet.applyTo(this)
    }

    fun setListener(listener: SheetListener?) {
        this.listener = listener
    }

    fun updateTotal(total: String?, price: String?) {
        // Forwards both strings, either of which may be null, to the cost row with null as the
        // third argument. Nothing is stored here.
        this.totalView?.bind(total, price, null)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Rounds only the top corners (sideTop) with radius 24, leaving the lower edge square,
        // while the accept button below gets radius 12 on all corners.
        setBackground(UiUtils.createRoundedShape(24, theme.color_background_primary, UiUtils.sideTop))
        this.continueText?.setTextColor(theme.color_text_without_destination)
        this.descriptionText?.setTextColor(theme.color_dark_blue_gray_text)
        this.acceptButton?.setBackground(UiUtils.createRoundedShape(12, theme.color_general, UiUtils.sideAll))
    }
}
