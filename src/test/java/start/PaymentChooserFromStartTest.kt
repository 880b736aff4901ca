package start

import android.Manifest
import android.app.Activity
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.model.LocationTracker
import app.payment.selector.AccountItemView
import backend.Backend
import backend.MoneyRoutes
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ride.request.RequestPanel
import java.time.Duration

/**
 * The ride's payment-method chooser from the start command's app: the feed's Taxi card, the order
 * panel's payment button (DialogManager opens the chooser), the user's wallet accounts as the
 * transport server lists them from the wallet, one picked and shown on the order panel.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentChooserFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    private lateinit var home: Activity

    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000   // the wallet's answers come from other threads: a busy machine is slower
        while (System.currentTimeMillis() < until) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    private fun fragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The shown dialogs' windows. */
    private fun dialogs(): List<View> = fragments((home as FragmentActivity).supportFragmentManager)
        .filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }

    private fun text(root: View, text: String): View? = root.all().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    private fun tap(view: View) {
        var v = view
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRidesPaymentChooserListsTheWalletAccountsAndThePickedOneShowsOnTheOrderPanel() {
        val app = RuntimeEnvironment.getApplication()
        co.garriren.core.KakManager.instance?.context = app
        StartProgram.createProviders(app)
        val phone = "+989120000821"
        System.setProperty("phone", phone)
        try { home = StartProgram.run(app, "chooser-", ArrayList()) } finally { System.clearProperty("phone") }
        // the wallet's operator gives the user 25 USD (a gift code the user redeems)
        val user = backend.CityRoutes.get().accounts[phone]
        val token = Backend.start().sessions.entries.first { it.value == user }.key
        val account = MoneyRoutes.rideAccounts(user)[0].asJsonObject["account_number"].asString
        val gift = FormBody.Builder().add("to_account", account).add("qr_code", MoneyRoutes.issueGift("25", "USD", "welcome")).build()
        OkHttpClient().newCall(Request.Builder().url(Backend.start().url() + "api/v1/client/payments/qr").header("auth", token).post(gift).build()).execute().close()

        // the feed's Taxi card opens the transport module at the passenger's home
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        tap(text(home.window.decorView, "Taxi")!!)
        val shell = (home as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment")!!
        waitFor { shell.childFragmentManager.fragments.any { it is MainFragment } }
        val main = shell.childFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        LocationTracker.getInstance().emitLocation(Location("gps").apply { latitude = 35.7; longitude = 51.4 })
        waitFor { main.getCurrentFragment() is HomeFragment && main.getCurrentFragment()!!.view?.all()?.any { it is RequestPanel && it.isShown } == true }
        val panel = main.getCurrentFragment()!!.requireView().all().first { it is RequestPanel && it.isShown }

        // the order panel's payment button: the chooser with the wallet's account and cash
        val payment = RequestPanel::class.java.getDeclaredField("paymentButton").apply { isAccessible = true }.get(panel) as View
        waitFor { payment.isShown }   // shown once the ride's service types are in, as a user sees it
        tap(payment)
        waitFor { dialogs().any { d -> d.all().any { it is AccountItemView && it.isShown } } }
        val chooser = dialogs().first { d -> d.all().any { it is AccountItemView } }
        assertTrue(text(chooser, "USD") != null && text(chooser, "25 USD") != null && text(chooser, "Cash") != null)
        StartProgram.save(home, "chooser.png")
        tap(text(chooser, "USD")!!)
        tap(text(chooser, Strings.confirm_payment_method)!!)
        assertTrue(dialogs().none { it === chooser })   // the chooser closed (the feed's new-features sheet may still be open)
        assertTrue(text(panel, "USD") != null)
    }
}
