/*
 * Shows a full-screen progress overlay, then either requests API configuration or goes straight to
 * the credit accounts screen, depending on network availability and whether the user is already
 * validated. When the view is created, it reads the incoming URL argument, injects dependencies,
 * builds the view model and subscribes to its state. The state callbacks and EventBus `Toggle`
 * events drive `updateProgress`, which tracks overlay visibility in `progressVisible`. Back
 * handling reads that flag. Bus registration is tied to `onAttach` and `onDetach`, so events
 * arrive only while the fragment is attached.
 */
package co.garriren.city.wallet.presentation.ui.splash.view

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import base.RegistrationFlow
import binding.ProgressFrameBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
import co.garriren.core.theme.data.`object`.Theme
import app.locale.LanguageManager
import app.locale.ThemeManager
import javax.inject.Inject
import app.phone.QueryParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import dagger.Lazy
import res.IntegerIds
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import splash.SplashViewModel
import app.factory3.NoInternetException
import app.factory3.Toggle
import app.factory3.handleResult
import app.factory3.isNetworkAvailable
import app.factory3.observeLiveData

class WalletHomeFragment : BaseFragment(), RegistrationFlow {

    /**
     * Filled by `injectWalletHome` in `onViewCreated`. Being `Lazy`, the factory is only resolved
     * at `factory.get()`, which must come after injection.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var splashViewModel: SplashViewModel
    private lateinit var mFrameLayoutProgressBarContainer: FrameLayout
    private lateinit var mProgressBar: ProgressBar
    /**
     * Starts true, so the first `updateProgress(true)` does nothing until the overlay has been
     * hidden once. It also blocks back presses from the start.
     */
    private var progressVisible = true
    private var _viewBinding: ProgressFrameBinding? = null
    /**
     * Throws if read before `onCreateView` has set `_viewBinding`.
     */
    private val viewBinding: ProgressFrameBinding get() = _viewBinding!!
    /**
     * Stays null when the argument is absent. It is passed on unchanged to
     * `CreditAccountsFragment`.
     */
    private var receivedUrl: String? = null

    companion object {}

    // Back presses are always consumed; while the progress overlay is shown they are ignored.
    override fun onBackPressed(): Boolean {
        if (!progressVisible) {
            // With a single entry, popping would leave the stack empty, so the city list is
            // requested instead.
            if (router().backStackSize() > 1) {
                router().pop()
            } else {
                EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
            }
        }
        return true
    }

    /**
     * Delivered on the main thread, so it can touch views. `enabled` true shows the overlay and
     * false hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideProgress(event: Toggle) {
        updateProgress(event.enabled)
    }

    /**
     * Must run before `openCreditAccounts`, which forwards `receivedUrl`. Any return value from
     * `parseUri` is not kept.
     */
    private fun readArguments() {
        arguments?.let {
            receivedUrl = it.getString("RECEIVED_URL")
            receivedUrl?.let { url ->
                QueryParser.parseUri(Uri.parse(url))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here, rather than in `onViewCreated`, lets `Toggle` events arrive for the
        // whole attached lifetime.
        registerEventBus()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _viewBinding = ProgressFrameBinding.inflate(inflater, container, false)
        mFrameLayoutProgressBarContainer = viewBinding.progressContainer
        mProgressBar = viewBinding.progressBarLoading

        return viewBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup runs on every view creation, including restoration from saved state.
        run {
            readArguments()
            // Injection must come first: `factory` is a `lateinit` that `factory.get()` would read
            // uninitialised otherwise.
            WalletInitProvider.getAppComponent().injectWalletHome(this)
            splashViewModel =
                ViewModelProvider(this, factory.get()).get(SplashViewModel::class.java)
            // Subscribing before `loadApiConfig` ensures the pending and result states reach the
            // callbacks.
            observeSplashState()

            setViewId(ViewIds.walletHome)

            Log.e("isConfigured1", WalletInitProvider.isUserValidated.toString())
            requireContext().let {
                if (it.isNetworkAvailable()) {
                    if (WalletInitProvider.isUserValidated.not()) {
                        splashViewModel.loadApiConfig(context, splashViewModel)
                    } else {
                        openCreditAccounts()
                    }
                } else {
                    TopSnackBars.show(requireActivity(),
                        -3,
                        NoInternetException().message).show()
                    EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                }
            }

            // Applied on every view creation, including the offline path.
            applyTheme()
        }
    }

    private fun observeSplashState() {
        observeLiveData(splashViewModel.state) { state ->
            state?.handleResult(
                onPending = { updateProgress(true) },
                onSuccess = { data, _ ->
                    updateProgress(true)
                    LanguageManager.loadConfigFor(Strings::class.java, "wallet")
                    splashViewModel.storeApiConfig(data)
                    openCreditAccounts()
                },
                onFailure = { _, message ->
                    updateProgress(false)
                    TopSnackBars.show(requireActivity(),
                        -2,
                        LanguageManager.getCode(message)).show()
                    EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                },
                onComplete = {
                    updateProgress(false)
                    EventBus.getDefault().post(CityEventHandler.CityListRequestEvent())
                }
            )
        }
    }

    private fun registerEventBus() {
        // The guard avoids registering twice, which EventBus rejects with an exception, for
        // example if `onAttach` runs again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Sets `progressVisible` before any animation runs, so back presses are blocked immediately.
     * Showing fades alpha from 0 to 1 over the duration in the integer resource. Hiding is
     * instant, with no fade.
     */
    private fun animateProgress(visible: Boolean) {
        if (visible) {
            progressVisible = true
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener { animation ->
                mFrameLayoutProgressBarContainer.alpha = animation.animatedValue as Float
            }
            animator.duration = resources.getInteger(IntegerIds.animationDuration).toLong()
            animator.start()
            mFrameLayoutProgressBarContainer.visibility = View.VISIBLE
        } else {
            progressVisible = false
            mFrameLayoutProgressBarContainer.alpha = 0f
            mFrameLayoutProgressBarContainer.visibility = View.GONE
        }
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        mFrameLayoutProgressBarContainer.setBackgroundColor(theme.color_background_primary_city)
        // `SRC_IN` keeps the spinner's shape but replaces its colour with the theme's primary
        // colour.
        mProgressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                theme.color_primary_city,
                BlendModeCompat.SRC_IN
            )

    }

    /**
     * Raises the overlay above its siblings on every call, then animates only when visibility
     * actually changes. For example, with `progressVisible` false, `true` fades the overlay in; a
     * second `true` does nothing.
     */
    private fun updateProgress(visible: Boolean) {
        mFrameLayoutProgressBarContainer.bringToFront()
        if (visible) {
            if (!progressVisible) animateProgress(true)
        } else {
            if (progressVisible) animateProgress(false)
        }
    }

    private fun openCreditAccounts() {
        // The URL is handed on under the same `RECEIVED_URL` key this fragment reads, null
        // included.
        val creditAccountsFragment = CreditAccountsFragment()
        val bundle = Bundle()
        bundle.apply {
            putString("RECEIVED_URL", receivedUrl)
        }
        creditAccountsFragment.arguments = bundle
        openFragment(creditAccountsFragment)
    }

    private fun unregisterEventBus() {
        // Guarded so that a detach without a matching registration does not attempt to unregister.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun isFullScreen(): Boolean = true
}
