package iban.ui

import android.content.Context
import android.graphics.Typeface
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.core.theme.data.`object`.Theme
import ids.ViewIds
import wallet.view.IbanListListener

/**
 * Builds one list row entirely in code: a FrameLayout root holds a ConstraintLayout with two
 * layers. A background strip carries edit and delete icons, and a foreground card carries the
 * title, IBAN, a more icon and a bottom divider. The background is added first, so the foreground
 * draws over it and hides the icons until slideMenu moves it aside.
 */
class IbanItemView constructor(context: Context) : FrameLayout(context) {
    /**
     * The root's only child, and the parent of both layers. Every layer constraint targets it
     * through ConstraintSet's parent id, 0.
     */
    private lateinit var subParentLayout: ConstraintLayout
    private lateinit var backgroundLayout: ConstraintLayout
    private lateinit var foregroundLayout: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var ibanView: TextView
    private lateinit var moreImageView: ImageView
    private lateinit var dividerBetweenEditDelete: View
    /**
     * Internal so code in the same module can attach handlers; this class sets none on either
     * icon.
     */
    internal lateinit var deleteAction: ImageView
    internal lateinit var editAction: ImageView
    private lateinit var divider: View
    /**
     * Last value passed to setData, possibly null. The foreground click lambda reads it when the
     * click happens, not when the listener is set.
     */
    private var data: InternationalBankAccountNumberView? = null
    private var listener: IbanListListener? = null
    private val typeface: Typeface
    private val screenWidth: Float
    /**
     * Flipped by slideMenu before the animation starts, so a second call during a slide reverses
     * it at once. A new animate().translationX call replaces the running one for that property.
     */
    private var expanded = false

    /**
     * The order matters: createSubParentLayout must run first because both layer builders add into
     * it. Each ConstraintSet clones only the children that exist, so constraints come after every
     * view is added. applyTheme touches every view, so it runs last.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        screenWidth = getResources().getDisplayMetrics().widthPixels.toFloat()
        configureRoot()
        createSubParentLayout()
        createBackgroundLayout()
        createForegroundLayout()
        setIbanGravity()
        constrainSubParentLayout()
        constrainBackgroundLayout()
        constrainForegroundLayout()
        applyTheme()
    }

    /**
     * Same effect as tapping the more icon, whose click handler setData installs.
     */
    fun toggleMenu() {
        slideMenu()
    }

    // Slides the foreground layout aside to reveal the edit/delete actions behind it, or back.
    fun slideMenu() {
        // Collapsing returns the card to translation 0 in both layout directions, so the RTL check
        // in this branch picks between two identical animations.
        if (expanded) {
            expanded = false
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) foregroundLayout.animate()
                .translationX(0f)
                .setDuration(300)
                .start() else foregroundLayout.animate().translationX(0f)
                .setDuration(300).start()
        } else {
            expanded = true
            // Expanding moves the card away from the edge that holds the icons. In LTR the icons
            // sit at the right, so the card moves by -SLIDE_DISTANCE, to the left. In RTL they sit
            // at the left, so it moves by +SLIDE_DISTANCE. The duration is 300 ms.
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) foregroundLayout.animate()
                .translationX(SLIDE_DISTANCE)
                .setDuration(300)
                .start() else foregroundLayout.animate().translationX(-SLIDE_DISTANCE)
                .setDuration(300).start()
        }
    }

    /**
     * Wraps its text on both axes (-2 is WRAP_CONTENT) and keeps it to one line. It must run after
     * createForegroundLayout has created foregroundLayout.
     */
    private fun addTitleView() {
        titleView = TextView(context)
        titleView.setId(ViewIds.generateId())
        titleView.setLayoutParams(ConstraintLayout.LayoutParams(-2, -2))
        titleView.setTypeface(typeface)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView.setIncludeFontPadding(false)
        titleView.setMaxLines(1)
        titleView.setGravity(Gravity.CENTER)
        foregroundLayout.addView(titleView)
    }

    /**
     * A 0 by 0 size means match-constraint. constrainSubParentLayout later stretches the strip to
     * the foreground's exact bounds, so its size always follows the card's.
     */
    private fun createBackgroundLayout() {
        backgroundLayout = ConstraintLayout(context)
        backgroundLayout.setId(ViewIds.generateId())
        backgroundLayout.setLayoutParams(ConstraintLayout.LayoutParams(0, 0))
        subParentLayout.addView(backgroundLayout)
        // The creation order only sets the child order. Left-to-right placement comes from the
        // connections in constrainBackgroundLayout, not from this order.
        addEditAction()
        addDividerBetweenEditDelete()
        addDeleteAction()
    }

    /**
     * The icon box is 44 square with 12 padding on each side, which leaves 20 for the drawable
     * itself (44 - 2 × 12), in the same units.
     */
    private fun addDeleteAction() {
        deleteAction = ImageView(context)
        deleteAction.setId(ViewIds.generateId())
        deleteAction.setLayoutParams(
            ConstraintLayout.LayoutParams(
                UiUtils.dp44,
                UiUtils.dp44
            )
        )
        deleteAction.setImageResource(Drawables.icDelete)
        deleteAction.setPadding(
            UiUtils.dp12, UiUtils.dp12,
            UiUtils.dp12, UiUtils.dp12
        )
        // Clickable and focusable, so once the card slides away the icon takes the tap itself.
        deleteAction.setClickable(true)
        deleteAction.setFocusable(true)
        backgroundLayout.addView(deleteAction)
    }

    private fun addDividerBetweenEditDelete() {
        dividerBetweenEditDelete = View(context)
        dividerBetweenEditDelete.setId(ViewIds.generateId())
        // One unit wide, with a height of 0 (match-constraint). Its top and bottom connections
        // stretch it over the strip's full height.
        dividerBetweenEditDelete.setLayoutParams(
            ConstraintLayout.LayoutParams(
                UiUtils.dp1,
                0
            )
        )
        backgroundLayout.addView(dividerBetweenEditDelete)
    }

    /**
     * A width of 0 lets the left and right connections stretch it between the two 12-unit insets.
     */
    private fun addDivider() {
        divider = View(context)
        divider.setId(ViewIds.generateId())
        divider.setLayoutParams(ConstraintLayout.LayoutParams(0, UiUtils.dp1))
        foregroundLayout.addView(divider)
    }

    private fun addEditAction() {
        editAction = ImageView(context)
        editAction.setId(ViewIds.generateId())
        editAction.setLayoutParams(
            ConstraintLayout.LayoutParams(
                UiUtils.dp44,
                UiUtils.dp44
            )
        )
        editAction.setImageResource(Drawables.icEdit)
        editAction.setPadding(
            UiUtils.dp12, UiUtils.dp12,
            UiUtils.dp12, UiUtils.dp12
        )
        editAction.setClickable(true)
        editAction.setFocusable(true)
        backgroundLayout.addView(editAction)
    }

    /**
     * Full width through match-constraint, with a wrapped height. Because the background copies
     * this layer's edges, the card's content decides the row's height.
     */
    private fun createForegroundLayout() {
        foregroundLayout = ConstraintLayout(context)
        foregroundLayout.setId(ViewIds.generateId())
        // foregroundLayout has its id set before it is added, because constrainSubParentLayout and
        // the background constraints refer to it by that id.
        foregroundLayout.setLayoutParams(ConstraintLayout.LayoutParams(0, -2))
        subParentLayout.addView(foregroundLayout)
        addTitleView()
        addIbanView()
        addMoreImage()
        addDivider()
    }

    /**
     * A width of 0 makes the text fill the gap between its offset from the title and the more
     * icon. With one line, long values are cut at that gap.
     */
    private fun addIbanView() {
        ibanView = TextView(context)
        ibanView.setId(ViewIds.generateId())
        ibanView.setLayoutParams(ConstraintLayout.LayoutParams(0, -2))
        ibanView.setTypeface(typeface)
        ibanView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        ibanView.setIncludeFontPadding(false)
        ibanView.setMaxLines(1)
        foregroundLayout.addView(ibanView)
    }

    /**
     * Clickable so taps on it start the slide and do not also reach the card's own click listener.
     */
    private fun addMoreImage() {
        moreImageView = ImageView(context)
        moreImageView.setId(ViewIds.generateId())
        moreImageView.setLayoutParams(ConstraintLayout.LayoutParams(UiUtils.dp44, UiUtils.dp44))
        moreImageView.setImageResource(Drawables.icMore)
        moreImageView.setPadding(
            UiUtils.dp12, UiUtils.dp12,
            UiUtils.dp12, UiUtils.dp12
        )
        moreImageView.setClickable(true)
        moreImageView.setFocusable(true)
        foregroundLayout.addView(moreImageView)
    }

    /**
     * This layout gets no id because it is only ever the parent, 0, in constraint sets.
     * LayoutParams here is the FrameLayout type: match the width and wrap the height.
     */
    private fun createSubParentLayout() {
        subParentLayout = ConstraintLayout(context)
        subParentLayout.setLayoutParams(LayoutParams(-1, -2))
        addView(subParentLayout)
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Each of the three items is centred vertically by linking its top and bottom to the parent.
     * Horizontally they are chained in from one edge: delete at 14 from the edge, the divider 14
     * beyond it, and edit 14 beyond the divider.
     */
    private fun constrainBackgroundLayout() {
        val set = ConstraintSet()
        set.clone(backgroundLayout)
        set.connect(editAction.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.connect(
            editAction.getId(),
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM
        )
        set.connect(
            dividerBetweenEditDelete.getId(),
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP
        )
        set.connect(
            dividerBetweenEditDelete.getId(),
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM
        )
        set.connect(
            deleteAction.getId(),
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP
        )
        set.connect(
            deleteAction.getId(),
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM
        )
        // Absolute LEFT/RIGHT are used instead of START/END, so mirroring is done here by hand.
        // The direction is read once at build time, so a later change in direction is not
        // reflected in an existing view.
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            set.connect(
                deleteAction.getId(),
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT,
                UiUtils.dp14
            )
            set.connect(
                dividerBetweenEditDelete.getId(),
                ConstraintSet.LEFT,
                deleteAction.getId(),
                ConstraintSet.RIGHT,
                UiUtils.dp14
            )
            set.connect(
                editAction.getId(),
                ConstraintSet.LEFT,
                dividerBetweenEditDelete.getId(),
                ConstraintSet.RIGHT,
                UiUtils.dp14
            )
        } else {
            set.connect(
                deleteAction.getId(),
                ConstraintSet.RIGHT,
                0,
                ConstraintSet.RIGHT,
                UiUtils.dp14
            )
            set.connect(
                dividerBetweenEditDelete.getId(),
                ConstraintSet.RIGHT,
                deleteAction.getId(),
                ConstraintSet.LEFT,
                UiUtils.dp14
            )
            set.connect(
                editAction.getId(),
                ConstraintSet.RIGHT,
                dividerBetweenEditDelete.getId(),
                ConstraintSet.LEFT,
                UiUtils.dp14
            )
        }
        set.applyTo(backgroundLayout)
    }

    /**
     * Vertically the chain is: title 12 below the top, IBAN 8 below the title, IBAN 12 above the
     * divider, and divider at the bottom. The more icon is centred with 12 above and below, so the
     * card's wrapped height needs at least 12 + 44 + 12 = 68.
     */
    private fun constrainForegroundLayout() {
        val set = ConstraintSet()
        set.clone(foregroundLayout)
        set.connect(
            moreImageView.getId(),
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP,
            UiUtils.dp12
        )
        set.connect(
            moreImageView.getId(),
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM,
            UiUtils.dp12
        )
        set.connect(
            titleView.getId(),
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP,
            UiUtils.dp12
        )
        set.connect(
            ibanView.getId(),
            ConstraintSet.TOP,
            titleView.getId(),
            ConstraintSet.BOTTOM,
            UiUtils.dp8
        )
        set.connect(ibanView.getId(), ConstraintSet.BOTTOM, divider.getId(), ConstraintSet.TOP, UiUtils.dp12)
        set.connect(divider.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        // The IBAN's start edge is tied to the title's start edge plus 16. With the title 24 from
        // the edge, the IBAN starts 24 + 16 = 40 from the same edge in both directions.
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            set.connect(
                moreImageView.getId(),
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT,
                UiUtils.dp12
            )
            set.connect(
                titleView.getId(),
                ConstraintSet.RIGHT,
                0,
                ConstraintSet.RIGHT,
                UiUtils.dp24
            )
            set.connect(
                ibanView.getId(),
                ConstraintSet.RIGHT,
                titleView.getId(),
                ConstraintSet.RIGHT,
                UiUtils.dp16
            )
            set.connect(
                ibanView.getId(),
                ConstraintSet.LEFT,
                moreImageView.getId(),
                ConstraintSet.RIGHT,
                UiUtils.dp12
            )
        } else {
            set.connect(
                moreImageView.getId(),
                ConstraintSet.RIGHT,
                0,
                ConstraintSet.RIGHT,
                UiUtils.dp12
            )
            set.connect(
                titleView.getId(),
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT,
                UiUtils.dp24
            )
            set.connect(
                ibanView.getId(),
                ConstraintSet.LEFT,
                titleView.getId(),
                ConstraintSet.LEFT,
                UiUtils.dp16
            )
            set.connect(
                ibanView.getId(),
                ConstraintSet.RIGHT,
                moreImageView.getId(),
                ConstraintSet.LEFT,
                UiUtils.dp12
            )
        }
        // The divider's insets do not depend on direction: 12 from each side.
        set.connect(
            divider.getId(),
            ConstraintSet.LEFT,
            0,
            ConstraintSet.LEFT,
            UiUtils.dp12
        )
        set.connect(
            divider.getId(),
            ConstraintSet.RIGHT,
            0,
            ConstraintSet.RIGHT,
            UiUtils.dp12
        )
        set.applyTo(foregroundLayout)
    }

    /**
     * The card is pinned to the parent's top, left and right. The strip is tied to all four of the
     * card's edges, so it always lies exactly behind the card at rest.
     */
    private fun constrainSubParentLayout() {
        val set = ConstraintSet()
        set.clone(subParentLayout)
        set.connect(
            foregroundLayout.getId(),
            ConstraintSet.TOP,
            0,
            ConstraintSet.TOP
        )
        set.connect(
            foregroundLayout.getId(),
            ConstraintSet.LEFT,
            0,
            ConstraintSet.LEFT
        )
        set.connect(foregroundLayout.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
        set.connect(
            backgroundLayout.getId(),
            ConstraintSet.TOP,
            foregroundLayout.getId(),
            ConstraintSet.TOP
        )
        set.connect(
            backgroundLayout.getId(),
            ConstraintSet.BOTTOM,
            foregroundLayout.getId(),
            ConstraintSet.BOTTOM
        )
        set.connect(
            backgroundLayout.getId(),
            ConstraintSet.LEFT,
            foregroundLayout.getId(),
            ConstraintSet.LEFT
        )
        set.connect(
            backgroundLayout.getId(),
            ConstraintSet.RIGHT,
            foregroundLayout.getId(),
            ConstraintSet.RIGHT
        )
        set.applyTo(subParentLayout)
    }

    /**
     * After the value is stored, a null row returns early and leaves the earlier text shown. A
     * null title or IBAN likewise keeps whatever text a previous call set.
     */
    fun setData(data: InternationalBankAccountNumberView?) {
        this.data = data
        if (data == null) return
        if (data.title != null) titleView.setText(data.title)
        if (data.iBan != null) ibanView.setText(data.iBan)
        // Each call replaces the earlier listener, so repeated binds do not stack handlers.
        moreImageView.setOnClickListener { slideMenu() }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the divider's one unit of height, so the IBAN's bottom anchor
     * and the row height stay the same whether it shows or not.
     */
    fun setDividerVisibility(visible: Boolean) {
        divider.setVisibility(if (visible) VISIBLE else INVISIBLE)
    }

    /**
     * Sets the listener that receives card clicks. The click lambda below reads this field, so the
     * stored value is what counts.
     */
    fun setListener(listener: IbanListListener?) {
        this.listener = listener
        // The lambda reads listener and data at click time. A later setListener(null) silences
        // clicks, and the click reports whatever data is current (no row data, no report).
        foregroundLayout.setOnClickListener { data?.let { this.listener?.onIbanClicked(it) } }
    }

    /**
     * A generated id and params that match the width and wrap the height.
     */
    private fun configureRoot() {
        setId(ViewIds.generateId())
        setLayoutParams(FrameLayout.LayoutParams(-1, -2))
    }

    /**
     * The theme is read fresh on each call, so calling this again after a theme change recolours
     * the row. The strip behind the card uses a fixed colour literal, not a theme colour.
     */
    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        backgroundLayout.setBackgroundColor(-1906448)
        foregroundLayout.setBackgroundColor(theme.color_background_primary_city)
        moreImageView.setColorFilter(theme.color_tint_icon_on_primary_background_city)
        titleView.setTextColor(theme.color_text_primary_city)
        ibanView.setTextColor(theme.color_text_primary_city)
        divider.setBackgroundColor(theme.color_divider_city)
        dividerBetweenEditDelete.setBackgroundColor(theme.color_background_primary)
    }

    /**
     * Public, and called from init before the constraints are applied. START, together with
     * CENTER_VERTICAL, aligns the text to the reading-direction start edge, vertically centred.
     */
    fun setIbanGravity() {
        ibanView.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
    }

    /**
     * Computed once, when the class is first loaded, from UiUtils.dp148. Both expand directions
     * use it, with its sign set by the layout direction.
     */
    companion object {
        @JvmField
        val SLIDE_DISTANCE: Float = UiUtils.dp148.toFloat()
    }
}
