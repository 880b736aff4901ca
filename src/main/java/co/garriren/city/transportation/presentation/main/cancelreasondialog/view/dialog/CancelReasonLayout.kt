/*
 * Builds the cancel-reason panel: after inflation it binds the description text, reason list,
 * confirm button and shimmer placeholder, and gives itself a rounded background on its top side.
 * setData hides the shimmer, shows the list and installs a CancelReasonAdapter. That adapter
 * reports each pick back through updateSelectedReason into selectedReason. Pressing confirm hands
 * the current selectedReason to listener.showCount. All views are looked up in onFinishInflate, so
 * setData or clicks before inflation act on null views and change nothing.
 */
package co.garriren.city.transportation.presentation.main.cancelreasondialog.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.trip.listener.ServiceTypeView
import app.cancelreason.CancelReasonModel
import co.garriren.city.transportation.core.res.Strings
import cancelreason.dialog.ReasonAdapter
import resource.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class CancelReasonLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var recyclerView: RecyclerView? = null
    var adapter: ReasonAdapter? = null
    private var confirmButton: AppCompatButton? = null
    private var shimmerCancelReason: ShimmerCancelReason? = null
    val typeface: Typeface = UiUtils.getTypeface(context)
    /**
     * Stays null until the adapter reports a pick, so confirming before any choice passes null to
     * showCount.
     */
    private var selectedReason: Int? = null
    /**
     * Set from outside; while it is null, confirm clicks have no effect.
     */
    var listener: ServiceTypeView? = null
    private var descriptionText: AppCompatTextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()

        background = UiUtils.createRoundedShape(
            24,
            ThemeManager.getTheme().color_background_primary,
            UiUtils.sideTop
        )
    }

    /**
     * Reads measuredHeight on each access, so it is 0 until the first measure pass has run.
     */
    val peekHeight get() = measuredHeight


    private fun setupViews() {
        // The description is styled before the other lookups; each helper finds its own view, so
        // the order among them is free.
        setupDescriptionText()
        recyclerView = findViewById(ViewIds.recyclerView)
        setupConfirmButton()
        shimmerCancelReason = findViewById(ViewIds.shimmerCancelReason)

    }

    private fun setupConfirmButton() {
        confirmButton = findViewById(ViewIds.confirmButton)
        confirmButton?.text = Strings.confirm
        confirmButton?.typeface = typeface
        confirmButton?.setTextColor(ThemeManager.getTheme().color_text_on_primary)
        confirmButton?.background = UiUtils.createRoundedShape(
            12,
            ThemeManager.getTheme().color_general,
            UiUtils.sideAll
        )
        // The lambda reads selectedReason when the button is clicked, not when it is set up, so it
        // always sends the latest pick.
        confirmButton?.setOnClickListener {
            listener?.showCount(selectedReason)
        }
    }

    private fun setupDescriptionText() {
        val td = ThemeManager.getTheme()
        descriptionText = findViewById(ViewIds.descriptionText)
        descriptionText?.typeface = typeface
        descriptionText?.setTextColor(td.color_blue_gray_text)
        descriptionText?.text = Strings.cancel_reason_description

        // Both layout directions use start gravity.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            descriptionText?.gravity = Gravity.START
        } else {
            descriptionText?.gravity = Gravity.START
        }

    }

    /**
     * A null list leaves the shimmer running and keeps whatever adapter was installed before. Each
     * non-null list builds a new adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: List<CancelReasonModel>?) {
        if (items != null) {
            showResults()
            adapter = CancelReasonAdapter(items, this, context)
            recyclerView?.adapter = adapter
            adapter?.notifyDataSetChanged()

        }
    }

    private fun showResults() {
        shimmerCancelReason?.hideShimmer()
        recyclerView?.visibility = View.VISIBLE

    }
    /**
     * Nested rather than inner, so it holds the layout in an explicit field. As a nested Kotlin
     * class it can still call the layout's private updateSelectedReason.
     */
    class CancelReasonAdapter(
        private val list: List<CancelReasonModel>,
        private val layout: CancelReasonLayout,
        context: Context
    ) : ReasonAdapter(context, list) {

        override fun onReasonSelected(reasonId: Int?) {
            layout.updateSelectedReason(reasonId)
        }
    }

    /**
     * The only writer of selectedReason; it is reached solely through
     * CancelReasonAdapter.onReasonSelected.
     */
    private fun updateSelectedReason(reason: Int?) {
        selectedReason = reason
    }

}
