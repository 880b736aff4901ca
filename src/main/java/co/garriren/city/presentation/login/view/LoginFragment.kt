/*
 * Runs the registration flow as a container that pushes step fragments (name, region, avatar,
 * gender and birthday) onto its own child stack and reacts to their EventBus events. When the view
 * is created it reads stored profile data to decide which steps are needed and how many there are,
 * then opens the first one. Each Continue event opens the next step, and the last step submits the
 * profile, uploading a chosen avatar file first. The selection events fill the name, region,
 * avatarPath, gender and birthday fields, and submitRegistration sends them together.
 */
package co.garriren.city.presentation.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.login.view.change_name.NameFragment
import co.garriren.city.presentation.login.view.select_avatar.SelectAvatarFragment
import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment
import co.garriren.city.presentation.login.view.select_region.RegionFragment
import co.garriren.core.KakManager
import co.garriren.core.kak.data.api.model.UploadFileModel
import app.callback2.SuccessCallback
import app.callback2.UploadCallback
import app.model2.AvatarContinueEvent
import app.model2.AvatarHolder
import app.model2.BirthdayHolder
import app.model2.CityRegionHolder
import app.model2.GenderContinueEvent
import app.model2.GenderHolder
import app.model2.NameHolder
import app.model2.RegionCancelEvent
import app.model2.RegistrationCompleteEvent
import app.region.CityRegionDataResponseModel
import app.support.DebugLogs
import app.support.PreferencesStore
import support.CommonUtils as UiUtils
import models.GenderModel
import models.UserProfile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import loading.LoadingDialog
import base.RegistrationFlow

class LoginFragment : CityBaseFragment(), RegistrationFlow {
    /**
     * Taken from the stored new-user flag in readSavedState. When true, the flow adds the avatar
     * step and the gender/birthday step.
     */
    private var isReturningUser = false
    private var needsName = false
    private var needsRegion = false
    /**
     * Total number of steps, passed to each step as "Stages". It counts one for name, one for
     * region, and two more when isReturningUser is true.
     */
    private var stageCount = 0


    private var name:String? = null
    private var region: CityRegionDataResponseModel? = null
    private var avatar: String? = null
    private var avatarPath: String? = null
    private var gender: GenderModel? = null
    private var birthday: String? = null

    private var progressDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readSavedState()
        registerEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering here rather than in onDestroyView keeps this fragment subscribed while its
        // view is gone, so the isRegistered guard in registerEventBus matters when the view is
        // recreated.
        unregisterEventBus()
    }

    /**
     * Defers to the child stack. With one step that is handling back itself, that step's
     * onBackPressed decides; with more than one step, the top one is popped; otherwise the base
     * class handles it.
     */
    override fun onBackPressed(): Boolean {
        val fragmentManager = getNavigator()
        if (fragmentManager.fragmentCount() == 1 && fragmentManager.isCurrentHandlingBack()) {
            return (fragmentManager.currentFragment as? base.BaseFragment)?.onBackPressed() ?: false
        }
        if (fragmentManager.fragmentCount() > 1) {
            fragmentManager.handleBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun incrementStage() {
        stageCount++
    }

    private fun readSavedState() {
        // Steps are pushed into frameLayoutParentLogin, so this must be set before routeToNextStep
        // pushes anything.
        setContainerId(R.id.frameLayoutParentLogin)
        // This runs on every view creation, so the count is reset to stop it from growing across
        // recreations.
        stageCount = 0

        val isNewUser = PreferencesStore.instance.isNewUser(requireContext())
        isReturningUser = isNewUser

        val name = KakManager.getFullName()
        val region = KakManager.getRegionId()
        val isReadOnly = KakManager.isReadOnly()


        // A read-only account is never asked for a name. Example: not read-only with an empty name
        // gives needsName true and stageCount 1.
        needsName = !isReadOnly && (name == null || name == "")
        if (needsName) incrementStage()

        // This first computes the opposite. needsRegion ends up true only when the account is not
        // read-only and the region id is null or empty.
        needsRegion = KakManager.isReadOnly() || !(region == null || region == "")
        needsRegion = !needsRegion
        if (needsRegion) incrementStage()
        // An empty child stack means a fresh start, so the first needed step is opened.
        if (getNavigator().fragmentCount() == 0) {
            routeToNextStep()
        } else {
            // Steps are already on the stack; only restore the total counted for them.
            if (isReturningUser) {
                // These two match the increments routeToNextStep makes for this case, so Stages
                // keeps the same value after recreation.
                incrementStage()
                incrementStage()
            }
        }
    }

    /**
     * Opens the first needed step. Example: isReturningUser true, name present, region missing
     * gives stageCount 1 then 3, and the region step opens. With isReturningUser false and nothing
     * missing, the profile is submitted at once without showing any step.
     */
    private fun routeToNextStep() {
        if (!isReturningUser) {
            if (needsName) {
                openNameStep()
            } else if (needsRegion) {
                openRegionStep()
            } else {
                submitProfile()
            }
        } else { // is returning user
            incrementStage()
            incrementStage()
            if (needsName) {
                openNameStep()
            } else if (needsRegion) {
                openRegionStep()
            } else {
                openAvatarStep()
            }
        }
    }

    private fun openNameStep() {
        val f = NameFragment()
        val args = Bundle()

        // Stage is this step's 1-based position: the number of steps already stacked plus one.
        args.putInt("Stage", getNavigator().fragmentCount() + 1)
        args.putInt("Stages", stageCount)
        f.arguments = args
        pushFragment(f)
    }

    private fun openRegionStep() {
        // Falls back to the stored full name when no NameHolder event has supplied a name yet.
        if (name.isNullOrEmpty())
            name = KakManager.getFullName()

        // The stored region is JSON. A parse failure is swallowed and leaves region null.
        if (region == null) {
            val strRegion = KakManager.getRegion()
            val gson = Gson()
            try {
                region = gson.fromJson(strRegion, RegionTypeToken().type)
            } catch (_: Exception) {}
        }

        val args = Bundle()
        args.putString("Name", name)
        args.putString("Region", Gson().toJson(region))
        args.putInt("Stage", getNavigator().fragmentCount() + 1)
        args.putInt("Stages", stageCount)

        val f = RegionFragment()
        f.arguments = args
        pushFragment(f)
    }

    private fun openAvatarStep() {
        if (name.isNullOrEmpty())
            name = KakManager.getFullName()

        if (avatar.isNullOrEmpty())
            avatar = KakManager.getAvatarUrl()

        val args = Bundle()
        args.putString("Name", name)
        args.putString("Avatar", avatar)
        // avatarPath is the local file chosen earlier through AvatarHolder, or null if none was
        // chosen.
        args.putString("AvatarPath", avatarPath)
        args.putInt("Stage", getNavigator().fragmentCount() + 1)
        args.putInt("Stages", stageCount)

        val f = SelectAvatarFragment()
        f.arguments = args
        pushFragment(f)
    }

    private fun openGenderStep() {
        if (name.isNullOrEmpty())
            name = KakManager.getFullName()

        // Same fallback as for region: stored JSON is parsed only when no GenderHolder event has
        // set a value, and a parse failure leaves gender null.
        if (gender == null) {
            val strGender = KakManager.getGender()
            val gson = Gson()
            try {
                gender = gson.fromJson(strGender, GenderTypeToken().type)
            } catch (_: Exception) {}

        }

        if (birthday.isNullOrEmpty())
            birthday = KakManager.getBirthDay()

        val args = Bundle()
        args.putString("Name", name)
        args.putString("Gender", Gson().toJson(gender))
        args.putString("Birthday", birthday)
        args.putInt("Stage", getNavigator().fragmentCount() + 1)
        args.putInt("Stages", stageCount)

        val f = SelectGenderAndBirthdayFragment()
        f.arguments = args
        pushFragment(f)
    }

    /**
     * A picked local avatar is uploaded first so that its server file name can go into the
     * profile. Without one, the profile is sent with a null avatar. The loading dialog is shown in
     * both cases and dismissed by the callbacks.
     */
    private fun submitProfile() {
        if (avatarPath == null) {
            showProgress()
            submitRegistration(null)
        } else {
            showProgress()
            uploadAvatar()
        }
    }

    private fun uploadAvatar() {
        val file = File(avatarPath ?: return)
        KakManager.uploadWithCallback(object : UploadCallback {
            override fun onUploaded(fileModel: UploadFileModel) {
                // The uploaded file name, not the local path, becomes profile.avatar.
                submitRegistration(fileModel.fileName)
            }

            // Any onProgress call is handled as a failure: the dialog is dismissed and an error
            // toast is shown. Statuses 10, 11 and 401 also post CitySelectedEvent.
            override fun onProgress(status: Int) {
                dismissProgress()
                UiUtils.showUnknownErrorToast(requireContext())

                when (status) {
                    10,11,401 -> {
                        EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
                    }
                }
            }

        },file)
    }

    /**
     * Sends all the collected values as one JSON UserProfile, and any field still null is sent as
     * null. On success the flow finishes in completeRegistration; failures follow the same status
     * handling as the upload.
     */
    private fun submitRegistration(avatar: String?) {
        val profile = UserProfile()
        profile.name = name
        profile.avatar = avatar
        profile.gender = gender
        profile.region = region
        profile.birthDay = birthday

        KakManager.requestOptions(Gson().toJson(profile), object : SuccessCallback {
            override fun onProgress(status: Int) {
                dismissProgress()
                UiUtils.showUnknownErrorToast(requireContext())

                when (status) {
                    10,11,401 -> {
                        EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
                    }
                }
            }

            override fun onSuccess() {
                dismissProgress()
                completeRegistration()
            }

        })
    }

    private fun completeRegistration() {
        DebugLogs.logger.logInfo(KakManager.getAvatarUrl())
        DebugLogs.logger.logWarning(KakManager.getFullName())
        val mobile = KakManager.getMobile()
        // The mobile number is logged with a leading plus, which is added only if it is missing.
        DebugLogs.logger.logError(if (mobile.startsWith("+")) KakManager.getMobile() else "+"  + KakManager.getMobile())

        // Clearing the new-user flag means a later readSavedState leaves isReturningUser false.
        // The profile is then reported, and RegistrationCompleteEvent is posted for listeners
        // outside this fragment.
        PreferencesStore.instance.setNewUser(requireContext(), false)
        KakManager.reportUserProfile()

        EventBus.getDefault().post(RegistrationCompleteEvent())
    }

    /**
     * The name step has finished. The name is stored and the next step follows the same order
     * routeToNextStep uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNameContinueInRegisterPage(cityEvent: NameHolder) {
        name = cityEvent.name

        if (needsRegion) {
            openRegionStep()
        } else if (isReturningUser) {
            openAvatarStep()
        }else {
            submitProfile()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueRegionInRegisterPage(cityEvent: RegionCancelEvent) {
        if (isReturningUser) {
            openAvatarStep()
        } else {
            submitProfile()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueGenderAndBirthdayInRegisterPage(cityEvent: GenderContinueEvent) {
        submitProfile()
    }

    /**
     * The avatar step is always followed by the gender and birthday step, whose Continue event
     * then submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueAvatarInRegisterPage(cityEvent: AvatarContinueEvent) {
        openGenderStep()
    }

    /**
     * Selection events only store values. Moving on waits for the matching Continue event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRegionInRegisterPage(cityEvent: CityRegionHolder) {
        region = cityEvent.cityRegion
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectGenderInRegisterPage(cityEvent: GenderHolder) {
        gender = cityEvent.gender
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAvatarInRegisterPage(cityEvent: AvatarHolder) {
        avatarPath = cityEvent.avatarPath
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectBirthdayInRegisterPage(cityEvent: BirthdayHolder) {
        birthday = cityEvent.birthday
    }

    private fun showProgress() {
        // Each call creates a new dialog and replaces the stored reference, which dismissProgress
        // then closes.
        progressDialog = LoadingDialog(requireContext())
        progressDialog!!.show()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * These TypeToken subclasses carry the generic type Gson needs to parse the stored JSON
     * strings.
     */
    class GenderTypeToken: TypeToken<GenderModel>()
    class RegionTypeToken: TypeToken<CityRegionDataResponseModel>()
}
