package cutout.view

import android.content.Context
import android.view.View

/** A transparent view laid over a screen's map; its owner's touch listener decides what it swallows. */
class CutoutView(context: Context) : View(context)
