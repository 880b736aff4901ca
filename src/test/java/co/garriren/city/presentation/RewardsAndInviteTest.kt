/*
 * Checks the rewards and invite data paths against a local backend. Each use case is built by hand
 * from its cloud data source up and run with blockingGet, so results come back on the test thread.
 * The @Before starts a backend and registers a session for a per-instance token before every test.
 * Two further tests exercise the prizes tab card and the invite number chooser on their own and do
 * not use that backend.
 */
package co.garriren.city.presentation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.executor.NamedThreadExecutor
import app.factory2.ServiceFactory
import app.inject.InviteFriendViewModel
import app.locale.ThemeManager
import app.mapper6.ScanGiftMapper
import app.model.provider.InviteFriendMapper
import app.providers.ErrorMessageMapper
import app.repository.GiftRepositoryImpl
import app.repository.InviteFriendRepositoryImpl
import app.repository.ScanGiftRepositoryImpl
import app.usecase4.GetGiftUseCase
import app.usecase4.NewFeaturesUseCase
import app.usecase4.ScanGiftUseCase
import backend.Backend
import co.garriren.city.R
import co.garriren.city.data.api.datasource.invite_friend.feed.CloudInviteFriendFeedDataSource
import co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder
import co.garriren.city.data.api.datasource.rewards.gift.CloudGiftFeedDataSource
import co.garriren.city.data.api.datasource.rewards.gift.GiftFeedDataSourceHolder
import co.garriren.city.data.api.datasource.rewards.scan_gift_code.CloudGiftCodeDataSource
import co.garriren.city.data.api.datasource.rewards.scan_gift_code.GiftCodeScanSourceHolder
import co.garriren.city.presentation.base.view.cards.CustomTabLayoutCard
import concurrent.PostExecutionThread
import factory.GiftEntityMapper
import factory.InviteFriendEntityMapper
import factory.ScanGiftEntityMapper
import phonenumber.picker.PhoneNumberBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Gift codes and invites, from the use cases through repositories and data sources to the backend; the prizes' tabs and the invite's number chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RewardsAndInviteTest {
    /**
     * PostExecutionThread has no abstract member to supply, so an empty object satisfies it. One
     * instance is shared by every use case in a test.
     */
    private val thread = object : PostExecutionThread {}
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh token.
     */
    private val token = "token-" + System.nanoTime()

    @Before
    fun signIn() {
        val backend = Backend.start()
        // The backend accepts requests that carry this token as coming from this user.
        backend.sessions[token] = "user-$token"
        ServiceFactory.authUrl = backend.url()
    }

    @Test
    fun aGiftCodeCountsOnceAndAWrongCodeIsRefused() {
        // One factory backs both use cases, so the scans and the gift list go through the same
        // service setup.
        val factory = ServiceFactory()
        val scan = ScanGiftUseCase(ScanGiftRepositoryImpl(GiftCodeScanSourceHolder(CloudGiftCodeDataSource(factory)), ScanGiftEntityMapper()), NamedThreadExecutor(), thread)
        val gifts = GetGiftUseCase(GiftRepositoryImpl(GiftFeedDataSourceHolder(CloudGiftFeedDataSource(factory)), GiftEntityMapper()), NamedThreadExecutor(), thread)
        val mapper = ScanGiftMapper()
        // Returns the mapped response's error flag. As the checks below use it, false means the
        // code was accepted.
        fun scan(code: String) = mapper.mapScanGiftResponse(scan.execute(ScanGiftUseCase.ScanGiftParams.create(token, code, "{}")).blockingGet()).error

        // The first scan succeeds. The same code a second time reports an error, and so does an
        // unknown code.
        assertEquals(false, scan("GIFT250"))
        assertEquals(true, scan("GIFT250"))
        assertEquals(true, scan("NOT-A-CODE"))
        // data and value may both be null, so the checks go through safe calls. A missing list
        // then fails as a mismatch against null.
        val list = gifts.execute(GetGiftUseCase.GetGiftParams.create(token, "en", "{}")).blockingGet().data?.value
        assertEquals(listOf("City festival"), list?.map { it.title })
        assertEquals("250000", list?.first()?.amount)
    }

    @Test
    fun invitesAreSentOnceAndTheServerCodesBecomeStatuses() {
        val useCase = NewFeaturesUseCase(
            InviteFriendRepositoryImpl(InviteFriendFeedDataSourceHolder(CloudInviteFriendFeedDataSource(ServiceFactory())), InviteFriendEntityMapper()),
            NamedThreadExecutor(), thread
        )
        // The view model is fed by hand instead of running its own request. This lets the test
        // drive both the success and the error callbacks from the test thread.
        val viewModel = InviteFriendViewModel(useCase, InviteFriendMapper(), ErrorMessageMapper(RuntimeEnvironment.getApplication()))
        fun invite(number: String): InviteFriendViewModel.InviteStatus? {
            // blockingGet wraps a checked failure in a RuntimeException, so the cause, when
            // present, is the original error handed to onInviteError.
            try {
                viewModel.onInviteResponse(useCase.execute(NewFeaturesUseCase.NewFeaturesParams.create(token, number, "{}")).blockingGet())
            } catch (e: RuntimeException) {
                viewModel.onInviteError(e.cause ?: e)
            }
            // Idling delivers any value posted to inviteResult before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            return viewModel.inviteResult.value?.data
        }

        // The same number sent twice is refused the second time as already sent. A too-short
        // number maps to INVALID_NUMBER.
        assertEquals(InviteFriendViewModel.InviteStatus.SUCCESSFUL, invite("+9647501234567"))
        assertEquals(InviteFriendViewModel.InviteStatus.ALREADY_SEND, invite("+9647501234567"))
        assertEquals(InviteFriendViewModel.InviteStatus.INVALID_NUMBER, invite("+96475"))
    }

    /** The prizes' two tabs set a second time: still two tabs. */
    @Test
    fun thePrizesTabsSetAgainReplaceTheFirstOnes() {
        // The theme is loaded before the card is built with this activity as its context.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ThemeManager.loadAppTheme(screen)
        val tabs = CustomTabLayoutCard(screen, null)
        screen.setContentView(tabs)
        shadowOf(Looper.getMainLooper()).idle()
        // Each round sets the same two tabs and dispatches a pre-draw so the card's view-tree
        // listeners run. After two rounds the child count must still be two, not four.
        repeat(2) {
            tabs.setTabs(listOf("Discounts", "Gifts"), listOf(R.drawable.ic_discount_city, R.drawable.ic_gift_city))
            tabs.viewTreeObserver.dispatchOnPreDraw()
        }
        assertEquals(2, tabs.childCount)
    }

    /** The screen turns while the invite's number chooser is shown: without the numbers it had, it closes. */
    @Test
    fun theNumberChooserShownWhenTheScreenTurnsCloses() {
        // The controller is kept, not only the activity, so recreate() can rebuild the activity as
        // a configuration change does.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ThemeManager.loadAppTheme(screen.get())
        // The numbers reach the sheet only through its constructor, which a rebuilt fragment
        // manager cannot repeat. The empty lambda ignores picks.
        PhoneNumberBottomSheet(listOf("0912 111 0412", "0912 111 0413")) {}.show(screen.get().supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        // After recreation the new activity's fragment manager must hold no
        // PhoneNumberBottomSheet. A restored empty sheet would also fail this check.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), screen.get().supportFragmentManager.fragments.filterIsInstance<PhoneNumberBottomSheet>())
    }
}
