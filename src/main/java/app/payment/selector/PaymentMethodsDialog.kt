/*
 * A bottom sheet fragment keeps payment-selection values in fields and hands them to a
 * PaymentMethodView, which is the sheet's content. Values arrive through setPaymentData or
 * setPaymentDataFromList. They go to the view at once if it exists, and are bound again in
 * onCreate. onCreateView returns that view and, once the dialog shows, opens the sheet fully
 * expanded and dismisses the fragment when the sheet is hidden. Dismissing, directly or by cancel,
 * clears the view reference, so later binding or listener calls reach no view.
 */
package app.payment.selector

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.res.ids2.StringIds
import app.res.ids2.ViewIds
import app.trip.listener.ServiceTypeView
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet dialog that hosts a [PaymentMethodView] for choosing a payment method.
 */
class PaymentMethodsDialog() : BottomSheetDialogFragment() {

    /**
     * Building the view here lets data and a listener set before showing reach it. The no-argument
     * constructor leaves the view null.
     */
    constructor(context: Context) : this() {
        sheetView = PaymentMethodView(context)
    }

    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Built in the constructor, or in onCreateView when the framework recreates the dialog.
     */
    private var sheetView: PaymentMethodView? = null

    private var model: DataGetPaymentMethodsModel? = null
    private var isChecked: Boolean = false
    private var selectedMethod: String? = null
    private var selectedPosition: Int = 0
    private var methodType: String? = null
    private var amount: Double = 0.0

    fun setPaymentData(
        model: DataGetPaymentMethodsModel?,
        isChecked: Boolean,
        selectedMethod: String,
        selectedPosition: Int,
        methodType: String,
        amount: Double
    ) {
        this.model = model
        this.isChecked = isChecked
        this.selectedMethod = selectedMethod
        this.selectedPosition = selectedPosition
        this.methodType = methodType
        this.amount = amount
        // If the view does not exist yet, only the fields are kept, and onCreate binds them later.
        sheetView?.bindPaymentMethods(model, isChecked, selectedMethod, selectedPosition, methodType, amount)
    }

    fun setPaymentDataFromList(list: List<*>?) {
        // state 0 means the list has entries to read. A null or empty list gives defaults:
        // unchecked, empty strings, position 0, amount 0.0 and no model.
        val state = if (list.isNullOrEmpty()) 1 else 0
        var checked = false
        var mdl: DataGetPaymentMethodsModel? = null
        var mType = ""
        var sPos = 0
        var sMeth = ""
        var amt = 0.0

        // Expected order: checked, selected method, position, type, amount, model
        if (state == 0) {
            checked = if (!list!!.isEmpty()) list[0] as Boolean else false
            // Each later element is read only if the list is long enough. For example, a
            // three-element list sets checked, method and position, and leaves type as "" and
            // amount as 0.0. A cast throws if an element has another type.
            if (list.size > 1) sMeth = list[1] as String
            if (list.size > 2) sPos = list[2] as Int
            if (list.size > 3) mType = list[3] as String
            if (list.size > 4) amt = list[4] as Double
            if (list.size > 5) mdl = list[5] as DataGetPaymentMethodsModel
        }

        // These values are stored in fields through setPaymentData, so onCreate re-binds them.
        setPaymentData(mdl, checked, sMeth, sPos, mType, amt)
    }

    fun setListener(listener: ServiceTypeView?) {
        // The listener is stored only on the view, so a call made before the view exists or after
        // releaseView has no effect.
        sheetView?.listener = listener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            // Any exception thrown by show is caught and ignored, and the dialog is then not
            // shown.
            show(fragmentManager, tag)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StringIds.hintTextId)
        setCancelable(true)
        // Repeats the binding from the stored fields before the view is handed out in
        // onCreateView.
        sheetView?.bindPaymentMethods(model, isChecked, selectedMethod, selectedPosition, methodType, amount)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener is attached here because the dialog exists by this point. The sheet
        // container is looked up only once the dialog is shown.
        dialog?.setOnShowListener { dialogInterface ->
            val sheet = dialogInterface as BottomSheetDialog?
            if (sheet != null) {
                val bottomSheet = sheet.findViewById<FrameLayout?>(ViewIds.containerId)
                if (bottomSheet != null) {
                    behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior?.setSkipCollapsed(true)
                    // With skipCollapsed set, dragging down from expanded goes straight to hidden,
                    // which triggers dismiss below.
                    behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                    behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(view: View, newState: Int) {
                            // Once releaseView has cleared the view, state changes are ignored.
                            if (sheetView == null) return
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                            }
                        }

                        override fun onSlide(view: View, slideOffset: Float) {
                            // Left blank
                        }
                    })
                }
            }
        }
        // With saved state, an empty view is rebuilt. onCreate has already run, so it shows no
        // data unless setPaymentData is called again. With no saved state and no view, null is
        // returned.
        if (sheetView == null && savedInstanceState != null) sheetView = PaymentMethodView(requireContext())
        return sheetView
    }

    fun releaseView() {
        try {
            sheetView = null
        } catch (e: Exception) {
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling also dismisses, so the view reference is released.
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // The view is cleared only after the framework dismissal has run.
        releaseView()
    }
}
