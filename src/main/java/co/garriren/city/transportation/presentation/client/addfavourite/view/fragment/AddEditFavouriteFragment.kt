/*
 * Hosts a map picker screen for adding a new favourite place or editing an existing one. The
 * MapPickerView built in onCreateView calls back into this fragment through MapEventListener,
 * ServiceTypeView and ImagePicker.Callback. Those callbacks forward work to AddFavoriteViewModel,
 * whose LiveData results are observed here to update the view, publish EventBus events and close
 * the screen. Camera-idle and map-ready notifications arrive over EventBus, and each camera stop
 * triggers an address lookup for the map center. onActivityCreated must inject the factory before
 * the view models are created, and observers are attached only after that.
 */
package co.garriren.city.transportation.presentation.client.addfavourite.view.fragment

import app.screens.wiring.AddFavoriteViewModel
import app.address.model.AddressResultModel
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.core.kumap.geometry.GeoPoint
import javax.inject.Provider
import app.dialogs.DialogManager
import app.wrapper.CameraIdleEvent
import app.wrapper.FavouriteHolder
import app.wrapper.FavouriteWrapper
import app.wrapper.MapReadyEvent
import app.favourite.model.FavouriteModel
import imagepicker.ImagePicker
import app.trip.listener.ServiceTypeView
import map.events.MapEventListener
import app.ui.map3.MapPickerView
import app.model.DataGetAddressModel
import app.model.ErrorModel
import app.model.GetAddressModel
import app.model.LocationTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.di.requirement.RequirementView
import app.locale.LanguageManager
import app.ui.style.UiUtils
import app.transport.viewmodel.LocationViewModel
import java.io.ByteArrayOutputStream
import javax.inject.Inject

/**
 * With a null initialFavourite the screen starts from the device location; otherwise the favourite
 * is handed to MapPickerView. Recreated by the framework, the screen no longer has the favourite it
 * edits, so it closes itself.
 */
class AddEditFavouriteFragment(var initialFavourite: FavouriteModel?) : BaseFragment(),
    MapEventListener,
    ServiceTypeView,
    ImagePicker.Callback {
    /**
     * Fragments restored by the framework are built through this no-argument constructor, which
     * passes a null favourite.
     */
    constructor() : this(null)

    lateinit var addFavoriteViewModel: AddFavoriteViewModel

    /**
     * Scoped to the activity, so other screens of that activity share it; it stays null if the
     * fragment has no activity when initViewModels runs.
     */
    var mapViewModel: LocationViewModel? = null

    var addFavouriteView: MapPickerView? = null

    /**
     * Sent along with every resolved address inside AddressResultModel.
     */
    var position = 0

    var pendingRunnable: Runnable? = null
    var handler: Handler? = null

    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>


    /**
     * A null point is ignored; otherwise the current language key is sent with the coordinates,
     * and the result arrives later through addressLiveData, which observeViewModels watches.
     */
    fun requestAddress(geoPoint: GeoPoint?) {
        if (geoPoint != null) {
            val language = LanguageManager.getLanguageKey()
            addFavoriteViewModel.getAddress(
                geoPoint.latitude, geoPoint.longitude,
                language
            )
        }
    }

    /**
     * Ends any route through the listener held by RequirementView, hides the keyboard and leaves
     * the screen; the point and address arguments are not used.
     */
    override fun moveCamera(point: GeoPoint?, address: DataGetAddressModel?) {
        val routeCallback = RequirementView.listener
        routeCallback?.onRouteEnd()
        UiUtils.hideKeyboard(context)
        goBack(false)
    }

    /**
     * Both showLoading and showProgress recenter the map on the last device location from
     * LocationTracker.
     */
    override fun showLoading() {
        addFavouriteView?.centerMapOn(myLocation)
    }

    /**
     * onCancel and onReset both open the image picker for the pin photo.
     */
    override fun onCancel() {
        showImagePicker()
    }

    override fun dismiss3() {
        UiUtils.hideKeyboard(context)
        goBack(false)
    }

    override fun showProgress() {
        addFavouriteView?.centerMapOn(myLocation)
    }

    override fun onReset() {
        showImagePicker()
    }

    override fun showDiscount(name: String) {
        DialogManager.getInstance().dismissDialog("Input")
        addFavouriteView?.setPlaceFavoriteName(name)
    }

    override fun onRefresh() {
        addFavouriteView?.resetPinImage()
        DialogManager.getInstance().dismissDialog("Add_Photo")
        DialogManager.getInstance().clearDialog("Add_Photo")
    }

    /**
     * Any open "Add_Photo" dialog is dismissed and cleared first; the picker allows both camera
     * and gallery and reports back to onImagePicked.
     */
    fun showImagePicker() {
        DialogManager.getInstance().dismissDialog("Add_Photo")
        DialogManager.getInstance().clearDialog("Add_Photo")
        ImagePicker.Builder(this).allowCamera(true).allowImages(true).setCallback(this).show()
    }

    fun initViewModels() {
        // Needs factory, so it must run after injection in onActivityCreated; this view model is
        // scoped to the fragment.
        addFavoriteViewModel = ViewModelProvider(this, factory.get())[AddFavoriteViewModel::class.java]
        val activity = activity
        mapViewModel = if (activity == null) {
            null
        } else {
            ViewModelProvider(activity, factory.get())[LocationViewModel::class.java]
        }
    }

    /**
     * New places go to addFavourite, and edited ones, identified by id, go to updateFavourite;
     * their outcomes come back through addResultLiveData and updateResultLiveData.
     */
    override fun onPlaceSelected(title: String, icon: String, lat: Double, lng: Double) {
        addFavoriteViewModel.addFavourite(title, lat, lng, icon)
    }

    override fun onPointAdded(id: Int, title: String, icon: String, lat: Double, lng: Double) {
        addFavoriteViewModel.updateFavourite(id, title, lat, lng, icon)
    }

    fun observeViewModels() {
        // Every error is shown as a toast; an error code of "10" also posts a CitySelectedEvent
        // first.
        addFavoriteViewModel.error.observe(
            viewLifecycleOwner
        ) { error: ErrorModel? ->
            if (error?.errorCode == "10") {
                EventBus.getDefault()
                    .post(CityEventHandler.CitySelectedEvent())
            }
            Toast.makeText(context, error?.message, Toast.LENGTH_LONG).show()
        }
        addFavoriteViewModel.addressLiveData
            .observe(viewLifecycleOwner) { responseModel: GetAddressModel? ->
                val addressResultModel = responseModel?.data
                // A response without data is ignored; otherwise the address goes both to the view
                // and to the shared LocationViewModel.
                if (addressResultModel != null) {
                    addFavouriteView?.setAddress(addressResultModel)
                    mapViewModel?.postAddress(
                        AddressResultModel(
                            position,
                            addressResultModel
                        )
                    )
                }
            }
        // A successful add publishes a FavouriteHolder, shows a toast and closes the screen, while
        // an update below publishes a FavouriteWrapper and closes without a toast. A null
        // favourite in the result skips only the event.
        addFavoriteViewModel.addResultLiveData.observe(
            viewLifecycleOwner
        ) { result: AddFavoriteViewModel.Result? ->
            if (result != null) {
                val favFav = result.favourite
                if (favFav != null) {
                    EventBus.getDefault().post(FavouriteHolder(favFav))
                }
                Toast.makeText(
                    context, Strings.success_added_favourite,
                    Toast.LENGTH_LONG
                ).show()
                UiUtils.hideKeyboard(context)
                goBack(false)
            }
        }
        addFavoriteViewModel.updateResultLiveData.observe(
            viewLifecycleOwner
        ) { result: AddFavoriteViewModel.Result? ->
            if (result != null) {
                val favFav = result.favourite
                if (favFav != null) {
                    EventBus.getDefault().post(FavouriteWrapper(favFav))
                }
                UiUtils.hideKeyboard(context)
                goBack(false)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection comes first because initViewModels reads factory; the isRegistered check
        // prevents a second registration, which EventBus rejects with an exception.
        TransportationProvider.appComponent.inject(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViewModels()
        // Recreated, it is taken off at once: its view may have found no container, and the
        // observers below need that view.
        if (savedInstanceState != null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        observeViewModels()
        // When adding, the screen starts by resolving the address of the device location; when
        // editing, MapPickerView received the favourite in onCreateView.
        if (initialFavourite == null) {
            requestAddress(LocationTracker.getInstance().geoPoint)
        }
        addFavouriteView?.setBaseDialogListener(this)

    }

    /**
     * EventBus delivers this on the main thread, so the view and the view model can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraIdleEvent(event: CameraIdleEvent) {
        onCameraIdle()
    }

    override fun onCameraIdle() {
        // The zoom is null when no view exists; the view model receives it before the address
        // request for the new center.
        addFavoriteViewModel.onFloatReceived(currentZoomLevel)
        // Refresh the address for the new map center
        requestAddress(mapCenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a container no view is created; addFavouriteView then stays null, and every ?.
        // call on it is skipped.
        if (container == null || container.context == null) return null
        addFavouriteView = MapPickerView(container.context, initialFavourite, this)
        return addFavouriteView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus so no further camera or map events reach the destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        addFavoriteViewModel.addressLiveData.removeObservers(this)
        val activity = activity
        if (activity != null) {
            mapViewModel?.pushMessage?.removeObservers(this)
            mapViewModel?.addressText?.removeObservers(this)
        }
    }

    override fun onDetach() {
        // The pending runnable is removed from its handler before both references are dropped, so
        // it cannot run after detach.
        val r = pendingRunnable
        if (r != null && handler != null) {
            handler!!.removeCallbacks(r)
        }
        handler = null
        pendingRunnable = null
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapReadyEvent(event: MapReadyEvent) {
        addFavouriteView?.onMapReady()
    }

    /**
     * Read from LocationTracker on each access, so it is null until a location is known.
     */
    val myLocation: GeoPoint?
        get() = LocationTracker.getInstance().geoPoint
    val mapCenter: GeoPoint?
        get() =
            addFavouriteView?.mapCenter
    val currentZoomLevel: Float?
        get() = addFavouriteView?.currentZoom

    @SuppressLint("Recycle")
    fun getImagePath(uri: Uri, activity: Activity): String? {
        val cursor =
            activity.contentResolver.query(uri, null, null, null, null)
        return if (cursor == null) {
            uri.path
        } else {
            cursor.moveToFirst()
            val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
            imagePath
        }
    }

    /**
     * Measures the image as re-encoded to JPEG at quality 100, not its file size, and divides by
     * 1000 with truncation: 600,000 bytes gives 600 and 999 bytes gives 0.
     */
    fun getImageSizeKb(path: String): Long {
        val bmp = BitmapFactory.decodeFile(path)
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        return byteArray.size / 1000L
    }

    override fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            val finalPath = getImagePath(uri, context as Activity)
            if (finalPath != null) {
                val selectedImageSize = getImageSizeKb(finalPath)
                // The range is inclusive, so 1 KB through 512 KB pass, while 0 or 513 resets the
                // pin image and shows a toast. A null URI or path leaves the image unchanged.
                if (selectedImageSize in 1..512) {
                    addFavouriteView?.setSelectedImageUri(uri)
                } else {
                    addFavouriteView?.resetPinImage()
                    Toast.makeText(
                        context,
                        "The image must be between 1 and 512 KB",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun showRetry() {}

    // MapView and ServiceTypeView both give dismiss an empty default; this screen keeps it empty.
    override fun dismiss() {}

    override fun showEmpty() {}

    companion object
}
