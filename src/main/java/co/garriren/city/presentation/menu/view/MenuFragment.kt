/*
 * Shows a wallet menu screen inside a NestedScrollView and turns the loaded wallet balance into a
 * text value in LocaleState.selectedCode. onViewCreated sets up the view model, padding, toolbar,
 * theme and reload subscription, runs the first load, and only then registers for EventBus events.
 * Events then scroll to top, animate the bottom padding, or schedule a delayed reload through
 * reloadSubject, whose observer calls loadMenu again. Each LOADED or ERROR result goes through
 * handleProfileState to logProfileInfo, which posts CityUpdatedEvent. Rx subscriptions end with
 * each view, but the EventBus registration lasts until onDetach.
 */
package co.garriren.city.presentation.menu.view

import wallet.WalletData
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import co.garriren.city.R
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.MenuView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model2.IntegerHolder
import events.HomeResetEvent
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import io.reactivex.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.image.ReportParams
import app.phone.LocaleState
import io.reactivex.subjects.PublishSubject
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.di2.WalletInfoViewModel

class MenuFragment : CityBaseFragment() {

    /**
     * Must be assigned before onViewCreated runs, because initViewModel reads it there; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var profileViewModelFactory: ProviderViewModelFactory

    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so the same instance outlives
     * view re-creation; assigned in setupMenu.
     */
    private lateinit var menuViewModel: WalletInfoViewModel

    private lateinit var menuView: MenuView
    /**
     * Set in onCreateView and nulled in onDestroyView, so the event handlers and
     * animatePaddingBottom do nothing while no view exists.
     */
    private var scrollView: NestedScrollView? = null

    /**
     * Stays -1 until an IntegerHolder event arrives, so the first animation in onViewCreated
     * targets UiUtils.dp4 minus one.
     */
    private var bottomPadding: Int = -1

    /**
     * Collects the reload subscription. It is cleared in onDestroyView, as each new view subscribes
     * again, and disposed in onDetach.
     */
    val disposables = CompositeDisposable()
    /**
     * Each value triggers loadMenu and the value itself is ignored; PublishSubject does not
     * replay, so emissions made before subscribeToReloadTrigger are lost.
     */
    private val reloadSubject = PublishSubject.create<Int>()
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * LOADED with null data does nothing, ERROR passes null so the balance becomes "---", and any
     * other status is ignored.
     */
    private fun handleProfileState(result: Result<WalletData>) {
        when (result.status) {
            Result.Status.LOADED -> result.data?.let(::logProfileInfo)
            Result.Status.ERROR -> logProfileInfo(null)
            else -> Unit
        }
    }

    private fun emitReload() = reloadSubject.onNext(1)

    /**
     * animatedValue is an Int because the animator is built with ValueAnimator.ofInt; the left,
     * top and right padding are reset to 0.
     */
    private fun applyAnimatedPadding(scrollView: NestedScrollView, animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        scrollView.setPadding(0, 0, 0, value)
    }

    private fun hideToolbar() {
        menuView.setToolbarVisibility(false)
    }

    private fun initViewModel() {
        menuViewModel = ViewModelProvider(this, profileViewModelFactory).get(
            WalletInfoViewModel::class.java
        )
    }

    /**
     * Bound to viewLifecycleOwner, so the observer is dropped with each view and added again in
     * the next onViewCreated.
     */
    private fun observeViewModel() {
        menuViewModel.uiState.observe(viewLifecycleOwner, ::handleProfileState)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * removeCallbacksAndMessages(null) drops any pending reload, so a burst of CityShownEvents
     * yields one loadMenu 500 ms after the last one; the CityHiddenEvent is posted at once for
     * each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceChanged(cityEvent: CityEventHandler.CityShownEvent) {
        EventBus.getDefault().post(CityEventHandler.CityHiddenEvent())
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.postDelayed({ emitReload() }, 500)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout root must be a NestedScrollView, or the cast below throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        val scrollView = view as NestedScrollView
        this.scrollView = scrollView
        val linearLayout: LinearLayout =
            scrollView.findViewById(R.id.linearLayoutParent)
        // menuView must be bound here, because hideToolbar and applyTheme use it in onViewCreated.
        menuView = scrollView.findViewById(R.id.menuView)
        return this.scrollView;
    }

    /**
     * The EventBus registration outlives the view until this point, so events that arrive between
     * onDestroyView and onDetach reach handlers that find scrollView null.
     */
    override fun onDetach() {
        super.onDetach();
        unregisterEventBus();
        disposables.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollToTop(cityEvent: HomeResetEvent) {
        scrollView?.scrollTo(0, 0)
    }

    /**
     * A null value changes nothing. Otherwise the value is stored even without a view, so the next
     * onViewCreated animates to it; with value 56 the target becomes 56 + UiUtils.dp4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetPaddingBottomProfileFragment(cityEvent: IntegerHolder) {
        scrollView?.let {
            cityEvent.value?.let {
                bottomPadding = it;
                animatePaddingBottom(bottomPadding)
                return
            }
        }
        cityEvent.value?.let {
            bottomPadding = it
            animatePaddingBottom(bottomPadding)
        }
    }

    /**
     * setupMenu must run before loadMenu, which needs menuViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()
        animatePaddingBottom(bottomPadding)
        hideToolbar()
        applyTheme()
        subscribeToReloadTrigger()
        loadMenu()
        registerEventBus()
    }

    /**
     * requireContext throws IllegalStateException if this runs while the fragment is not attached.
     */
    private fun loadMenu() {
        val locParams = ReportParams.buildParams(requireContext())
        menuViewModel.loadWalletInfo(locParams)
    }


    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }


    /**
     * Animates from the current bottom padding to end + UiUtils.dp4 over the duration resource.
     * Each call starts a new animator and does not cancel earlier ones.
     */
    @Synchronized
    private fun animatePaddingBottom(end: Int) {
        scrollView?.let {
            val animator = ValueAnimator.ofInt(
                it.paddingBottom,
                end.plus(UiUtils.dp4))
            animator.addUpdateListener { animation ->
                applyAnimatedPadding(
                    it,
                    animation
                )
            }
            animator.setDuration(
                resources.getInteger(R.integer.menu_padding_bottom_duration_animation).toLong()
            )
            animator.start()
        }
    }

    /**
     * The theme is read each time a view is created, so a theme change shows on the next view.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        scrollView?.setBackgroundColor(theme.color_background_secondary_city)

        menuView.setDividersColor(theme.color_divider_secondary_city)
    }

    /**
     * Adding the Disposable in onSubscribe lets onDestroyView end this view's subscription; only
     * onNext is ever emitted on reloadSubject here.
     */
    private fun subscribeToReloadTrigger() {
        reloadSubject.subscribe(object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: Int) {
                loadMenu()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })

    }

    /**
     * Builds "formatted amount + space + currency", or "---" when the profile, balance, amount or
     * currency is null. The isAdded check skips both the write and the event while the fragment is
     * detached.
     */
    private fun logProfileInfo(profile: WalletData?) {
        if (isAdded) {
            LocaleState.selectedCode = profile
                ?.balance
                ?.let {
                    it.amount?.let { amount ->
                        it.currency
                            ?.let { currency ->
                                "${
                                    UiUtils.formatNumber(
                                        amount
                                    )
                                } $currency"
                            }
                            ?: "---"
                    }
                }
                ?: "---"

            // Posted after the write, so listeners that read LocaleState.selectedCode see the new
            // value.
            EventBus.getDefault().post(CityEventHandler.CityUpdatedEvent())
        }
    }

    /**
     * initViewModel must run first, because observeViewModel reads menuViewModel.
     */
    private fun setupMenu() {
        initViewModel()
        observeViewModel()
    }

    /**
     * clear, unlike dispose, keeps disposables usable, so the next view's subscribeToReloadTrigger
     * can add to it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        scrollView = null
    }
}
