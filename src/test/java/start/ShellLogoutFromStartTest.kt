/*
 * Follows settings → security → logout and confirms the dialog, which must finish the home
 * activity. Every intent started after that is drained, and the Splash one is started by hand. The
 * Splash must then start LoginActivity, whose sign-in flow must show the number field after its
 * language step.
 */
package start

import co.garriren.city.presentation.setting.view.security.SecurityFragment
import co.garriren.city.presentation.splash.view.SplashActivity
import co.garriren.core.kak.presentation.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The menu's settings → security → logout. */
class ShellLogoutFromStartTest : ShellStart() {

    @Test
    fun securityLogsOutBackToSignIn() {
        val home = home("+989120000409")
        tap(shown(home, "settingItemView"))
        tap(top(home)!!.requireView().child("settingItemViewSecurity"))
        val security = top(home) as SecurityFragment
        tap(security.requireView().child("settingItemViewLogout"))
        // The confirmation is a child fragment tagged "LogoutDialog" inside the security screen.
        tap(security.childFragmentManager.findFragmentByTag("LogoutDialog")!!.requireView().child("cityButtonAccept"))
        waitFor { home.isFinishing }
        assertTrue(home.isFinishing)
        // the app restarts from the Splash, on top (KakManager.resetSession also starts its target, MainActivity)
        val afterLogout = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Several activities may have been started, so only the Splash intent is picked and the
        // rest are ignored.
        val splash = afterLogout.first { it.component!!.className == SplashActivity::class.java.name }
        StartProgram.start(splash)
        // The looper is settled twice before the next started activity is read, so the Splash has
        // time to start LoginActivity.
        StartProgram.settle(); StartProgram.settle()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val signIn = StartProgram.start(login).get()
        StartProgram.settle()
        StartProgram.signIn(signIn)   // the language step first
        StartProgram.settle()
        // A shown "editText" means the sign-in has moved past the language step to its entry
        // field.
        assertTrue(StartProgram.shown(signIn, "editText") != null)
    }
}
