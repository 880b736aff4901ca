/*
 * Hosts the security settings screen. It inflates a SecurityLayout, registers itself as that
 * layout's ScreenCallback and reacts to its events. A logout tap arrives as onShow and opens a
 * confirmation dialog. A toolbar tap arrives as onReset and goes back, and a devices tap arrives
 * as onHide, which does nothing here.
 */
package co.garriren.city.presentation.setting.view.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.callbacks2.ScreenCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import logout.ui.LogoutConfirmDialog

class SecurityFragment : CityBaseFragment(), ScreenCallback {

    private lateinit var securityLayout: SecurityLayout

    private var logoutDialog = LogoutConfirmDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout's root view to be a SecurityLayout, or a ClassCastException
        // is thrown.
        securityLayout = inflater.inflate(R.layout.city_security_layout, container, false) as SecurityLayout
        return securityLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListener()
    }

    override fun onShow() {
        showLogoutDialog()
    }

    override fun onReset() {
        requireActivity().onBackPressed()
    }

    override fun onHide() {

    }

    private fun setupListener() {
        securityLayout.setListener(this)
    }

    private fun showLogoutDialog() {
        // Skips showing while the activity is finishing or state is saved, since committing a
        // transaction after state is saved throws IllegalStateException.
        if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
            // Flushes queued transactions first so that isAdded below reflects any dialog add
            // still pending.
            childFragmentManager.executePendingTransactions()

            // Show the dialog only if it's not already added
            if (logoutDialog.isAdded.not()) {
                logoutDialog = LogoutConfirmDialog()

                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.add(logoutDialog, "LogoutDialog")
                childFragmentManager.executePendingTransactions()
                fragmentTransaction.commit()

            }
        }
    }

    companion object
}
