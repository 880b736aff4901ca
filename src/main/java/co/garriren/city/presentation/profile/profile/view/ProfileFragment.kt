package co.garriren.city.presentation.profile.profile.view

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.callback2.SuccessCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment
import co.garriren.core.KakManager as Kak
import com.google.gson.Gson
import app.editor.BioEditDialog
import app.editor.GenderSelectDialog
import app.editor.NameDialog
import app.editor.UserNameDialog
import app.model2.BioChangedEvent
import app.model2.DisplayUserNameChangedEvent
import app.model2.GenderChangedEvent
import app.model2.RegionHolder
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.presentation.gender.GendersViewModel as GenderViewModel
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import listener.ScreenCallback
import loading.LoadingDialog
import models.GenderModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import imagepicker.ImagePicker.Builder as ImagePickerBuilder
import app.region.CityRegionDataResponseModel
import app.locale.LanguageManager
import app.locale.ThemeManager
import app.support.AppConfig
import app.support.DebugLogs
import app.support.PreferencesStore
import support.CommonUtils as UiUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Экран профиля пользователя.
 *
 * Позволяет редактировать: аватар, имя, username, bio, пол, день рождения, регион.
 * Изменения сохраняются на сервер через [Kak].
 */
internal class ProfileFragment : CityBaseFragment(),
    ScreenCallback {

    /**
     * ViewModel для загрузки списков полов с сервера.
     * Инициализируется в [initViewModel] через [genderViewModelFactory].
     */
    private lateinit var genderViewModel: GenderViewModel

    /** Признак того, что список полов был запрошен нажатием и ожидается результат. */
    private var awaitingGenders = false

    /**
     * Диалоговое окно загрузки — отображается во время сетевых запросов.
     * Скрывается через [dismissLoading].
     */
    private var loadingDialog: LoadingDialog? = null

    /** Модальное окно выбора пола. Пересоздаётся в [showGenderFragment]. */
    private var genderFragment: GenderSelectDialog = GenderSelectDialog()

    /** Модальное окно редактирования bio. Пересоздаётся в [showBioFragment]. */
    private var bioFragment: BioEditDialog = BioEditDialog()

    /** Модальное окно редактирования display userName. */
    private var userNameFragment: UserNameDialog = UserNameDialog()

    /** Модальное окно редактирования полного имени. */
    private var nameEditFragment: NameDialog = NameDialog()

    /** ViewModel-фабрика для [genderViewModel]. */
    internal lateinit var genderViewModelFactory: ProviderViewModelFactory

    /** UI-макет страницы профиля. */
    private lateinit var profileLayout: ProfileLayout

    /**
     * The root view of city_profile_layout must be a ProfileLayout, or this cast throws
     * ClassCastException. It also stores the layout that every show* method writes to.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = (inflater.inflate(R.layout.city_profile_layout, container, false) as ProfileLayout).also { profileLayout = it }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before refreshAllFields, which observes genderViewModel. Reading the
        // lateinit field earlier throws UninitializedPropertyAccessException.
        initViewModel()
        bindListener()
        refreshAllFields()
        // Registration comes last, after profileLayout is bound and filled, so subscriber methods
        // only ever update a populated layout.
        registerEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        // The bus stays registered until detach, not until onDestroyView, so subscribers can still
        // run between those two callbacks.
        unregisterEventBus()
    }

    /**
     * Обрабатывает нажатие «Установить/Редактировать» имя.
     * Открывает [NameDialog] для ввода полного имени.
     */
    override fun onNameClick() {
        showNameEditFragment()
    }

    /**
     * Обрабатывает нажатие «Установить/Редактировать» username.
     * Открывает [UserNameDialog] для ввода отображаемого имени.
     */
    override fun onUserNameClick() {
        showUserNameFragment()
    }

    /**
     * Обрабатывает нажатие «Назад» — возвращает на предыдущий экран.
     */
    override fun onBackClick() {
        requireActivity().onBackPressed()
    }

    /**
     * Обрабатывает нажатие «Редактировать» bio.
     * Открывает [BioEditDialog] для ввода описания профиля.
     */
    override fun onBioClick() {
        showBioFragment()
    }

    /**
     * Обрабатывает нажатие на регион.
     * Открывает [SelectCityRegionFragment] для выбора региона.
     */
    override fun onRegionClick() {
        openFragment(SelectCityRegionFragment())
    }

    /**
     * Обрабатывает нажатие «Установить/Редактировать» дату рождения.
     * Открывает [DatePickerDialog] для выбора даты.
     */
    override fun onBirthDayClick() {
        showBirthdayPicker()
    }

    /**
     * Обрабатывает нажатие «Установить/Редактировать» пол.
     * Загружает список полов, если он ещё не сохранён или устарел, иначе открывает диалог напрямую.
     */
    override fun onGenderClick() {
        // The same guard as in showGenderFragment. A dialog cannot be committed once state is
        // saved, so neither the load nor the dialog starts then.
        if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
            // A reload happens when the build number is newer than the stored gender version or no
            // list is stored. For example, stored 41 and build 42 means a reload. The observer
            // opens the dialog once the data arrives.
            if (needsProfileSetup()) {
                showLoading()
                awaitingGenders = true
                genderViewModel.loadGenders()
            } else {
                // When no load is needed, this closes any loading dialog that is still shown
                // before opening the picker.
                dismissLoading()
                showGenderFragment()
            }
        }
    }

    /**
     * Обрабатывает выбор аватара с одиночным результатом.
     * При ошибке запуска выбора показывает сообщение.
     */
    override fun onAvatarCameraClick() {
        try {
            pickAvatarFromCamera()
        } catch (e: Exception) {
            showUnknownError()
        }
    }

    /**
     * Инициализирует [genderViewModel] через [genderViewModelFactory].
     *
     * Вызывается из [onViewCreated].
     */
    private fun initViewModel() {
        // The ViewModel is scoped to this fragment, not its view, so it survives view recreation.
        // genderViewModelFactory must be assigned from outside before onViewCreated.
        genderViewModel =
            ViewModelProvider(this, genderViewModelFactory)[GenderViewModel::class.java]
    }

    /**
     * Обрабатывает нажатие «Загрузить из галереи» в меню выбора аватара.
     * Запускает [pickAvatarFromGallery]; при ошибке запуска показывает сообщение.
     */
    override fun onAvatarGalleryClick() {
        try {
            pickAvatarFromGallery()
        } catch (e: Exception) {
            showUnknownError()
        }
    }

    /**
     * Регистрирует текущий фрагмент в [EventBus] (если ещё не зарегистрирован).
     */
    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice. onViewCreated can run again
        // while the fragment stays attached, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Отменяет регистрацию текущего фрагмента в [EventBus].
     */
    private fun unregisterEventBus() {
        // This check makes unregistering idempotent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Показывает [DatePickerDialog] для выбора даты рождения.
     * Со значением по умолчанию — текущей датой.
     */
    private fun showBirthdayPicker() {
        // The picker replaces only year, month and day. The time of day at which the picker opened
        // stays in the calendar, but the saved string keeps only the day.
        val birthday = Calendar.getInstance()
        val dateSetListener = createDateSetListener(birthday)
        showDatePickerDialog(dateSetListener, birthday)
    }

    /**
     * Открывает галерею для выбора аватара.
     *
     * Результат возвращается через [ImagePickerBuilder].
     */
    private fun pickAvatarFromGallery() {
        // Up to 20 files can be picked, but only the first one is uploaded.
        ImagePickerBuilder(this)
            .showImages(true)
            .showVideos(false)
            .setLimit(20)
            .onListPicked { mediaFiles ->
                val file = UiUtils.getFirstFilePath(mediaFiles)
                val uri = Uri.parse(file)
                val path = UiUtils.getPathFromUri(uri, requireActivity())
                // If the URI cannot be resolved to a path, nothing is uploaded and no message is
                // shown.
                path?.let { uploadAvatar(it) }
            }.start()
    }

    /**
     * Открывает выбор одного изображения для нового аватара.
     */
    private fun pickAvatarFromCamera() {
        ImagePickerBuilder(this)
            .showCamera(true)
            .showVideos(false)
            .onUriPicked { mediaFile ->
                mediaFile?.let { file ->
                    val path = UiUtils.getPathFromUri(file, requireActivity())
                    // A null result or an unresolved path ends here silently.
                    path?.let { uploadAvatar(it) }
                }
            }.start()
    }

    /**
     * Загружает аватар на сервер через [Kak.uploadFile].
     *
     * При успехе отображает новый аватар и уведомляет другие компоненты
     * через [EventBus]. При ошибке показывает сообщение, а при кодах 10, 11 или 401
     * дополнительно публикует [CityEventHandler.CitySelectedEvent].
     *
     * @param path Путь к загружаемому файлу на устройстве.
     */
    private fun uploadAvatar(path: String) {
        val imageToUpload = File(path)
        Kak.uploadFile(
            object : SuccessCallback {
                override fun onSuccess() {
                    // This logs the avatar URL after the upload succeeds, before the layout is
                    // refreshed.
                    DebugLogs.log(Kak.getAvatarUrl())
                    showAvatar()
                    EventBus.getDefault().post(CityEventHandler.AvatarChangedEvent())
                }

                // In every SuccessCallback in this file, onProgress is the failure path and
                // callPoint carries the code. The toast is shown for every code.
                override fun onProgress(callPoint: Int) {
                    context?.let { UiUtils.showUnknownErrorToast(it) }
                    if (callPoint == 10 ||
                        callPoint == 11 ||
                        callPoint == 401
                    ) {
                        EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
                    }
                }
            },
            imageToUpload,
        )
    }

    /**
     * Открывает [GenderSelectDialog], если он ещё не добавлен.
     *
     * Выбранный пол сохраняется на сервер через [saveGenderToServer].
     */
    private fun showGenderFragment() {
        // Committing a transaction after onSaveInstanceState throws IllegalStateException. A
        // finishing activity has no use for the dialog either.
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return

        // Pending transactions are flushed first, so a dialog committed by an earlier quick tap
        // already counts as added. Without this, two taps could add two dialogs.
        childFragmentManager.executePendingTransactions()
        if (!genderFragment.isAdded) {
            // A fresh instance is created for each opening, and the selection callback is set on
            // that new instance.
            genderFragment = GenderSelectDialog()
            genderFragment.setOnOptionSelectedListener(
                object : GenderSelectDialog.OnOptionSelectedListener {
                    override fun onSelected(option: String) {
                        // The loading dialog opens before the request. Both callbacks of
                        // saveGenderToServer close it.
                        showLoading()
                        saveGenderToServer(option)
                    }
                },
            )
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(
                genderFragment,
                genderFragment.javaClass.name,
            )
            childFragmentManager.executePendingTransactions()
            // commit is asynchronous, so the dialog attaches later. That is why the next call
            // flushes pending transactions before checking isAdded.
            transaction.commit()
        }
    }

    /**
     * Открывает [BioEditDialog], если фрагмент ещё не добавлен.
     *
     * Фрагмент используется для редактирования bio профиля.
     */
    private fun showBioFragment() {
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return

        childFragmentManager.executePendingTransactions()
        if (!bioFragment.isAdded) {
            bioFragment = BioEditDialog()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(
                bioFragment,
                bioFragment.javaClass.name,
            )
            childFragmentManager.executePendingTransactions()
            transaction.commit()
        }
    }

    /**
     * Открывает [UserNameDialog], если фрагмент ещё не добавлен.
     *
     * Фрагмент используется для редактирования отображаемого имени пользователя.
     */
    private fun showUserNameFragment() {
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return

        childFragmentManager.executePendingTransactions()
        if (!userNameFragment.isAdded) {
            userNameFragment = UserNameDialog()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(userNameFragment, userNameFragment.javaClass.name)
            childFragmentManager.executePendingTransactions()
            transaction.commit()
        }
    }

    /**
     * Открывает [NameDialog], если фрагмент ещё не добавлен.
     *
     * Фрагмент используется для редактирования полного имени пользователя.
     */
    private fun showNameEditFragment() {
        if (requireActivity().isFinishing || childFragmentManager.isStateSaved) return

        childFragmentManager.executePendingTransactions()
        if (!nameEditFragment.isAdded) {
            nameEditFragment = NameDialog()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(nameEditFragment, nameEditFragment.javaClass.name)
            childFragmentManager.executePendingTransactions()
            transaction.commit()
        }
    }

    /** Отображает [LoadingDialog]. */
    private fun showLoading() {
        // Each call creates a new dialog and dismissLoading closes only the most recent one, so
        // every showLoading should be paired with one dismiss.
        loadingDialog = LoadingDialog(requireContext()).also { it.show() }
    }

    /** Скрывает [LoadingDialog]. */
    private fun dismissLoading() {
        // When no dialog was ever shown, this does nothing.
        loadingDialog?.dismiss()
    }

    /**
     * Подписывается на LiveData [genderViewModel].
     *
     * Обрабатывает все три состояния: загрузка (игнорируется), успех (сохраняет
     * список и открывает диалог) и ошибка (показывает сообщение).
     */
    private fun observeViewModel() {
        // The observer is bound to viewLifecycleOwner. Each new view gets a new owner, so an
        // observer from a destroyed view stops receiving updates.
        genderViewModel.gendersLiveData.observe(
            viewLifecycleOwner,
        ) { data ->
            if (!awaitingGenders) return@observe
            when (data.status) {
                Result.Status.LOADED -> {
                    awaitingGenders = false
                    if (hasItems(data.data)) {
                        // The list is cached as JSON and stamped with the current build number.
                        // Later clicks then skip the network until the build number grows.
                        PreferencesStore.setGenderList(
                            requireContext(),
                            Gson().toJson(
                                data.data,
                            ),
                        )
                        PreferencesStore.setGenderVersion(
                            requireContext(),
                            AppConfig.buildNumber,
                        )
                        showGenderFragment()
                    } else {
                        showUnknownError()
                    }
                    // The loading dialog closes on both the success branch and the empty-list
                    // branch. The LOADING state leaves it open.
                    dismissLoading()
                }

                Result.Status.ERROR -> {
                    awaitingGenders = false
                    showUnknownError()
                    dismissLoading()
                }

                else -> {}
            }
        }
    }

    /**
     * Проверяет, есть ли элементы в списке данных.
     *
     * @param data Список элементов или `null`.
     * @return [true], если список не `null` и не пустой.
     */
    private fun hasItems(data: List<GenderModel>?): Boolean = !data.isNullOrEmpty()

    /**
     * Проверяет, нужно ли заново загрузить список полов.
     *
     * @return [true], если список полов отсутствует или версия устарела.
     */
    private fun needsProfileSetup(): Boolean =
        AppConfig.buildNumber > PreferencesStore.getGenderVersion(requireContext()) ||
            PreferencesStore.getGenderList(requireContext()) == null

    /**
     * Создаёт [DatePickerDialog.OnDateSetListener], который записывает
     * выбранную дату рождения в [calendar] и сохраняет её.
     *
     * @param calendar Целевой объект [Calendar] для хранения выбранной даты.
     * @return Готовый [DatePickerDialog.OnDateSetListener].
     */
    private fun createDateSetListener(calendar: Calendar): DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            // DatePicker and Calendar both count months from zero, so the value is copied as is.
            // May is 4.
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            saveBirthday(calendar)
        }

    /**
     * Показывает системный [DatePickerDialog].
     *
     * @param listener     Слушатель выбора даты (от [createDateSetListener]).
     * @param birthdayCalendar [Calendar] со значениями для предзаполнения.
     */
    private fun showDatePickerDialog(
        listener: DatePickerDialog.OnDateSetListener,
        birthdayCalendar: Calendar,
    ) {
        DatePickerDialog(
            requireContext(),
            listener,
            birthdayCalendar[Calendar.YEAR],
            birthdayCalendar[Calendar.MONTH],
            birthdayCalendar[Calendar.DAY_OF_MONTH],
        ).show()
    }

    /**
     * Форматирует [calendar] в строку ISO 8601 и сохраняет через [saveBirthdayToServer].
     *
     * @param calendar [Calendar] с выбранной датой рождения.
     */
    private fun saveBirthday(calendar: Calendar) {
        // For example, 14 May 1990 picked at 15:30:12.345 gives "1990-05-14T00:00:00.000Z": the
        // picked day at midnight UTC, whatever the device's time zone and the time of day.
        saveBirthdayToServer(formatBirthday(calendar))
    }

    /**
     * Сохраняет дату рождения на сервер через [Kak.requestPost].
     *
     * При успехе обновляет отображение через [showBirthday],
     * при ошибке показывает сообщение.
     *
     * @param birthday Строка даты в формате ISO 8601.
     */
    private fun saveBirthdayToServer(birthday: String) {
        showLoading()
        Kak.requestPost(
            birthday,
            object : SuccessCallback {
                override fun onSuccess() {
                    dismissLoading()
                    showBirthday()
                }

                override fun onProgress(callPoint: Int) {
                    dismissLoading()
                    showUnknownError()
                }
            },
        )
    }

    /**
     * Форматирует [calendar] в строку ISO 8601 (`yyyy-MM-dd'T00:00:00.000Z'`).
     *
     * @param calendar [Calendar] с выбранной датой.
     * @return Строка в формате ISO 8601.
     */
    private fun formatBirthday(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'", Locale.US)
            .format(calendar.time)

    /**
     * Отправляет выбранный пол на сервер через [Kak.requestDelete].
     *
     * При успехе обновляет отображение через [showGender],
     * при ошибке показывает сообщение.
     *
     * @param gender Значение, выбранное в [GenderSelectDialog].
     */
    private fun saveGenderToServer(gender: String?) {
        // A null option is passed through unchanged.
        Kak.requestDelete(
            gender,
            object : SuccessCallback {
                override fun onSuccess() {
                    dismissLoading()
                    showGender()
                }

                override fun onProgress(callPoint: Int) {
                    dismissLoading()
                    showUnknownError()
                }
            },
        )
    }

    /**
     * Обрабатывает выбор нового региона при редактировании профиля.
     *
     * Если у выбранного региона есть id, показывает загрузку и отправляет
     * регион через [submitCityRegion].
     *
     * @param cityInternalEvent Событие выбора региона.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(cityInternalEvent: RegionHolder) {
        // When the region or its id is null, no loading dialog is shown and nothing is sent.
        cityInternalEvent.region?.id?.toInt()?.let {
            showLoading()
            submitCityRegion(cityInternalEvent.region)
        }
    }

    /**
     * Отправляет выбранный регион на сервер через [Kak.requestPatch].
     *
     * При успехе обновляет отображение региона, при ошибке показывает сообщение.
     *
     * @param city Выбранный регион.
     */
    private fun submitCityRegion(city: CityRegionDataResponseModel?) {
        // The whole region model is sent, serialized as JSON.
        Kak.requestPatch(
            Gson().toJson(city),
            object : SuccessCallback {
                override fun onSuccess() {
                    dismissLoading()
                    showRegion()
                }

                override fun onProgress(callPoint: Int) {
                    showUnknownError()
                    dismissLoading()
                }
            },
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserName(cityInternalEvent: CityEventHandler.NameChangedEvent) {
        // Name text is re-rendered from Kak when CityEventHandler.NameChangedEvent arrives.
        showName()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeDisplayUserName(cityInternalEvent: DisplayUserNameChangedEvent) {
        showUserName()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeGender(cityInternalEvent: GenderChangedEvent) {
        showGender()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeBio(cityInternalEvent: BioChangedEvent) {
        showBio()
    }

    private fun showUnknownError() {
        Toast.makeText(context, Strings.unknown_error, Toast.LENGTH_LONG).show()
    }

    // ====================================================================
    // Field display rendering
    // ====================================================================

    /** Обновляет отображение аватара через [profileLayout.setAvatar]. */
    private fun showAvatar() {
        // A null or empty URL leaves the current avatar in place.
        Kak.getAvatarUrl()?.takeIf { it.isNotEmpty() }?.let { url ->
            profileLayout.setAvatar(
                GlideUrl(
                    url,
                    LazyHeaders
                        .Builder()
                        .addHeader("auth", Kak.getAuthHeader())
                        .build(),
                ),
            )
        }
    }

    /** Обновляет отображение полного имени. Если пусто — «Имя: Set». */
    private fun showName() {
        profileLayout.setTextSecondaryVisibilityOfNameItem(true)
        // Null or empty shows the placeholder in the hint colour with the "set" action. Otherwise
        // the value is shown in the primary colour with "edit". The other show* methods follow the
        // same rule.
        if (Kak.getFullName().isNullOrEmpty()) {
            profileLayout.setName(Strings.name)
            profileLayout.setNameTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfNameItem(Strings.set)
        } else {
            profileLayout.setName(Kak.getFullName())
            profileLayout.setNameTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfNameItem(Strings.edit)
        }
    }

    /** Обновляет отображение отображаемого имени (username). */
    private fun showUserName() {
        profileLayout.setTextSecondaryVisibilityOfUserNameItem(true)
        if (Kak.getDisplayUserName().isNullOrEmpty()) {
            profileLayout.setUserName(Strings.user_name)
            profileLayout.setUserNameTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfUserNameItem(Strings.set)
        } else {
            profileLayout.setUserName(Kak.getDisplayUserName())
            profileLayout.setUserNameTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfUserNameItem(Strings.edit)
        }
    }

    /** Обновляет отображение bio профиля. */
    private fun showBio() {
        profileLayout.setTextSecondaryVisibilityOfBioItem(true)
        if (Kak.getBio().isNullOrEmpty()) {
            profileLayout.setBio(Strings.bio)
            profileLayout.setBioTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfBioItem(Strings.set)
        } else {
            profileLayout.setBio(Kak.getBio())
            profileLayout.setBioTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfBioItem(Strings.edit)
        }
    }

    /**
     * Обновляет отображение пола.
     *
     * Название пола берётся через [LanguageManager.findStringByKey].
     */
    private fun showGender() {
        if (Kak.getGenderName().isNullOrEmpty()) {
            profileLayout.setGender(Strings.gender)
            profileLayout.setGenderTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfGenderItem(Strings.set)
        } else {
            // The stored gender name is a key and is shown as its localized string from the "city"
            // group.
            profileLayout.setGender(
                LanguageManager.getStoredString(
                    Kak.getGenderName(),
                    "city",
                ),
            )
            profileLayout.setGenderTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfGenderItem(Strings.edit)
        }
    }

    /** Обновляет отображение дня рождения (форматированная дата). */
    private fun showBirthday() {
        if (Kak.getFormattedBirthDay().isNullOrEmpty()) {
            profileLayout.setBirthDay(Strings.birthday)
            profileLayout.setBirthDayTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfBirthDayItem(Strings.set)
        } else {
            profileLayout.setBirthDay(Kak.getFormattedBirthDay())
            profileLayout.setBirthDayTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfBirthDayItem(Strings.edit)
        }
    }

    /** Обновляет отображение региона пользователя. */
    private fun showRegion() {
        if (Kak.getRegionName().isNullOrEmpty()) {
            profileLayout.setRegion(Strings.region)
            profileLayout.setRegionTextColor(ThemeManager.getTheme().color_text_hint_city)
            profileLayout.setTextSecondaryOfRegionItem(Strings.set)
        } else {
            profileLayout.setRegion(Kak.getRegionName())
            profileLayout.setRegionTextColor(ThemeManager.getTheme().color_text_primary_city)
            profileLayout.setTextSecondaryOfRegionItem(Strings.edit)
        }
    }

    /**
     * Передаёт в [profileLayout] признак аккаунта «Только для чтения».
     */
    private fun showReadOnlyAccount() {
        // The read-only flag is passed on as is.
        profileLayout.setReadOnlyAccount(Kak.isReadOnly())
    }

    /**
     * Обновляет все поля профиля на экране.
     *
     * Вызывает отдельные методы-рендереры для каждого поля
     * и подписывается на [genderViewModel].
     */
    private fun refreshAllFields() {
        showAvatar()
        showName()
        showUserName()
        showBio()
        showGender()
        showBirthday()
        showRegion()
        showReadOnlyAccount()
        // This adds a new observer on each call. refreshAllFields runs once per view creation, so
        // each view gets one observer.
        observeViewModel()
    }

    /**
     * Назначает [this] как слушатель событий [ProfileLayout].
     */
    private fun bindListener() {
        profileLayout.setListener(this)
    }
}
