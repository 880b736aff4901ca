/*
 * Bottom-sheet dialog that lets the user pick one of three notification display modes and stores
 * the choice as a string key in PreferencesStore. onCreateView keeps the base dialog's view as the
 * option sheet. onViewCreated then attaches the selection listener and fills in the title, the
 * options and the saved selection. Positions 0–2 map to the same three keys in the listener, in
 * populateOptions and in restoreSelection, so their order must stay aligned across all three. A
 * pick saves the key, dismisses the dialog and posts a CityEvent2 on the default EventBus.
 */
package app.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model2.CityEvent as CityEvent2
import app.support.PreferencesStore
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.select_option_dialog.SelectOptionBottomSheetLayout
import options.BaseSelectOptionDialog
import options.OnItemSelectedListener
import org.greenrobot.eventbus.EventBus

class NotificationSettingsFragment : BaseSelectOptionDialog() {

    private lateinit var optionSheet: SelectOptionBottomSheetLayout

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun dismissFragment(fragment: NotificationSettingsFragment) {
        fragment.popChildFragmentsAndDismiss()
    }

    private fun setupListener() {
        optionSheet.setListener(
            object : OnItemSelectedListener {
                override fun onOptionSelected(position: Int) {
                    // requireContext throws once the fragment is detached, so saving and
                    // dismissing happen only while it is still added.
                    if (isAdded && activity != null) {
                        when (position) {
                            // Position 0 is the first string added in populateOptions, so it
                            // stores "Show_Sender_And_Content". A position outside 0–2 saves
                            // nothing but still dismisses.
                            0 -> PreferencesStore.setNotificationDisplaySetting(
                                requireContext(),
                                "Show_Sender_And_Content"
                            )
                            1 -> PreferencesStore
                                .setNotificationDisplaySetting(
                                    requireContext(),
                                    "Show_Sender_Only"
                                )
                            2 -> PreferencesStore
                                .setNotificationDisplaySetting(
                                    requireContext(),
                                    "Hide_Sender_And_Content"
                                )
                        }
                        dismissFragment(this@NotificationSettingsFragment)
                    }
                    // The event is posted outside the attachment check, so subscribers are
                    // notified even when nothing was saved.
                    EventBus.getDefault().post(CityEvent2())
                }
            }
        )
    }

    private fun populateOptions() {
        val options: MutableList<String> = mutableListOf()
        options.add(Strings.show_sender_content)
        options.add(Strings.show_sender_only)
        options.add(Strings.hide_sender_content)
        optionSheet.setOptionList(options)
    }

    private fun restoreSelection() {
        if (isAdded && activity != null) {
            // A null or unrecognised stored value leaves no item preselected. For example,
            // "Show_Sender_Only" selects position 1.
            val setting: String? = PreferencesStore.getNotificationDisplaySetting(requireContext())
            if (setting != null) {
                when (setting) {
                    "Show_Sender_And_Content" -> optionSheet.setSelectedItemOfOptionList(0)
                    "Show_Sender_Only" -> optionSheet.setSelectedItemOfOptionList(1)
                    "Hide_Sender_And_Content" -> optionSheet.setSelectedItemOfOptionList(2)
                }
            }
        }
    }

    private fun setupTitle() {
        optionSheet.setTitle(Strings.notifications)
    }

    private fun setupViews() {
        setupTitle()
        populateOptions()
        restoreSelection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the base class to inflate a SelectOptionBottomSheetLayout, and any
        // other view type throws. optionSheet is lateinit, so every setup step must run after this
        // assignment.
        optionSheet = super.onCreateView(inflater, container, savedInstanceState) as SelectOptionBottomSheetLayout
        return optionSheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before restoreSelection marks the saved item.
        setupListener()
        setupViews()
    }

    private fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
