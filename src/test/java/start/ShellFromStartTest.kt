package start

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import backend.CityRoutes
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.cards.AppModuleCard
import co.garriren.city.presentation.base.view.component.AppModuleButton
import co.garriren.city.presentation.help.view.HelpFragment
import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment
import co.garriren.city.presentation.setting.view.SettingCityFragment
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
import co.garriren.core.kak.presentation.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The profile-completion wizard of a new user, then the menu and profile that show them. */
class ShellFromStartTest : ShellStart() {

    @Test
    fun aNewUserRefusedAnEmptyNameCompletesTheWizardWithACityFoundBySearchAGenderAndABirthdayAndTheMenuShowsThem() {
        StartProgram.createProviders(app)
        System.setProperty("phone", "+989120000401")
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setSimCountryIso("ir")   // as StartProgram.run
        var top: Activity = StartProgram.launch(app).get()
        var resent: String? = null
        var main: org.robolectric.android.controller.ActivityController<out Activity>? = null
        var left = false
        try {
            for (step in 0 until 30) {
                if (top is co.garriren.city.presentation.main.view.MainActivity && StartProgram.shown(top, "textViewTitleChangeName") != null) {
                    if (left) break
                    // the name step's back, touched at its place, leaves the app (the first step); the launcher starts it again
                    pressBack(top, shown(top, "imageViewBack"), "shell-wizard-name.png")
                    assertTrue(top.isFinishing)
                    main!!.pause().stop().destroy()
                    left = true
                    top = StartProgram.launch(app).get()
                }
                StartProgram.settle()
                val next = shadowOf(app).nextStartedActivity
                val number = if (top is LoginActivity) StartProgram.shown(top, "textViewPhoneNumber") else null
                if (next != null) top = StartProgram.start(next).also { main = it }.get()
                else if (number != null && resent == null) {
                    // the code step shows the typed number; after its countdown, Resend Code sends a new code to it, which signs in
                    assertEquals("+989120000401", (number as TextView).text.toString())
                    val first = CityRoutes.get().codes["+989120000401"]
                    // the row's icon, Resend Code and the countdown side by side
                    val (icon, resend, count) = (0..2).map { (shown(top, "constraintLayoutRequestAgainOtp") as android.view.ViewGroup).getChildAt(it) }
                    assertTrue("${icon.right} ${resend.left}-${resend.right} ${count.left}", resend.width > 0 && count.width > 0 && icon.right <= resend.left && resend.right <= count.left)
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(66))
                    tap(shown(top, "constraintLayoutRequestAgainOtp"))
                    StartProgram.settle()
                    resent = CityRoutes.get().codes["+989120000401"]
                    assertNotSame(first, resent)
                } else if (top is LoginActivity) StartProgram.signIn(top)
            }
        } finally {
            System.clearProperty("phone")
        }
        val next = shown(top, "cityButtonContinue")
        assertFalse(next.isEnabled)
        tap(next)
        assertEquals(Strings.what_is_your_name, (shown(top, "textViewTitleChangeName") as TextView).text.toString())

        StartProgram.firstEditText(shown(top, "borderEntryBox")).setText("Sara Karimi")
        tap(shown(top, "cityButtonContinue"))
        /** The step's toolbar back, touched at its place, shows the step before, whose button comes back here. */
        fun back(before: String) { pressBack(top, shown(top, "imageViewBack"), "shell-wizard-$before.png"); shown(top, before); tap(shown(top, "cityButtonContinue")) }
        back("textViewTitleChangeName")
        tap(shown(top, "settingItemViewRegion"))
        val cities = shown(top, "recyclerViewRegionCity") as RecyclerView
        waitFor { cities.childCount > 0 }
        val search = StartProgram.firstEditText(shown(top, "entryBoxSearchCityRegion"))
        search.setText("shi")
        Thread.sleep(700); waitFor { cities.childCount == 1 }
        assertEquals(listOf("Shiraz"), (0 until cities.childCount).map { cities.getChildAt(it).text("textViewTitle") })
        tap(cities.getChildAt(0))
        assertEquals("Shiraz", shown(top, "settingItemViewRegion").text("textViewTitle"))
        tap(shown(top, "cityButtonContinue"))
        // the avatar step, then the gender and birthday step: with nothing picked, each button skips
        assertEquals(Strings.skip, StartProgram.title(shown(top, "cityButtonContinue")).toString())
        // the avatar picked from the gallery, then taken by the camera, each row touched at its place; the shot is uploaded
        gallery(top, shown(top, "constraintLayoutSelectFromGallery"), Color.RED, 1, "shell-wizard-avatar.png")
        assertEquals(Strings.button_continue, StartProgram.title(shown(top, "cityButtonContinue")).toString())
        back("settingItemViewRegion")
        shoot(top, shown(top, "constraintLayoutTakeNewPhoto"), true, Color.GREEN, "shell-wizard-avatar-again.png")
        tap(shown(top, "cityButtonContinue"))
        back("changeAvatarInRegisterView")
        assertEquals(Strings.skip, StartProgram.title(shown(top, "cityButtonContinue")).toString())
        tap(shown(top, "settingItemViewGender"))
        waitFor { StartProgram.pickRow(1) }
        tap(shown(top, "settingItemViewBirthDay"))
        assertTrue(StartProgram.pickDate(1990, 4, 14))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Female", shown(top, "settingItemViewGender").text("textViewTitle"))
        assertEquals("14 May 1990", shown(top, "settingItemViewBirthDay").text("textViewTitle"))
        assertEquals(Strings.button_continue, StartProgram.title(shown(top, "cityButtonContinue")).toString())
        tap(shown(top, "cityButtonContinue"))
        waitFor { StartProgram.homeFeed(top) }
        StartProgram.settle()
        // the feed's four module circles, each icon in its module's colour in the screen's PNG
        val card = StartProgram.shown(top.window.decorView, AppModuleCard::class.java) as ViewGroup
        val icons = (0 until card.childCount).map { card.getChildAt(it) }.filter { it is AppModuleButton && it.text("textViewModuleTitle") in listOf("Wallet", "Messenger", "Store", "Prizes") }.map { it.child("imageViewModule") as ImageView }
        waitFor { icons.all { it.drawable != null } }
        StartProgram.save(top, "shell-feed.png")
        val png = BitmapFactory.decodeFile("target/screens/shell-feed.png")
        val colours = icons.map { val at = IntArray(2).also(it::getLocationInWindow); png.getPixel(at[0] + it.width / 2, at[1] + it.height / 2) }
        assertEquals(colours.map { Integer.toHexString(it) }.toString(), 4, colours.toSet().size)

        val header = shown(top, "profileView")
        assertEquals("Sara Karimi", header.text("textViewUserName"))
        assertEquals("+989120000401", header.text("textViewPhoneNumber"))
        val profile = CityRoutes.get().profiles.values.first { it.get("mobile")?.asString?.endsWith("9120000401") == true }
        assertEquals("Sara Karimi", profile.get("fullName").asString)
        assertEquals("2", profile.getAsJsonObject("gender").get("_id").asString)
        assertTrue(profile.get("birthDay").asString.startsWith("1990-05-14T"))
        val shot = CityRoutes.get().files[AccountManager.getInstance().buildRequestUrl("AVATAR")]!!
        assertEquals(Color.GREEN, BitmapFactory.decodeByteArray(shot, 0, shot.size).getPixel(0, 0))
        // the menu's balance: the wallet's total, as api/walletInfo gives it
        assertTrue(texts(shown(top, "balanceSettingItemView")).toString(), texts(shown(top, "balanceSettingItemView")).any { it.matches(Regex("[0-9.,]+ [A-Z]{3}")) })
        StartProgram.save(top, "shell-menu.png")
        // an avatar's size, not a full-width pill
        val avatar = header.child("imageViewAvatar")
        assertTrue("${avatar.width}x${avatar.height}", avatar.width == avatar.height && avatar.width in 1 until header.width / 4)
        tap(header)   // the header opens the profile
        val screen = this.top(top)!!.requireView()
        assertEquals("Female", screen.child("settingItemViewGender").text("textViewTitle"))
        assertEquals("14 May 1990", screen.child("settingItemViewBirthDay").text("textViewTitle"))
        top.onBackPressed()
        // the feed's sheet pulled down to its peek and the menu pushed up above it, as a finger does; a touch at a row's place opens its screen
        val sheet = shown(top, "homeBottomSheet")
        val at = IntArray(2)
        for ((row, opened) in listOf("settingItemView" to SettingCityFragment::class.java, "helpSettingItemView" to HelpFragment::class.java, "inviteFriendSettingItemView" to InviteFriendFragment::class.java)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))   // the sheet back at its place
            sheet.getLocationInWindow(at)
            StartProgram.swipe(sheet, 160f, at[1] + 20f, 460f)
            sheet.getLocationInWindow(at)
            assertEquals("the sheet down at its peek", (sheet.parent as View).height - sheet.resources.getDimensionPixelSize(R.dimen.peek_height_bottom_sheet), sheet.top)
            val place = shown(top, row)
            fun middle() = IntArray(2).also(place::getLocationInWindow)[1] + place.height / 2
            for (i in 0 until 5) if (middle() >= at[1]) StartProgram.swipe(sheet, 160f, at[1] - 10f, at[1] - 110f)
            if (row == "settingItemView") StartProgram.save(top, "shell-menu-rows.png")
            StartProgram.press(shown(top, row))
            assertEquals(opened, this.top(top)!!.javaClass)
            top.onBackPressed()
        }
        // the menu, scrolled and left for a module (the feed's Wallet circle), is at its top when home comes back
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        sheet.getLocationInWindow(at)
        StartProgram.swipe(sheet, 160f, at[1] + 20f, 460f)
        var menu = shown(top, "profileView")
        while (menu !is androidx.core.widget.NestedScrollView) menu = menu.parent as View
        sheet.getLocationInWindow(at)
        StartProgram.swipe(sheet, 160f, at[1] - 10f, at[1] - 110f)
        assertTrue(menu.scrollY > 0)
        StartProgram.save(top, "shell-menu-scrolled.png")
        StartProgram.press(clickable(sheet, "Wallet"))
        waitFor { this.top(top) is WalletHomeFragment }
        top.onBackPressed()
        waitFor { this.top(top) !is WalletHomeFragment }
        StartProgram.save(top, "shell-menu-back-home.png")
        assertEquals(0, menu.scrollY)
    }
}
