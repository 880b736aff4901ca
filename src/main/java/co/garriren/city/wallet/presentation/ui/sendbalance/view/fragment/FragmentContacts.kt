/*
 * Lets the user pick a transfer recipient from a contact list, search that list or scan a QR code,
 * and hands the choice back through onBackResult. Loading runs as a chain. onViewCreated requests
 * READ_CONTACTS, and each outcome except a trip to the app settings ends in getContactList.
 * getContactList reads device contacts into contacts and asks the view model for local contacts.
 * The localContactsLive observer then passes contacts to getContacts, and its contactsLive result
 * fills the list. Search results arrive separately on searchResultsLive. permissionGranted and
 * permissionRequestPending carry permission state between the requester callbacks, the settings
 * dialog and onResume.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import binding.FragmentContactsBinding
import co.garriren.city.wallet.domain.model.Contact
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.model.ContactView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyContact
import com.google.android.material.snackbar.Snackbar
import dialogs.ContactPermissionDialog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import wallet.listener.AccountActionListener
import permission.PermissionRequester
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.factory3.ContactsLoader
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.factory3.openAppSettings
import app.factory3.startQrScanner
import app.di.screens.SendBalanceViewModel
import dagger.Lazy

/**
 * onBackResult receives the picked contact or scanned account. Recreated by the framework, the
 * screen has no such callback, so it closes itself.
 */
class FragmentContacts(private val onBackResult: (String,Boolean) -> Unit) : BaseFragment() {
    /**
     * No-arg form used when the framework recreates the fragment; any result sent through it is
     * dropped.
     */
    constructor() : this({ _, _ -> })

    private lateinit var sendBalanceViewModel: SendBalanceViewModel
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    /**
     * Passed to every show call so the list view knows whether device contacts could be read.
     */
    private var permissionGranted: Boolean = false
    /**
     * Device contacts from the last load, forwarded to getContacts by the localContactsLive
     * observer.
     */
    private lateinit var contacts: ArrayList<Contact>
    /**
     * A SupervisorJob keeps one failed load from cancelling the others, and cancelChildren leaves
     * it active, so the same scope can launch again when the view is recreated.
     */
    private val job = SupervisorJob()
    /**
     * Cancelling this job's children in onDestroyView stops any contact load still running, so it never calls
     * requireContext or the view model after the view is gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var binding: FragmentContactsBinding? = null
    /**
     * True only while the user has been sent to the app settings; onResume uses it to ask again,
     * and a second permanent denial clears it.
     */
    private var permissionRequestPending = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The binding lives only from here to onDestroyView; viewBinding throws outside that
        // window.
        binding = FragmentContactsBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Children are cancelled before the binding is cleared, so a running load cannot reach a
        // null binding.
        job.cancelChildren()
        binding = null
    }

    /**
     * Override onResume to re-check permission upon returning from settings.
     */
    override fun onResume() {
        super.onResume()
        // Any exception from re-requesting here is swallowed, so resuming does not fail on it.
        try {
            if (permissionRequestPending) {
                // Re-request permission; if granted, proceed.
                requestContactsPermission()
            }
        }catch (e: Exception){}
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first: factory is lateinit and is read on the next line.
        WalletInitProvider.getAppComponent().injectFragmentContacts(this)
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        sendBalanceViewModel = ViewModelProvider(this, factory.get())[SendBalanceViewModel::class.java]
        setupListeners()
        observeContacts()
        observeContactUpdates()
        observeSelectedContacts()
        viewBinding.root.setBaseUrl(sendBalanceViewModel.fileUrl)
        // Starts the loading chain described above; the denied path still loads, just without
        // device contacts.
        requestContactsPermission()
        if (savedInstanceState != null) closeScreen(false)
    }

    /**
     * Also called from onResume and from the onSuccess and onDismiss listener callbacks, so each
     * of these reruns the whole load.
     */
    fun requestContactsPermission() {
        PermissionRequester.from(requireActivity())
            .permissions(Manifest.permission.READ_CONTACTS)
            //1. Grant
            .onGranted {
                permissionGranted = true
                getContactList()
            }
            //2. Deny
            .onDenied {
                permissionGranted = false
                getContactList()
            }
            //3. Offer to enable the permission in the app settings
            .onPermanentlyDenied {
                // First permanent denial: offer the settings dialog. If it comes again after a
                // settings trip, the else branch gives up and loads without permission, so the
                // dialog does not loop.
                if (!permissionRequestPending) {
                    val bottomDialog = ContactPermissionDialog.newInstance(object : ContactPermissionDialog.Listener {
                        override fun onConfirm(dialog: ContactPermissionDialog) {
                            dialog.dismiss()
                            requireContext().openAppSettings()
                            // Set after opening settings so the next onResume re-requests instead
                            // of leaving the list empty.
                            permissionRequestPending = true
                        }

                        override fun onCancel(dialog: ContactPermissionDialog) {
                            dialog.dismiss()
                            permissionGranted = false
                            getContactList()
                        }
                    })

                    // If the fragment has no activity, the dialog is not shown and no load starts.
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        bottomDialog.show(fragmentManager, "ContactBottomDialog")
                    }
                } else {
                    permissionRequestPending = false
                    permissionGranted = false;
                    getContactList()
                }
            }.request()
    }

    private fun getContactList() {
        // Initializes the lateinit list synchronously, so if fetch throws, getContacts later
        // receives an empty list instead of stale or missing data.
        contacts = arrayListOf();
        scope.launch {
            try {
                contacts = ContactsLoader.fetch(requireContext())
                sendBalanceViewModel.getContactsFromLocal();
            } catch (e: Exception) {
                // Local contacts are loaded even when reading device contacts fails, so the chain
                // still reaches getContacts.
                sendBalanceViewModel.getContactsFromLocal();
            }
        }
    }


    private fun setupListeners() {
        viewBinding.root.setListener(object : AccountActionListener {

            override fun onStart() {
                closeScreen(true)
            }

            override fun onSuccess() {
                requestContactsPermission()
            }

            override fun onFailure(searchQuery: String) {
                // A non-empty query goes to searchContacts; clearing it reloads the local list
                // instead.
                if (searchQuery != "") {
                    sendBalanceViewModel.searchContacts(searchQuery);
                } else {
                    sendBalanceViewModel.getContactsFromLocal();
                }
            }

            override fun onCancel() {
                pickContact()
            }

            override fun onOptionChanged(option: String, checked: Boolean) {
                onBackResult(option,checked)
                closeScreen(true)
            }

            override fun onDismiss() {
                // Shows the refresh indicator before the permission check, because the reload it
                // triggers is asynchronous.
                viewBinding.root.setRefreshing(true)
                requestContactsPermission()
            }


        })
    }

    private fun observeContacts() {
        observeLiveData(sendBalanceViewModel.contactsLive) { result ->
            result?.let {
                // Pending shows the loading title; success, failure and complete each clear both
                // the title and the refresh indicator.
                result.handleResult(onPending = {
                    viewBinding.root.setLoadingTitle(true)
                },
                    onSuccess = { contactView, body ->
                        viewBinding.root.setRefreshing(false)
                        viewBinding.root.setLoadingTitle(false)
                        updateContactsView(
                            contactView.orEmpty(),
                            (body as ReqBodyContact).contactView.orEmpty()
                        )
                    }, onFailure = { label, message ->
                        viewBinding.root.setRefreshing(false)
                        viewBinding.root.setLoadingTitle(false)
                        (view?.rootView as ViewGroup).let {
                            // Adds a 24dp bottom offset only when the SDK is exactly KitKat (19);
                            // every other version gets 0.
                            val extraBottom =
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
                            // A non-empty label is turned into a localized text by code; otherwise
                            // the raw message is shown as is.
                            if (label != "") {
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    MessageLocalizer.findMessageByCode2(label), it, extraBottom
                                ).show()
                            } else {
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    message, it, extraBottom
                                ).show()
                            }
                        }
                    }, onComplete = {
                        viewBinding.root.setRefreshing(false)
                        viewBinding.root.setLoadingTitle(false)

                    })
            }
        }
    }
    private fun observeSelectedContacts() {
        observeLiveData(sendBalanceViewModel.localContactsLive) { result ->
            result?.let {
                // Every outcome ends in getContacts(contacts), so the server list is requested
                // even when local contacts fail to load.
                result.handleResult(onPending = {},
                    onSuccess = { contactView, body ->
                        updateContactsView(
                            contactView.orEmpty(),
                            (body as ReqBodyContact).contactView.orEmpty()
                        )
                        sendBalanceViewModel.getContacts(contacts)
                    }, onFailure = { _, _ ->
                        viewBinding.root.setRefreshing(true)
                        sendBalanceViewModel.getContacts(contacts)
                    }, onComplete = {
                        viewBinding.root.setRefreshing(true)
                        sendBalanceViewModel.getContacts(contacts)
                    })
            }
        }
    }

    private fun observeContactUpdates() {
        observeLiveData(sendBalanceViewModel.searchResultsLive) { result ->
            result?.let {
                // Search results are shown with an empty chosen list, so no entry appears selected
                // while searching.
                result.handleResult(onPending = {},
                    onSuccess = { contactView, _ ->
                        viewBinding.root.showContactsWithSelection(
                            contactView.orEmpty().toMutableList(),
                            arrayListOf(),
                            permissionGranted
                        )
                    }, onFailure = { label, message ->
                        (view?.rootView as ViewGroup).let {
                            val extraBottom =
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
                            if (label != "") {
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    MessageLocalizer.findMessageByCode2(label), it, extraBottom
                                ).show()
                            } else {
                                TopSnackBars.showInGroup(
                                    requireActivity(),
                                    Snackbar.LENGTH_INDEFINITE,
                                    message, it, extraBottom
                                ).show()
                            }
                        }
                    }, onComplete = {

                    })
            }
        }
    }

    private fun updateContactsView(
        contactsChosen: List<ContactView>,
        allContacts: List<ContactView>
    ) {
        // Argument order swaps here. Callers pass the result data as contactsChosen and the
        // request body's contactView as allContacts, so a body of [A, B, C] with result [B] shows
        // all three with B chosen.
        viewBinding.root.showContacts(allContacts.toMutableList(), contactsChosen.toMutableList(), permissionGranted)
    }


    private fun pickContact() {
        // A scan yielding an empty string is ignored and the screen stays open.
        requireActivity().startQrScanner(view?.rootView as ViewGroup) {
            if (it.isNotEmpty()) {
                // Every "prefix:" occurrence is removed, so with prefix P, "P:123" becomes "123";
                // text without the prefix passes through unchanged.
                onBackResult(it.replace("${sendBalanceViewModel.walletQrPrefix}:", ""),true);
                closeScreen(true)
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val viewBinding: FragmentContactsBinding
        get() = binding!!

}
