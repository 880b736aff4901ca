package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the shell's bottom sheets. */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment()
