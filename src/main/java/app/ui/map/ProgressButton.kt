/*
 * A themed action button that swaps its label for a spinning progress ring while work runs, and
 * passes clicks to subclasses through onProcessClick. The constructor builds a ConstraintLayout
 * container holding a borderless button, a ProgressRingView and a hidden icon. It pins all three
 * to the container's edges and then colours them by type. Container clicks are ignored while
 * clickable is false. Otherwise, when haveProgressBar is set, the click enters process mode before
 * calling onProcessClick. showInProcessMode and hideInProcessMode switch clickable, the ring and
 * the label together, and keep title as the label to restore.
 */
package app.ui.map

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import androidx.core.content.ContextCompat
import ids.ViewIds
import progress.ProgressRingView
import ui.round.FavoriteButton

abstract class ProgressButton(
    context: Context,
    width: Int,
    type: String,
    haveProgressBar: Boolean,
    title: String
) : FavoriteButton(context) {

    private lateinit var container: ConstraintLayout
    private lateinit var button: AppCompatButton
    private lateinit var icon: AppCompatImageView
    private lateinit var progressView: ProgressRingView
    var haveProgressBar: Boolean = haveProgressBar
    private var title: String = ""
    private var clickable: Boolean = true
    private var typeface: Typeface? = null

    /**
     * Order matters here. ripple sets this view's own layout params, and parent must create the
     * container before addButton, progressBar and setupIcon add to it. title and typeface are set
     * before addButton reads them. set needs all three child ids, and setTheme styles the finished
     * children.
     */
    init {
        run {
            this.title = ""
            typeface = UiUtils.getTypeface(context)
            this.title = title
            ripple(width)
            parent(context)
            addButton(context)
            progressBar(context)
            setupIcon()
            set()
            setTheme(type)
        }
    }

    /**
     * Process mode starts before onProcessClick, so the subclass runs with the ring already
     * showing and further clicks blocked. Nothing here leaves process mode, so hideInProcessMode
     * must be called from elsewhere.
     */
    private fun onContainerClick(parent: ProgressButton, v: View?) {
        if (parent.clickable) {
            if (parent.haveProgressBar) {
                parent.showInProcessMode()
            }
            parent.onProcessClick()
        }
    }

    /**
     * Only "accept" and "reject" get a rounded background and text and ring colours. Any other
     * type string leaves the container with no background and the button and ring in their default
     * colours. rippleColor is set for every type.
     */
    private fun setTheme(type: String) {
        val theme = ThemeManager.getTheme()
        rippleColor = theme.color_ripple
        if (type == ACCEPT_TYPE) {
            container.background =
                UiUtils.createRoundedShape(
                    12,
                    theme.color_general,
                    UiUtils.sideAll
                )
            button.setTextColor(theme.color_text_on_primary)
            progressView.setColor(theme.color_text_on_primary)
        }
        if (type == REJECT_TYPE) {
            container.background =
                UiUtils.createRoundedShape(
                    12,
                    theme.color_divider,
                    UiUtils.sideAll
                )
            button.setTextColor(theme.color_general)
            progressView.setColor(theme.color_text_primary)
        }
    }

    private fun setupIcon() {
        icon = AppCompatImageView(context)
        // Every child gets a fresh id from ViewIds because ConstraintSet.connect refers to views
        // by id.
        ViewIds.newId().also { icon.id = it }
        icon.layoutParams =
            ViewGroup.LayoutParams(
                UiUtils.dpToPx(25f),
                UiUtils.dpToPx(25f)
            )
        icon.background = ContextCompat.getDrawable(
            context,
            DrawableIds.buttonIcon
        )
        container.addView(icon)
        // The icon starts GONE and appears only through showIcon.
        icon.visibility = GONE
    }

    private fun addButton(context: Context) {
        button = AppCompatButton(
            context, null, android.R.style.Widget_Holo_Button_Borderless
        )
        ViewIds.newId().also { button.id = it }
        // A width of 0 means match-constraints in ConstraintLayout, so the button stretches
        // between the two side constraints added in set. Its height is fixed at 48dp.
        button.layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(48f))
        button.gravity = Gravity.CENTER
        button.text = title
        button.typeface = typeface
        button.setSingleLine(true)
        button.ellipsize = TextUtils.TruncateAt.END
        button.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            16f
        )
        container.addView(button)
    }

    private fun parent(context: Context) {
        container = ConstraintLayout(context)
        ViewIds.newId().also { container.id = it }
        container.layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        container.setOnClickListener { view ->
            this@ProgressButton.onContainerClick(
                this@ProgressButton, view
            )
        }
        addView(container)
    }

    private fun progressBar(context: Context) {
        progressView =
            ProgressRingView(context, 2)
        ViewIds.newId().also { progressView.id = it }
        val size: Int = UiUtils.dpToPx(24f)
        progressView.layoutParams = ConstraintLayout.LayoutParams(size, size)
        // INVISIBLE rather than GONE keeps the ring measured and in its place, so showing it does
        // not shift the other views.
        progressView.visibility = INVISIBLE
        container.addView(progressView)
    }

    private fun ripple(width: Int) {
        // The caller-supplied width becomes this view's width, with 25dp margins on left and
        // right, while the height wraps the container.
        val layoutParams = ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = UiUtils.dpToPx(25f)
        layoutParams.leftMargin = UiUtils.dpToPx(25f)
        this.layoutParams = layoutParams
        gravity = Gravity.CENTER
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        setScale(true, 0.98f)
        rippleRoundedCorners = UiUtils.dpToPx(10f)
    }

    /**
     * Pins the button, ring and icon to all four container edges. For the ring, 3 and 4 are the
     * ConstraintSet values for TOP and BOTTOM. Pinning opposite edges of a fixed-size view centres
     * it, so the 24dp ring sits in the middle of the 48dp-high button area.
     */
    private fun set() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        constraintSet.connect(
            button.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            button.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            button.id,
            UiUtils.getOppositeDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getOppositeDirectionFlag()
        )
        constraintSet.connect(
            button.id,
            UiUtils.getTextDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getTextDirectionFlag()
        )
        constraintSet.connect(progressView.id, 3, ConstraintSet.PARENT_ID, 3)
        constraintSet.connect(progressView.id, 4, ConstraintSet.PARENT_ID, 4)
        constraintSet.connect(
            progressView.id,
            UiUtils.getOppositeDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getOppositeDirectionFlag()
        )
        constraintSet.connect(
            progressView.id,
            UiUtils.getTextDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getTextDirectionFlag()
        )
        // Only the icon gets a margin, 10dp on each pinned edge.
        val iconId: Int = icon.id
        val margin: Int = UiUtils.dpToPx(10f)
        constraintSet.connect(
            iconId,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            margin
        )
        constraintSet.connect(
            iconId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            margin
        )
        constraintSet.connect(
            iconId,
            UiUtils.getOppositeDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getOppositeDirectionFlag(),
            margin
        )
        constraintSet.connect(
            iconId,
            UiUtils.getTextDirectionFlag(),
            ConstraintSet.PARENT_ID,
            UiUtils.getTextDirectionFlag(),
            margin
        )
        constraintSet.applyTo(container)
    }

    fun getTitle(): CharSequence? {
        // Returns null when called before init has created the button, for example during the
        // superclass constructor.
        return if (this::button.isInitialized) {
            button.text
        } else {
            null
        }
    }

    /**
     * Updates both the stored title that hideInProcessMode restores and the visible text. If
     * called during process mode, the text appears alongside the ring.
     */
    fun setTitle(title: String) {
        this.title = title
        button.text = title
    }

    fun setTextColor(color: Int) {
        button.setTextColor(color)
    }

    /**
     * The flag is read only on the next container click, so changing it does not alter a process
     * already on screen.
     */
    fun updateProgressFlag(flag: Boolean) {
        haveProgressBar = flag
    }

    internal fun showIcon() {
        icon.visibility = VISIBLE
    }

    fun hideInProcessMode() {
        clickable = true
        progressView.visibility = INVISIBLE
        button.text = title
    }

    /**
     * Clears the label and leaves title untouched, so hideInProcessMode can restore the text.
     */
    fun showInProcessMode() {
        clickable = false
        progressView.visibility = VISIBLE
        button.text = ""
    }

    abstract fun onProcessClick()

    companion object {
        private const val REJECT_TYPE: String = "reject"
        private const val ACCEPT_TYPE: String = "accept"
    }
}
