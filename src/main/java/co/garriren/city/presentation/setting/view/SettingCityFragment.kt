/*
 * Runs the city settings screen. It inflates SettingCityLayout, fills in its language and
 * notification summaries and registers itself as the layout's ActionCallback. Each row callback
 * opens something: onRetry adds SecurityFragment, onCancel goes back, onConfirm shows the
 * notification settings and onDismiss shows the language picker. A picked language is checked,
 * saved, sent through CoreManager.requestSimple and announced on EventBus, with a loading dialog
 * covering the request. The fragment is subscribed to EventBus from onViewCreated until onDetach,
 * and any CityEvent reloads the notification summary.
 */
package co.garriren.city.presentation.setting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ui.callbacks2.ActionCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.setting.view.security.SecurityFragment
import co.garriren.core.KakManager as CoreManager
import co.garriren.core.coreutils.resourcemanager.event.ResourceManager
import app.model5.CountryData
import app.model2.CityEvent
import app.model2.LanguageChangedEvent
import dialog.SelectOptionDialogFragment
import loading.LoadingDialog
import app.locale.LanguageManager
import app.editor.NotificationSettingsFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.support.PreferencesStore
import app.callback2.SuccessCallback

class SettingCityFragment : CityBaseFragment(), ActionCallback {

    private lateinit var settingCityLayout: SettingCityLayout
    private var loadingDialog: LoadingDialog? = null
    /**
     * Both dialog fields get a fresh instance each time they are shown, so these first instances
     * only serve the first isAdded check.
     */
    private var notificationsFragment = NotificationSettingsFragment()
    private var languageFragment = SelectOptionDialogFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the layout's root view to be a SettingCityLayout, and any other root
        // throws ClassCastException here.
        settingCityLayout =
            inflater.inflate(R.layout.setting_city_layout, container, false) as SettingCityLayout
        return settingCityLayout
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLanguageText()
        updateNotificationText()
        bindLayoutListener()
        // Registered last, so a CityEvent can only refresh the summary once the layout is filled
        // and wired.
        registerEventBus()
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, and this check lets the view be
        // recreated while the fragment stays attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun updateLanguageText() {
        val language = LanguageManager.getLanguageSettings(requireContext()).title
        settingCityLayout.setCurrentLanguage(language)
    }

    private fun updateNotificationText() {
        val notificationMode =
            PreferencesStore.getNotificationDisplaySetting(requireContext())

        // Maps the stored mode string to a label, and any value other than these three gives an
        // empty summary.
        val notificationText = when (notificationMode) {
            "Show_Sender_And_Content" -> Strings.show_sender_content

            "Show_Sender_Only" -> Strings.show_sender_only

            "Hide_Sender_And_Content" -> Strings.hide_sender_content

            else -> ""
        }

        settingCityLayout.setCurrentNotification(notificationText)
    }

    private fun bindLayoutListener() {
        settingCityLayout.setListener(this)
    }

    /**
     * The callback names don't match their rows: SettingCityLayout calls onRetry for security,
     * onCancel for the toolbar, onConfirm for notifications and onDismiss for language.
     */
    override fun onRetry() {
        addFragment(SecurityFragment())
    }

    override fun onCancel() {
        requireActivity().onBackPressed()
    }

    override fun onConfirm() {
        showNotificationsFragment()
    }

    private fun showNotificationsFragment() {
        // Committing after the state is saved would throw IllegalStateException, so the request is
        // dropped instead.
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return
        // Runs queued transactions so that isAdded also reflects an add still pending from a quick
        // earlier tap, which keeps a second tap from adding another copy.
        childFragmentManager.executePendingTransactions()
        if (!notificationsFragment.isAdded) {
            notificationsFragment = NotificationSettingsFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(notificationsFragment, notificationsFragment.javaClass.name)
            childFragmentManager.executePendingTransactions()
            transaction.commit()
        }
    }

    override fun onDismiss() {
        showLanguageFragment()
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(requireContext()).also {
            it.show()
        }
    }

    private fun showLanguageFragment() {
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return
        childFragmentManager.executePendingTransactions()
        if (!languageFragment.isAdded) {
            languageFragment = SelectOptionDialogFragment()
            // The loading dialog is shown before onLanguageSelected, which closes it on every
            // outcome: invalid data, onSuccess or onProgress.
            languageFragment.selectionListener = (object :
                SelectOptionDialogFragment.OptionSelectedListener {
                override fun onOptionSelected(countryData: CountryData?) {
                    showLoadingDialog()
                    onLanguageSelected(countryData)
                }
            })
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(languageFragment, languageFragment.javaClass.name)
            childFragmentManager.executePendingTransactions()
            transaction.commit()
        }
    }

    private fun onLanguageSelected(country: CountryData?) {
        // Rejects a null country, a null or empty countries list, or a first entry that is null or
        // has a null key. Only the first entry is used.
        if (country == null || country.countries == null || country.countries.size <= 0
            || country.countries[0] == null || country.countries[0].key == null
        ) {
            dismissLoadingDialog()
            showUnknownError()
            return
        }
        // The first entry's key is copied into dialCode before the country is saved and posted.
        country.dialCode = country.countries[0].key
        LanguageManager.saveLanguageSettings(country)

        CoreManager.requestSimple(object : SuccessCallback {
            override fun onSuccess() {
                dismissLoadingDialog()

                EventBus.getDefault().post(ResourceManager.ResourceEvent(country))
                // Posted sticky, so a subscriber that registers later still receives the latest
                // LanguageChangedEvent.
                EventBus.getDefault().postSticky(LanguageChangedEvent())
            }

            // Every onProgress call, whatever its value, is treated as a failure: the dialog
            // closes and the error toast shows.
            override fun onProgress(progress: Int) {
                dismissLoadingDialog()
                showUnknownError()
            }
        }, CoreManager.getFullName())
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * MAIN delivers the event on the UI thread whatever thread posts it. The event's content is
     * not read, and it only triggers a reload of the stored setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun oNChangeNotificationVisibility(cityEvent: CityEvent) {
        updateNotificationText()
    }

    private fun showUnknownError() {
        Toast.makeText(context, Strings.unknown_error, Toast.LENGTH_LONG).show()
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // The dark mode switch is not handled on this screen.
    override fun setEnabled(isChecked: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
