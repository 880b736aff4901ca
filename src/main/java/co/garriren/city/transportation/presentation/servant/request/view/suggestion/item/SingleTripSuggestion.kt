/*
 * Presents one incoming request as a card and times the driver's answer. setData fills the texts
 * and starts a CountDownTimer of the request's ttw seconds. Each tick updates the seconds shown,
 * and the finish disables acceptance and calls suggestionEndTime. Subclasses supply the three
 * callbacks, and cancelCountDownTimer stops a countdown without that finish.
 */
package co.garriren.city.transportation.presentation.servant.request.view.suggestion.item

import android.content.Context
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.servant.request.view.suggestion.TripSuggestion

/**
 * One request card of the suggestion stack: fare, pick-up and first destination, the seconds left
 * to answer (the request's setting.ttw) and the accept button. A tap on the card selects the
 * request, the button accepts it, and the running out of time ends it.
 */
abstract class SingleTripSuggestion(context: Context) : LinearLayout(context) {

    private var request: RequestModel? = null
    private var timer: CountDownTimer? = null
    private val costView = text(context, 18f, true)
    private val originView = text(context, 14f, false)
    private val destinationView = text(context, 14f, false)
    private val timeView = text(context, 14f, false)
    /**
     * The button forwards whichever request is shown now; before the first setData, a press does
     * nothing.
     */
    private val acceptButton = object : AcceptButton(context) {
        override fun acceptTrip() {
            request?.let { suggestionAccept(it) }
        }
    }

    abstract fun suggestionAccept(tripObject: RequestModel)
    abstract fun suggestionEndTime(tripObject: RequestModel)
    abstract fun suggestionSelect(tripObject: RequestModel)

    init {
        orientation = VERTICAL
        val margin = UiUtils.dpToPx(12f)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(margin, margin, margin, margin) }
        setPadding(0, margin, 0, margin)
        background = UiUtils.createRoundedShape(16, ThemeManager.getTheme().color_background_primary, UiUtils.sideAll)
        elevation = UiUtils.dpToPx(4f).toFloat()
        addView(costView)
        addView(originView)
        addView(destinationView)
        addView(timeView)
        // The button's own params (its side margins) were made while it was 0 px wide: it spans the card
        addView(acceptButton.apply { layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT })
        setOnClickListener { request?.let { suggestionSelect(it) } }
    }

    private fun text(context: Context, size: Float, bold: Boolean) = TextView(context).apply {
        val padding = UiUtils.dpToPx(16f)
        setPadding(padding, UiUtils.dpToPx(4f), padding, UiUtils.dpToPx(4f))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        setTextColor(if (bold) ThemeManager.getTheme().color_text_primary else ThemeManager.getTheme().color_text_secondary)
        typeface = UiUtils.getTypeface(context)
        if (bold) paint.isFakeBoldText = true
    }

    fun setData(tripObject: RequestModel) {
        // A request with the same id as the one already shown is ignored, so rebinding one request
        // does not restart its countdown.
        if (request?.id == tripObject.id) return
        // The old timer is stopped first because its onFinish reads the current request and would
        // otherwise end the new one.
        cancelCountDownTimer()
        request = tripObject
        // The formatted amount and the currency are joined by a space. A null currency leaves the
        // number alone, and a null amount shows COST_NOT_SPECIFIED.
        costView.text = tripObject.amount?.let { amount ->
            listOfNotNull(UiUtils.formatNumber(amount.toString()), tripObject.currency).joinToString(" ")
        } ?: TripSuggestion.COST_NOT_SPECIFIED
        originView.text = tripObject.origin?.firstOrNull()?.point.orEmpty()
        destinationView.text = tripObject.destinations?.firstOrNull()?.address.orEmpty()
        // The button may still carry the previous request's in-process or timed-out state, so both
        // are reset.
        acceptButton.hideInProcessMode()
        acceptButton.haveRemainingTime(true)
        val seconds = tripObject.setting?.ttw ?: DEFAULT_TTW
        timeView.text = seconds.toString()
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: with 29400 ms left, (29400 + 999) / 1000 = 30, so a
                // 30 s wait first shows 30, not 29.
                timeView.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                // Set explicitly because the last tick can still be showing 1.
                timeView.text = "0"
                acceptButton.haveRemainingTime(false)
                request?.let { suggestionEndTime(it) }
            }
        }.start()
    }

    fun cancelCountDownTimer() {
        // Cancelling skips onFinish, so suggestionEndTime is not called; when no timer exists this
        // does nothing.
        timer?.cancel()
        timer = null
    }

    private companion object {
        /** The same wait the passenger's request screen counts down when the request names none. */
        const val DEFAULT_TTW = 60
    }
}
