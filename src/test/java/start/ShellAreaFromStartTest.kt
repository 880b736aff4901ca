/*
 * Drives the profile's region setting end to end in one test, using ShellStart's helpers. The city
 * picker is opened from the profile, and toolbar back is checked on it and then on the area
 * picker. Picking another area reloads the city list, the search box then narrows it, and tapping
 * a city returns to the profile. The chosen city must show on the profile's row and in the
 * backend's stored profile for that mobile number. Each step is gated by waitFor because screens
 * and lists change asynchronously.
 */
package start

import androidx.recyclerview.widget.RecyclerView
import backend.CityRoutes
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The profile's region: a city of another area, the area picked from the backend's list. */
class ShellAreaFromStartTest : ShellStart() {

    @Test
    fun theAreaListChangesTheCitiesAndACityOfThePickedAreaIsSavedToTheProfile() {
        val home = home("+989120000412", "Sara")
        tap(shown(home, "profileView"))
        val profile = top(home) as ProfileFragment
        // Reads the row's title again on each call, so later checks see the value after returning
        // to the same profile fragment.
        fun region() = profile.requireView().child("settingItemViewRegion").text("textViewTitle")
        // Reads only the rows currently laid out (childCount), not the adapter's items, so the
        // expected lists hold only while every row fits on screen.
        fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).text("textViewTitle") }
        tap(profile.requireView().child("settingItemViewRegion"))
        waitFor { top(home) is SelectCityRegionFragment }
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-city-picker.png")   // the city picker's toolbar back goes back to the profile
        assertTrue(top(home) is ProfileFragment)
        tap(profile.requireView().child("settingItemViewRegion"))
        waitFor { top(home) is SelectCityRegionFragment }
        // Captured once and reused after the area picker returns, so the city picker's view must
        // survive that round trip.
        val picker = top(home)!!.requireView()
        val cities = picker.child("recyclerViewRegionCity") as RecyclerView
        // The cities load after the fragment appears, so the assert waits for all five rows.
        waitFor { rows(cities).size == 5 }
        assertEquals(listOf("Tehran", "Sanandaj", "Kermanshah", "Tabriz", "Shiraz"), rows(cities))

        tap(clickable(picker, "Iran"))   // the area's name in front of the search box
        waitFor { top(home) is SelectAreaRegionFragment }
        pressBack(home, top(home)!!.requireView().child("imageViewBack"), "shell-area-picker.png")   // the area picker's toolbar back goes back to the city picker
        assertTrue(top(home) is SelectCityRegionFragment)
        // Tapped on the view captured before the area picker was opened and closed.
        tap(clickable(picker, "Iran"))
        waitFor { top(home) is SelectAreaRegionFragment }
        val areas = top(home)!!.requireView().child("recyclerViewAreaRegion") as RecyclerView
        waitFor { rows(areas).isNotEmpty() }
        assertEquals(listOf("Iran", "Iraq"), rows(areas))
        tap(clickable(areas, "Iraq"))
        // Waits for both the return and the new rows, since Iran's cities can still show for a
        // moment after the screen changes.
        waitFor { top(home) is SelectCityRegionFragment && rows(cities) == listOf("Erbil", "Sulaymaniyah", "Baghdad") }
        assertEquals(listOf("Erbil", "Sulaymaniyah", "Baghdad"), rows(cities))
        assertTrue(texts(picker).contains("Iraq"))

        // The search is debounced, so the filtered list is awaited rather than asserted at once.
        StartProgram.firstEditText(picker).setText("sul")   // the debounced search within the area
        waitFor { rows(cities) == listOf("Sulaymaniyah") }
        tap(clickable(cities, "Sulaymaniyah"))
        waitFor { top(home) is ProfileFragment && region() == "Sulaymaniyah" }
        assertEquals("Sulaymaniyah", region())
        // Matched on the digits' suffix, so "+989120000412" and any other prefix form of the same
        // number both match.
        val stored = CityRoutes.get().profiles.values.first { it.get("mobile")?.asString?.endsWith("9120000412") == true }
        // Checks only that the region's JSON text contains the city, and uses that text as the
        // failure message.
        assertTrue(stored.get("region").toString(), stored.get("region").toString().contains("Sulaymaniyah"))
    }
}
