/*
 * Shows the user's saved favourites and lets them be deleted, edited or added. FavouritesViewModel
 * loads and deletes them. FavouriteListView displays them, and its listener callbacks are routed
 * back here. LiveData results arrive through observers tied to viewLifecycleOwner. A single
 * "Delete_Favourite" dialog wraps deletion and is closed from both handleDeleteResult and close.
 * EventBus events add or update list items while the fragment is registered, from
 * onActivityCreated until onDestroy. Setup order matters: inject, create the view model, observe,
 * fetch, register.
 */
package co.garriren.city.transportation.presentation.client.favourites.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment
import app.trip.listener.ServiceTypeView as DialogListener
import app.dialogs.DialogManager
import app.favourite.model.FavouriteModel
import app.favourite.model.FavouritesModel
import app.wrapper.FavouriteHolder
import app.wrapper.FavouriteWrapper
import favorite.list.FavoriteListView as FavouriteListListener
import favourites.ui.FavouriteListView
import app.favourites.FavouritesViewModel
import javax.inject.Provider
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.model.ErrorModel

class FavouritesFragment : BaseFragment(), FavouriteListListener, DialogListener {

    /**
     * A lateinit field filled by injectFavourites in onActivityCreated, before initViewModel reads
     * it.
     */
    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>


    var viewModel: FavouritesViewModel? = null
    var favouritesView: FavouriteListView? = null

    /**
     * A null list resets the view; an empty list still goes to setData.
     */
    private fun handleFavourites(favourites: List<FavouriteModel>?) {
        if (favourites != null) {
            favouritesView?.setData(favourites)
        } else {
            favouritesView?.reset()
        }
    }

    private fun handleDeleteResult(result: FavouritesModel?) {

        // The dialog is dismissed and cleared for every result, including null.
        DialogManager.getInstance().dismissDialog("Delete_Favourite")
        DialogManager.getInstance().clearDialog("Delete_Favourite")
        if (result != null) {
            // The item is removed unless error is exactly true, so a null error counts as success.
            if (result.error != true) {
                favouritesView?.removeSelectedItem()
            }
        } else {
            favouritesView?.reset()
        }
    }

    private fun showMessage(error: ErrorModel) {
        // Code "10" also posts CitySelectedEvent; the toast is shown for every error.
        if (error.errorCode == "10") {
            EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
        }
        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
    }

    override fun onFavoriteAdded(favourite: FavouriteModel?) {
        // Sends the favourite to deleteFavourite; a null favourite is ignored.
        favourite?.let { viewModel?.deleteFavourite(it) }
    }

    override fun onFavoriteChanged(favourite: FavouriteModel?) {
        // Wraps the possibly null favourite in a one-element list for the dialog. The unchecked
        // cast to List<Any> is never checked at runtime because of type erasure.
        val favourites = ArrayList<FavouriteModel?>()
        favourites.add(favourite)
        DialogManager.getInstance().showDialog(
            "Delete_Favourite",
            @Suppress("UNCHECKED_CAST") (favourites as List<Any>),
            this
        )
    }

    override fun onFavoriteRemoved(favourite: FavouriteModel?) {
        // Opens the add/edit screen preloaded with this favourite.
        replaceFragment(AddEditFavouriteFragment(favourite))
    }

    override fun onEmpty() {
        // Passing null opens the same screen with nothing to edit.
        replaceFragment(AddEditFavouriteFragment(null))
    }

    override fun dismiss3() {
        goBack(false)
    }

    /**
     * Uses the same dialog key as handleDeleteResult, so either path closes the dialog.
     */
    override fun close() {
        DialogManager.getInstance().dismissDialog("Delete_Favourite")
        DialogManager.getInstance().clearDialog("Delete_Favourite")
    }

    /**
     * MAIN mode runs the list update on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addNewFavourite(event: FavouriteHolder) {
        favouritesView?.addItem(event.favourite)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun editFavourite(event: FavouriteWrapper) {
        favouritesView?.updateItem(event.favourite)
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this, factory.get()).get(FavouritesViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel?.let {
            // viewLifecycleOwner drops these observers when the view is destroyed, not when the
            // fragment is.
            it.getFavouritesState().observe(viewLifecycleOwner, this::handleFavourites)
            it.getDeleteState().observe(viewLifecycleOwner, this::handleDeleteResult)
            // Null error values are skipped.
            it.error.observe(viewLifecycleOwner) { e -> e?.let(this::showMessage) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        TransportationProvider.appComponent.injectFavourites(this)

        initViewModel()
        observeViewModel()
        // Called after observing, so the result reaches handleFavourites.
        viewModel?.getFavourites()

        // EventBus throws if the same subscriber registers twice, and onActivityCreated can run
        // again for one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (container?.context == null) {
            null
        } else {
            favouritesView = FavouriteListView(container.context, this)
            favouritesView
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Removes only observers owned by the fragment itself; those added in observeViewModel
        // belong to viewLifecycleOwner.
        viewModel?.error?.removeObservers(this)
        viewModel?.loading?.removeObservers(this)
    }
}
