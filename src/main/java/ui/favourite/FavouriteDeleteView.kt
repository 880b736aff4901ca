/*
 * Builds the delete-favourite confirmation entirely in code: a header image, an icon with the
 * message beside it, and two buttons side by side, each with a progress ring over it. init must
 * create every child, each given a generated id before addView, before applyConstraints clones the
 * layout, and applyTheme colours them last. A click shows that button's ring in place of its label
 * and calls the listener. From then on isProgressShowing blocks both buttons, since this class
 * never hides a ring again.
 */
package ui.favourite

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.garriren.city.transportation.core.res.Strings

import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds as ViewIdGenerator

import progress.ProgressRingView

import favorite.list.FavoriteListView

import app.favourite.model.FavouriteModel

import ids.ViewIds

class FavouriteDeleteView(context: Context, private val item: FavouriteModel?) :
    ConstraintLayout(context) {

    /**
     * A 1x1 px view with no background pinned to the top centre; the two buttons hang off its
     * sides 8dp each, leaving a 16dp gap around the middle.
     */
    private var anchorView: View? = null
    private var headerImage: AppCompatImageView? = null
    private var iconView: AppCompatImageView? = null
    private var messageView: AppCompatTextView? = null
    private var cancelButton: AppCompatButton? = null
    private var deleteButton: AppCompatButton? = null
    private var cancelProgress: ProgressRingView? = null
    private var deleteProgress: ProgressRingView? = null

    /**
     * Must be set before addMessage and the button builders, which read it when they create their
     * views.
     */
    private var typeface: Typeface? = null
    private var listener : FavoriteListView? = null

    /**
     * Filled in init before the buttons are created, which copy them into their text.
     */
    private var cancelLabel: String = ""
    private var deleteLabel: String = ""

    init {
        typeface = UiUtils.getTypeface(context)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Consume all touches so they don't pass through the sheet
        setOnTouchListener { _, _ -> true }

        cancelLabel = Strings.cancel
        deleteLabel = Strings.delete

        // Order matters: every child, with its id, must exist before applyConstraints clones the
        // layout, or the clone has nothing to connect.
        addAnchor(context)
        addImage(context)
        addIconView(context)
        addMessage(context, item?.title)
        addDeleteButton(context)
        addCancelButton(context)
        addDeleteProgress(context)
        addCancelProgress(context)

        applyConstraints()
        applyTheme()
    }

    fun addIconView(context: Context) {
        iconView = AppCompatImageView(context)
        iconView?.let {
            it.id = ViewIds.generateId()

            // The icon shows only its background resource; no image source is set.
            val size = UiUtils.dpToPx(18f)
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)

            it.setBackgroundResource(DrawableIds.iconBackground)

            addView(it)
        }
    }

    /**
     * True when either ring is visible, so a click on one button also locks the other.
     */
    fun isProgressShowing(): Boolean {
        return (deleteProgress?.visibility == VISIBLE || cancelProgress?.visibility == VISIBLE)
    }

    fun applyConstraints() {
        val set = ConstraintSet()
        // clone copies the current constraints of all children and needs every child to have an
        // id; anything not connected below keeps what it had.
        set.clone(this)

        val anchor = anchorView
        anchor?.let {
            val anchorId = it.id
            set.connect(anchorId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(anchorId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(anchorId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        val image = headerImage
        image?.let {
            val imageId = it.id

            val topMargin = UiUtils.dpToPx(20f)
            // Top, start and end all pinned to the parent centre the 100dp image horizontally,
            // 20dp below the top.
            set.connect(imageId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin)
            set.connect(imageId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(imageId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        val icon = iconView
        icon?.let {
            val targetId = it.id

            image?.let { dependent ->
                set.connect(
                    targetId,
                    ConstraintSet.TOP,
                    dependent.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(28f)
                )
            }

            // The side comes from UiUtils, so which edge the icon hugs follows that flag rather
            // than a fixed start or end.
            set.connect(
                targetId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
        }

        val message = messageView
        message?.let {
            val messageId = it.id
            
            // Top and bottom tied to the 18dp icon centre the message on it vertically, even when
            // the text is taller; with width 0 the message stretches from 11dp past the icon to
            // 20dp from the parent edge.
            icon?.let { dependent ->
                set.connect(messageId, ConstraintSet.TOP, dependent.id, ConstraintSet.TOP)
                set.connect(messageId, ConstraintSet.BOTTOM, dependent.id, ConstraintSet.BOTTOM)
                
                set.connect(
                    messageId,
                    UiUtils.getOppositeDirectionFlag(),
                    dependent.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(11f)
                )
            }
            
            set.connect(
                messageId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
        }

        // Each button has width 0, so it stretches between the anchor, 8dp off, and an outer
        // parent edge, 18dp off, whose side is picked through UiUtils.
        val cancel = cancelButton
        cancel?.let {
            val cancelId = it.id

            message?.let { dependent ->
                set.connect(
                    cancelId,
                    ConstraintSet.TOP,
                    dependent.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(28f)
                )
            }

            anchor?.let { dependent ->
                set.connect(
                    cancelId,
                    ConstraintSet.START,
                    dependent.id,
                    ConstraintSet.END,
                    UiUtils.dpToPx(8f)
                )
            }

            set.connect(
                cancelId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            // Pinning the buttons to the parent bottom with 18dp is what gives the wrap-content
            // sheet its height below the message.
            set.connect(
                cancelId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }

        val delete = deleteButton
        delete?.let {
            val deleteId = it.id

            message?.let { dependent ->
                set.connect(
                    deleteId,
                    ConstraintSet.TOP,
                    dependent.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(28f)
                )
            }

            anchor?.let { dependent ->
                set.connect(
                    deleteId,
                    ConstraintSet.END,
                    dependent.id,
                    ConstraintSet.START,
                    UiUtils.dpToPx(8f)
                )
            }

            set.connect(
                deleteId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            set.connect(
                deleteId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(18f)
            )
        }

        // All four edges tied to the button's edges centre the 20dp ring over it.
        val cancelSpinner = cancelProgress
        cancelSpinner?.let {
            val progressId = it.id

            cancel?.let { dependent ->
                val targetId = dependent.id

                set.connect(progressId, ConstraintSet.TOP, targetId, ConstraintSet.TOP)
                set.connect(progressId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM)
                set.connect(progressId, ConstraintSet.START, targetId, ConstraintSet.START)
                set.connect(progressId, ConstraintSet.END, targetId, ConstraintSet.END)
            }
        }

        val deleteSpinner = deleteProgress
        deleteSpinner?.let {
            val progressId = it.id

            delete?.let { dependent ->
                val targetId = dependent.id

                set.connect(progressId, ConstraintSet.TOP, targetId, ConstraintSet.TOP)
                set.connect(progressId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM)
                set.connect(progressId, ConstraintSet.START, targetId, ConstraintSet.START)
                set.connect(progressId, ConstraintSet.END, targetId, ConstraintSet.END)
            }
        }

        set.applyTo(this)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // Built once from the theme read above; a later theme change shows only if applyTheme runs
        // again.
        background =
            UiUtils.createRippleDrawable(
                24,
                theme.color_background_primary,
                UiUtils.sideTop
            )

        messageView?.setTextColor(theme.color_text_primary)

        // Delete gets an outlined shape with a 1-unit divider-coloured stroke, cancel a filled
        // ripple; both use the primary background colour.
        deleteButton?.background =
            UiUtils.createStrokedRoundDrawable(
                theme.color_background_primary,
                theme.color_divider,
                1f,
                12
            )
        deleteButton?.setTextColor(theme.color_primary)

        deleteProgress?.setColor(theme.color_primary)

        cancelButton?.background =
            UiUtils.createRippleDrawable(12, theme.color_background_primary, UiUtils.sideAll)
        cancelButton?.setTextColor(theme.color_text_primary)

        cancelProgress?.setColor(theme.color_text_primary)
    }

    fun setListener(listener: FavoriteListView?) {
        this.listener = listener
    }

    /**
     * Clearing the label leaves only the ring visible inside the button; this class never restores
     * the label.
     */
    fun showCancelProgress() {
        cancelProgress?.visibility = VISIBLE
        cancelButton?.text = ""
    }

    fun showDeleteProgress() {
        deleteProgress?.visibility = VISIBLE
        deleteButton?.text = ""
    }

    fun addMessage(context: Context, title: String?) {
        messageView = AppCompatTextView(context)
        messageView?.let {
            it.id = ViewIds.generateId()
            // Width 0 lets the constraints set the width, so a long title wraps instead of running
            // past the parent edge.
            it.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            it.typeface = typeface
            // title is null when item is null and goes into the format as it is.
            it.text = String.format(Strings.delete_favourite, title)
            // Text direction follows the layout direction from UiUtils rather than the text's own
            // content, so the message aligns with the rest of the layout.
            if ((UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR))
                it.textDirection = TEXT_DIRECTION_LTR
            else
                it.textDirection = TEXT_DIRECTION_RTL

            addView(it)
        }
    }

    fun addCancelButton(context: Context) {
        // Borderless platform style; background and colours are replaced later in applyTheme.
        cancelButton = AppCompatButton(context, null, android.R.style.Widget_Material_Button_Borderless)
        cancelButton?.let {
            it.id = ViewIds.generateId()
            // Fixed 44dp height; the width comes entirely from applyConstraints.
            it.layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(44f))
            it.text = cancelLabel
            it.typeface = typeface
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.isAllCaps = false
            it.gravity = Gravity.CENTER
            it.setOnClickListener { onCancelClicked() }

            addView(it)
        }
    }

    fun addCancelProgress(context: Context) {
        cancelProgress = ProgressRingView(context, 2)
        cancelProgress?.let {
            it.id = ViewIdGenerator.generate()

            val size = UiUtils.dpToPx(20f)
            it.layoutParams = LinearLayout.LayoutParams(size, size)

            it.bringToFront()
            // INVISIBLE rather than GONE keeps its place in the layout, and isProgressShowing
            // reads false until a click.
            it.visibility = INVISIBLE

            addView(it)
        }
    }

    fun addAnchor(context: Context) {
        anchorView = View(context)
        anchorView?.let {
            it.id = ViewIds.generateId()
            // 1x1 px, not dp: it only marks the horizontal centre.
            it.layoutParams = ConstraintLayout.LayoutParams(1, 1)

            addView(it)
        }
    }

    fun addDeleteButton(context: Context) {
        deleteButton = AppCompatButton(context, null, android.R.style.Widget_Material_Button_Borderless)
        deleteButton?.let {
            it.id = ViewIds.generateId()
            it.layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(44f))
            it.text = deleteLabel
            it.typeface = typeface
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.isAllCaps = false
            it.gravity = Gravity.CENTER
            it.setOnClickListener { onDeleteClicked() }

            addView(it)
        }
    }

    fun addDeleteProgress(context: Context) {
        deleteProgress = ProgressRingView(context, 2)
        deleteProgress?.let {
            it.id = ViewIdGenerator.generate()

            val size = UiUtils.dpToPx(20f)
            it.layoutParams = LinearLayout.LayoutParams(size, size)

            it.bringToFront()
            it.visibility = INVISIBLE

            addView(it)
        }
    }

    fun addImage(context: Context) {
        headerImage = AppCompatImageView(context)
        headerImage?.let {
            it.id = ViewIds.generateId()

            val size = UiUtils.dpToPx(100f)
            it.layoutParams = ConstraintLayout.LayoutParams(size, size)

            it.setBackgroundResource(DrawableIds.headerBackground)

            addView(it)
        }
    }

    private fun onCancelClicked() {
        // Ignore clicks while an action is already in progress
        if (isProgressShowing())
            return

        // The ring is shown before the listener runs, so any later click is ignored even if close
        // leaves the sheet open.
        showCancelProgress()
        // With no listener set, only the ring appears and both buttons stay locked.
        listener?.close()
    }

    private fun onDeleteClicked() {
        // Ignore clicks while an action is already in progress
        if (isProgressShowing())
            return

        showDeleteProgress()
        // item is passed as given, possibly null; the ring stays up because this class never hides
        // it.
        listener?.onFavoriteAdded(item)
    }
}
