/*
 * Builds a row in code with a divider, an avatar, a name, a plate, a vehicle details line and call
 * and message buttons, positions them all in one ConstraintSet pass and colors them from the
 * current theme. init reads the typeface first because the name and details views apply it, adds
 * every child before applyConstraints links them by their generated ids, and themes last. setData
 * fills the texts, stores the number the call button dials and binds the plate only once.
 * setListener stores the MapView whose showRoute the message button calls.
 */
package trip.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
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
import app.plaque.SupportIconView
import app.plaque.TitleRowView
import app.trip.listener.MapView
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.presentation.base.model.PlaqueModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.theme.data.`object`.Theme

class TaskTripInfoView(context: Context) : ConstraintLayout(context) {

    /**
     * Null until setListener runs; the message button's click uses a safe call, so it does nothing
     * before then.
     */
    private var listener: MapView? = null

    var dividerView: View? = null

    var avatarView: AvatarView? = null

    var nameView: AppCompatTextView? = null

    var detailsView: AppCompatTextView? = null

    var messageButton: SupportIconView? = null

    var callButton: TitleRowView? = null
    var plateView: PlaqueView? = null

    var typeface: Typeface? = null

    /**
     * Starts as an empty string and can become null from setData; dial ignores both, so the call
     * button does nothing until a non-empty mobile arrives.
     */
    var phoneNumber: String? = ""

    /**
     * Set true after the first setData; later calls skip plateView.setData, so the plate keeps the
     * first model's values even when the servant changes.
     */
    var plateBound = false

    init {
        typeface = UiUtils.getTypeface(context)

        initLayoutParams()

        addDivider(context)

        addAvatarView(context)

        addCallButton(context)

        addMessageButton(context)

        addNameView(context)
        addPlateView(context)

        addDetailsView(context)

        applyConstraints()

        applyTheme()
    }

    private fun initLayoutParams() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun addDivider(context: Context) {
        dividerView = View(context).apply {
            id = ViewIds.generateId()
        }
        // Width 0 means the divider stretches between its two horizontal constraints, 14 dp in
        // from each side, at 1 dp tall.
        dividerView?.layoutParams = LayoutParams(0, UiUtils.dpToPx(1f))
        addView(dividerView)
    }

    private fun addAvatarView(context: Context) {
        avatarView = AvatarView(context, "large").apply {
            id = ViewIds.generateId()
        }
        addView(avatarView)
    }

    private fun addCallButton(context: Context) {
        callButton = TitleRowView(context).apply {
            id = ViewIds.generateId()
        }
        callButton?.setOnClickListener {
            dial()
        }
        callButton?.setTitle(null)

        addView(callButton)
    }

    private fun addMessageButton(context: Context) {
        messageButton = SupportIconView(context, "send_message").apply {
            id = ViewIds.generateId()
        }

        messageButton?.setOnClickListener { listener?.showRoute() }
        addView(messageButton)
        // The message button is visible only when ENVIRONMENT equals wip; otherwise it is
        // INVISIBLE, which still reserves its space next to the call button.
        if (GarrirenBuildConfig.ENVIRONMENT != "wip") {
            messageButton?.visibility = View.INVISIBLE
        } else {
            messageButton?.visibility = View.VISIBLE
        }
    }

    private fun addNameView(context: Context) {
        nameView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
        }
        nameView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)

        nameView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        nameView?.typeface = typeface
        nameView?.setSingleLine(true)
        nameView?.ellipsize = TextUtils.TruncateAt.END
        // Text direction follows the app's layout direction rather than the text, so the paragraph
        // direction matches the UI whatever script the name uses.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            nameView?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            nameView?.textDirection = View.TEXT_DIRECTION_LTR
        }

        addView(nameView)
    }

    private fun addPlateView(context: Context) {
        plateView = PlaqueView(context).apply {
            id = ViewIds.generateId()
        }
        addView(plateView)
    }

   private fun addDetailsView(context: Context) {
        detailsView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
        }
        detailsView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        detailsView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        detailsView?.typeface = typeface
        detailsView?.setSingleLine(true)
        detailsView?.ellipsize = TextUtils.TruncateAt.END

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            detailsView?.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            detailsView?.textDirection = View.TEXT_DIRECTION_LTR
        }

        addView(detailsView)
    }

   private fun applyConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        dividerView?.let {
            val value = it.id
            constraints.connect(value, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(
                value,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(14f)
            )
            constraints.connect(
                value,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                UiUtils.dpToPx(14f)
            )
        }

        avatarView?.let {
            val value = it.id
            dividerView?.let { divider ->
                constraints.connect(value, ConstraintSet.TOP, divider.id, ConstraintSet.BOTTOM)
            }
            // With its top on the divider and its bottom on the parent, the avatar is centered
            // vertically in the space below the divider, 18 dp in from the parent on the
            // opposite-direction side.
            constraints.connect(value, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraints.connect(
                value,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        nameView?.let {
            val value = it.id
            avatarView?.let { avatar ->
                constraints.connect(value, ConstraintSet.TOP, avatar.id, ConstraintSet.TOP)
                // The name's opposite-direction side is attached to the avatar's text-direction
                // side with a 12 dp gap, and its top lines up with the avatar's top.
                constraints.connect(value, UiUtils.getOppositeDirectionFlag(), avatar.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
            }
        }

        callButton?.let {
            val value = it.id
            avatarView?.let { avatar ->
                constraints.connect(value, UiUtils.getOppositeDirectionFlag(), avatar.id, UiUtils.getTextDirectionFlag())
            }
            nameView?.let { name ->
                constraints.connect(value, ConstraintSet.TOP, name.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(3f))
            }
            // The call button sits 3 dp under the name and is also tied to the parent bottom, so
            // it is pulled between the two.
            constraints.connect(value, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        messageButton?.let { view ->
            callButton?.let {
                // Tying both top and bottom to the call button centers the message button on it
                // vertically, and it starts 2 dp after the call button's END.
                constraints.connect(view.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
                constraints.connect(view.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                constraints.connect(view.id, ConstraintSet.START, it.id, ConstraintSet.END, UiUtils.dpToPx(2f))
            }
        }

        plateView?.let {
            val value = it.id
            nameView?.let { name ->
                constraints.connect(value, ConstraintSet.TOP, name.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5f))
            }
            // The plate is placed 5 dp under the name, 18 dp in from the parent on the
            // text-direction side, with its bottom also tied to the parent.
            constraints.connect(
                value,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            constraints.connect(value, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        detailsView?.let {
            val value = it.id
            // The details line has only an END and a TOP link, so it lies 18 dp in from the
            // parent's END with its top at the avatar's top.
            constraints.connect(
                value,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                UiUtils.dpToPx(18f)
            )
            avatarView?.let { avatar ->
                constraints.connect(value, ConstraintSet.TOP, avatar.id, ConstraintSet.TOP)
            }
        }

        constraints.applyTo(this)
    }

    /**
     * Runs only from init, so the colors are those of the theme at construction; a later theme
     * change does not reach these views.
     */
    private fun applyTheme() {
        val currentTheme: Theme = ThemeManager.getTheme()

        nameView?.setTextColor(currentTheme.color_dark_blue_gray_text)
        detailsView?.setTextColor(currentTheme.color_dark_blue_gray_text)
        dividerView?.setBackgroundColor(currentTheme.color_divider_city)
    }

    /**
     * ACTION_DIAL opens a dialer with the number filled in rather than placing the call; a
     * phoneNumber of 123 gives tel:123. Exceptions from startActivity are caught and printed.
     */
    fun dial() {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            if (!phoneNumber.isNullOrEmpty()) {
                intent.data = Uri.parse("tel:$phoneNumber")
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setData(taskTripModel: TaskTripModel) {
        avatarView?.setAvatar(taskTripModel.servant?.avatar)
        nameView?.text = taskTripModel.servant?.name

        val plateModelObj = PlaqueModel(
            taskTripModel.servant?.vehicle?.info?.plaque?.city,
            taskTripModel.servant?.vehicle?.info?.plaque?.code,
            taskTripModel.servant?.vehicle?.info?.plaque?.color,
            taskTripModel.servant?.vehicle?.info?.plaque?.text,
            taskTripModel.servant?.vehicle?.info?.plaque?.country
        )
        // Stored for dial; a null servant or mobile stores null, which leaves the call button with
        // nothing to dial.
        phoneNumber = taskTripModel.servant?.mobile
        if (!plateBound) {
            plateView?.setData(plateModelObj)
            plateBound = true
        }
        // Missing vehicle fields are shown as empty text. For example, a title of "Sedan" with no
        // color shows "Sedan".
        detailsView?.text = "${taskTripModel.servant?.vehicle?.title.orEmpty()} ${taskTripModel.servant?.vehicle?.info?.color.orEmpty()}".trim()
    }

    fun setListener(listener: MapView) {
        this.listener = listener
    }
}
