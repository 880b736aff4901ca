/*
 * Builds a ConstraintLayout card of buttons laid out by a Flow helper. Regular modules come from
 * setModules; "Client" transportation entries from ItemStore are placed among them by priority.
 * Badges come from stored badge data and MemoryCache as JSON parsed to BadgeModel, and
 * PageRangeEvent can toggle the badges of passenger buttons. The card registers on EventBus when
 * inflated or attached and unregisters on detach; button clicks are posted as ModuleClickEvent for
 * other subscribers.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import badge.model.BadgeModel
import co.garriren.city.R
import co.garriren.city.presentation.base.view.component.AppModuleButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.factory2.ServiceFactory
import app.home.feed.ModuleModel
import app.home.feed.TransportationModuleModel
import app.image.ImageLoader
import app.image.ItemStore
import java.util.Comparator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.model2.ModuleClickEvent
import resources.WidgetIds
import app.ui.style.UiUtils
import app.support.AppConfig
import app.support.MemoryCache
import app.support.PreferencesStore
import ids.ViewIds

class AppModuleCard(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Buttons for regular modules; client buttons go in passengerButtons, which
     * onTransportationState searches.
     */
    private val moduleButtons = ArrayList<AppModuleButton>()
    private val passengerButtons = ArrayList<AppModuleButton>()
    /**
     * Maps each generated button id to its module's name; a null name is stored as "null".
     */
    private val keyNamesById = HashMap<Int, String>()
    /**
     * Once set, the rest of the loop and later populateModules calls add only module buttons, so
     * client buttons go in once through the loop.
     */
    private var clientAdded = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflation and attach both call registerEventBus; its isRegistered check keeps the card
        // registered once.
        registerEventBus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEventBus()
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Priority 3 means EventBus delivers CityPickedEvent here before lower-priority subscribers in
     * the same thread mode.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    fun onBadgeRequestEvent(cityEventHandler: CityEventHandler.CityPickedEvent) {
        requestBadges()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransportationState(cityEventHandler: CityEventHandler.PageRangeEvent) {
        // A passenger button matches when its roleId equals startPage and its serviceId equals
        // endPage. A null visibility leaves the badge as it is.
        for (i in passengerButtons.indices) {
            if (passengerButtons[i].moduleKeyName == "Passenger") {
                if (cityEventHandler.startPage != null && cityEventHandler.startPage == passengerButtons[i].roleId) {
                    if (cityEventHandler.endPage != null && cityEventHandler.endPage == passengerButtons[i].serviceId) {
                        if (cityEventHandler.visibility != null) passengerButtons[i].setBadgeVisibility(cityEventHandler.visibility!!)
                    }

                }
            }
        }
    }

    /**
     * Stored badge data is applied first and the MemoryCache entry for the same key second, so the
     * cached entry wins when both exist.
     */
    private fun applyBadge(view: AppModuleButton, keyName: String) {
        val badgeData = PreferencesStore.getBadgeData(context)
        if (badgeData != null && badgeData[keyName] != null) {
            applyBadgeInfo(view, badgeData[keyName])
        }
        val obj = MemoryCache.getCached(keyName)

        if (obj != null) {
            applyBadgeInfo(view, obj)
        }
    }

    private fun applyBadgeInfo(view: AppModuleButton, application: Any?) {
        synchronized(this) {
            try {
                // A null entry or unparsable JSON throws, and the empty catch leaves the badge
                // unchanged.
                val model = Gson().fromJson<BadgeModel>(application!!.toString(),
                        BadgeModelToken().type)
                if (model != null && model.getBadgeType() != null) {
                    // "Number" shows the count; "Dot" shows a badge with no text; any other type
                    // hides it. A null type changes nothing.
                    when (model.getBadgeType()) {
                        "Number" -> model.count?.let { setBadgeNumber(it, view) }
                        "Dot" -> {
                            view.setBadgeVisibility(true)
                            view.setBadgeText("")
                        }
                        else -> {
                            view.setBadgeVisibility(false)
                            view.setBadgeText("")
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * For example "150" shows "+99" and "7" shows "7". Non-numeric text leaves the badge visible
     * with its previous text, since visibility is set before parsing.
     */
    private fun setBadgeNumber(number: String, view: AppModuleButton) {
        view.setBadgeVisibility(true)
        try {
            val number2 = Integer.valueOf(number)
            if (number2 > 99) {
                view.setBadgeText("+99")
            } else {
                view.setBadgeText(number)
            }
        } catch (e: Exception) {
        }

    }

    private fun requestBadges() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    fun addModuleButton(moduleModel: ModuleModel?) {
        // A null model adds nothing.
        if (moduleModel == null) return
        val btn = LayoutInflater.from(context).inflate(R.layout.app_module_button,
                this, false) as AppModuleButton
        // A generated id is needed because the Flow helper references its views by id.
        btn.id = ViewIds.generateId()
        keyNamesById[btn.id] = moduleModel.name.toString()
        if (moduleModel.title != null) {
            btn.setTitle(moduleModel.title.toString())
        }
        val keyName = moduleModel.name
        if (keyName != null) {
            btn.setOnClickListener { view -> EventBus.getDefault().post(ModuleClickEvent(keyName, moduleModel.url, null)) }
        }
        if (moduleModel.iconUrl != null) {
            // The icon URL is fileUrl plus the module's path, so App.configureServerUrls must have
            // run first.
            ImageLoader.loadImage(
                    ServiceFactory.fileUrl + moduleModel.iconUrl, btn.findViewById<ImageView>(WidgetIds.moduleIcon))

        }
        if (moduleModel.color != null) {
            btn.setTextColor(moduleModel.color!!)
            btn.setIconTint(moduleModel.color!!)
        }
        if (moduleModel.backgroundColor != null) {
            btn.setBackgroundIconColor(moduleModel.backgroundColor!!)
        }
        btn.setClickable(true)
        btn.setFocusable(true)
        if (keyName != null) {
            applyBadge(btn, keyName)
        }

        moduleButtons.add(btn)
        // The button must be a child of this layout before the Flow helper can position it.
        addView(btn)
        val flow = findViewById<Flow>(WidgetIds.moduleFlow)
        flow.addView(btn)
    }

    /**
     * Only entries with roleFlag "Client" get a button, each with the fixed taxi icon and key
     * "Passenger". serviceId and roleId must be numeric text, since toInt throws otherwise.
     */
    private fun addClientButton(transportationModules: ArrayList<TransportationModuleModel>) {
        for (it in transportationModules.indices) {
            if (transportationModules[it].roleFlag == "Client") {
                val btn = LayoutInflater.from(context).inflate(R.layout.app_module_button,
                        this, false) as AppModuleButton
                btn.id = ViewIds.generateId()
                if (transportationModules[it].title != null) {
                    btn.setTitle(transportationModules[it].title!!)
                }
                transportationModules[it].icon
                btn.setIcon(R.drawable.ic_taxi_city)
                btn.moduleKeyName = "Passenger"
                transportationModules[it].serviceId?.let { serviceId ->
                    btn.serviceId = serviceId.toInt()
                }

                transportationModules[it].roleId?.let { roleId ->
                    btn.roleId = roleId.toInt()
                }
                val module = transportationModules[it]
                // The click carries the whole transportation entry instead of a URL.
                btn.setOnClickListener { view ->
                    EventBus.getDefault().post(ModuleClickEvent("Passenger", null, module))
                }
                btn.setClickable(true)
                btn.setFocusable(true)

                passengerButtons.add(btn)
                addView(btn)
                val flow = findViewById<Flow>(WidgetIds.moduleFlow)
                flow.addView(btn)
            }
        }
    }

    fun setModules(moduleModelList: List<ModuleModel?>?) {
        populateModules(sortByPriority(moduleModelList))
    }

    // The client button goes in before the first module whose priority is not below the lowest client priority
    fun populateModules(modules: List<ModuleModel?>?) {

        // list1 holds the client priorities sorted ascending, so list1[0] is the lowest.
        val list2 = ItemStore.items
        val list1 = collectPriorities(list2)
        // With no modules, only the client buttons are added.
        if (modules.isNullOrEmpty()) {
            addClientButton(list2)
            return
        }
        for (i in modules.indices) {
            if (!clientAdded) {
                // With no client entries, or none with a priority, every module is added and no
                // client button is.
                if (list2.isEmpty() || list1.isEmpty()) {
                    addModuleButton(modules[i])
                    continue
                }
                val priority = modules[i]?.priority?.toInt()
                // With module priorities 1, 3 and 5 and a lowest client priority of 4, modules 1
                // and 3 go first, then at 5 the client buttons, then module 5. If every priority
                // is below 4, or null, the client buttons follow the last module.
                if (priority == null || priority < list1[0]) {
                    if (i == modules.size - 1) {
                        addModuleButton(modules[i])
                        clientAdded = true
                        addClientButton(list2)
                    } else {
                        addModuleButton(modules[i])
                    }
                } else {
                    clientAdded = true
                    addClientButton(list2)
                    addModuleButton(modules[i])
                }
            } else {
                addModuleButton(modules[i])
            }
        }
    }

    private fun collectPriorities(result: ArrayList<TransportationModuleModel>):
            MutableList<Int> {
        val list = ArrayList<Int>()
        for (it in result.indices) {
            // Only "Client" items with a priority take part in placement.
            if (result[it].roleFlag == "Client" && result[it].priority != null) list.add(result[it]
                    .priority!!.toInt())

        }
        // Sorted ascending so populateModules can compare against the first entry as the lowest.
        list.sort()
        return list
    }

    private fun sortByPriority(modules: List<ModuleModel?>?): List<ModuleModel?>? {
        if (modules == null) {
            return null
        }

        // A null list stays null. compareValues puts null priorities first, and the sort keeps
        // equal priorities in their given order.
        return modules.sortedWith(PriorityComparator<ModuleModel?>())
    }

    private fun registerEventBus() {
        // Each registration first sets the layout direction from the locale.
        requestBadges()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Gives Gson the BadgeModel type for parsing.
     */
    private class BadgeModelToken : TypeToken<BadgeModel>()

    private class PriorityComparator<T> : Comparator<T> {
        /**
         * Casts each item to ModuleModel? to compare by priority.
         */
        override fun compare(p1: T, p2: T) = compareValues((p1 as ModuleModel?)?.priority,
                    (p2 as ModuleModel?)?.priority)

    }
}
