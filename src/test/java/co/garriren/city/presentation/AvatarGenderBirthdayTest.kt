/*
 * Drives the avatar, gender and birthday screens under Robolectric against an in-process backend,
 * then checks both the screen and the profile JSON the backend holds. Each test first calls
 * signIn, which starts the backend, registers the test's own profile JsonObject under a fresh
 * user, runs server discovery and signs in. The assertions read that same object after the screens
 * save, so the backend routes are expected to update it in place. The helpers answerPicker,
 * pickGender and pickDate make the user's choice once a screen has opened a picker, and each ends
 * by idling the main looper so posted work runs before the next check. waitFor polls because the
 * saves finish on background threads.
 */
package co.garriren.city.presentation

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.Manifest
import android.hardware.Camera
import base.BaseCameraActivity
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity
import org.robolectric.shadows.ShadowCamera
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.executor.NamedThreadExecutor
import app.factory2.ServiceFactory
import app.injection.viewmodel.ViewModelFactory
import app.locale.ThemeManager
import app.presentation.gender.GendersViewModel
import app.profile.injection.ProfileInjector
import app.providers.ErrorMessageMapper
import app.support.PreferencesStore
import backend.Backend
import backend.CityRoutes
import co.garriren.city.R
import co.garriren.city.data.api.datasource.gender.CloudGenderFeedDataSource
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.login.view.LoginFragment
import co.garriren.city.presentation.login.view.select_avatar.SelectAvatarFragment
import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.core.KakManager
import co.garriren.core.kak.data.api.model.LoginModel
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import concurrent.PostExecutionThread
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import injection.gender.GenderBirthdayFragmentInjector
import java.io.File
import javax.inject.Provider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Avatar, gender and birthday: picked in the sign-up wizard's last steps or on the profile screen, they reach the account on the server and show on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AvatarGenderBirthdayTest {

    /** Hosts the shell's screens as MainActivity does, with the gender view model the app's graph gives them. */
    class Host : FragmentActivity(), HasAndroidInjector {
        /**
         * The provider builds a GendersViewModel whose use case reaches the server through a new
         * ServiceFactory. ErrorMessageMapper is given this activity as its context. The same
         * factory is handed to both the wizard's gender step and the profile screen.
         */
        private val genders = ViewModelFactory(mapOf(GendersViewModel::class.java to Provider<ViewModel> {
            GendersViewModel(app.usecase4.CurrencyDao(app.repository.GenderRepositoryImpl(GenderFeedHolder(CloudGenderFeedDataSource(ServiceFactory())), factory.GenderEntityMapper()),
                NamedThreadExecutor(), object : PostExecutionThread {}), app.mapper5.ResponseMapper(), ErrorMessageMapper(this))
        }))
        /**
         * One provider is shared by all four screen classes. The injector it returns sets each
         * fragment's androidInjector to this host's injector, so child screens inject themselves
         * the same way. It adds the gender view-model factory only to the two screens that show a
         * gender.
         */
        private val screens: Provider<AndroidInjector.Factory<*>> = Provider<AndroidInjector.Factory<*>> {
            AndroidInjector.Factory<CityBaseFragment> { AndroidInjector { it.androidInjector = injector
                if (it is SelectGenderAndBirthdayFragment) GenderBirthdayFragmentInjector.injectViewModel(it, genders)
                if (it is ProfileFragment) ProfileInjector.injectPresenter(it, genders) } }
        }
        /**
         * Each listed class maps to the screens provider, and the second map is empty. Injecting a
         * fragment class that is not listed here fails in DispatchingAndroidInjector.
         */
        val injector: DispatchingAndroidInjector<Any> = DispatchingAndroidInjector_Factory.newInstance(
            listOf(LoginFragment::class.java, SelectAvatarFragment::class.java, SelectGenderAndBirthdayFragment::class.java, ProfileFragment::class.java)
                .associateWith { screens }, emptyMap())
        override fun androidInjector(): AndroidInjector<Any> = injector
    }

    /**
     * Runs every task queued on Robolectric's paused main looper. Clicks, fragment transactions
     * and delivered results only take effect once this has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries the condition for up to 10 seconds, idling the main looper and sleeping 10 ms between
     * tries so results posted from background threads get delivered. On timeout it returns
     * quietly, and the assertion that follows is what fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) { idle(); Thread.sleep(10) }
    }

    /** A signed-in account (as the sign-in leaves it) whose server profile is [profile]; gives the host. */
    private fun signIn(profile: JsonObject): Host {
        // Each test gets its own backend. Its url goes both into the system property and into
        // ServiceFactory's auth url, so app code that reads either one reaches it.
        val backend = Backend.start()
        System.setProperty("garriren.server", backend.url())
        ServiceFactory.authUrl = backend.url()
        // nanoTime makes the token, and with it the user name, unique per call. This keeps each
        // test's profile and session apart in the shared CityRoutes and sessions maps.
        val token = "avatar-" + System.nanoTime(); val user = "user-$token"
        profile.addProperty("accountId", user); profile.addProperty("userName", user)
        // The profile is registered under the user, and the token is registered as that user's
        // live session. Requests carrying this token therefore act on the very JsonObject the test
        // holds.
        CityRoutes.get().profiles[user] = profile
        backend.sessions[token] = user
        // setup() takes the activity through create, start and resume, so it can host fragments at
        // once.
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        KakManager.initialize(activity.application, FragmentActivity::class.java, "", null)
        app.locale.LanguageManager.init(activity.application); ThemeManager.loadAppTheme(activity); app.ui.style.UiUtils.getInstance(activity)   // as App does
        var discovered = false   // the server discovery, as the app's splash runs it
        // Discovery reports its config list through onEvent. The listener saves the list into
        // AccountManager before setting the flag, so the configs are stored by the time the wait
        // below ends.
        co.garriren.core.ApiConnector.create().initBuilder(activity.application).setListener(object : app.callbacks2.BaseCallback() {
            override fun onEvent(response: app.api.model.ApiConfigListResponse) { AccountManager.getInstance().saveApiConfigs(response); discovered = true }
            override fun onReady() {}
        }).setServices(co.garriren.core.ApiConnector.ServiceType2.API, co.garriren.core.ApiConnector.ServiceType2.FILE).setVersion("2.2.11.android.pro.city").start()
        // If discovery never answers, the wait gives up after 10 seconds and sign-in goes ahead
        // without saved configs.
        waitFor { discovered }
        // The login data is a deep copy of the profile plus the token and a mobile number. The
        // copy keeps these extra fields out of the profile object the backend holds.
        val data = profile.deepCopy().apply { add("auth", JsonObject().apply { addProperty("token", token) }); addProperty("mobile", "989120000003") }
        // The data is wrapped under a data key to match LoginModel's shape; onLoginSuccess then
        // stores the signed-in account.
        AccountManager.getInstance().onLoginSuccess(Gson().fromJson(JsonObject().apply { add("data", data) }, LoginModel::class.java), "1")
        return activity
    }

    /** Answers the image picker the screen opened: the app's camera screen shoots [photo], or the gallery gives it (null: the user backs out). */
    private fun answerPicker(host: Activity, photo: File?) {
        // The screen starts ImagePickerActivity from the host. Its next started intent is replayed
        // here into a real picker activity.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The picker in turn starts an activity for a result, either the app's camera screen or a
        // gallery request. The intent's component tells which one.
        val asked = shadowOf(picker).nextStartedActivityForResult.intent
        // This is the gallery answer: the photo's file uri, or an intent with no data when photo
        // is null.
        var answer = Intent().setData(photo?.let { Uri.fromFile(it) })
        // On the camera path, the camera permission and one camera-info entry are set up before
        // the camera activity is built. Pressing the shutter then yields the result intent that
        // becomes the answer.
        if (asked.component?.className == Camera1Activity::class.java.name) {
            shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
            val camera = Robolectric.buildActivity(Camera1Activity::class.java, asked).setup().get()
            camera.shutterButton.performClick()
            idle()
            answer = shadowOf(camera).resultIntent
            // the picture the sensor took (the stand-in device camera gives an empty one)
            File(answer.getStringExtra(BaseCameraActivity.EXTRA_FILE_PATH)!!).writeBytes(photo!!.readBytes())
        }
        // A null photo is answered with RESULT_CANCELED, as a user backing out. The camera path
        // has already required a photo through photo!!.
        shadowOf(picker).receiveResult(asked, if (photo == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, answer)
        idle()
    }

    /** Picks the [position]th gender in the sheet the screen opened over [screen]. */
    private fun pickGender(screen: Fragment, position: Int) {
        // The gender sheet is added as a child fragment of the screen, so this waits until one
        // exists. The newest child is taken as the sheet.
        waitFor { screen.childFragmentManager.fragments.isNotEmpty() }
        val list = screen.childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying the list out at an exact 320 by 480 binds its visible rows.
        // findViewHolderForAdapterPosition returns null for an unbound position, and the !! turns
        // that into a failure.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 480)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Sets the date in the birthday picker the screen opened and accepts it. */
    private fun pickDate(year: Int, month: Int, day: Int) {
        // This takes whatever dialog was shown last, so the birthday item must have been clicked
        // just before. The month is zero-based as in DatePicker.
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The file's bytes are the text itself. An upload can then be matched against
     * text.toByteArray().
     */
    private fun photo(host: Activity, text: String) = File(host.cacheDir, "$text.jpg").apply { writeText(text) }

    /**
     * The title TextView inside a setting item, which shows the chosen value or the item's
     * placeholder.
     */
    private fun title(item: View) = item.findViewById<TextView>(R.id.textViewTitle).text.toString()

    @Test
    fun theWizardsAvatarGenderAndBirthdayStepsCompleteTheAccount() {
        // The profile starts with no avatar, gender or birthday, so any of them found in it later
        // were written by the wizard.
        val profile = JsonObject().apply { addProperty("fullName", "Sara Karimi"); addProperty("readOnly", false)
            add("region", JsonObject().apply { addProperty("id", "12"); addProperty("name", "Tehran") }) }
        val host = signIn(profile)
        // With the new-user flag set, the wizard opens at the avatar step (asserted below). The
        // flag being cleared is how the test learns the last step has finished.
        PreferencesStore.setNewUser(host, true)   // a first sign-in
        val login = LoginFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, login).commitNow()
        idle()
        val avatarStep = login.getNavigator().currentFragment!!
        assertTrue(avatarStep is SelectAvatarFragment)
        val button = avatarStep.requireView().findViewById<View>(R.id.cityButtonContinue)
        // The continue button is either a view holding a textViewTitle child or a TextView itself,
        // and label reads whichever it is.
        fun label() = button.findViewById<TextView>(R.id.textViewTitle)?.text?.toString() ?: (button as TextView).text.toString()
        // With no photo picked, the button offers to skip the step.
        assertEquals(Strings.skip, label())

        avatarStep.requireView().findViewById<View>(R.id.constraintLayoutSelectFromGallery).performClick()
        answerPicker(host, null)   // backed out of the gallery: nothing picked
        assertEquals(Strings.skip, label())
        // The second try goes through the camera path and does provide a photo.
        avatarStep.requireView().findViewById<View>(R.id.constraintLayoutTakeNewPhoto).performClick()
        answerPicker(host, photo(host, "camera shot"))
        // Once a photo is picked, the same button reads continue.
        assertEquals(Strings.button_continue, label())
        button.performClick()
        idle()

        val step = login.getNavigator().currentFragment!!
        assertTrue(step is SelectGenderAndBirthdayFragment)
        val gender = step.requireView().findViewById<View>(R.id.settingItemViewGender)
        gender.performClick()
        // Position 1 of the sheet is Female, which the server stores with _id 2 (checked at the
        // end).
        pickGender(step, 1)
        assertEquals("Female", title(gender))
        val birthday = step.requireView().findViewById<View>(R.id.settingItemViewBirthDay)
        birthday.performClick()
        // Month 4 is May, because months are zero-based, so the item shows 14 May 1990.
        pickDate(1990, 4, 14)
        assertEquals("14 May 1990", title(birthday))

        // Continue sends the avatar, gender and birthday. The wait on the new-user flag covers the
        // background requests.
        step.requireView().findViewById<View>(R.id.cityButtonContinue).performClick()
        waitFor { !PreferencesStore.isNewUser(host) }
        assertFalse(PreferencesStore.isNewUser(host))
        // The profile's avatar field holds the upload's key, and the file routes hold the camera
        // shot's bytes under that key.
        val avatar = profile.get("avatar").asString
        assertArrayEquals("camera shot".toByteArray(), CityRoutes.get().files[avatar])
        assertEquals("2", profile.getAsJsonObject("gender").get("_id").asString)
        // Only the date part is pinned here; the birthday test set in Tehran pins the time of day
        // as well.
        assertTrue(profile.get("birthDay").asString.startsWith("1990-05-14T"))
        // The name set before the wizard survives these saves unchanged.
        assertEquals("Sara Karimi", profile.get("fullName").asString)
    }

    @Test
    fun theProfilesAvatarGenderAndBirthdayReachTheAccount() {
        // Starting without gender or birthday makes both items show their placeholder titles.
        val profile = JsonObject().apply { addProperty("fullName", "Omid"); addProperty("readOnly", false) }
        val host = signIn(profile)
        val screen = ProfileFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idle()
        val gender = host.findViewById<View>(R.id.settingItemViewGender)
        val birthday = host.findViewById<View>(R.id.settingItemViewBirthDay)
        assertEquals(Strings.gender, title(gender))
        assertEquals(Strings.birthday, title(birthday))

        // On the profile screen the gallery pick is uploaded with no continue step. The wait ends
        // once an avatar URL is set.
        host.findViewById<View>(R.id.constraintLayoutSelectFromGallery).performClick()
        answerPicker(host, photo(host, "gallery picture"))
        waitFor { KakManager.getAvatarUrl() != null }
        // The upload is stored under the account's request URL for AVATAR. The avatar URL then
        // contains that key after file/authenticated/, followed by a comma.
        val avatar = AccountManager.getInstance().buildRequestUrl("AVATAR")
        assertArrayEquals("gallery picture".toByteArray(), CityRoutes.get().files[avatar])
        assertTrue(KakManager.getAvatarUrl().contains("file/authenticated/$avatar,"))

        // Male and then Female are picked in turn, so a second change must also reach the server:
        // _id goes from 1 to 2.
        gender.performClick()
        pickGender(screen, 0)
        waitFor { title(gender) == "Male" }
        assertEquals("Male", title(gender))
        assertEquals("1", profile.getAsJsonObject("gender").get("_id").asString)
        gender.performClick()
        pickGender(screen, 1)
        waitFor { title(gender) == "Female" }
        assertEquals("2", profile.getAsJsonObject("gender").get("_id").asString)

        birthday.performClick()
        // Month 0 is January.
        pickDate(1985, 0, 3)
        waitFor { title(birthday) == "3 Jan 1985" }
        assertEquals("3 Jan 1985", title(birthday))
        assertTrue(profile.get("birthDay").asString.startsWith("1985-01-03T"))
    }

    /** In Tehran (UTC+3:30), a birthday picked on the profile reaches the server as that day at midnight UTC, and shows as that day. */
    @Test
    fun aBirthdayPickedAheadOfUtcReachesTheServerAsThatDayAtMidnightUtc() {
        // The default time zone is JVM-wide, so it is saved here and restored in finally, keeping
        // later tests on their usual zone.
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tehran"))
        try {
            val profile = JsonObject().apply { addProperty("fullName", "Omid"); addProperty("readOnly", false) }
            val host = signIn(profile)
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileFragment()).commitNow()
            idle()
            val birthday = host.findViewById<View>(R.id.settingItemViewBirthDay)
            birthday.performClick()
            pickDate(1985, 0, 3)
            waitFor { title(birthday) == "3 Jan 1985" }
            assertEquals("3 Jan 1985", title(birthday))
            // Tehran is at UTC+3:30, so local midnight on 3 Jan is 20:30 UTC on 2 Jan. The exact
            // string shows that the picked day is sent as midnight UTC on that same day, not as
            // the UTC time of local midnight.
            assertEquals("1985-01-03T00:00:00.000Z", profile.get("birthDay").asString)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }
}
