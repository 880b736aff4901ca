/*
 * Keeps a process-wide singleton that ties a navigation host, its activity and a fragment
 * together, and routes the app between its welcome, name-setup and main destinations. initialize
 * must run before any navigation: it drops any previous instance and binds fresh references. The
 * accessors read through the static instance rather than this. startSession shows the welcome
 * screen, then posts a forced API config request. When that request delivers a response, the
 * response goes to the session store and navigation is reset: the child back stack is popped,
 * lifecycle callbacks are unregistered, and the destination is chosen from the stored account.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.api.model.ApiConfigListResponse;
import app.callbacks2.BaseCallback;
import app.cache.AccountStore;
import app.cache.CacheStore;
import app.cache.SessionManager;
import app.device.ErrorReporter;
import app.ui.style.UiUtils;
import co.garriren.core.ApiConnector;
import co.garriren.core.GarrirenBuildConfig;
import co.garriren.core.coreutils.utils.ApiRetrieverConfig;
import messenger.core.IdRes;
import messenger.core.MessengerManager;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import app.error.messages.ErrorMessages;
import toast.MessageToast;

public class NavigationManager {

    /**
     * Session store.
     */
    public SessionManager session;


    /**
     * Activity the manager is attached to.
     */
    public FragmentActivity activity;

    /**
     * Fragment whose child fragment manager is used.
     */
    public Fragment fragment;

    /**
     * Navigation host fragment.
     */
    public NavHostFragment navHostFragment;

    /**
     * Navigation controller of the host fragment.
     */
    public NavController navController;

    /**
     * Singleton instance
     */
    public static NavigationManager instance;

    /**
     * Fragment that will receive result activities requests.
     */
    public MessengerFragment resultFragment;

    /**
     * Only creates the session store as a side effect; every field is left null until initialize
     * assigns it.
     */
    public NavigationManager() {
        // Makes sure the session store exists
        SessionManager.getInstance();
    }

    /**
     * Replaces the singleton with a new instance bound to the given host, activity and fragment.
     *
     * @param         navHostFragment host of the navigation controller
     * @param         activity current activity
     * @param         fragment fragment whose child fragment manager is used
     * @return Navigation Manager
     */
    public static NavigationManager initialize(NavHostFragment navHostFragment, FragmentActivity activity, Fragment fragment) {
        if (instance == null) {
            instance = new NavigationManager();
        }
        else {
            // Clearing nulls the old instance's result fragment, session and activity, but leaves
            // its fragment, host and controller fields as they were.
            clearInstance();
            instance = new NavigationManager();
        }
        instance.fragment = fragment;
        instance.activity = activity;
        instance.navHostFragment = navHostFragment;
        // Captured once here, but the navigation methods fetch the controller again from
        // navHostFragment.
        instance.navController = navHostFragment.getNavController();
        return instance;
    }

    public static void clearInstance() {
        // Does nothing when no instance exists.
        if (instance == null)
            return;
        instance.resultFragment = null;
        instance.session = null;
        instance.activity = null;
        instance = null;
    }

    public void logEvent(String category, String action, final String label) {
    }

    public void logDetailedEvent(String category, String action, final String label, String value, String options) {
    }

    public void startSession() {
        // Runs immediately, before the posted request is even built.
        navigateToWelcome();
        UiUtils.post(new Runnable() {
            @Override
            public void run() {
                final BaseCallback callback = new BaseCallback() {
                    @Override
                    public void onReady() {
                        // onReady shows a warning toast for a fixed error code and reports an
                        // exception; no navigation happens on this path.
                        MessageToast.with(NavigationManager.contextOf(NavigationManager.this))
                                .type(MessageToast.MessageType.Warning)
                                .build()
                                .message(ErrorMessages.messageForCode(9080))
                                .show();
                        ErrorReporter.reportException(new Exception("emergency!! slaw not available"));
                    }
                    @Override
                    public void onEvent(ApiConfigListResponse response) {
                        SessionManager.getInstance().sendMessage(response);
                        // Passing MessengerFragment.class is what makes the reset continue into
                        // navigateToStart.
                        resetFor(NavigationManager.this, MessengerFragment.class);
                    }
                };
                ApiConnector.create()
                        .initBuilder(contextOf(NavigationManager.this))
                        .setListener(callback)
                        .setForceRefresh(true)
                        .setServices(ApiConnector.ServiceType2.API)
                        .setVersion(ApiConnector.getUrlBuilder()
                                .setAppId(GarrirenBuildConfig.VERSION_NAME)
                                .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT))
                                .setRegion(ApiRetrieverConfig.AppType.getApp("messenger"))
                                .buildUrl())
                        .start();
            }
        });
    }

    public static void resetFor(NavigationManager navigationManager, Class uiClazz) {
        navigationManager.resetNavigation(uiClazz);
    }

    public final void resetNavigation(Class uiClazz) {
        // Both try blocks are independent, so a failed pop still lets unregistering and navigation
        // run; exceptions in either are dropped without a report.
        try {
            // Popping after the state is saved would throw IllegalStateException, so the pop is
            // skipped in that case.
            if (getFragmentManager() != null && getFragmentManager().isStateSaved() == false)
                getFragmentManager().popBackStackImmediate();
        }
        catch (Exception e){}
        try {
            unregisterActivity();
            // Any other class only pops the back stack and unregisters.
            if (uiClazz.equals(MessengerFragment.class))
                navigateToStart();
        }
        catch (Exception e) {}
    }

    public static Context contextOf(NavigationManager navigationManager) {
        return navigationManager.getActivityContext();
    }

    public final Context getActivityContext() {
        // Reads the static instance, not this, and falls back to MessengerManager's context when
        // no activity is bound.
        if (instance != null && instance.activity != null)
            return instance.activity;
        return MessengerManager.getContext();
    }

    public final FragmentManager getFragmentManager() {
        // Null when there is no fragment, it has no activity, or it is not added; callers must
        // check for this.
        if (getFragment() == null || getFragment().getActivity() == null || getFragment().isAdded() == false)
            return null;
        return getFragment().getChildFragmentManager();
    }

    public final Fragment getFragment() {
        return instance != null && instance.fragment != null ? instance.fragment : null;
    }

    /**
     * Navigates according to the stored account:
     * 1. No current account id: nothing happens
     * 2. Current account id and no user name
     * 3. Current account id and user name
     */
    public final void navigateToStart() {

        try {
            // case 1. No current account id
            if (AccountStore.getAccountId() == null || AccountStore.getAccountId().equals("")) {
                return;
            }
            // case 2. Current account id, no user name
            else if (AccountStore.getName() == null || AccountStore.getName().equals("")) {
                // Pops up to and including the start destination, so back does not return to it.
                NavOptions navOptions = new NavOptions.Builder()
                        .setPopUpTo(IdRes.startDestination, true)
                        .build();
                navHostFragment.getNavController().navigate(IdRes.nameSetupDestination, null, navOptions);
                return;
            }
            // case 3. Current account id and user name
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(IdRes.startDestination, true)
                    .build();
            navHostFragment.getNavController().navigate(IdRes.mainDestination, null, navOptions);
        }
        catch (Exception e) {
            // Reported, not rethrown, so a failed navigation leaves the current screen in place.
            ErrorReporter.reportException(e);
        }
    }

    public final void navigateToWelcome() {
        //Clean up cached reference to downloads
        try {
            CacheStore.getInstance().clearDownloads();
            // Shares the try with clearDownloads, so if that throws, navigation is skipped; a null
            // host before initialize is caught and reported the same way.
            navHostFragment.getNavController().navigate(IdRes.welcomeDestination);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped while no result fragment is set.
        if (resultFragment != null) {
            resultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void unregisterActivity() {
        // Uses the lifecycle tracker held by MessengerManager; nothing happens when no activity is
        // bound.
        if (instance != null && instance.activity != null)
            instance.activity.getApplication().unregisterActivityLifecycleCallbacks(MessengerManager.getInstance().lifecycleTracker);
    }
}
