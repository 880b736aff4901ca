/*
 * Opens the profile from the menu header and edits name, bio, gender and region. The test checks
 * each row's title on screen and the profile the backend stores. edit() opens a row's sheet, types
 * the text and reports whether Save was enabled before tapping it. Tapping a disabled Save changes
 * nothing, which is how the empty name is shown to be refused. After back, the menu header must
 * show the new name.
 */
package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.CityRoutes
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The menu header's profile screen. */
class ShellProfileFromStartTest : ShellStart() {

    @Test
    fun theMenuHeaderOpensTheProfileWhereAnEmptyNameIsRefusedAndANameBioAndRegionAreSaved() {
        val home = home("+989120000402", "Sara")
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        // Reads the textViewTitle of the setting row with the given id.
        fun row(id: String) = profile.requireView().child(id).text("textViewTitle")
        assertEquals("Sara", row("settingItemViewName"))

        fun edit(id: String, text: String): Boolean {
            tap(profile.requireView().child(id))
            val sheet = sheet(profile)
            StartProgram.firstEditText(sheet.child("borderEntryBox")).setText(text)
            val save = sheet.child("cityButtonAccept")
            return save.isEnabled.also { tap(save) }
        }
        // An empty name leaves Save disabled, so edit() returns false.
        assertFalse(edit("settingItemViewName", ""))
        edit("settingItemViewName", "Sara Karimi")
        waitFor { row("settingItemViewName") == "Sara Karimi" }
        assertEquals("Sara Karimi", row("settingItemViewName"))
        edit("settingItemViewBio", "Loves the parks")
        waitFor { row("settingItemViewBio") == "Loves the parks" }
        assertEquals("Loves the parks", row("settingItemViewBio"))

        // the gender chosen by a touch at its row in the sheet
        tap(profile.requireView().child("settingItemViewGender"))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        StartProgram.save(home, "shell-gender-sheet.png", ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(Strings.gender in texts(ShadowDialog.getLatestDialog().window!!.decorView))   // titled "Gender"
        // Selects the sheet's second row, which must appear as "Female".
        waitFor { StartProgram.pickRow(1) }
        waitFor { row("settingItemViewGender") == "Female" }
        assertEquals("Female", row("settingItemViewGender"))

        tap(profile.requireView().child("settingItemViewRegion"))
        waitFor { top(home) is SelectCityRegionFragment }
        val cities = top(home)!!.requireView().child("recyclerViewRegionCity") as RecyclerView
        waitFor { cities.childCount > 0 }
        // The second city's title is captured before the tap, so the saved region can be compared
        // with it.
        val city = cities.getChildAt(1).text("textViewTitle")
        tap(cities.getChildAt(1))
        waitFor { top(home) is ProfileFragment && row("settingItemViewRegion") == city }
        assertEquals(city, row("settingItemViewRegion"))
        // The profile is matched by the end of its mobile number, so the check does not depend on
        // the number's prefix.
        val stored = CityRoutes.get().profiles.values.first { it.get("mobile")?.asString?.endsWith("9120000402") == true }
        assertEquals("Sara Karimi", stored.get("fullName").asString)
        assertEquals("Loves the parks", stored.get("bio").asString)
        // The stored gender is an object, and only its _id is checked.
        assertEquals("2", stored.getAsJsonObject("gender").get("_id").asString)
        pressBack(home, profile.requireView().child("imageViewBack"), "shell-profile.png")   // the profile's toolbar back leaves it
        assertFalse(top(home) is ProfileFragment)
        assertEquals("Sara Karimi", shown(home, "profileView").text("textViewUserName"))   // the menu's header follows
    }
}
