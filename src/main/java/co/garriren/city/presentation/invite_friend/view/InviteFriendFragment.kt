/*
 * Lets the user type or pick a phone number and sends it as an invite through
 * InviteFriendViewModel, showing the outcome on an InviteFriendLayout. Typed numbers arrive
 * through the showError override, which validates them and sends them. onRetry starts the contacts
 * path: it checks READ_CONTACTS, opens the system picker, and reads the chosen contact's numbers
 * back into the layout. The view model's inviteResult is observed on the view lifecycle, and
 * handleViewState maps each status onto progress and error states. A main-thread Handler focuses
 * the input after 500 ms.
 */
package co.garriren.city.presentation.invite_friend.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.callback3.MessageCallback
import app.device.ErrorReporter
import app.image.ReportParams
import app.inject.InviteFriendViewModel
import app.invite2.InviteFriendBottomSheet
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import co.garriren.city.R
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import androidx.core.content.ContextCompat
import javax.inject.Inject
import phonenumber.picker.PhoneNumberBottomSheet

class InviteFriendFragment : CityBaseFragment(), MessageCallback {

    companion object {
        /**
         * The same code serves the permission request and the picker launch, so the two are told
         * apart only by which callback receives it.
         */
        private const val CONTACT_REQUEST_CODE = 10
    }

    private lateinit var viewModel: InviteFriendViewModel
    /**
     * Assigned in onCreateView, so any use before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inviteFriendLayout: InviteFriendLayout
    private val handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var viewModelFactory: ProviderViewModelFactory

    override fun showError(mobileNumber: String) {
        // Stays false when parse throws, so unparseable input ends in the invalid-number error
        // rather than a crash.
        var isCorrect = false
        var phone: Phonenumber.PhoneNumber? = null

        try {
            // default to iran code
            val phoneUtil = PhoneNumberUtil.getInstance()
            // Input without a leading plus is read against the IR region, while input starting
            // with a plus uses its own country code.
            phone = phoneUtil.parse(mobileNumber, "IR")
            isCorrect = phoneUtil.isValidNumber(phone)
        } catch (e: Exception) {
        }

        if (isCorrect) {
            if (phone != null)
                // Rebuilds the number from its parts, so country code 98 with national number
                // 9121234567 is sent as +989121234567, whatever spacing or leading zero the user
                // typed.
                sendInvite("+${phone.countryCode}${phone.nationalNumber}")
        } else
            inviteFriendLayout.showInvalidNumberError()
    }

    override fun hideLoading() {
        // Finishing an invite here means leaving the screen through the activity's back handling.
        requireActivity().onBackPressed()
    }

    private fun sendInvite(mobileNumber: String) {
        val params = ReportParams.buildParams(requireContext())
        viewModel.invite(mobileNumber, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, and so are results with other request codes.
        if (resultCode == Activity.RESULT_OK && requestCode == CONTACT_REQUEST_CODE) {
            handleContactResult(data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.invite_friend, container, false).apply {
            // The root of R.layout.invite_friend must be an InviteFriendLayout, or this cast
            // throws ClassCastException.
            inviteFriendLayout = this as InviteFriendLayout
        }

    override fun onDestroy() {
        // Drops a focus callback that is still pending, so it cannot run after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as from an interrupted request, is ignored.
        if (requestCode == CONTACT_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When the system will no longer show a rationale, typically after a permanent
                // denial, the only way to grant access is the app's settings page.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_CONTACTS)) {
                    openAppSettings()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inviteFriendLayout.setListener(this)
        // Clears any earlier pending focus call, so that a recreated view leaves only one queued.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ refreshLayout() }, 500)

        // Must run before observeViewModel, which reads the lateinit viewModel.
        initViewModel()
        observeViewModel()
    }

    private fun handleContactResult(data: Intent?) {
        var cursor: Cursor? = null
        val contactList = ArrayList<String>()
        try {
            val uri = data?.data
            // The picker returns a contact URI whose last segment is the contact id, which is used
            // to select that contact's phone rows.
            val id = uri?.lastPathSegment
            cursor = requireActivity().contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                arrayOf(id),
                null
            )

            if (cursor != null) {
                val colIndex: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                if (cursor.moveToFirst()) {
                    // A contact with several numbers yields one list entry per phone row.
                    while (!cursor.isAfterLast) {
                        val phoneNo: String = cursor.getString(colIndex)
                        contactList.add(phoneNo)
                        cursor.moveToNext()
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        } finally {
            cursor?.close()

            // Runs in finally, so numbers read before an exception are still offered. With none,
            // the entry box is left unchanged.
            if (contactList.size > 1) {
                showContactChooser(contactList)
            }
            else if (contactList.size == 1) {
                inviteFriendLayout.setInviteFriendEntryBox(contactList[0])
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package: URI opens this app's details screen in system settings.
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun pickContact() {
        val intent = Intent(
            Intent.ACTION_PICK,
            ContactsContract.Contacts.CONTENT_URI
        )
        startActivityForResult(intent, CONTACT_REQUEST_CODE);
    }

    private fun requestContactPermission() {
        // Below API 23, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission: Int = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), CONTACT_REQUEST_CODE)
            }
        } else {
            pickContact();
        }
    }

    override fun onRetry() {
        requestContactPermission()
    }

    private fun setProgress(show: Boolean) {
        inviteFriendLayout.setProgress(show)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(InviteFriendViewModel::class.java)
    }

    private fun showContactChooser(list: List<String>?) {
        if (list == null || list.isEmpty())
            return
        // The selected number only fills the entry box, so the user still confirms the invite.
        val phoneNumberBottomSheet = PhoneNumberBottomSheet(list) { phoneNumber ->
            inviteFriendLayout.setInviteFriendEntryBox(phoneNumber)
        }
        phoneNumberBottomSheet.show(childFragmentManager, phoneNumberBottomSheet.tag)
    }

    private fun showHintDialog() {
        val inviteFriendBottomSheet = InviteFriendBottomSheet()
        inviteFriendBottomSheet.show(childFragmentManager, inviteFriendBottomSheet.tag)
    }

    private fun observeViewModel() {
        // Using viewLifecycleOwner stops delivery once the view is destroyed, even while the
        // fragment lives on.
        viewModel.inviteResult.observe(
                viewLifecycleOwner,
                { viewState -> handleViewState(viewState) }
        )
    }

    private fun handleViewState(viewState: Result<*>) {
        when (viewState.status) {
            Result.Status.LOADING -> setProgress(true)
            Result.Status.LOADED -> {
                // A null or unlisted status takes the empty branch, so only the progress indicator
                // is hidden.
                when (viewState.data as InviteFriendViewModel.InviteStatus?) {
                    InviteFriendViewModel.InviteStatus.SUCCESSFUL -> {
                        inviteFriendLayout.clearError()
                        showHintDialog()
                    }
                    InviteFriendViewModel.InviteStatus.ALREADY_REGISTERED -> inviteFriendLayout.showAlreadyRegisteredError()
                    InviteFriendViewModel.InviteStatus.INVALID_NUMBER -> inviteFriendLayout.showInvalidNumberError()
                    InviteFriendViewModel.InviteStatus.ALREADY_SEND -> inviteFriendLayout.showAlreadySentError()
                    else -> {
                    }
                }
                setProgress(false)
            }
            // Any error from the view model shows the same generic message.
            Result.Status.ERROR -> {
                inviteFriendLayout.showUnknownError()
                setProgress(false)
            }
            else -> {}
        }
    }

    /**
     * Runs shortly after the view is created to move focus to the number input.
     */
    private fun refreshLayout() {
        // Guards the delayed call in case the fragment has been detached before the 500 ms
        // elapsed.
        if (isAdded()) {
            inviteFriendLayout.focusInput()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
