/*
 * Builds a full-width plaque that reports the response to a course or destination change request,
 * or asks the user to confirm a driver. The init block creates each child view, adds it, links the
 * children with one ConstraintSet and then colors them from the current theme, in that order.
 * setState maps a state string to an icon and message and hides the confirm button and badge,
 * while showDriverConfirmation shows both with a fixed prompt. Clicks on the button go to
 * onConfirm, which a subclass supplies.
 */
package app.plaque

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

/**
 * Custom view, changeRequestView is plaque view which is used for representing the response to a course or destination change request.
 * It's changing shape and state according to the change request state it is given.
 * It consists from status image, title text, subtitle text, info text, extra text, badge image and confirm button.
 */
abstract class ChangeRequestView(context: Context) : ConstraintLayout(context) {

    /**
     * These null-initialized fields and typeface are declared above the init block, so Kotlin
     * initializes them first; if they came after it, their initializers would run later, replacing
     * the views with null and typeface with UiUtils.getTypeface again.
     */
    var iconView: AppCompatImageView? = null
    var titleText: AppCompatTextView? = null
    var subtitleText: AppCompatTextView? = null
    var infoText: AppCompatTextView? = null
    var extraText: AppCompatTextView? = null
    var badge: AppCompatImageView? = null
    var confirmButton: AppCompatTextView? = null
    /**
     * Read by every init method that styles text, so it must be set before the init block runs.
     */
    var typeface: Typeface? = UiUtils.getTypeface(context)

    init {
        // applyConstraints must follow all the addView calls, because it clones the current
        // children and a view added later would get no links; applyTheme uses null-safe calls, so
        // running it earlier would silently skip unbuilt views.
        initRootLayout()
        initIconView(context)
        initTitleView(context)
        initSubtitleView(context)
        initInfoView(context)
        initExtraView(context)
        initBadge(context)
        initConfirmButton(context)
        applyConstraints()
        applyTheme()
    }

    fun initRootLayout() {
        layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    fun initIconView(context: Context) {
        iconView = AppCompatImageView(context).apply {
            // Every child gets a generated id because ConstraintSet links views only by id.
            id = ViewIds.generateId()
            val d = UiUtils.dpToPx(20f)
            layoutParams = ConstraintLayout.LayoutParams(d, d)
        }
        addView(iconView)
    }

    fun initTitleView(context: Context) {
        titleText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            // Width 0 lets constraints set the width, so the title stretches from the icon side to
            // the confirm button.
            layoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@ChangeRequestView.typeface)
            isSingleLine = false

            // Text direction follows the layout direction reported by UiUtils, so right-to-left
            // layouts show right-to-left text.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(titleText)
    }

    fun initSubtitleView(context: Context) {
        subtitleText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@ChangeRequestView.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // Unlike the other text views, the subtitle is always left-aligned and left-to-right,
            // whatever the layout direction.
            gravity = Gravity.LEFT
            textDirection = View.TEXT_DIRECTION_LTR
        }
        addView(subtitleText)
    }

    fun initInfoView(context: Context) {
        infoText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@ChangeRequestView.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(infoText)
    }

    fun initExtraView(context: Context) {
        extraText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@ChangeRequestView.typeface)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(extraText)
    }

    fun initBadge(context: Context) {
        badge = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
            // At 90 by 33 dp against the button's 85 by 30 dp, the badge centered on the button
            // shows a 2.5 dp rim on each side and 1.5 dp above and below; it is added before the
            // button, so in default child order it is drawn beneath.
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(90f), UiUtils.dpToPx(33f))
        }
        addView(badge)
    }

    fun initConfirmButton(context: Context) {
        confirmButton = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(85f), UiUtils.dpToPx(30f))
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@ChangeRequestView.typeface)
            text = Strings.confirm
            // A click calls the subclass's onConfirm.
            setOnClickListener { onConfirm() }
        }
        addView(confirmButton)
    }

    abstract fun onConfirm()

    fun applyConstraints() {
        val set = ConstraintSet()
        // Cloning copies each child's current layout params, so only the connections below are
        // added and the sizes set in the init methods are kept.
        set.clone(this)

        // icon
        iconView?.let {
            val icon = it.id
            // Top and bottom links with 8 dp margins center the icon vertically; with the root's
            // wrap-content height the plaque is at least 36 dp tall.
            set.connect(icon, TOP, PARENT_ID, TOP, UiUtils.dpToPx(8f))
            set.connect(icon, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(8f))
            // The side used comes from UiUtils.getOppositeDirectionFlag and sits 18 dp in from the
            // parent.
            set.connect(icon, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
        }

        // title
        titleText?.let { title ->
            val titleId = title.id

            // icon constraints
            iconView?.let { icon ->
                val iconId = icon.id
                // The title is centered vertically on the icon rather than on the parent.
                set.connect(titleId, TOP, iconId, TOP)
                set.connect(titleId, BOTTOM, iconId, BOTTOM)
                set.connect(titleId, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            }

            //confirm button constraints
            confirmButton?.let {
                // This end link and the 0 width bound the title; when setState makes the button
                // GONE, ConstraintLayout still resolves the link against the collapsed button.
                set.connect(titleId, END, it.id, START, UiUtils.dpToPx(12f))
            }
        }

        // confirm button
        confirmButton?.let { confirm ->
            val confirmId = confirm.id
            //title constraints
            titleText?.let {
                val title = it.id
                // The button is centered on the title vertically and pinned 18 dp from the
                // parent's end.
                set.connect(confirmId, TOP, title, TOP)
                set.connect(confirmId, BOTTOM, title, BOTTOM)
            }

            set.connect(confirmId, END, PARENT_ID, END, UiUtils.dpToPx(18f))
        }

        // badge
        badge?.let { badge ->
            confirmButton?.let { confirm ->
                set.connect(badge.id, START, confirm.id, START)
                // All four sides link to the button, so the badge is centered on it.
                set.connect(badge.id, END, confirm.id, END)
                set.connect(badge.id, TOP, confirm.id, TOP)
                set.connect(badge.id, BOTTOM, confirm.id, BOTTOM)
            }
        }

        // subtitle
        subtitleText?.let {
            val subtitle = it.id
            // icon constraints
            iconView?.let { icon ->
                val iconId = icon.id
                // The subtitle gets the same vertical centering and start link as the title, so
                // both begin at the same spot next to the icon.
                set.connect(subtitle, TOP, iconId, TOP)
                set.connect(subtitle, BOTTOM, iconId, BOTTOM)
                set.connect(subtitle, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
            }
        }

        // info
        infoText?.let { info ->
            val infoId = info.id
            // subtitle constraints
            subtitleText?.let {
                val subtitle = it.id
                set.connect(infoId, TOP, subtitle, TOP)
                set.connect(infoId, BOTTOM, subtitle, BOTTOM)
                // The info text follows the subtitle with a 2 dp gap, and the extra text follows
                // the info text the same way, forming one row.
                set.connect(infoId, UiUtils.getOppositeDirectionFlag(), subtitle, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(2f))
            }
        }

        // extra
        extraText?.let {
            val extra = it.id
            infoText?.let { info ->
                val infoId = info.id
                set.connect(extra, TOP, infoId, TOP)
                set.connect(extra, BOTTOM, infoId, BOTTOM)
                set.connect(extra, UiUtils.getOppositeDirectionFlag(), infoId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(2f))
            }
        }

        // Nothing changes on screen until the set is written back here.
        set.applyTo(this)
    }

    fun applyTheme() {
        // Colors are read once at construction; a later theme change has no effect unless
        // applyTheme runs again.
        val t = ThemeManager.getTheme()

        titleText?.apply {
            setTextColor(t.color_blue_gray_text)
        }

        infoText?.setTextColor(t.color_text_primary)
        subtitleText?.setTextColor(t.color_text_primary)
        extraText?.setTextColor(t.color_text_primary)
        confirmButton?.setTextColor(t.color_text_on_primary)

        // The rounded background in the theme's general color gives the badge its visible shape,
        // since no image is set on it.
        badge?.background = UiUtils.createRoundedShape(20, t.color_general, UiUtils.sideAll)
    }

    fun showMessage(msg: String?, iconRes: Int) {
        // The icon is set as a background, not as image content.
        iconView?.setBackgroundResource(iconRes)
        // A null message leaves the title empty; only the accept states pass a fallback text.
        titleText?.text = msg
        // Clearing the other three text views keeps text from an earlier state from staying next
        // to the new title.
        subtitleText?.text = ""
        infoText?.text = ""
        extraText?.text = ""
    }

    fun showDriverConfirmation() {
        // The whole plaque is made visible here too, so this works even if it was hidden.
        visibility = View.VISIBLE
        iconView?.setBackgroundResource(DrawableIds.confirmDriverIcon)
        // The icon is shown in its 20dp slot, so the title does not shift.
        iconView?.visibility = View.VISIBLE
        titleText?.text = Strings.do_you_confirm_driver
        subtitleText?.text = ""
        infoText?.text = ""
        extraText?.text = ""
        // Only this method makes the button and badge visible; any later setState hides them
        // again.
        confirmButton?.visibility = View.VISIBLE
        badge?.visibility = View.VISIBLE
    }

    fun setState(state: String?, message: String?) {
        // There is no else branch, so a null or unknown state leaves the icon and texts from the
        // previous call unchanged but still runs the visibility lines below; for example,
        // setState("unknown", "x") keeps the old title, shows the plaque and hides the button.
        when (state) {
            "requestChangeCourse" -> {
                // The two request states use the statusText drawable as their icon.
                showMessage(message, DrawableIds.statusText)
            }

            "changeCourseAccept" -> {
                showMessage(message ?: Strings.accept_change_destination, DrawableIds.acceptIcon)
            }

            "changeCourseReject" -> {
                // The two reject states pass the message unchanged.
                showMessage(message, DrawableIds.rejectIcon)
            }

            "changeDestinationAccept" -> {
                showMessage(message ?: Strings.accept_change_destination, DrawableIds.acceptIcon)
            }

            "requestChangeDestination" -> {
                showMessage(message, DrawableIds.statusText)
            }

            "changeDestinationReject" -> {
                showMessage(message, DrawableIds.rejectIcon)
            }
        }
        // Every state ends here, so the plaque is shown and the button and badge are hidden
        // whatever branch ran.
        visibility = View.VISIBLE
        confirmButton?.visibility = View.GONE
        badge?.visibility = View.GONE
    }
}
