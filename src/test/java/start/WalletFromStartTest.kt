package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import binding.CreatePasswordBinding
import binding.PasswordLockBinding
import binding.RecoveryPasswordBinding
import binding.ValidationFormBinding
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment
import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import creditaccounts.viewmodel.CreditAccountsViewModel
import guide.ValidationGuideSheet
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.util.ReflectionHelpers.ClassParameter
import co.garriren.core.KakManager

/**
 * The wallet from the start command's app: sign-in, the home feed's Wallet card, then the
 * wallet's own screens and menu as a user goes through them, results read on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp")   // a phone's window (Robolectric's default), where its sheets are looked at
class WalletFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun servers() = StartProgram.servers()

        @AfterClass @JvmStatic
        fun forget() = StartProgram.forget()
    }

    private lateinit var home: Activity

    @Test
    fun setsAPinIsLockedOnceTheAutoLockTimeHasPassedAndUnlocksWithIt() {
        openWallet("+989120000701", processLifecycle = true)
        setPin("1234")
        // the auto-lock row: one minute
        tap(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit1.root)
        val sheet = screen<LockPasswordFragment>().childFragmentManager.fragments.last()
        snap("wallet-auto-lock.png", sheet)
        val minute = withText(shownOf(sheet.requireView(), RecyclerView::class.java)!!, Strings.one_minute)!!
        assertTrue("a ${minute.height} px row", minute.height > 0)   // the sheet's rows as its window lays them out
        tap(minute)
        assertEquals(Strings.one_minute, PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit1.value.text.toString())
        backToAccounts()

        // the user leaves the app (each of its screens stops); two minutes later they come back to it
        val screens = ActivityLifecycleMonitorRegistry.getInstance()
        val resumed = screens.getActivitiesInStage(Stage.RESUMED).toList()
        val open = (resumed + screens.getActivitiesInStage(Stage.PAUSED) + screens.getActivitiesInStage(Stage.STARTED))
            .map { ReflectionHelpers.callConstructor(ActivityController::class.java, ClassParameter.from(Activity::class.java, it), ClassParameter.from(Intent::class.java, it.intent)) }
        open.forEach { if (it.get() in resumed) it.pause(); it.stop() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the last-seen time the open accounts screen keeps noting (in the wallet's settings) is two minutes ago
        ViewModelProvider(screen<CreditAccountsFragment>())[CreditAccountsViewModel::class.java].saveCurrentTime((System.currentTimeMillis() / 1000 - 120).toString())
        StartProgram.settle()
        open.first { it.get() === home }.restart().start().resume()
        waitFor { shown<RecoveryPasswordFragment>() != null }
        val lock = RecoveryPasswordBinding.bind(screen<RecoveryPasswordFragment>().requireView())
        lock.numpad.passwordInput.setText("9999"); tap(lock.actions.confirmButton)
        waitFor { lock.title.isShown }
        snap("wallet-wrong-pin.png")
        assertEquals("Wrong password", lock.title.text.toString())   // once: the server's words for 06e23, which its interceptor keeps alone
        assertNotNull(shown<RecoveryPasswordFragment>())
        lock.numpad.passwordInput.setText("1234"); tap(lock.actions.confirmButton)
        waitFor { shown<RecoveryPasswordFragment>() == null }
        assertNotNull(withText(home.window.decorView, "USD"))
        snap("wallet-unlocked.png")
    }

    @Test
    fun changesThePin() {
        openWallet("+989120000702")
        setPin("1234")
        tap(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit2.root)
        waitFor { shown<NewPasswordFragment>() != null }
        // the screen's back (once the top bar of the PIN set has gone after its time) leaves it; each field's toggle shows its PIN, touched again hides it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        pressDrawn(CreatePasswordBinding.bind(screen<NewPasswordFragment>().requireView()).toolbar.backIcon, "wallet-new-pin.png")
        waitFor { shown<NewPasswordFragment>() == null && shown<LockPasswordFragment>() != null }
        tap(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit2.root)
        waitFor { shown<NewPasswordFragment>() != null }
        val form = CreatePasswordBinding.bind(screen<NewPasswordFragment>().requireView())
        form.passwordField.passwordInput.setText("5678"); form.confirmField.passwordInput.setText("5687")
        for (field in listOf(form.passwordField, form.confirmField, form.passwordField)) {
            val hidden = field.passwordInput.transformationMethod is PasswordTransformationMethod
            pressDrawn(field.toggleIcon, "wallet-new-pin.png")
            assertEquals(!hidden, field.passwordInput.transformationMethod is PasswordTransformationMethod)
        }
        StartProgram.pressWord(home, form.header.button, "wallet-new-pin-confirm.png")   // Confirm's word whole and centred
        assertNotNull(texts(home.window.decorView).toString(), withText(home.window.decorView, Strings.message_password_not_same))   // a wrong repeat: its message once
        typePin<NewPasswordFragment>("5678")
        assertNotNull(withText(home.window.decorView, Strings.message_password_changed_successfully))
        backToAccounts()
        // the lock row now asks for the new PIN only
        tap(menuButton())
        tap(withText(home.window.decorView, Strings.password_lock)!!)
        val lock = RecoveryPasswordBinding.bind(screen<RecoveryPasswordFragment>().requireView())
        // its toggle, drawn hidden at the field's end, shows the PIN; touched again it hides it (its two pictures apart)
        lock.numpad.passwordInput.setText("1234")
        val pictures = listOf(true, false).map { shows ->
            pressDrawn(lock.numpad.toggleIcon, "wallet-recovery-pin.png")
            assertEquals(shows, lock.numpad.passwordInput.transformationMethod !is PasswordTransformationMethod)
            middle(lock.numpad.toggleIcon, "wallet-recovery-pin.png")   // as drawn before this touch
        }
        assertTrue("hidden ${Integer.toHexString(pictures[0])}, shown ${Integer.toHexString(pictures[1])}", (0 until 24 step 8).maxOf { Math.abs((pictures[0] shr it and 255) - (pictures[1] shr it and 255)) } >= 64)
        lock.numpad.passwordInput.setText("1234"); tap(lock.actions.confirmButton)
        waitFor { lock.title.isShown }
        lock.numpad.passwordInput.setText("5678"); tap(lock.actions.confirmButton)
        waitFor { shown<LockPasswordFragment>() != null }
        assertNotNull(shown<LockPasswordFragment>())
    }

    @Test
    fun opensASecondAccountInAnotherCurrencyAndRenamesIt() {
        openWallet("+989120000703")
        val carousel = layOut(screen<CreditAccountsFragment>().requireView().findViewById<RecyclerView>(R.id.accountsList))
        carousel.scrollToPosition(1); layOut(carousel)
        tap(withText(carousel, Strings.create_new_account)!!)
        val sheet = screen<CreditAccountsFragment>().childFragmentManager.fragments.last()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.newAccountList)
        waitFor { rows.childCount > 1 }
        snap("wallet-new-account.png", sheet)
        val euro = withText(rows, app.factory3.MessageLocalizer.localizeCurrency("EUR"))!!
        assertTrue("a ${euro.height} px row", euro.height > 0)
        tap(euro)
        sheet.requireView().findViewById<EditText>(R.id.edit_text).setText("Travel")
        tap(sheet.requireView().findViewById(R.id.sheetWalletButton))
        waitFor { withText(layOut(carousel), "Travel") != null }
        tap(withText(carousel, "Travel")!!)
        val info = screen<FragmentInfoAccount>()
        snap("wallet-account-info.png")
        tap(info.requireView().findViewById(R.id.viewIdLowerZ0))
        val edit = info.childFragmentManager.fragments.last()
        edit.requireView().findViewById<EditText>(R.id.edit_text).setText("Holidays")
        tap(edit.requireView().findViewById(R.id.sheetWalletButton))
        waitFor { withText(home.window.decorView, "Holidays") != null }
        assertTrue(withText(home.window.decorView, "Holidays")!!.height > 0)   // the account info's card shows the new name
        snap("wallet-renamed.png")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))   // the rename's top bar, over the back, gone after its time
        pressDrawn(info.requireView().findViewById(R.id.viewIdM), "wallet-renamed.png")   // its back leaves it
        waitFor { shown<FragmentInfoAccount>() == null && shown<CreditAccountsFragment>() != null }
    }

    @Test
    fun submitsAVerification() {
        openWallet("+989120000704")
        tap(menuButton())
        tap(withText(home.window.decorView, Strings.validation_title)!!)
        waitFor { shown<ValidationFormFragment>() != null }
        val form = ValidationFormBinding.bind(screen<ValidationFormFragment>().requireView())
        // the guide, the camera and the gallery, each opened by a touch on its icon
        pressDrawn(form.rowTwo, "wallet-verification-form.png", form.rowTwo.getChildAt(0))
        val guide = screen<ValidationFormFragment>().childFragmentManager.fragments.single { it is ValidationGuideSheet } as DialogFragment
        guide.dismiss(); StartProgram.settle()
        pressDrawn(form.iconFour, "wallet-verification-form.png")
        assertTrue(shadowOf(home).nextStartedActivity.getBooleanExtra(ImagePickerActivity.EXTRA_CAMERA, false))
        pressDrawn(form.iconOne, "wallet-verification-form.png")
        val photo = File.createTempFile("id-card", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val asked = shadowOf(picker).nextStartedActivityForResult.intent
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        StartProgram.settle()
        form.header.editText.setText("0012345678")
        tap(form.footer.button)
        waitFor { withText(home.window.decorView, Strings.in_progress_request) != null }
        snap("wallet-verification.png")
        pressDrawn(form.includedBar.backIcon, "wallet-verification.png")
        waitFor { shown<ValidationFormFragment>() == null }
    }

    @Test
    fun theHeadersMenuIconOpensTheMenuItsCloseIconAndOneBackReturnToTheFeed() {
        openWallet("+989120000705")
        StartProgram.press(header("menu"))
        waitFor { shown<FragmentMenu>() != null }
        // the menu's rows under an avatar-sized avatar, scrolled by a finger; a touch at Password Lock's place opens the PIN screen
        snap("wallet-menu.png")
        val menu = screen<FragmentMenu>().requireView()
        val avatar = menu.findViewById<View>(R.id.imageViewAvatar)
        assertTrue("${avatar.width}x${avatar.height}", avatar.width == avatar.height && avatar.width in 1 until menu.width / 4)
        val rows = shownOf(menu, NestedScrollView::class.java)!!
        val bottom = IntArray(2).also(rows::getLocationInWindow)[1] + rows.height
        StartProgram.swipe(rows, 160f, bottom - 20f, bottom - 120f)
        assertTrue(rows.scrollY > 0)
        val lock = withText(menu, Strings.password_lock)!!
        StartProgram.press(lock)
        waitFor { shown<LockPasswordFragment>() != null }
        home.onBackPressed()
        waitFor { shown<FragmentMenu>() != null }
        // the menu's toolbar back, an icon at the top of its rows (a finger scrolls them back), touched at its place
        val list = shownOf(screen<FragmentMenu>().requireView(), NestedScrollView::class.java)!!
        StartProgram.swipe(list, 160f, IntArray(2).also(list::getLocationInWindow)[1] + 20f, 460f)
        pressDrawn(list.findViewById(R.id.imageViewBack), "wallet-menu-back.png")
        waitFor { shown<CreditAccountsFragment>() != null }
        StartProgram.press(header("close"))
        waitFor { feedOnTop() }
        tap(withText(home.window.decorView, "Wallet")!!)
        waitFor { shown<CreditAccountsFragment>() != null && withText(home.window.decorView, "USD") != null }
        home.onBackPressed()   // the wallet's first back
        waitFor { feedOnTop() }
        snap("wallet-back-feed.png")
    }

    /** The control seen in the PNG (its picture, icon) and touched at its place. */
    private fun pressDrawn(control: View, png: String, icon: View = control) = StartProgram.pressDrawn(home, control, icon, png)

    /** The pixel at the view's middle in the PNG name under target/screens. */
    private fun middle(view: View, png: String): Int {
        val at = IntArray(2).also(view::getLocationInWindow)
        return android.graphics.BitmapFactory.decodeFile(File("target/screens", png).path).getPixel(at[0] + view.width / 2, at[1] + view.height / 2)
    }

    /** The accounts screen's header icon drawn as [picture] (its description). */
    private fun header(picture: String): View =
        ArrayList<View>().also { screen<CreditAccountsFragment>().requireView().findViewsWithText(it, picture, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()

    private fun feedOnTop() = (shell() as CityBaseFragment).fragmentStack.count() == 1

    /** Signs in with a new number, then the feed's Wallet card: the accounts screen shows the user's USD account. */
    private fun openWallet(phone: String, processLifecycle: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        // one process, one Application: the sign-in library kept from an earlier test's app starts this one's screens
        KakManager.instance.context = app
        StartProgram.createProviders(app)
        if (processLifecycle) {
            // the manifest's androidx-startup entry (ProcessLifecycleOwner, the wallet's return-to-foreground time), less WorkManager
            val startup = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
            startup.metaData.remove("androidx.work.WorkManagerInitializer")
            shadowOf(app.packageManager).addOrUpdateProvider(startup)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
        System.setProperty("phone", phone)
        try {
            home = StartProgram.run(app, "wallet-", ArrayList())
        } finally {
            System.clearProperty("phone")
        }
        tap(withText(home.window.decorView, "Wallet")!!)
        waitFor { shown<CreditAccountsFragment>() != null && withText(home.window.decorView, "USD") != null }
        assertNotNull(withText(home.window.decorView, "USD"))
        snap("wallet-accounts.png")
    }

    /** The menu's password-lock row, its switch, then the new PIN twice: the lock screen shows the switch on. */
    private fun setPin(pin: String) {
        tap(menuButton())
        waitFor { shown<FragmentMenu>() != null }
        tap(withText(home.window.decorView, Strings.password_lock)!!)
        waitFor { shown<LockPasswordFragment>() != null }
        tap(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit3.root)
        typePin<NewPasswordFragment>(pin)
        assertNotNull(withText(home.window.decorView, Strings.message_password_entered_successfully))
        waitFor { shown<LockPasswordFragment>() != null }
        assertTrue(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).digit3.toggle.isChecked)
    }

    private inline fun <reified T : Fragment> typePin(pin: String) {
        waitFor { shown<T>() != null }
        val form = CreatePasswordBinding.bind(screen<T>().requireView())
        form.passwordField.passwordInput.setText(pin)
        form.confirmField.passwordInput.setText(pin)
        tap(form.header.button)
        waitFor { shown<T>() == null }
    }

    /** Back from the lock screen and the menu to the accounts screen. */
    private fun backToAccounts() {
        tap(PasswordLockBinding.bind(screen<LockPasswordFragment>().requireView()).loading.row)
        waitFor { shown<FragmentMenu>() != null }
        home.onBackPressed()
        StartProgram.settle()
        waitFor { shown<CreditAccountsFragment>() != null }
    }

    private fun menuButton(): View = screen<CreditAccountsFragment>().requireView().findViewById(R.id.iconSecond)

    private fun shell(): Fragment = (home as FragmentActivity).supportFragmentManager.findFragmentByTag("HomeFragment")!!

    private inline fun <reified T : Fragment> shown(): T? =
        shell().childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

    private inline fun <reified T : Fragment> screen(): T = shown<T>() ?: throw AssertionError(
        "no ${T::class.java.simpleName} shown: " + shell().childFragmentManager.fragments.map { it.javaClass.simpleName + (if (it.isVisible) "*" else "") })

    private fun tap(view: View) {
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        StartProgram.settle()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        if (!done()) {
            snap("wallet-failed.png")
            throw AssertionError("not reached; shown: " + texts(home.window.decorView) + " stack: " +
                shell().childFragmentManager.fragments.map { it.javaClass.simpleName + (if (it.isVisible) "*" else "") })
        }
    }

    /** The screen as drawn once its animations (the feed's sheet moving away) have run, with these sheets' windows over it, under target/screens. */
    private fun snap(name: String, vararg sheets: Fragment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layOut(home.window.decorView)
        StartProgram.save(home, name, *sheets.map { (it as DialogFragment).requireDialog().window!!.decorView }.toTypedArray())
    }

    private fun <T : View> layOut(view: T): T {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 320, 480)
        return view
    }

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun <T : View> shownOf(view: View, type: Class<T>): T? = when {
        type.isInstance(view) && view.isShown -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownOf(view.getChildAt(it), type) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
