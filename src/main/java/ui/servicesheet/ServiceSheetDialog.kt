/*
 * A bottom sheet built entirely in code that shows a title, a subtitle, one line per subscribed
 * service, a line with the current state, and a single button. The caller creates it with a
 * context, sets the listener, data and offCall, and then calls showSheet. onCreateView reads those
 * fields when it builds the view, so setting them after that does not change what is shown.
 * offCall picks the state line and the button label as opposites of each other. A sheet recreated
 * from saved state dismisses itself in onCreate, because the fields its caller set are gone.
 */
package ui.servicesheet

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import app.locale.ThemeManager
import app.subscribe.SubscribeServicesResponse
import app.trip.listener.MapView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.map2.ServantMapView

/**
 * The driver's "Ready_Duty" sheet: asks whether the driver is ready to drive, lists the services
 * the driver is subscribed to, and shows the current state (online / offline). Its button tells
 * the driver's home to switch the state (the same as the home's status button) and closes.
 * Recreated by the framework, the sheet has neither the driver's home nor its state, so it closes
 * itself.
 */
class ServiceSheetDialog() : BottomSheetDialogFragment() {
    /**
     * Only this constructor sets sheetContext; the no-argument one leaves it unset, and reading a
     * lateinit property before it is set throws.
     */
    constructor(sheetContext: Context) : this() {
        this.sheetContext = sheetContext
    }

    private lateinit var sheetContext: Context

    private var listener: MapView? = null
    private var data: SubscribeServicesResponse? = null
    /**
     * The default true shows the inactive state and labels the button active.
     */
    private var offCall = true

    fun setListener(listener: MapView?) {
        this.listener = listener
    }

    fun setData(data: SubscribeServicesResponse?) {
        this.data = data
    }

    fun setOffCall(offCall: Boolean) {
        this.offCall = offCall
    }

    fun showSheet(fragmentManager: FragmentManager) {
        // The tag Ready_Duty names this sheet in the fragment manager.
        show(fragmentManager, "Ready_Duty")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the framework recreates the fragment.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val theme = ThemeManager.getTheme()
        val padding = UiUtils.dpToPx(16f)
        val root = LinearLayout(sheetContext).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(theme.color_background_primary)
        }
        root.addView(text(Strings.ready_for_drive, 18f, theme.color_text_primary))
        root.addView(text(Strings.select_service_title, 14f, theme.color_text_secondary))
        // If data, its data or its services is null, no service rows are added; a null title shows
        // as an empty line.
        data?.data?.services?.forEach { service ->
            root.addView(text(service.title.orEmpty(), 16f, theme.color_text_primary))
        }
        // For example, with offCall true this line reads Strings.inactive and the button below
        // reads Strings.active.
        root.addView(text(if (offCall) Strings.inactive else Strings.active, 14f, theme.color_text_secondary))
        root.addView(AppCompatButton(sheetContext).apply {
            text = if (offCall) Strings.active else Strings.inactive
            setTextColor(theme.color_text_on_primary)
            background = UiUtils.createRoundedShape(12, theme.color_general, UiUtils.sideAll)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48f))
                .apply { topMargin = padding }
            setOnClickListener {
                (listener as? ServantMapView)?.clearMap()
                dismiss()
            }
        })
        return root
    }

    private fun text(value: String, size: Float, color: Int) = TextView(sheetContext).apply {
        text = value
        gravity = Gravity.START
        // Sizes are given in dip rather than sp, so the text ignores the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        setTextColor(color)
        typeface = UiUtils.getTypeface(sheetContext)
        setPadding(0, UiUtils.dpToPx(6f), 0, UiUtils.dpToPx(6f))
    }
}
