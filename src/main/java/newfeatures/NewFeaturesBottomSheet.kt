/*
 * Bottom sheet that shows a title, an update title and a list of feature strings, and passes a
 * listener, through a NewFeaturesDialogLayout. Callers set these values with the setters before
 * the sheet is shown. They are held in fields and handed to the layout in onViewCreated, so values
 * set after that point do not reach the current view. The fields are not saved to arguments, so a
 * fragment recreated by the system comes back with null titles and listener and an empty feature
 * list.
 */
package newfeatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.home.view.dialog.NewFeaturesDialogLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import newfeatures.NewFeaturesListener
import java.util.ArrayList
import java.util.LinkedHashMap

class NewFeaturesBottomSheet : BottomSheetDialogFragment() {
    private lateinit var dialogLayout: NewFeaturesDialogLayout
    private var title: String? = null
    private var updateTitle: String? = null
    private var features: List<String>? = ArrayList()
    private var listener: NewFeaturesListener? = null

    fun setFeatures(features: List<String>?) {
        this.features = features
    }

    fun setListener(listener: NewFeaturesListener?) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setUpdateTitle(updateTitle: String?) {
        this.updateTitle = updateTitle
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,
            R.style.BottomSheetLight
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.new_features_dialog_layout, container, false)
        // The cast requires the inflated root to be a NewFeaturesDialogLayout; otherwise it throws
        // ClassCastException.
        dialogLayout = view as NewFeaturesDialogLayout
        return dialogLayout
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogLayout.setTitle(title)
        dialogLayout.setFeatures(features)
        dialogLayout.setUpdateTitle(updateTitle)
        dialogLayout.setListener(listener)
    }

    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()

    }
}
