/*
 * Lets the user choose a city within an area. On view creation it gets CityViewModel and
 * AreasViewModel, observes both and wires a debounced search box, then loads the areas. When the
 * areas arrive, one area is applied: its name becomes the entry box title and its cities are
 * loaded. Tapping the entry box prefix opens SelectAreaRegionFragment, whose pick comes back as an
 * ItemHolder on the EventBus into onSelectArea. Choosing a city posts a RegionHolder and leaves
 * the screen. An area load error shows a no-connection sheet whose retry loads the areas again.
 * onDetach unregisters from the bus and clears the search subscription.
 */
package co.garriren.city.presentation.profile.profile.view.region.select_city

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.presentation.area.AreasViewModel
import app.presentation.area.CityViewModel
import callback.RetryCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.base.view.other_view.no_connection_dialog.NoConnectionBottomSheetDialog
import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment
import loading.LoadingDialog
import listener.RouteCallback
import app.model2.ItemHolder
import app.model2.RegionHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.region.AreaRegionDataResponseModel
import app.region.CityRegionDataResponseModel
import app.injection.viewmodel.ViewModelFactory as ViewModelFactoryProvider
import java.util.concurrent.TimeUnit

class SelectCityRegionFragment : CityBaseFragment(), RouteCallback {

    private lateinit var cityViewModel: CityViewModel
    private lateinit var areaViewModel: AreasViewModel
    private lateinit var selectCityRegionLayout: SelectCityRegionLayout
    /**
     * Holds the current area's id. While it is null, no search query is sent.
     */
    private var selectedCityId: Int? = null
    /**
     * This holds the most recently shown loading dialog. It is kept after dismissal until the next
     * LOADING replaces it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * This holds the search subscription so onDetach can stop it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * One sheet instance is reused for every area load error. The isAdded checks keep it from
     * being added twice.
     */
    private var noConnectionDialog = NoConnectionBottomSheetDialog()

    /**
     * Both factories must be assigned before onViewCreated, because initViewModels reads them.
     */
    lateinit var cityViewModelFactory: ViewModelFactoryProvider
    lateinit var areaViewModelFactory: ViewModelFactoryProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        selectCityRegionLayout = inflater.inflate(R.layout.city_fragment_select_city_region, container, false) as SelectCityRegionLayout
        return selectCityRegionLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
        observeCities()
        observeAreas()
        // This is a placeholder title, shown until an area is applied.
        applyTitle(" ? ")
        subscribeSearch()
        selectCityRegionLayout.setListener(this)
        // Areas are requested only after both observers are attached, so their LOADING, LOADED and
        // ERROR results reach this fragment.
        loadAreas()
        // Registration happens on every onViewCreated. The guard in registerEventBus prevents a
        // second register, which EventBus would reject with an exception.
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectArea(cityInternalEvent: ItemHolder) {
        val areaRegionDataResponseModel = cityInternalEvent.item
        applyAreaSelection(areaRegionDataResponseModel)
    }

    private fun applyAreaSelection(area: AreaRegionDataResponseModel?) {
            // If the name is null, the title stays as it was.
            area?.name?.let {
                applyTitle(it)
            }
            // If the id is null, no cities are loaded and selectedCityId keeps its old value.
            area?.id?.let { id ->
                selectedCityId = id
                // The search starts with an empty query for the new area, whatever text is
                // currently in the search box.
                loadCitiesWithQuery(selectedCityId.toString(), "3", "")
            }
    }

    override fun onRouteStart() {
        // This runs when the entry box prefix is clicked. It opens the area picker, whose result
        // returns through onSelectArea.
        openFragment(SelectAreaRegionFragment())
    }

    override fun onRouteCancel() {
        goBack()
    }

    override fun onRouteSelected(city: CityRegionDataResponseModel?, requesCode: Int?) {
        // Any subscriber to RegionHolder receives the chosen city. The post happens before the
        // screen is left.
        EventBus.getDefault().post(RegionHolder(city))
        goBack()
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    private fun initViewModels() {
        cityViewModel = ViewModelProvider(this, cityViewModelFactory).get(CityViewModel::class.java)
        areaViewModel = ViewModelProvider(this, areaViewModelFactory).get(AreasViewModel::class.java)
    }

    private fun observeAreas() {
        areaViewModel.getAreasLiveData()
                .observe(viewLifecycleOwner, { areaResult ->
                    when (areaResult.status) {
                        // Only area loads show the loading dialog. City loads never do.
                        Result.Status.LOADING -> showLoading()
                        Result.Status.LOADED -> {
                            val areas = areaResult.data as List<AreaRegionDataResponseModel>?
                            if (!areas.isNullOrEmpty()) {
                                // The saved id wins if it is present in the list. For example,
                                // with areas of id 5 and 9: if selectedCityId is 9, area 9 is
                                // applied; if it is null or 12, area 5 is applied and
                                // selectedCityId becomes 5. An empty or null list applies nothing.
                                applyAreaSelection(selectedCityId?.let { id -> areas.firstOrNull { it.id == id } } ?: areas.get(0))
                            }
                            // This closes a no-connection sheet left from an earlier failed load.
                            hideNoConnection()
                            hideLoading()
                        }
                        Result.Status.ERROR -> {
                            hideLoading()
                            showNoConnection()
                        }
                        else -> {
                        }
                    }
                })
    }

    private fun loadAreas() {
        areaViewModel.loadAreas()
    }

    private fun observeCities() {
        cityViewModel.getCityLiveData()
                .observe(viewLifecycleOwner, { cityResult ->
                    when (cityResult.status) {
                        // Only LOADED changes the list. LOADING and ERROR for cities leave the
                        // current list as it is.
                        Result.Status.LOADED -> selectCityRegionLayout.setCityRegions(cityResult.data as MutableList<CityRegionDataResponseModel>?)
                        else -> {
                        }
                    }
                })
    }

    private fun loadCitiesWithQuery(cityId: String, sectionId: String, query: String) {
        cityViewModel.loadCities(cityId, sectionId, query)
    }

    private fun applyTitle(title: String) {
        selectCityRegionLayout.setEntryBoxTitle(title)
    }

    // Search text changes are debounced before the city list is reloaded
    private fun subscribeSearch() {
        // The layout holds a single text listener, so this emitter becomes the only receiver of
        // text changes. debounce(500 ms) waits on RxJava's computation scheduler, and observeOn
        // brings the result back to the main thread. For example, typing "ab" and then "abc"
        // within 500 ms gives one reload, with "abc".
        io.reactivex.Observable.create { emitter: io.reactivex.ObservableEmitter<String> ->
            selectCityRegionLayout.setOnChangeTextListener(object : SelectCityRegionLayout.OnChangeTextListener {
                override fun onChangeText(search: String) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(search)
                    }
                }
            })
        }
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<String> {
                    // Adding the disposable here lets disposables.clear() in onDetach end the
                    // search stream.
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onNext(s: String) {
                        // Before any area has been applied, selectedCityId is null, so typing does
                        // not trigger a request.
                        selectedCityId?.let { loadCitiesWithQuery(it.toString(), "3", s) }
                    }

                    override fun onComplete() {}
                })
    }

    private fun showLoading() {
        // A new dialog is made on every LOADING and replaces the reference; any earlier one is
        // dismissed first.
        loadingDialog?.dismiss()
        // The dialog is built from requireContext(), so this throws if the fragment is not
        // attached.
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog!!.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun showNoConnection() {
        // Each shown error adds a RetryCallback. The callback removes itself when retry is
        // pressed.
        showNoConnectionDialog()
        noConnectionDialog.addCallback(object : RetryCallback {
            override fun onRetry() {
                noConnectionDialog.removeCallback(this)
                // Retrying reloads the areas. A LOADED result then closes the sheet through
                // hideNoConnection.
                loadAreas()
            }
        })
    }

    private fun hideNoConnection() {
        // Pending transactions are flushed first so that isAdded reflects an add that was
        // committed but not yet executed.
        childFragmentManager.executePendingTransactions()
        if (noConnectionDialog.isAdded) {
            noConnectionDialog.dismiss()
        }
    }

    private fun showNoConnectionDialog() {
        // Committing after state is saved throws IllegalStateException, so the sheet is not shown
        // then, nor while the activity is finishing.
        if (!requireActivity().isFinishing && !childFragmentManager.isStateSaved) {
            childFragmentManager.executePendingTransactions()
            if (!noConnectionDialog.isAdded) {
                val trans = childFragmentManager.beginTransaction()
                trans.add(noConnectionDialog, "NoConnection")
                childFragmentManager.executePendingTransactions()
                trans.commit()
            }
        }
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber is registered twice. The view can be created
        // again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
        // clear() disposes the search subscription but leaves the container usable for a later
        // subscribeSearch.
        disposables.clear()
    }

}
