/*
 * Shows a login-flow step where the user may set a gender and a birthday, or skip both. Fragment
 * arguments seed the name, step counter, gender and birthday, and onViewCreated pushes them into
 * the layout and registers one VisibilityListener for the layout's callbacks. Through that
 * listener, onEnable opens the gender dialog, first loading and caching the gender list when
 * needed, and onDisable opens a date picker. Each pick updates the field's text and the continue
 * button, then is posted on the EventBus as a GenderHolder or BirthdayHolder; onShow posts
 * GenderContinueEvent and onHide goes back.
 */
package co.garriren.city.presentation.login.view.select_gender_and_birthday

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.kubase.lib.view.component.CityButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.editor.GenderSelectDialog
import app.model2.BirthdayHolder
import app.model2.GenderContinueEvent
import app.model2.GenderHolder
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.listeners.VisibilityListener
import loading.LoadingDialog
import models.GenderModel
import org.greenrobot.eventbus.EventBus
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.support.AppConfig
import app.support.PreferencesStore
import support.CommonUtils as UiUtils
import app.presentation.gender.GendersViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class SelectGenderAndBirthdayFragment : CityBaseFragment() {

    private lateinit var selectGenderAndBirthdayLayout: SelectGenderAndBirthdayLayout
    private var loadingDialog: LoadingDialog? = null

    /**
     * Seeded by readArguments and replaced by later picks; birthday keeps the ISO-style text, and
     * the display form is rebuilt from it each time.
     */
    private var gender: GenderModel? = null
    private var birthday: String? = null
    private var name: String? = null

    @Inject
    internal lateinit var genderViewModelFactory: ProviderViewModelFactory
    private lateinit var genderViewModel: GendersViewModel

    /**
     * One dialog instance is reused, so its isAdded flag is what stops a second copy being added.
     */
    private var genderSelectDialog = GenderSelectDialog()

    /**
     * getInt returns -1 when the key is missing; these are null only when the fragment has no
     * arguments at all.
     */
    private var stage: Int? = -1
    private var stages: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the fields are filled by the time onViewCreated renders
        // them.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout's root view must be a SelectGenderAndBirthdayLayout, or this cast throws.
        selectGenderAndBirthdayLayout = inflater.inflate(
            R.layout.city_select_gender_and_birthday_layout,
            container,
            false,
        ) as SelectGenderAndBirthdayLayout

        return selectGenderAndBirthdayLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeGenders and before any listener callback, because genderViewModel
        // is lateinit and both use it.
        initViewModel()
        updateGenderView(gender?.name)
        updateBirthdayView(formatBirthdayIfExists(birthday))
        applyName()
        applyStage()
        updateContinueButton()
        setLayoutListener()
        observeGenders()
    }

    override fun onDestroyView() {
        // Dismisses any loading dialog still showing while the view is destroyed, then drops the
        // reference.
        dismissLoading()
        loadingDialog = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        genderViewModel =
            ViewModelProvider(this, genderViewModelFactory).get(GendersViewModel::class.java)
    }

    private fun applyName() {
        if (name != null) selectGenderAndBirthdayLayout.setName(name!!)
    }

    private fun applyStage() {
        if (stage != null && stages != null) selectGenderAndBirthdayLayout.setStep(stage!!, stages!!)
    }

    /**
     * The 'Z' in the input pattern is a literal, so both formats use the default time zone and the
     * day stays the same, e.g. "1990-05-03T00:00:00.000Z" becomes "3 May 1990". A null argument
     * makes the !! throw, which the catch turns into null, as it does for any text that fails to
     * parse.
     */
    private fun formatBirthdayIfExists(birthdayDate: String?): String? {
        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        val output = SimpleDateFormat("d MMM yyyy", Locale.US)
        return try {
            val oneWayTripDateString = input.parse(birthdayDate!!)
            output.format(oneWayTripDateString)
        } catch (p: Exception) {
            null
        }
    }

    private fun updateBirthdayView(birthdayDate: String?) {
        // Null or empty shows the placeholder in the hint colour with "set" as the secondary text;
        // otherwise the date uses the primary colour with "edit".
        if (birthdayDate.isNullOrEmpty()) {
            selectGenderAndBirthdayLayout.setBirthday(birthday = Strings.birthday)
            selectGenderAndBirthdayLayout.setBirthdayTextColor(color = ThemeManager.getTheme().color_text_hint_city)
            selectGenderAndBirthdayLayout.setTextSecondaryOfBirthdayItem(text = Strings.set)
        } else {
            selectGenderAndBirthdayLayout.setBirthday(birthday = birthdayDate)
            selectGenderAndBirthdayLayout.setBirthdayTextColor(color = ThemeManager.getTheme().color_text_primary_city)
            selectGenderAndBirthdayLayout.setTextSecondaryOfBirthdayItem(text = Strings.edit)
        }
    }

    private fun updateGenderView(genderName: String?) {
        if (genderName.isNullOrEmpty()) {
            selectGenderAndBirthdayLayout.setGender(gender = Strings.gender)
            selectGenderAndBirthdayLayout.setGenderTextColor(color = ThemeManager.getTheme().color_text_hint_city)
            selectGenderAndBirthdayLayout.setTextSecondaryOfGenderItem(text = Strings.set)
        } else {
            // The gender's name is not shown directly; it is the key passed to
            // LanguageManager.getStoredString with "city".
            selectGenderAndBirthdayLayout.setGender(gender = LanguageManager.getStoredString(genderName, "city"))
            selectGenderAndBirthdayLayout.setGenderTextColor(color = ThemeManager.getTheme().color_text_primary_city)
            selectGenderAndBirthdayLayout.setTextSecondaryOfGenderItem(text = Strings.edit)
        }
    }

    private fun updateContinueButton() {
        // The button reads "skip" only while neither value is set; picking either switches it to
        // the primary "continue" style.
        if (gender == null && birthday.isNullOrEmpty()) {
            selectGenderAndBirthdayLayout.setCityButtonTitle(Strings.skip)
            selectGenderAndBirthdayLayout.setCityButtonTheme(CityButton.ButtonStyle.SECONDARY_BUTTON)
        } else {
            selectGenderAndBirthdayLayout.setCityButtonTitle(Strings.button_continue)
            selectGenderAndBirthdayLayout.setCityButtonTheme(CityButton.ButtonStyle.PRIMARY_BUTTON)
        }
    }

    private fun setLayoutListener() {
        selectGenderAndBirthdayLayout.setListener(
            listener = object : VisibilityListener {
                override fun onShow() {
                    EventBus.getDefault().post(GenderContinueEvent())
                }

                override fun onHide() {
                    goBack()
                }

                override fun onEnable() {
                    // Skips the work once the activity is finishing or the child manager's state
                    // is saved, since a transaction committed then would throw.
                    if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
                        if (needsGenderLoad()) {
                            // The loading path ends in observeGenders, which opens the dialog or
                            // shows an error once the result arrives.
                            showLoading()
                            genderViewModel.loadGenders()
                        } else {
                            dismissLoading()
                            showGenderDialog()
                        }
                    }
                }

                override fun onDisable() {
                    showBirthdayPicker()
                }
            },
        )
    }

    private fun observeGenders() {
        // Observing with the view's lifecycle removes the observer when the view is destroyed, so
        // a recreated view does not get duplicate callbacks.
        viewLifecycleOwner.let { lifecycleOwner ->
            genderViewModel.gendersLiveData.observe(
                lifecycleOwner,
                Observer { resp: Result<List<GenderModel>> ->
                    when (resp.status) {
                        Result.Status.LOADED -> {
                            // A non-empty list is cached as JSON and stamped with the current
                            // build number, which makes needsGenderLoad false until the build
                            // number rises.
                            if (hasGenders(resp.data)) {
                                PreferencesStore
                                    .setGenderList(requireContext(), Gson().toJson(resp.data))
                                PreferencesStore
                                    .setGenderVersion(requireContext(), AppConfig.buildNumber)
                                showGenderDialog()
                            } else {
                                showError()
                            }
                            // Runs in both branches, so the loading dialog closes whether the list
                            // was usable or not.
                            dismissLoading()
                        }
                        Result.Status.ERROR -> {
                            showError()
                            dismissLoading()
                        }
                        else -> {}
                    }
                },
            )
        }
    }

    private fun showGenderDialog() {
        if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
            // Make sure we don't stack genderSelectDialogs
            childFragmentManager.executePendingTransactions()

            if (!genderSelectDialog.isAdded) {
                val genderSelectArgs = Bundle().apply {
                    // Passes the current gender's id, or a null value when none has been chosen.
                    putString("GenderId", gender?.id)
                }
                genderSelectDialog.arguments = genderSelectArgs
                // The listener is set again each time the dialog is added, so it always calls back
                // into this fragment instance.
                genderSelectDialog.setOnOptionSelectedListener(
                    object : GenderSelectDialog.OnOptionSelectedListener {
                        override fun onSelected(signGender: String) {
                            onGenderSelected(signGender)
                        }
                    },
                )
                val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                transaction.add(genderSelectDialog, genderSelectDialog.javaClass.name)
                childFragmentManager.executePendingTransactions()
                // commit schedules the add rather than running it now, so the isAdded check above
                // only sees it after pending transactions execute.
                transaction.commit()
            }
        }
    }

    /**
     * The dialog hands back its choice as JSON text; if parsing throws, the previously held gender
     * is kept.
     */
    private fun onGenderSelected(gender: String?) {
        val gson = Gson()
        try {
            val baseType = object : TypeToken<GenderModel>() {}.type
            this.gender = gson.fromJson(gender, baseType)
        } catch (_: Exception) {
        }

        updateGenderView(this.gender?.name)
        updateContinueButton()

        EventBus.getDefault().post(this.gender?.let { GenderHolder(it) })
    }

    private fun showBirthdayPicker() {
        // The picker opens on today's date, not on any stored birthday.
        val calendar = Calendar.getInstance()
        val listener = createBirthdayListener(calendar)
        showDatePicker(listener, calendar)
    }

    private fun showDatePicker(listener: DatePickerDialog.OnDateSetListener, calendar: Calendar) {
        DatePickerDialog(
            requireContext(),
            listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    /**
     * The listener writes into the same calendar passed to the picker; the month from the picker
     * is zero-based, matching Calendar.MONTH.
     */
    private fun createBirthdayListener(calendar: Calendar): DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            onBirthdaySelected(calendar)
        }

    private fun onBirthdaySelected(calendar: Calendar) {
        val dateStr = formatIsoDate(calendar)
        // The stored value stays in ISO form, and formatBirthdayIfExists converts it back for
        // display.
        birthday = dateStr

        dateStr?.let {
            updateBirthdayView(formatBirthdayIfExists(it))
            updateContinueButton()
            EventBus.getDefault().post(BirthdayHolder(it))
        }
    }

    private fun formatIsoDate(calendar: Calendar): String {
        // Its text fits the input pattern in formatBirthdayIfExists, so a stored birthday can always
        // be parsed back for display. The calendar starts from Calendar.getInstance(), with the
        // moment the picker opened as its time of day, so only the picked day is kept, at midnight
        // UTC.
        val format = SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'", Locale.US)
        return format.format(calendar.time)
    }

    /**
     * A missing Name or Birthday leaves its field null. A missing Gender makes Gson get null and
     * return null, and any parse exception is swallowed, so gender stays null in both cases.
     */
    private fun readArguments() {
        name = arguments?.getString("Name")
        birthday = arguments?.getString("Birthday")
        stage = arguments?.getInt("Stage", -1)
        stages = arguments?.getInt("Stages", -1)
        try {
            val gson = Gson()
            val baseType = object : TypeToken<GenderModel>() {}.type
            gender = gson.fromJson(
                arguments?.getString("Gender"),
                baseType,
            )
        } catch (_: Exception) {
        }
    }

    fun showLoading() {
        // Each call builds a fresh dialog on the current context and replaces the held reference.
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showError() = UiUtils.showUnknownErrorToast(requireContext())

    // The gender list is fetched again when the cached one is missing or stored by an older build.
    private fun needsGenderLoad(): Boolean {
        // For example, a current build of 120 against a stored 118 forces a reload, and so does a
        // missing cached list even when the versions match.
        return (
            AppConfig.buildNumber >
                PreferencesStore.getGenderVersion(requireContext()) ||
                PreferencesStore.getGenderList(requireContext()) == null
            )
    }

    /**
     * True only for a non-null, non-empty list; the LOADED branch treats anything else as an
     * error.
     */
    private fun hasGenders(genders: List<GenderModel>?) = !(genders == null || genders.isEmpty())

    private fun goBack() {
        // The hide callback leaves this step through the activity's own back handling.
        requireActivity().onBackPressed()
    }
}
