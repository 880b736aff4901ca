/*
 * Builds a driver summary row in code: a thin divider at the top, then an avatar with the driver's
 * name beside it, the plate view under the name, and the car's title and colour on the same line
 * as the plate. The init block creates each child with a generated id and adds it, links all of
 * them in one ConstraintSet pass, and then colours them from the current theme. setData later
 * fills the children from the trip's servant and does not change the layout.
 */
package app.trip.ui

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.plaque.AvatarView
import app.plaque.PlaqueView
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.base.model.PlaqueModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

class DriverInfoView(context: Context): ConstraintLayout(context) {

    /**
     * Each child is assigned only in its add method during init. The nullable types just turn
     * every later access into a safe call.
     */
    private var nameView: AppCompatTextView? = null
    private var carInfoView: AppCompatTextView? = null
    private var avatarView: AvatarView? = null
    private var plateView: PlaqueView? = null
    private var divider: View? = null

    /**
     * Read once at construction and shared by the name and car-info text views.
     */
    private val typeface: Typeface = UiUtils.getTypeface(context)

    /**
     * Every child must already be added with an id before applyConstraints runs.
     * ConstraintSet.clone rejects children that have no id, and every connection refers to those
     * ids.
     */
    init {
        setupLayout()
        addDivider(context)
        addAvatar(context)
        addName(context)
        addPlate(context)
        addCarInfo(context)
        applyConstraints()
        applyTheme()
    }

    /**
     * Every field is read through safe calls. A trip with no servant passes null to setAvatar,
     * leaves the name empty, and builds a plaque model whose five fields are all null.
     */
    fun setData(trip: TaskTripModel) {
        avatarView?.setAvatar(trip.servant?.avatar)
        nameView?.text = trip.servant?.name
        plateView?.setData(PlaqueModel(trip.servant?.vehicle?.info?.plaque?.city,
            trip.servant?.vehicle?.info?.plaque?.code, trip.servant?.vehicle?.info?.plaque?.color,
            trip.servant?.vehicle?.info?.plaque?.text, trip.servant?.vehicle?.info?.plaque?.country))
        // Missing parts become empty strings, and trim removes the space left between them. A
        // title "Sedan" with no colour gives "Sedan " and then "Sedan"; if both are missing, the
        // label is empty.
        carInfoView?.text = "${trip.servant?.vehicle?.title.orEmpty()} ${trip.servant?.vehicle?.info?.color.orEmpty()}".trim()
    }

    private fun setupLayout() {
        val horizontalMargin = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(198F)) / 2
        // Takes the parent's full width and only as much height as the rows need.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    }

    private fun addAvatar(context: Context) {
        avatarView = AvatarView(context, "small").apply {
            // The id is set before addView so that the clone in applyConstraints can address this
            // child.
            id = ViewIds.generateViewId()
        }
        addView(avatarView)
    }

    private fun addPlate(context: Context) {
        plateView = PlaqueView(context).apply {
            id = ViewIds.generateViewId()
        }
        addView(plateView)
    }

    private fun addCarInfo(context: Context) {
        carInfoView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            setTypeface(this@DriverInfoView.typeface)
            // One line with an end ellipsis keeps a long title and colour to a single line's
            // height, since that line is centred on the plate.
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            // The text direction is fixed from the layout direction that UiUtils reports, not
            // guessed from the text, so mixed-script names and titles keep the row's reading
            // order.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(carInfoView)
    }

    private fun addName(context: Context) {
        nameView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            setTypeface(this@DriverInfoView.typeface)
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            } else {
                textDirection = View.TEXT_DIRECTION_LTR
            }
        }
        addView(nameView)
    }

    private fun addDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generateViewId()
            // In ConstraintLayout a width of 0 means match constraints, so the divider spans
            // between the horizontal connections made in applyConstraints and is one dp tall.
            layoutParams = ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(1F))
        }
        addView(divider)
    }

    /**
     * applyTheme runs only from init, so the colours reflect the theme that was current when the
     * view was built.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        nameView?.setTextColor(theme.color_dark_blue_gray_text)
        carInfoView?.setTextColor(theme.color_dark_blue_gray_text)
        divider?.setBackgroundColor(theme.color_divider)
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        // The clone copies the children's current params so the connections below build on them. A
        // target id of 0 is ConstraintSet.PARENT_ID, which is this layout itself.
        set.clone(this)

        // The divider is pinned to the parent's top, with a 13dp inset on the side that
        // getOppositeDirectionFlag names and 15dp from END.
        divider?.id?.let {
            set.connect(it, ConstraintSet.TOP, 0,
                ConstraintSet.TOP)
            set.connect(it, UiUtils.getOppositeDirectionFlag(), 0,
                UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(13F))
            set.connect(it, ConstraintSet.END, 0,
                ConstraintSet.END, UiUtils.dpToPx(15F))
        }

        // The avatar sits 8dp below the divider and 12dp in from the parent on the same side as
        // the divider's 13dp inset.
        avatarView?.id?.let { viewId ->
            divider?.id?.let { dividerId ->
                set.connect(viewId, ConstraintSet.TOP, dividerId,
                    ConstraintSet.BOTTOM, UiUtils.dpToPx(8F))
            }
            set.connect(viewId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12F))
        }

        // The name lines up with the avatar's top. Its opposite-direction side is tied to the
        // avatar's text-direction side with a 10dp gap.
        nameView?.id?.let { viewId ->
            avatarView?.id?.let { avatarId ->
                set.connect(viewId, ConstraintSet.TOP, avatarId, ConstraintSet.TOP)
                set.connect(viewId, UiUtils.getOppositeDirectionFlag(), avatarId, UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(10F))
            }
        }

        plateView?.id?.let { viewId ->
            avatarView?.id?.let { avatarId ->
                set.connect(viewId, UiUtils.getOppositeDirectionFlag(), avatarId, UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(10F))
            }
            // The plate goes 5dp below the name and is tied to the avatar with the same 10dp side
            // gap, so the name and plate form one column.
            nameView?.id?.let { nameId ->
                set.connect(viewId, ConstraintSet.TOP, nameId, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(5F))
            }
        }

        // Tying both top and bottom to the plate centres the car info vertically on the plate's
        // line. Horizontally it is held only to the parent, 15dp in on the side that
        // getTextDirectionFlag names.
        carInfoView?.id?.let { viewId ->
            plateView?.id?.let { plateId ->
                set.connect(viewId, ConstraintSet.TOP, plateId, ConstraintSet.TOP)
                set.connect(viewId, ConstraintSet.BOTTOM, plateId, ConstraintSet.BOTTOM)
            }
            set.connect(viewId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(15F))
        }

        // Writes every connection back onto the children's layout params in one step.
        set.applyTo(this)
    }

}
