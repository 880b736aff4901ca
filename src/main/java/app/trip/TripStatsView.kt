/*
 * Builds a trip statistics strip in code: a duration item on one side, a distance item on the
 * other, a 1dp anchor at the top and a divider beneath. Construction follows a fixed order. Every
 * child is created with a generated id, then all are placed through one cloned ConstraintSet, then
 * the divider is colored from the theme. setData turns the model's distance and duration into
 * display strings through formatDistance and formatDuration and hands each to its StatView.
 * StatView is a private icon-plus-text pair whose icon is picked by the type string given at
 * construction.
 */
package app.trip

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

class TripStatsView(context: Context) : ConstraintLayout(context) {

    /**
     * Each child field is assigned once by its create method during init, so the safe calls
     * elsewhere never see them cleared.
     */
    private var anchorView: View? = null
    private var distanceView: StatView? = null
    private var dividerView: View? = null
    private var durationView: StatView? = null

    init {
        initLayoutParams()
        createAnchorView(context)
        createDurationView(context)
        createDistanceView(context)
        createDividerView(context)
        // applyConstraints must run after every create call, since clone only sees children
        // already added.
        applyConstraints()
        applyColors()
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this)

        // Constraints to both horizontal sides with no margin center this 1dp view at the top of
        // the strip.
        anchorView?.let {
            val id = it.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        // Duration sits 4dp below the top and 14dp in from the getOppositeDirectionFlag side. Top
        // plus bottom constraints center it vertically between them.
        durationView?.let {
            val id = it.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(4f))
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(14f)
            )
        }

        // Distance mirrors duration vertically but is pinned 12dp in from the getTextDirectionFlag
        // side, so the two items sit at opposite ends.
        distanceView?.let {
            val id = it.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(4f))
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
        }

        dividerView?.let {
            val id = it.id
            // The divider is placed 11dp below the distance item only. Duration is not referenced,
            // so a taller duration item would not push it down.
            distanceView?.also { distanceView ->
                set.connect(id,
                    ConstraintSet.TOP,
                    distanceView.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(11f)
                )
            }
            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(13f))
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
        }

        set.applyTo(this)
    }

    private fun applyColors() {
        val theme = ThemeManager.getTheme()
        // The divider takes its color from the theme once, at construction.
        dividerView?.setBackgroundColor(theme.color_divider)
    }

    private fun createAnchorView(context: Context) {
        anchorView = View(context).apply {
            id = ViewIds.generate()
        }

        anchorView?.layoutParams = ViewGroup.LayoutParams(
            UiUtils.dpToPx(1f),
            UiUtils.dpToPx(1f)
        )

        addView(anchorView)
    }

    private fun createDistanceView(context: Context) {
        // The type string must match a case in StatView.createIconView, or the item gets no icon
        // drawable.
        distanceView = StatView(
            context = context,
            type = "distance",
        ).apply {
            id = ViewIds.generate()
        }
        addView(distanceView)
    }

    private fun createDividerView(context: Context) {
        dividerView = View(context).apply {
            id = ViewIds.generate()
        }

        // A width of 0 means match-constraints in ConstraintLayout. The divider therefore spans
        // between its 13dp and 15dp side insets rather than the full width.
        dividerView?.layoutParams = ConstraintLayout.LayoutParams(
            0,
            UiUtils.dpToPx(1f)
        )

        addView(dividerView)
    }

    private fun createDurationView(context: Context) {
        durationView = StatView(
            context = context,
            type = "duration",
        ).apply {
            id = ViewIds.generate()
        }

        addView(durationView)
    }

    fun setData(taskTripModel: TaskTripModel) {
        // Both values go through toInt before formatting. A null distance or duration becomes an
        // empty string, which clears that item's text.
        distanceView?.setValueText(formatDistance(taskTripModel.distance?.toInt()))
        durationView?.setValueText(formatDuration(taskTripModel.duration?.toInt()))
    }

    /**
     * Below 1000 the value is shown in meters, so 850 gives " 850 meter ". From 1000 up it is
     * kilometers with one decimal, so 1500 gives "1.5" and 12345 gives "12.3". Negative values
     * fall in the meter branch.
     */
    private fun formatDistance(distance: Int?): String {
        return when {
            distance == null -> {
                ""
            }

            distance < 1000 -> {
                " $distance ${Strings.meter} "
            }

            else -> {
                // String.format without a Locale uses the default locale, so the decimal separator
                // follows the device setting.
                val formatted = String.format("%.1f", distance.toFloat() / 1000)
                " $formatted ${Strings.kilo_meter} "
            }
        }
    }

    /**
     * The ranges are inclusive and checked in order, so exactly 60 still reads as seconds and 61
     * switches to minutes.
     */
    private fun formatDuration(duration: Int?): String {
        return when {
            duration == null -> {
                ""
            }

            IntRange(0, 60).contains(duration) -> {
                " $duration ${Strings.second} "
            }

            // Integer division drops the leftover seconds: 150 shows 2 minutes and 3599 shows 59.
            IntRange(61, 3599).contains(duration) -> {
                " ${duration / 60} ${Strings.minute} "
            }

            duration >= 3600 -> {
                // Hours keep one decimal, so 5400 seconds gives "1.5".
                val hour = duration / 3600f
                val formatted = String.format("%.1f", hour)
                " $formatted ${Strings.hour} "
            }

            else -> {
                ""
            }
        }
    }

    private fun initLayoutParams() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * The item is wrap-content sized. The value text's width therefore sets how far it extends
     * from its pinned side.
     */
    private class StatView(context: Context, type: String) : ConstraintLayout(context) {

        private var iconView: AppCompatImageView? = null
        private var valueText: AppCompatTextView? = null
        /**
         * This must stay declared above the init block, because createValueText reads it while
         * init runs.
         */
        private val typeface = UiUtils.getTypeface(context)

        init {
            initLayoutParams()
            createIconView(context, type)
            createValueText(context)
            applyConstraints()
            applyColors()
        }

        private fun applyConstraints() {
            val set = ConstraintSet()
            set.clone(this)

            // The icon is vertically centered and flush with the getOppositeDirectionFlag side,
            // with no margin, giving the text a fixed reference.
            iconView?.let {
                val id = it.id
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            }

            // The text shares the icon's vertical center, starts right after the icon and is tied
            // to the parent's other edge, so the item's width is icon plus text.
            valueText?.let {
                val id = it.id

                iconView?.also { iconView ->
                    val iconId = iconView.id
                    set.connect(id, ConstraintSet.TOP, iconId, ConstraintSet.TOP)
                    set.connect(id, ConstraintSet.BOTTOM, iconId, ConstraintSet.BOTTOM)
                    set.connect(id, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag())
                }

                set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            }

            set.applyTo(this)
        }

        fun setValueText(value: String) {
            valueText?.text = value
        }

        private fun applyColors() {
            val theme = ThemeManager.getTheme()
            valueText?.setTextColor(theme.color_blue_gray_text)
        }

        private fun createIconView(context: Context, type: String) {
            iconView = AppCompatImageView(context).apply {
                id = ViewIds.generate()
            }

            val width = UiUtils.dpToPx(20f)
            val height = UiUtils.dpToPx(20f)

            iconView?.layoutParams = ConstraintLayout.LayoutParams(
                width,
                height,
            )

            // Any type other than "distance" or "duration" leaves the 20dp icon box with no
            // background.
            when (type) {
                "distance" -> {
                    iconView?.setBackgroundResource(DrawableIds.distanceIcon)
                }

                "duration" -> {
                    iconView?.setBackgroundResource(DrawableIds.durationIcon)
                }
            }

            addView(iconView)
        }

        private fun createValueText(context: Context) {
            valueText = AppCompatTextView(context).apply {
                id = ViewIds.generate()
            }

            valueText?.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )

            valueText?.typeface = typeface
            // The "0" shows only until TripStatsView.setData supplies a formatted value.
            valueText?.text = "0"
            valueText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

            addView(valueText)
        }

        private fun initLayoutParams() {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }
}
