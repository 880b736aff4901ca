/*
 * Hosts the menu screen: it inflates a MenuLayout, routes the layout's row and back clicks to
 * opening child screens, and passes the verification level from MenuViewModel into the layout. The
 * listener is attached in onCreateView, but menuViewModel is only created in onViewCreated after
 * injection, so any callback that reads it needs that step to have run. Every view teardown
 * invokes the caller's finish callback.
 */
package co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import callbacks.EventListener
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment
import co.garriren.city.wallet.presentation.ui.menu.parent.view.layout.MenuLayout
import dagger.Lazy
import javax.inject.Inject
import resources.LayoutIds
import viewmodel.MenuViewModel

class FragmentMenu(
    private val finish: () -> Unit
) : BaseFragment() {

    private lateinit var menuViewModel: MenuViewModel
    private lateinit var menuLayout: MenuLayout
    private lateinit var recoveryPasswordFragment: RecoveryPasswordFragment

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root must be a MenuLayout, otherwise the cast throws ClassCastException.
        menuLayout = inflater.inflate(LayoutIds.menu, container, false) as MenuLayout
        setupListener()
        return menuLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super on each view teardown, not only when the menu is closed by a click.
        finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WalletInitProvider.getAppComponent().injectMenu(this)
        menuViewModel = ViewModelProvider(this, factory.get()).get(MenuViewModel::class.java)
        // Must precede updateVerifiedStatus, which updates the verification row created here.
        menuLayout.addMenuItems()
        updateVerifiedStatus()
    }

    private fun setupListener() {
        menuLayout.setListener(object : EventListener {
            override fun onOpen() { close(true) }
            override fun onClose() {
                if (menuViewModel.isPinCodeEnabled()) {
                    // The instance is stored in a field so the callback can close it: status false
                    // closes this fragment and opens the lock fragment, while status true does
                    // nothing here.
                    recoveryPasswordFragment = RecoveryPasswordFragment(true) {
                        status -> if (!status) {
                            recoveryPasswordFragment.close(true)
                            showLockPasswordFragment()
                        }
                    }
                    openFragment(recoveryPasswordFragment)
                } else {
                    showLockPasswordFragment()
                }
            }
            // Reached by a click on the row at index 0, the verification row.
            override fun onError() { openFragment(ValidationFormFragment()) }
        })
    }

    private fun showLockPasswordFragment() {
        openFragment(LockPasswordFragment())
    }

    /**
     * Needs onViewCreated to have run, since both menuLayout and menuViewModel are lateinit.
     */
    fun updateVerifiedStatus() {
        menuLayout.setVerifiedStatus(menuViewModel.getVerificationLevel())
    }

}
