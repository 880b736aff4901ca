/*
 * Shows the region step of a multi-step flow and keeps the chosen region in sync with other
 * screens through the default EventBus. onCreate reads the name, the step numbers and a
 * JSON-encoded region from the arguments, and onCreateView inflates a RegionLayout. onViewCreated
 * then fills the layout and subscribes to the bus. Selections arrive as RegionHolder events on the
 * main thread, update the layout and are posted again as CityRegionHolder. Layout actions post
 * RegionCancelEvent, go back, or open SelectCityRegionFragment.
 */
package co.garriren.city.presentation.login.view.select_region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.listeners.LifecycleListener
import app.locale.ThemeManager
import app.model2.CityRegionHolder
import app.model2.RegionCancelEvent
import app.model2.RegionHolder
import app.region.CityRegionDataResponseModel

import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegionFragment : CityBaseFragment() {
    /**
     * Overwritten in readArguments: null when there are no arguments, -1 when the key is missing.
     */
    private var stage: Int? = -1
    private var stages: Int? = -1
    private lateinit var regionLayout: RegionLayout
    /**
     * Kept on the fragment, so a recreated view shows the last region chosen.
     */
    private var selectedRegion: CityRegionDataResponseModel? = null
    private var name: String? = null

    private fun navigateBack() {
        requireActivity().onBackPressed()
    }

    private fun registerEventBus() {
        // The check stops a repeated onViewCreated, while the fragment is still attached and
        // registered, from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setupListener() {
        regionLayout.setListener(
            object : LifecycleListener {
                override fun onStart() {
                    EventBus.getDefault().post(RegionCancelEvent())
                }

                override fun onStop() {
                    navigateBack()
                }

                override fun onReset() {
                    openFragment(SelectCityRegionFragment())
                }
            }
        )
    }

    private fun bindName() {
        if (name != null) {
            regionLayout.setName(name!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        regionLayout = inflater.inflate(R.layout.city_region_layout, container, false) as RegionLayout
        return regionLayout
    }


    /**
     * The bus subscription lasts from the first onViewCreated until detach, across any view
     * recreations in between.
     */
    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCity(cityInternalEvent: RegionHolder) {
        // The region is stored even when the checks below fail, so a later onViewCreated shows its
        // name.
        selectedRegion = cityInternalEvent.region
        // The layout is updated and the event posted again only when the id is non-null and
        // toInt() gives a value, and the name is non-null; an empty name still posts but leaves
        // the layout in its unset state.
        selectedRegion?.id?.toInt()?.let {
            selectedRegion?.name?.let { name ->
                updateRegionText(name)
                selectedRegion?.let { r ->
                    EventBus.getDefault().post(CityRegionHolder(r))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (selectedRegion == null) {
            updateRegionText(null)
        } else {
            updateRegionText(selectedRegion?.name)
        }
        bindName()
        bindStage()
        setupListener()
        // Registering last means no RegionHolder event can reach onSelectCity before regionLayout
        // and its listener are set up.
        registerEventBus()
    }

    private fun bindStage() {
        // The step line is set only when both values are non-null, which means arguments exist; if
        // the keys are missing, -1 is passed through.
        stage?.let { l1 ->
            stages?.let { l2 ->
                regionLayout.setStepText(l1, l2)
            }
        }
    }

    private fun readArguments() {
        name = arguments?.getString("Name")
        stage = arguments?.getInt("Stage", -1)
        stages = arguments?.getInt("Stages", -1)
        // Gson returns null for a null string, so a missing "Region" key leaves no selection;
        // malformed JSON throws, the exception is swallowed, and the previous value stays.
        try {
            val gson = Gson()
            val type = object : TypeToken<CityRegionDataResponseModel>() {}.type
            val json = arguments?.getString("Region")
            selectedRegion = gson.fromJson(json, type)
        } catch (exception: Exception) {/* NO_OP */
        }
    }

    private fun updateRegionText(regionName: String?) {
        // Null and "" both count as no region: for example, an event whose name is "" disables the
        // action button and shows the placeholder texts in the hint color.
        if (regionName.isNullOrEmpty()) {
            regionLayout.setEnabledActionButton(false)
            regionLayout.setRegion(Strings.region)
            regionLayout.setRegionTextColor(ThemeManager.getTheme().color_text_hint_city)
            regionLayout.setTextSecondaryOfRegionItem(Strings.set)
        } else {
            regionLayout.setEnabledActionButton(true)
            regionLayout.setRegion(regionName)
            regionLayout.setRegionTextColor(ThemeManager.getTheme().color_text_primary_city)
            regionLayout.setTextSecondaryOfRegionItem(Strings.edit)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
