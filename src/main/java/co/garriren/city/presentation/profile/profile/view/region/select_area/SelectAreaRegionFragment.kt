/*
 * Shows the list of areas and reports the user's pick back to the screen that opened it. The
 * fragment inflates SelectAreaRegionLayout, gets AreasViewModel through the injected factory,
 * observes its areas LiveData and then asks it to load. Loaded areas go into the layout's adapter.
 * The layout calls back through PlaceCallback: a pick posts an ItemHolder on the default EventBus
 * and then leaves the screen, while cancel only leaves. areaViewModelFactory must be assigned
 * before onViewCreated runs, because initViewModel reads it.
 */
package co.garriren.city.presentation.profile.profile.view.region.select_area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.presentation.area.AreasViewModel
import co.garriren.city.R
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import listener.PlaceCallback
import app.model2.ItemHolder
import org.greenrobot.eventbus.EventBus
import app.region.AreaRegionDataResponseModel
import app.injection.viewmodel.ViewModelFactory as ViewModelFactoryProvider
import java.util.ArrayList

class SelectAreaRegionFragment : CityBaseFragment(), PlaceCallback {

    private lateinit var areaViewModel: AreasViewModel
    private lateinit var selectAreaRegionLayout: SelectAreaRegionLayout
    lateinit var areaViewModelFactory: ViewModelFactoryProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root view of this layout file must be a SelectAreaRegionLayout, or this cast throws
        // ClassCastException.
        selectAreaRegionLayout = inflater.inflate(R.layout.city_fragment_select_area_region, container, false) as SelectAreaRegionLayout
        return selectAreaRegionLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        observeViewModel()
        loadAreaRegions()
        selectAreaRegionLayout.setListener(this)
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so this AreasViewModel is a different instance
        // from the one SelectCityRegionFragment gets for itself.
        areaViewModel = ViewModelProvider(this, areaViewModelFactory).get(AreasViewModel::class.java)
    }

    private fun observeViewModel() {
        areaViewModel.getAreasLiveData().observe(viewLifecycleOwner, { result ->
            when (result.status) {
                // Only LOADED is handled, so this screen shows no loading or error state. The data
                // is cast without a check.
                Result.Status.LOADED -> selectAreaRegionLayout.setAreaRegions(result.data as ArrayList<AreaRegionDataResponseModel>?)
                else -> {
                }
            }
        })
    }

    private fun loadAreaRegions() {
        areaViewModel.loadAreas()
    }

    override fun onCancel() {
        goBack()
    }

    override fun onPlaceSelected(placeData: AreaRegionDataResponseModel?, requesCode: Int?) {
        // SelectCityRegionFragment.onSelectArea subscribes to ItemHolder and applies this area.
        // Posting before goBack means the event is sent while this screen is still showing.
        EventBus.getDefault().post(ItemHolder(placeData))
        goBack()
    }

    private fun goBack() {
        // Leaving depends on the activity's back handling, not on a direct fragment transaction.
        requireActivity().onBackPressed()
    }

}
