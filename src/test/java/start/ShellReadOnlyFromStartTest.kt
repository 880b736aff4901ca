/*
 * Signs in with a phone from the backend's readOnly set and checks that the stored profile has no
 * fullName or region. On the profile screen, the name, gender, birthday and region rows must be
 * disabled. Tapping any of them opens no child fragment, no new screen and no new dialog. Only the
 * bio row still opens its editor.
 */
package start

import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A read-only account (the backend's readOnly phones): no name/region steps, its profile keeps them locked. */
class ShellReadOnlyFromStartTest : ShellStart() {

    @Test
    fun aReadOnlyAccountReachesHomeWithoutNameOrRegionAndItsProfileLocksNameGenderBirthdayAndRegion() {
        // The phone is marked read-only before sign-in, so the sign-in flow sees it.
        CityRoutes.get().readOnly.add("+989120000421")
        val home = home("+989120000421", "Never Asked")
        val stored = CityRoutes.get().profiles.values.first { it.get("mobile").asString == "+989120000421" }
        assertFalse(stored.has("fullName") || stored.has("region"))   // no name or region step sent one

        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        // The latest dialog is captured before the taps, so any dialog a tap opened would fail
        // assertSame.
        val dialog = ShadowDialog.getLatestDialog()
        for (id in listOf("settingItemViewName", "settingItemViewGender", "settingItemViewBirthDay", "settingItemViewRegion")) {
            val item = profile.requireView().child(id)
            assertFalse(id, item.isEnabled)
            tap(item)
            assertTrue(id, profile.childFragmentManager.fragments.isEmpty())
            assertSame(id, profile, top(home))
            assertSame(id, dialog, ShadowDialog.getLatestDialog())
        }
        tap(profile.requireView().child("settingItemViewBio"))   // the bio stays editable
        // Exactly one child fragment, the bio's editor, must follow the tap.
        assertEquals(1, profile.childFragmentManager.fragments.size)
    }
}
