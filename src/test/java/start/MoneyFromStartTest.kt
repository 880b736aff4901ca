package start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.Backend
import backend.CityRoutes
import backend.MoneyRoutes
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.ui.component.borderedittextformatmoney.BorderEditTextFormatMoney
import co.garriren.city.wallet.presentation.ui.component.borderentrybox.BorderEntryBoxWallet2
import co.garriren.city.wallet.presentation.ui.component.textbox.TextButtonWallet
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.TransactionsView
import co.garriren.core.KakManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import iban.ui.IbanItemView
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The money jobs from the start command's app: sign-in, the feed's Wallet card, the accounts
 * screen's action buttons, results read on screen. The other user and the wallet's operator (gift
 * codes) are played by calls to the backend.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp")   // a phone's window (Robolectric's default), where its sheets are looked at
class MoneyFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    private val backend = Backend.start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var home: Activity

    /** Starts the app signed in as a new user with this phone, and returns the user's session token. */
    private fun start(phone: String): String {
        // A new process's Kak session manager: App made it in the first test's process only (it keeps its first context)
        KakManager.instance?.let { old -> KakManager.instance = KakManager(app).apply { targetActivity = old.targetActivity; listener = old.listener } }
        StartProgram.createProviders(app)
        System.setProperty("phone", phone)
        val started = mutableListOf<String>()
        val logged = backend.log.size
        try {
            home = StartProgram.run(app, "money-", started)
        } finally {
            System.clearProperty("phone")
        }
        assertTrue("$started ${texts()} ${synchronized(backend.log) { backend.log.drop(logged) }}", StartProgram.homeFeed(home))
        val user = CityRoutes.get().accounts[phone]
        return backend.sessions.entries.first { it.value == user }.key
    }

    /** The feed's Wallet card opens the accounts screen. */
    private fun openWallet() {
        tap("Wallet")
        StartProgram.settle()
    }

    /** Another user of the wallet (backend calls with a session of their own, a profile with this name and phone): their session token. */
    private fun peer(name: String, phone: String? = null): String = "peer-${System.nanoTime()}".also {
        val id = "money-${System.nanoTime()}"
        backend.sessions[it] = id
        CityRoutes.get().profiles[id] = JsonObject().apply { addProperty("fullName", name); phone?.let { p -> addProperty("mobile", p) } }
    }

    private fun call(token: String, path: String, vararg form: Pair<String, String>): JsonObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(backend.url() + "api/v1/client/" + path).header("auth", token).post(body).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    private fun account(token: String): JsonObject = call(token, "accounts/user").getAsJsonObject("data").getAsJsonArray("accounts")[0].asJsonObject

    private fun number(token: String) = account(token)["account_number"].asString

    private fun balance(token: String) = account(token)["amount"].asString

    /** The wallet's operator gives the user a gift code worth amount; the user redeems it (payments/qr). */
    private fun fund(token: String, amount: String) {
        val answer = call(token, "payments/qr", "to_account" to number(token), "qr_code" to MoneyRoutes.issueGift(amount, "USD", "welcome"))
        assertEquals(answer.toString(), "200", answer["code"].asString)
    }

    // ----- the screen -----

    /** The shown windows: the activity's, then each dialog's (newest last). */
    private fun roots(): List<View> = listOf(home.window.decorView) +
        fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun texts(): List<String> = roots().flatMap { texts(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the newest shown view with this text (its clickable parent). */
    private fun tap(text: String) {
        var view = roots().reversed().firstNotNullOfOrNull { withText(it, text) } ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        StartProgram.settle()
    }

    /** A finger's tap at the middle of the newest shown view with this text (its clickable parent), where its window shows it. */
    private fun press(text: String) {
        val window = roots().last { withText(it, text) != null }
        touch(window, withText(window, text)!!, text)
    }

    /** A finger's tap at the middle of this view (its clickable parent), where its window shows it. */
    private fun touch(window: View, shown: View, text: String) {
        var view = shown
        while (!view.isClickable) view = view.parent as View
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("\"$text\" ${view.width}x${view.height} px at $x,$y in a ${window.height} px window", view.height > 0 && y < window.height)
        val t = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        StartProgram.settle()
    }

    /** Each text is shown (in the newest window that has it) with a height: a 0 px text is not there for the user. */
    private fun drawn(vararg text: String) = text.forEach { t ->
        val view = roots().reversed().firstNotNullOfOrNull { withText(it, t) }
        assertTrue("\"$t\" is ${view?.height} px tall in ${texts()}", view != null && view.height > 0)
    }

    /** The screen with its shown dialogs over it, under target/screens. */
    private fun snap(name: String) = StartProgram.save(home, name, StartProgram.windows().last())

    private fun <T : View> shown(type: Class<T>): T? = roots().reversed().firstNotNullOfOrNull { StartProgram.shown(it, type) }?.let { type.cast(it) }

    private fun editTexts(root: View): List<EditText> = when {
        !root.isShown -> emptyList()
        root is EditText -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { editTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : View> last(type: Class<T>): T = roots().flatMap { all(it) }.filterIsInstance(type).last { it.isShown }

    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The shown top bars' texts, newest last. */
    private fun snackbars() = roots().flatMap { all(it) }.filter { it.id == app.resources.getIdentifier("snackbarText", "id", app.packageName) && it.isShown }.map { (it as TextView).text.toString() }

    private fun byId(root: View, name: String): TextView? = all(root).firstOrNull { it.id == app.resources.getIdentifier(name, "id", app.packageName) && it.isShown } as TextView?

    /** The newest shown view with this id name (the top screen's, in the newest window that has one). */
    private fun byName(name: String): View = roots().reversed().firstNotNullOfOrNull { r -> all(r).lastOrNull { it.id == app.resources.getIdentifier(name, "id", app.packageName) && it.isShown } }
        ?: throw AssertionError("no $name shown: ${texts()}")

    /** The control seen in the PNG (its picture, icon) and touched at its place. */
    private fun pressDrawn(control: View, png: String, icon: View = control) = StartProgram.pressDrawn(home, control, icon, png)

    /** Types text as the keyboard does, key by key into the field that has the focus at that key, the first over what it held; the window first laid out again, as the keyboard opening resizes it. */
    private fun type(text: String) {
        home.window.decorView.requestLayout()
        StartProgram.settle()
        text.forEachIndexed { i, key ->
            val field = home.window.decorView.findFocus() as EditText
            field.onCreateInputConnection(EditorInfo())!!.apply { if (i == 0) setSelection(0, field.length()); commitText(key.toString(), 1) }
            StartProgram.settle()
        }
    }

    /** The cash screen's form swiped up to its amount box, touched and the amount typed (money-cash-<amount>.png): the amount box holds it, the IBAN box as it was; then down to its Cash button, touched. */
    private fun cashOut(amount: String) {
        val form = byName("viewIdLowerG1")
        val iban = shown(BorderEntryBoxWallet2::class.java)!!.getText()
        StartProgram.swipe(form, 160f, 400f, 100f)
        reach(form, byName("viewIdLowerQ")); type(amount)
        StartProgram.save(home, "money-cash-$amount.png")
        assertEquals(listOf(amount, iban), listOf(shown(BorderEditTextFormatMoney::class.java)!!.getText(), shown(BorderEntryBoxWallet2::class.java)!!.getText()))
        StartProgram.swipe(form, 160f, 100f, 400f)
        StartProgram.pressWord(home, byName("viewIdLowerT0"), "money-cash-button.png")
    }

    /** A touch on the view, seen whole in the scrolled form. */
    private fun reach(form: View, view: View) {
        val top = IntArray(2).also(form::getLocationInWindow)[1]
        val at = IntArray(2).also(view::getLocationInWindow)[1]
        assertTrue("${view.height} px at $at, the form from $top to ${top + form.height}", view.height > 0 && at >= top && at + view.height <= top + form.height)
        touch(home.window.decorView, view, "")
    }

    /** The newest move of the user's account, as the backend lists it. */
    private fun lastMove(token: String) = call(token, "transactions/list", "account_number" to number(token)).getAsJsonObject("data").getAsJsonArray("transactions")[0].asJsonObject

    /** The history's filter button opens the filter screen. */
    private fun openFilters() {
        (TransactionsView::class.java.getDeclaredField("constraintLayoutFilter").apply { isAccessible = true }.get(shown(TransactionsView::class.java)) as View).performClick()
        StartProgram.settle()
    }

    /** The history's rows as their type titles show them (the shown list's own). */
    private fun rows() = texts(shown(TransactionsView::class.java) ?: throw AssertionError("no history list: ${texts()}")).filter { it in listOf("transfer_from", "transfer_to", "gift", "transfer_to_bank", "create_qr_charge", "consume_qr_charge") }

    // ----- the jobs -----

    @Test
    fun sendsTwoAmountsToAnotherUsersAccountAndRefusesMoreThanTheBalance() {
        val peer = peer("Bob Stone", "+989120000821")
        val to = number(peer)
        val me = start("+989120000811")
        fund(me, "100")
        openWallet()
        for ((amount, phone) in listOf("30" to null, "25" to "09120000821")) {   // the second to the phone Bob's profile holds
            tap(Strings.send_balance)
            if (phone != null) tap(Strings.change_to_mobile_number)
            shown(BorderEntryBoxWallet2::class.java)!!.setText(phone ?: to)
            shown(BorderEditTextFormatMoney::class.java)!!.setText(amount)
            tap(Strings.send)
            snap("money-confirm-$amount.png")
            drawn("Bob Stone", "$amount USD", phone?.let { "+989120000821" } ?: to)   // the confirm sheet: the payee's profile name, the amount, where it goes
            press(Strings.confirm)   // transactions/new, then the receipt
            snap("money-receipt-$amount.png")
            drawn("$amount USD", to, "Bob Stone", number(me), balance(me).removeSuffix(".00"))   // its rows: from account, remaining amount
            fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }   // closes the receipt
            StartProgram.settle()
        }
        // the payee's contacts icon opens the contacts (their back leaves them); Bob, picked there, fills the payee and 5 go to him
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        tap(Strings.send_balance)
        pressDrawn(byName("entryIconEnd"), "money-send.png")
        pressDrawn(byName("viewIdM"), "money-contacts.png")
        assertTrue(texts().toString(), texts().contains(Strings.send_balance_page_title) && !texts().contains(Strings.contacts))
        pressDrawn(byName("entryIconEnd"), "money-send.png")
        press("Bob Stone")
        assertEquals(to, shown(BorderEntryBoxWallet2::class.java)!!.getText())
        shown(BorderEditTextFormatMoney::class.java)!!.setText("5")
        tap(Strings.send)
        press(Strings.confirm)
        drawn("5 USD", to, "Bob Stone")
        fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        StartProgram.settle()
        assertTrue(texts().toString(), texts().contains("40"))   // the accounts screen's balance
        assertEquals("40.00", balance(me))
        assertEquals("60.00", balance(peer))
        tap(Strings.send_balance)
        shown(BorderEntryBoxWallet2::class.java)!!.setText(to)
        shown(BorderEditTextFormatMoney::class.java)!!.setText("41")
        tap(Strings.send)
        // refused on the send screen: its top bar with the wallet's message for code 06e10, no confirm sheet
        assertEquals("Not enough balance", roots().firstNotNullOf { byId(it, "snackbarText") }.text.toString())
        assertTrue(texts().contains("41") && !texts().contains(Strings.confirm))
        assertEquals("40.00", balance(me))
        shown(BorderEntryBoxWallet2::class.java)!!.setText("1001-0000-0000-9999")   // no such account: the words for 06e11
        shown(BorderEditTextFormatMoney::class.java)!!.setText("5")
        tap(Strings.send)
        assertEquals("Destination account not found", snackbars().last())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))   // the top bar, over the send screen's back, gone after its time
        pressDrawn(byName("viewIdM"), "money-send-back.png")
        tap(Strings.last_transaction)
        tap("transfer_to")   // a history row's receipt
        assertTrue(texts().toString(), texts().containsAll(listOf(to, "Bob Stone")))
    }

    @Test
    fun cashesOutToAnIbanAddedThere() {
        val me = start("+989120000814")
        fund(me, "80")
        openWallet()
        tap(Strings.cash_out)
        // in cash by the IBAN box's switch, back in IBAN mode by the footer's row; the box's icon lists the saved IBANs and Add IBAN (its back leaves it)
        tap(Strings.in_cash)
        pressDrawn(byName("contentLayout"), "money-in-cash.png", byName("iconImage"))
        assertTrue(texts().toString(), texts().contains(Strings.iban))
        pressDrawn(byName("entryIconEnd"), "money-cash.png")
        tap(Strings.add_international_bank_account_number)
        pressDrawn(byName("viewIdM"), "money-add-iban.png")
        assertFalse(texts().toString(), texts().contains(Strings.add_iban))
        tap(Strings.add_international_bank_account_number)
        val fields = roots().flatMap { editTexts(it) }
        fields.last { it.hint == Strings.enter_your_iban }.setText("DE00 1234")   // a wrong IBAN: the words for 06e50
        fields.last { it.hint == Strings.enter_your_title }.setText("Salary")
        StartProgram.pressWord(home, last(TextButtonWallet::class.java), "money-add-iban-confirm.png")   // its word whole and centred
        assertEquals("Invalid IBAN", snackbars().last())
        fields.last { it.hint == Strings.enter_your_iban }.setText("DE89370400440532013000")
        fields.last { it.hint == Strings.enter_your_title }.setText("Salary")
        StartProgram.pressWord(home, last(TextButtonWallet::class.java), "money-add-iban-confirm.png")
        snap("money-iban.png")
        drawn("DE89370400440532013000")
        val list = StartProgram.windows().last()   // the list left by the device's back, nothing picked
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { list.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        StartProgram.settle()
        // by touch alone: the IBAN box touched and typed; an amount over the balance refused with its words, one within it cashed out (each key where the focus is, Cash's word centred)
        touch(home.window.decorView, byName("entryInput"), "IBAN"); type("DE89370400440532013000")
        cashOut("90")
        assertEquals("Not enough balance", snackbars().last())   // the wallet's words for 06e10
        assertEquals(listOf("80.00", "gift"), listOf(balance(me), lastMove(me)["type"].asString))
        cashOut("50")
        press(Strings.confirm)
        assertTrue(texts().toString(), texts().containsAll(listOf("50 USD", "DE89370400440532013000", "30")))   // receipt over the accounts screen
        assertEquals("30.00", balance(me))
        assertEquals(listOf("transfer_to_bank", "50.00", "DE89370400440532013000"), lastMove(me).let { listOf(it["type"].asString, it["amount"].asString, it.getAsJsonObject("to_account")["account_number"].asString) })
        fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }   // closes the receipt
        StartProgram.settle()
        // the next visit: the saved IBAN's more icon uncovers its edit action, Edit IBAN's back leaves it; the IBAN picked; the screen's back leaves it
        tap(Strings.cash_out)
        pressDrawn(byName("entryIconEnd"), "money-cash.png")
        val actions = all(shown(IbanItemView::class.java)!!).filter { it is ImageView && it.isClickable }   // edit, delete, more
        touch(actions.last().rootView, actions.last(), "more")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(actions.first().rootView, actions.first(), "edit")
        pressDrawn(byName("viewIdM"), "money-edit-iban.png")
        assertFalse(texts().toString(), texts().contains(Strings.edit_iban))
        tap("DE89370400440532013000")
        assertEquals("DE89370400440532013000", shown(BorderEntryBoxWallet2::class.java)!!.getText())
        pressDrawn(byName("viewIdM"), "money-cash-back.png")
        assertTrue(texts().toString(), !texts().contains(Strings.iban) && texts().contains(Strings.send_balance))
    }

    @Test
    fun createsAChargeThatAnotherUserPaysByScanningIt() {
        val me = start("+989120000815")
        fund(me, "15")   // a charge up to the balance, as the screen checks
        val payer = peer("erin")
        fund(payer, "20")
        openWallet()
        tap(Strings.charge_card_create)
        pressDrawn(byName("viewIdM"), "money-charge.png")   // the charge screen's back leaves it
        assertFalse(texts().toString(), texts().contains(Strings.charge_card_create_page_title))
        tap(Strings.charge_card_create)
        shown(BorderEditTextFormatMoney::class.java)!!.setText("15")
        last(TextButtonWallet::class.java).performClick()
        StartProgram.settle()
        tap(Strings.confirm)
        snap("money-charge-result.png")
        val code = texts().first { it.startsWith("KUPAY:") }   // the charge's code on its result sheet (wallet_qr_prefix:code)
        drawn("15 USD", number(me))   // the charge's account under "From account"
        // its share offers the charge's link; its copy icon copies the code
        pressDrawn(byName("resultSectionFirst"), "money-charge-share.png", byName("resultIconFirst"))
        val offered = shadowOf(app).nextStartedActivity
        assertTrue(offered.toString(), offered.action == Intent.ACTION_CHOOSER && offered.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(code))
        pressDrawn(byName("resultSectionSecond"), "money-charge-copy.png", byName("resultIconSecond"))
        assertEquals(code, (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        val paid = call(payer, "qr/scan", "to_account" to number(payer), "qr_code" to code)
        assertEquals(paid.toString(), "200", paid["code"].asString)
        assertEquals("30.00", balance(me))
        assertEquals("5.00", balance(payer))
    }

    @Test
    fun historyShowsEachMoveWithItsFilters() {
        val me = start("+989120000816")
        fund(me, "60")
        val other = peer("Grace Hall")
        fund(other, "10")
        call(me, "transactions/new", "from_account" to number(me), "amount" to "7", "currency" to "USD", "to_account" to number(other))
        call(other, "transactions/new", "from_account" to number(other), "amount" to "3", "currency" to "USD", "to_account" to number(me))
        openWallet()
        tap(Strings.last_transaction)
        assertEquals(listOf("transfer_from", "transfer_to", "gift"), rows())
        // an older move's receipt and the gift's show what each was when made: the balance after it, who sent it
        val operator = call(me, "transactions/list", "account_number" to number(me)).getAsJsonObject("data").getAsJsonArray("transactions").last().asJsonObject.getAsJsonObject("from_account")
        for ((row, shows) in listOf("transfer_to" to listOf("53", "Grace Hall"), "gift" to listOf("60", "City Wallet", operator["account_number"].asString))) {
            press(row)
            snap("money-history-$row.png")
            drawn(*shows.toTypedArray())
            fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }   // closes the receipt
            StartProgram.settle()
        }
        tap("Deposit")
        assertEquals(listOf("transfer_from", "gift"), rows())
        tap("Withdrawal")
        assertEquals(listOf("transfer_to"), rows())
        // the filter screen (its rows: each filter with its chosen item), the type filter's sheet; Confirm shows the list again
        for ((type, shows) in listOf("gift" to listOf("gift"), "transfer" to listOf("transfer_from", "transfer_to"))) {
            openFilters()
            assertTrue(texts().toString(), texts().containsAll(listOf(Strings.filter_title_type, Strings.filter_title_time)))
            tap(Strings.filter_title_type)
            assertTrue(texts().toString(), texts().containsAll(listOf("transfer", "gift", "create_qr_charge")))
            tap(type)
            tap(Strings.confirm)
            assertFalse(texts().toString(), texts().contains(Strings.filter_title_type))   // the filter screen closed
            assertEquals(shows, rows())
        }
        // the filter screen's clear icon sets each filter back to its first item; its back leaves it, the list as it was
        openFilters()
        pressDrawn(byName("arrowBack"), "money-filter.png")
        assertFalse(texts().toString(), texts().contains("transfer"))
        pressDrawn(byName("viewIdM"), "money-filter-back.png")
        assertTrue(texts().toString(), !texts().contains(Strings.filter_title_type) && rows() == listOf("transfer_from", "transfer_to"))
        // the top button drawn beside the title; touched at its place it goes back (TransactionFragment.onRefresh)
        val list = shown(TransactionsView::class.java)!!
        val button = all(list).single { it.id == app.resources.getIdentifier("btnBack", "id", app.packageName) } as ImageView
        val title = withText(list, Strings.last_transaction)!!
        snap("money-history.png")
        val b = IntArray(2).also { button.getLocationInWindow(it) }
        val t = IntArray(2).also { title.getLocationInWindow(it) }
        assertTrue("button ${button.width}x${button.height} at ${b.toList()}, title at ${t.toList()}", button.drawable != null && button.height > 0 &&
            b[0] + button.width <= t[0] && t[1] >= b[1] && t[1] + title.height <= b[1] + button.height)
        touch(home.window.decorView, button, "back")
        assertTrue(texts().toString(), shown(TransactionsView::class.java) == null && texts().contains(Strings.send_balance))
    }

    @Test
    fun onlineTopUpComesBackUnpaid() {
        val me = start("+989120000812")
        openWallet()
        tap(Strings.increase_balance)
        pressDrawn(byName("viewIdM"), "money-top-up.png")   // the top-up screen's back leaves it
        assertTrue(texts().toString(), !texts().contains(Strings.pay) && texts().contains(Strings.send_balance))
        tap(Strings.increase_balance)
        shown(BorderEditTextFormatMoney::class.java)!!.setText("40")
        tap(Strings.pay)   // online (the first tab): payments/online, the gateway's page opens
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val answer = OkHttpClient().newCall(Request.Builder().url(page.dataString!!).build()).execute().use { it.body!!.string() }
        assertTrue(answer, answer.contains("\"status\":\"unpaid\""))
        assertTrue(texts().containsAll(listOf(Strings.increase_balance, "0")))
        assertEquals("0.00", balance(me))
    }

    @Test
    fun homeScreenWalletCardShowsTheBalance() {
        val me = start("+989120000813")
        fund(me, "12.5")
        home = StartProgram.run(app, "money-again-", mutableListOf())   // the app started again: the feed's balance row
        assertTrue(texts().toString(), texts().containsAll(listOf("Balance", "12.5 USD")))
    }
}
