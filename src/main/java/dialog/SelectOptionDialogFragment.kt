/*
 * The dialog's view is the SelectOptionBottomSheetLayout built by the base dialog. Once that view
 * exists, the item listener is attached, the title is set and languages are requested from
 * LanguageManager. When the languages arrive, their titles fill the list and the entry whose code
 * matches the current language key is highlighted. A tap maps the position back into the stored
 * options, forwards that CountryData to selectionListener if one is set, and dismisses the dialog
 * together with its child fragments.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.locale.LanguageManager
import app.model5.CountryData
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.select_option_dialog.SelectOptionBottomSheetLayout
import options.BaseSelectOptionDialog
import options.OnItemSelectedListener

/**
 * Bottom sheet dialog that loads the available languages and shows them as
 * a list of options. The option picked by the user is passed to
 * [OptionSelectedListener.onOptionSelected].
 */
class SelectOptionDialogFragment : BaseSelectOptionDialog() {
    interface OptionSelectedListener {
        fun onOptionSelected(option: CountryData?)
    }

    private lateinit var selectOptionBottomSheetLayout: SelectOptionBottomSheetLayout
    private var options: List<CountryData?>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The cast requires the base dialog to return a SelectOptionBottomSheetLayout. Any other
        // view type would throw ClassCastException here.
        selectOptionBottomSheetLayout = super.onCreateView(inflater, container, savedInstanceState) as SelectOptionBottomSheetLayout
        return selectOptionBottomSheetLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before the options load. A tap that arrives before the
        // languages callback finds options null, so it forwards nothing and only dismisses.
        setupListener()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Null items and items with a null title are left out of the returned titles.
     */
    private fun buildOptionTitles(list: List<CountryData?>?): List<String> {
        val optionTitles = ArrayList<String>()
        list?.forEach{ item ->
                if (item?.title != null) {
                    item.title?.let { optionTitles.add(it) }
                }
            }
        return optionTitles
    }

    private fun setupListener() {
        selectOptionBottomSheetLayout.setListener(object : OnItemSelectedListener {
            override fun onOptionSelected(position: Int) {
                // Nothing happens if the fragment is no longer added when the tap arrives. The
                // position is bounds-checked against options before indexing.
                if (isAdded && activity != null) {
                    val options = options
                    if (options != null && options.isNotEmpty() && position >= 0 && position < options.size) {
                        selectionListener
                                ?.onOptionSelected(options[position])
                    }
                    // While the fragment is added, the dialog is dismissed after every tap,
                    // whether or not an option was forwarded.
                    popChildFragmentsAndDismiss()
                }
            }
        })
    }

    private fun observeOptions() {
        // The callback replaces options with a copy of the loaded languages, or with null when
        // none are returned. It then rebuilds the titles and the selection.
        LanguageManager.loadLanguages { languages ->
            options = languages?.let { it.toList() }
            selectOptionBottomSheetLayout.setOptionList(buildOptionTitles(options))
            selectCurrentOption()
        }
    }

    /**
     * Scans in order and highlights the first option whose non-null code equals
     * LanguageManager.getLanguageKey(). If no option matches, or the fragment is not added,
     * nothing is selected.
     */
    private fun selectCurrentOption() {
        if (isAdded && activity != null) {
            val options = options
            if (options != null) {
                var i = 0
                val size = options.size
                while (i < size) {
                    if (options[i]?.code != null && LanguageManager.getLanguageKey().equals(options[i]?.code)) {
                        selectOptionBottomSheetLayout.setSelectedItemOfOptionList(i)
                        break
                    }
                    i++
                }
            }
        }
    }

    private fun setLocalizedTitle() {
        selectOptionBottomSheetLayout.setTitle(Strings.language)
    }

    private fun initView() {
        setLocalizedTitle()
        observeOptions()
    }

    /**
     * This is read only when an option is tapped. If it is null, the tap just dismisses the
     * dialog.
     */
    var selectionListener: OptionSelectedListener? = null
}
