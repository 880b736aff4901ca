/*
 * Drives the wallet's QR scanner end to end under Robolectric: each test signs the app in as a
 * fresh phone number, funds accounts through the backend's HTTP API, opens the scanner from the
 * Wallet screen and hands it a code, either as a gallery image or through LiveCamera, then checks
 * on-screen texts and the backend's balances. Peers exist only as session tokens written straight
 * into the backend's session map, and the same call helper serves them and the signed-in user.
 * View lookups walk the activity window and then every showing dialog's window, so the last match
 * is the newest.
 */
package start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.factory3.MessageLocalizer
import backend.Backend
import backend.CityRoutes
import backend.MoneyRoutes
import barcode.ScannerResult
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.ui.component.borderedittextformatmoney.BorderEditTextFormatMoney
import co.garriren.core.KakManager
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.karumi.dexter.DexterActivity
import java.io.File
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The wallet's QR scanner from the start command's app: the accounts screen's Scanner button opens
 * QrScannerActivity (QrScannerLauncher), whose camera (LiveCamera) or gallery button hands in a
 * code (ZXing); the app sends it to client/qr/scan. Other users are played by calls to the backend.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerFromStartTest {

    /**
     * The servers start once for the whole class and are forgotten after its last test.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    private val backend = Backend.start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var home: Activity

    /** Starts the app signed in as a new user with this phone; the user's session token. */
    private fun start(phone: String): String {
        // Swaps in a new KakManager bound to the application that keeps the old target activity
        // and listener; when no instance exists yet, nothing is created here.
        KakManager.instance?.let { old -> KakManager.instance = KakManager(app).apply { targetActivity = old.targetActivity; listener = old.listener } }
        StartProgram.createProviders(app)
        // The phone is set only around run, and the finally clears it even if run throws, so a
        // later start cannot inherit it.
        System.setProperty("phone", phone)
        try {
            home = StartProgram.run(app, "scanner-", mutableListOf())
        } finally {
            System.clearProperty("phone")
        }
        // Fails early unless the home feed came up, before any wallet steps run.
        assertTrue(StartProgram.homeFeed(home))
        val user = CityRoutes.get().accounts[phone]
        // The token is the session key whose value is this phone's user; first throws if no such
        // session exists.
        return backend.sessions.entries.first { it.value == user }.key
    }

    /**
     * Both the token and the value stored under it carry nanoTime, so the same peer name in
     * several tests never collides.
     */
    private fun peer(name: String): String = "peer-$name-${System.nanoTime()}".also { backend.sessions[it] = "scan-$name-${System.nanoTime()}" }

    private fun call(token: String, path: String, vararg form: Pair<String, String>): JsonObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(backend.url() + "api/v1/client/" + path).header("auth", token).post(body).build()
        // use closes the response; a missing body or a reply that is not a JSON object throws
        // here.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * Always the first account in data.accounts; an empty list throws.
     */
    private fun account(token: String) = call(token, "accounts/user").getAsJsonObject("data").getAsJsonArray("accounts")[0].asJsonObject

    private fun number(token: String) = account(token)["account_number"].asString

    /**
     * The amount string as the backend formats it, for example "8.00" after 20 is funded and 12 is
     * paid.
     */
    private fun balance(token: String) = account(token)["amount"].asString

    /**
     * Redeems a freshly issued USD gift code into the token's first account and asserts the
     * reply's code is "200".
     */
    private fun fund(token: String, amount: String) =
        assertEquals("200", call(token, "payments/qr", "to_account" to number(token), "qr_code" to MoneyRoutes.issueGift(amount, "USD", "gift"))["code"].asString)

    /**
     * The activity's decor view comes first and showing dialogs follow, so later entries are the
     * views drawn on top.
     */
    private fun roots(): List<View> = listOf(home.window.decorView) +
        fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Pre-order depth-first walk: a parent precedes its children.
     */
    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun texts(): List<String> = roots().flatMap { all(it) }.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the newest shown view with this text (its clickable parent). */
    private fun tap(text: String) {
        // lastOrNull picks the newest match; the error lists every visible text to show what was
        // on screen instead.
        var view: View = roots().flatMap { all(it) }.lastOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        // Settles after the click so the next lookup sees the screen it opened.
        StartProgram.settle()
    }

    /** The newest shown view with this id name. */
    private fun byName(name: String): View = roots().reversed().firstNotNullOf { r -> all(r).lastOrNull { it.id == app.resources.getIdentifier(name, "id", app.packageName) && it.isShown } }

    /** The wallet's Scanner button (or what open touches), then the scanner's gallery button, picking a QR image of this text. */
    private fun scan(text: String, open: () -> Unit = { tap(Strings.scanner) }) {
        // A unique file name keeps images from earlier scans from being picked up again.
        val image = File(app.cacheDir, "qr-${System.nanoTime()}.png")
        // Empty text yields a plain white 300 by 300 image holding no code; any other text becomes
        // a QR bitmap built by ScannerResult.
        val bitmap = if (text.isEmpty()) Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
            else ScannerResult.parse(text).setSize(58, 58).build()
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        open()
        // Drains started activities until the scanner's intent, dropping earlier ones; if none was
        // started, first throws.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == QrScannerActivity::class.java.name }
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, opened).setup().get()
        // The gallery button is the ImageButton aligned to its parent's bottom edge.
        all(scanner.window.decorView).filterIsInstance<ImageButton>()
            .first { (it.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 }.performClick()
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        // Answers the picker's own request with the image's file URI, as if the user had chosen
        // it.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Waits up to 10 seconds for the scanner to finish, then settles once more so the wallet
        // screen shows the outcome.
        val until = System.currentTimeMillis() + 10_000
        while (!scanner.isFinishing && System.currentTimeMillis() < until) StartProgram.settle()
        StartProgram.settle()
    }

    @Test
    fun paysAnotherUsersChargeByScanningItsCodeFromTheGallery() {
        grant()
        val creator = peer("carol")
        // Balances traced: creator 5 and me 20; paying the 12 charge leaves me 8.00 and the
        // creator 17.00.
        fund(creator, "5")
        val me = start("+989120000911")
        fund(me, "20")
        tap("Wallet")
        // The creator's charge is made on the backend; its code is what the QR image carries.
        val charge = call(creator, "charges/new", "from_account" to number(creator), "amount" to "12", "currency" to "USD")
        scan(charge.getAsJsonObject("data").getAsJsonObject("receipt").getAsJsonObject("charge")["code"].asString)   // KUPAY:code
        assertTrue(texts().toString(), texts().contains("12 USD"))
        assertEquals("8.00", balance(me))
        assertEquals("17.00", balance(creator))
    }

    @Test
    fun anAccountsCodeOpensSendingToThatAccount() {
        grant()
        val peer = peer("dave")
        val me = start("+989120000912")
        // Sending 9 of my 30 leaves 21.00, and the other peer, never funded, ends with 9.00.
        fund(me, "30")
        tap("Wallet")
        scan("KUPAY:" + number(peer))
        assertTrue(texts().toString(), texts().contains(number(peer)))   // the send screen, filled with the scanned account
        // the payee's contacts icon, then the contacts' scanner icon: another account's code fills the payee
        val other = peer("gina")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The payee field's end icon opens the contacts; the screenshot name is passed for
        // StartProgram to save.
        StartProgram.pressDrawn(home, byName("entryIconEnd"), byName("entryIconEnd"), "scanner-send.png")
        scan("KUPAY:" + number(other)) { StartProgram.pressDrawn(home, byName("contactsFrame"), byName("searchIconAlt"), "scanner-contacts.png") }
        // The second scan must replace the first payee, so the first account number may no longer
        // show.
        assertTrue(texts().toString(), texts().contains(number(other)) && !texts().contains(number(peer)))
        (roots().reversed().firstNotNullOf { StartProgram.shown(it, BorderEditTextFormatMoney::class.java) } as BorderEditTextFormatMoney).setText("9")
        // Send, then confirm, completes the transfer; the receipt shows the amount.
        tap(Strings.send)
        tap(Strings.confirm)
        assertTrue(texts().toString(), texts().contains("9 USD"))
        assertEquals("21.00", balance(me))
        assertEquals("9.00", balance(other))
    }

    @Test
    fun anUnknownCodeAndAnImageWithoutOneAreRefused() {
        grant()
        val me = start("+989120000913")
        fund(me, "4")
        tap("Wallet")
        scan("KUPAY:G999999")
        // The snackbar must equal the localizer's checkout status title for that status value.
        assertEquals(MessageLocalizer.getCheckoutStatusTitle("06e72"), snackbar())
        scan("")   // a blank image: nothing decoded
        assertEquals(Strings.is_not_qr, snackbar())
        // Neither refused scan may move money, so the funded 4 stays 4.00.
        assertEquals("4.00", balance(me))
    }

    /** The wallet's Scanner button, and the phone's camera held before a QR code of this text. */
    private fun liveScan(text: String): QrScannerActivity {
        tap(Strings.scanner)
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == QrScannerActivity::class.java.name }
        // LiveCamera.show feeds the text to the running scanner's camera; it depends on
        // LiveCamera.install having run first.
        return Robolectric.buildActivity(QrScannerActivity::class.java, opened).setup().get().also { LiveCamera.show(it, text); StartProgram.settle() }
    }

    @Test
    fun theCameraReadsAChargeToPayAndAnAccountToSendTo() {
        grant()
        // Installs LiveCamera before the app starts so the scanner's camera is the one show
        // drives.
        LiveCamera.install()
        val creator = peer("erin")
        val peer = peer("frank")
        fund(creator, "5")
        val me = start("+989120000914")
        fund(me, "20")
        tap("Wallet")
        val charge = call(creator, "charges/new", "from_account" to number(creator), "amount" to "7", "currency" to "USD")
        liveScan(charge.getAsJsonObject("data").getAsJsonObject("receipt").getAsJsonObject("charge")["code"].asString)
        assertTrue(texts().toString(), texts().contains("7 USD"))
        // 20 minus the 7 charge leaves 13.00; the creator's 5 plus 7 makes 12.00.
        assertEquals("13.00", balance(me))
        assertEquals("12.00", balance(creator))
        liveScan("KUPAY:" + number(peer))
        assertTrue(texts().toString(), texts().contains(number(peer)))   // the send screen, filled with the scanned account
    }

    @Test
    fun refusingTheCameraClosesTheScannerBackToTheWallet() {
        // grant() is not called here, so the camera permission is missing and Dexter asks for it.
        val me = start("+989120000915")
        fund(me, "3")
        tap("Wallet")
        tap(Strings.scanner)
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == QrScannerActivity::class.java.name }
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, opened).setup().get()
        val ask = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == DexterActivity::class.java.name }
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, ask).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        // The rationale flag marks the denial as one that may be asked again, not a permanent
        // refusal.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)   // refused, may be asked again
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        StartProgram.settle()
        // The denial closes the scanner, the Wallet's Scanner button is back, and the 3 funded
        // stays untouched.
        assertTrue(scanner.isFinishing)
        assertTrue(texts().toString(), texts().contains(Strings.scanner))
        assertEquals("3.00", balance(me))
    }

    /**
     * The last shown snackbarText view across all roots, so the newest message wins; last throws
     * if none is shown.
     */
    private fun snackbar() = roots().flatMap { all(it) }.last { it.id == app.resources.getIdentifier("snackbarText", "id", app.packageName) && it.isShown }
        .let { (it as TextView).text.toString() }

    /**
     * Camera and storage access plus a package for this uid and an external sdcard directory let
     * the scanner and image picker run without permission prompts.
     */
    private fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
    }
}
