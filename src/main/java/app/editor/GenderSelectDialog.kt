/*
 * Bottom-sheet picker for the user's gender. It reads a JSON list of GenderModel entries from
 * PreferencesStore, drops entries without a name, and shows the localized names in list order. The
 * starting selection comes from KakManager.getGenderId() at construction, or from a "GenderId"
 * argument if one is given, and it is matched against option ids. Picking a row stores that
 * option's id, passes the option as JSON to the registered listener and dismisses. The list
 * position must index options directly, so the row names and options are kept the same length.
 */
package app.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.KakManager
import co.garriren.kubase.lib.view.component.select_option_dialog.SelectOptionBottomSheetLayout
import app.locale.LanguageManager
import options.BaseSelectOptionDialog
import options.OnItemSelectedListener
import app.support.PreferencesStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import models.GenderModel

class GenderSelectDialog : BaseSelectOptionDialog() {

    /**
     * Receives the chosen option as a JSON string; while it is null, a pick only stores the id and
     * dismisses.
     */
    private var callback: OnOptionSelectedListener? = null
    private lateinit var selectLayout: SelectOptionBottomSheetLayout
    /**
     * Options in the same order as the shown rows; null until bindOptions loads them while the
     * dialog is added.
     */
    private var options: List<GenderModel?>? = null
    /**
     * Read from KakManager when the dialog object is created; onCreate replaces it when a GenderId
     * argument is present.
     */
    private var selectedGender: String? = KakManager.getGenderId()

    private fun localizeNames(names: List<String>): List<String> {
        val localizedNames = ArrayList<String>()
        for (name in names) {
            // Each stored name is looked up with "city" through LanguageManager, and the results
            // keep their input order.
            localizedNames.add(LanguageManager.getStoredString(name, "city"))
        }
        return localizedNames
    }

    /**
     * A Gson parse exception is swallowed and returns null, which bindOptions shows as an empty
     * list.
     */
    private fun loadOptions(): List<GenderModel?>? {
        val rawData = PreferencesStore.instance.getGenderList(requireContext())
        try {
            return Gson().fromJson(rawData, OptionListType().type)
        } catch (ignore: Exception) {}
        return null
    }

    private fun extractNames(options: List<GenderModel?>): List<String> {
        val result = ArrayList<String>()
        for (option in options) {
            // Skips null entries and entries with no name.
            if (option?.name != null) {
                result.add(option.name)
            }
        }
        return result
    }

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener?) {
        callback = listener
    }

    private fun selectMatchingOption(id: String?) {
        if (isAdded && activity != null && options != null) {
            for (i in options!!.indices) {
                val genderModel = options!![i]
                // Ids are compared case-sensitively, and a null id never matches because only
                // options with an id are compared. The first match wins: id "x" found at index 1
                // selects row 1.
                if (genderModel?.id != null && id.equals(genderModel.id, false)) {
                    selectLayout.setSelectedItemOfOptionList(i)
                    break
                }
            }
        }
    }

    private fun bindOptions() {
        if (isAdded && activity != null) {
            // Removing nameless entries here keeps options and the name list the same length, so a
            // row position indexes straight into options.
            options = loadOptions()?.filter { it?.name != null }
        }
        var optionsNamesList = emptyList<String>()
        if (options != null) {
            optionsNamesList = localizeNames(extractNames(options!!))
        }
        selectLayout.setOptionList(optionsNamesList)
    }

    private fun setTitle() {
        val title = Strings.gender
        selectLayout.setTitle(title)
    }

    private fun setupSelectListener() {
        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        selectLayout.setListener(object : OnItemSelectedListener {
            override fun onOptionSelected(position: Int) {
                if (!isAdded || activity == null) {
                    return
                }
                if (!options.isNullOrEmpty()) {
                    // Empty options or an out-of-range position skip the callback, but the dialog
                    // is still dismissed below.
                    if (position >=0 && position < options!!.size) {
                        val optionValue = options!![position]
                        selectedGender = optionValue?.id
                        callback?.let {
                            // The whole selected model is serialized, not only its id.
                            it.onSelected(Gson().toJson(optionValue))
                        }
                    }
                }
                popChildFragmentsAndDismiss()
            }
        })
    }

    private fun setupContent() {
        setTitle()
        bindOptions()
        // Must follow bindOptions, because matching needs the options that were just loaded.
        selectMatchingOption(selectedGender)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument keeps the value read at construction.
        if (arguments?.getString("GenderId") != null) {
            selectedGender = arguments?.getString("GenderId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        selectLayout = super.onCreateView(inflater, container, savedInstanceState) as SelectOptionBottomSheetLayout
        return selectLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener can be set before the options are bound because it reads options only when
        // a row is picked.
        setupSelectListener()
        setupContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subclassing TypeToken keeps the generic List<GenderModel?> type at runtime, so Gson builds
     * GenderModel elements.
     */
    private class OptionListType : TypeToken<List<GenderModel?>?>()

    interface OnOptionSelectedListener {
        fun onSelected(selected: String)
    }
}
