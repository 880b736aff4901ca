/*
 * Shows a bottom sheet whose inflated layout reports share and close taps to a
 * SuccessfulInviteListener. onCreateView inflates the layout and keeps it, and onViewCreated then
 * attaches the listener, so the listener is set only once the view exists. A share tap builds a
 * chooser from a plain-text send intent carrying AppConfig.baseUrl, adds a view intent for that
 * same string as an extra choice, and dismisses the sheet. A close tap only dismisses it.
 */
package app.invite2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.invite_friend.view.successful_invite_dialog.BottomSheetLayoutSuccessfulInviteFriend
import co.garriren.city.wallet.presentation.base.utils.Strings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.support.AppConfig

class InviteFriendBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Gives callers a static entry point to the private launchShareIntent of a given sheet
         * instance.
         */
        fun sendInvite(fragment: InviteFriendBottomSheet, referralCode: String) = fragment.launchShareIntent(referralCode)
    }

    /**
     * This is lateinit, so reading it before onCreateView runs throws, which is why setupListener
     * waits until onViewCreated.
     */
    private lateinit var bottomSheetLayoutSuccessfulInviteFriend: BottomSheetLayoutSuccessfulInviteFriend

    private fun setupListener() {
        bottomSheetLayoutSuccessfulInviteFriend.setListener(object : SuccessfulInviteListener {
            override fun onShareClick() {
                sendInvite(this@InviteFriendBottomSheet, AppConfig.baseUrl)
                dismiss()
            }

            override fun onCloseClick() {
                dismiss()
            }
        })
    }

    private fun launchShareIntent(referralCode: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            putExtra(Intent.EXTRA_TEXT, referralCode)
        }

        // Uri.parse does not validate its input, so any string yields an intent, which is then
        // offered as an initial chooser entry next to the share targets.
        val browserIntent =
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(referralCode)
            }

        val chooser = Intent.createChooser(intent, Strings.message_intent_send_url)
        val extraIntents = browserIntent
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(extraIntents))
        startActivity(chooser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetLight)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bottomSheetLayoutSuccessfulInviteFriend = inflater.inflate(R.layout.bottom_sheet_layout_successful_invite_friend, container, false) as BottomSheetLayoutSuccessfulInviteFriend
        return bottomSheetLayoutSuccessfulInviteFriend
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
