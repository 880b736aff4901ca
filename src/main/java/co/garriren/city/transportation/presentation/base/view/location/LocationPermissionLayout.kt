/*
 * Lays out a location-permission prompt with a message and two LocationButton instances, OK and
 * Cancel. onFinishInflate runs initViews, which looks up the child views first and then fills in
 * texts, typeface and colors, so every lateinit field is set before it is used. The message stays
 * empty until setRole picks the client or servant text. setListener routes the two buttons to a
 * ServiceTypeView through the companion's click handlers.
 */
package co.garriren.city.transportation.presentation.base.view.location

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.transportation.core.res.Strings
import app.trip.listener.ServiceTypeView
import app.resource.DimenIds
import co.garriren.city.R.id as skip
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.provider3.TripRole

class LocationPermissionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    // Kept private: a public "parent" property would clash with View.getParent()
    private lateinit var parent: ConstraintLayout
    lateinit var textViewTitle: TextView
    lateinit var locationButtonWellDone: LocationButton
    lateinit var locationButtonCancel: LocationButton
    lateinit var textViewCancelButtonTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        parent = findViewById(skip.parent)
        textViewTitle = findViewById(skip.textViewTitle)
        locationButtonWellDone = findViewById(skip.textButtonWellDone)
        locationButtonCancel = findViewById(skip.textButtonCancel)
        // The Cancel button's title view is looked up inside that button, not in this layout, so
        // applyColors can recolor it separately.
        textViewCancelButtonTitle = locationButtonCancel.findViewById(skip.textViewTitle)
    }

    fun initViews() {
        bindViews()
        setTexts()
        applyTypeface()
        applyColors()
    }

    fun setTexts() {
        // Cleared here; setRole supplies the message once the role is known.
        textViewTitle.text = ""
        locationButtonWellDone.setTitle(Strings.ok)
        locationButtonCancel.setTitle(Strings.cancel)
    }

    fun setListener(listener: ServiceTypeView?) {
        locationButtonWellDone.setOnClickListener { onWellDoneClick(listener, it) }
        locationButtonCancel.setOnClickListener { onCancelClick(listener, it) }
    }

    /**
     * Any role other than TripRole.clientRole or TripRole.servantRole leaves the title unchanged.
     */
    fun setRole(role: Int) {
        if (role == TripRole.clientRole) {
            textViewTitle.text = Strings.location_permission_popup_message_client
        } else if (role == TripRole.servantRole) {
            textViewTitle.text = Strings.location_permission_popup_message_servant
        }
    }

    fun applyColors() {
        val theme = ThemeManager.getTheme()
        val dp10 = resources.getDimension(DimenIds.layoutCornerRadius)
        // Only the top corners of the container are rounded (UiUtils.sideTop), with the radius
        // read from DimenIds.layoutCornerRadius.
        parent.background = UiUtils.createCornerShape(
            dp10.toInt(),
            theme.color_background_primary_city, UiUtils.sideTop
        )
        textViewTitle.setTextColor(theme.color_text_primary_city)


        val shape = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_primary, UiUtils.sideAll
        )
        // The child buttons finish inflating before this layout does, so this replaces the themed
        // background the Cancel button set in its own applyTheme; the OK button keeps its theme
        // colors.
        locationButtonCancel.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city, shape,
            UiUtils.dp10
        )
        textViewCancelButtonTitle.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypeface() {
        textViewTitle.typeface = UiUtils.getTypeface(context)
    }

    companion object {

        /**
         * With a null listener both handlers do nothing; the clicked view is not used.
         */
        fun onWellDoneClick(listener: ServiceTypeView?, view: View) {
            if (listener != null) {
                listener.showProgress2()
            }
        }

        fun onCancelClick(listener: ServiceTypeView?, view: View) {
            if (listener != null) {
                listener.cancel()
            }
        }
    }
}
