/*
 * A bottom sheet for entering or scanning a gift code. onViewCreated sets the layout's title,
 * hint, icon and the stored listener, so setListener must come first. setProgress and
 * setScannedCode forward to the layout and may only be called after onCreateView, because the
 * layout field is lateinit.
 */
package app.reward.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.reward.view.dialog.BottomSheetLayoutScanGift
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.events4.ErrorReporter

class ScanGiftSheet : BottomSheetDialogFragment() {

	private lateinit var bottomSheetLayoutScanGift: BottomSheetLayoutScanGift

	/**
	 * Passed to the layout once, in onViewCreated, so setting it later does not reach the layout.
	 */
	private var listener: ErrorReporter? = null

	fun setListener(listener: ErrorReporter?) {
		this.listener = listener
	}

	fun setProgress(progress: Boolean) {
		// Before onCreateView this throws, because the layout field is not yet initialized.
		bottomSheetLayoutScanGift.setProgress(progress)
	}

	fun setScannedCode(code: String) {
		bottomSheetLayoutScanGift.setScannedGiftCodeIntoEntryBox(code)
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
		bottomSheetLayoutScanGift = inflater.inflate(R.layout.bottom_sheet_scan_gift_layout, container, false) as BottomSheetLayoutScanGift
		return bottomSheetLayoutScanGift
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		bottomSheetLayoutScanGift.apply {
			setTitle(Strings.gift_card_code)
			setHint(Strings.enter_gift_code)
			setIconDrawable(R.drawable.ic_scan_city)
			setListener(listener)
		}
	}
}
