/*
 * A bottom sheet dialog that shows one discount's details, opened fully expanded. setDiscount
 * stores the discount in a field, and onViewCreated passes it to the inflated layout, so it must
 * be set before the view is created. The layout root must be a BottomSheetLayoutDiscountDetails,
 * or the cast fails.
 */
package app.reward.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import co.garriren.city.R
import co.garriren.city.presentation.reward.view.dialog.BottomSheetLayoutDiscountDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.gift.DiscountModel

class DiscountDetailsSheet : BottomSheetDialogFragment() {

	private lateinit var bottomSheetLayoutDiscountDetails: BottomSheetLayoutDiscountDetails

	private var discount: DiscountModel? = null

	companion object {

		// Opens the sheet fully expanded, skipping the collapsed state.
		fun expandSheet(dialogInterface: DialogInterface) {
			// Throws if the dialog is not a BottomSheetDialog or has no design_bottom_sheet frame.
			val d = dialogInterface as BottomSheetDialog
			val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
			val behavior = BottomSheetBehavior.from(bottomSheet!!)

			behavior.setSkipCollapsed(true)
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
		}

	}

	fun setDiscount(discount: DiscountModel?) {
		this.discount = discount
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The style must be set in onCreate, before the dialog is built, to take effect.
		setStyle(STYLE_NORMAL, R.style.BottomSheetLight)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		bottomSheetLayoutDiscountDetails = inflater.inflate(R.layout.bottom_sheet_discount_details_layout, container, false) as BottomSheetLayoutDiscountDetails
		// The dialog already exists at this point, so the listener expands the sheet each time it
		// is shown.
		dialog?.setOnShowListener { expandSheet(it) }

		return bottomSheetLayoutDiscountDetails
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		bottomSheetLayoutDiscountDetails.setDiscount(discount)
	}
}
