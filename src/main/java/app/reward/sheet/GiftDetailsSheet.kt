/*
 * A bottom sheet dialog that shows one gift's details in the light bottom sheet style. setGift
 * stores the gift, and onViewCreated hands it to the inflated BottomSheetLayoutGiftDetails, so it
 * must be set before the view is created. The sheet opens in the default state rather than forced
 * open.
 */
package app.reward.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.reward.view.dialog.BottomSheetLayoutGiftDetails
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.gift.GiftModel

class GiftDetailsSheet : BottomSheetDialogFragment() {

	private lateinit var bottomSheetLayoutGiftDetails: BottomSheetLayoutGiftDetails

	private var gift: GiftModel? = null

	fun setGift(gift: GiftModel?) {
		this.gift = gift
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.BottomSheetLight)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		bottomSheetLayoutGiftDetails = inflater.inflate(R.layout.bottom_sheet_gift_details_layout, container, false) as BottomSheetLayoutGiftDetails
		return bottomSheetLayoutGiftDetails
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// A null gift is passed on unchanged.
		bottomSheetLayoutGiftDetails.setGift(gift)
	}
}
