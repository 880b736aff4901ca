package co.garriren.city.messenger.presentation.app.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.cache.AccountStore;

import base.BaseFragment;

import co.garriren.city.R;

import messenger.core.IdRes;
import messenger.core.MessengerManager;

/**
 * Root of the messenger module: hosts the navigation graph (sign-in screens, then the chat list)
 * and shows the other screens as pages over it, each page on the back stack; only the top one is
 * shown and resumed.
 */
public class FrgStart extends BaseFragment {

    public String pushId;
    public String firebaseId;
    public String uplinkServerIp;
    public String externalServerIp;
    public String externalNotificationServerIp;

    public FrgStart() {
    }

    public FrgStart(String pushId, String firebaseId, String uplinkServerIp, String externalServerIp,
                    String externalNotificationServerIp) {
        this.pushId = pushId;
        this.firebaseId = firebaseId;
        this.uplinkServerIp = uplinkServerIp;
        this.externalServerIp = externalServerIp;
        this.externalNotificationServerIp = externalNotificationServerIp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessengerManager.setContext(requireContext().getApplicationContext());
        MessengerManager.getInstance().registerActivity(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        FrameLayout navHost = new FrameLayout(requireContext());
        navHost.setId(R.id.msg_nav_host);
        root.addView(navHost, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout pages = new FrameLayout(requireContext());
        pages.setId(R.id.msg_page_container);
        root.addView(pages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getNavHost() == null) {
            NavHostFragment navHost = NavHostFragment.create(R.xml.msg_nav_graph);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.msg_nav_host, navHost)
                    .setPrimaryNavigationFragment(navHost)
                    .commitNow();
            navigateToStart(navHost);
        }
    }

    public NavHostFragment getNavHost() {
        return (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.msg_nav_host);
    }

    /**
     * Signed in with a name: the chat list; signed in without one: the name step; else the phone
     * step (the graph's start).
     */
    public static void navigateToStart(NavHostFragment navHost) {
        String accountId = AccountStore.getAccountId();
        if (accountId == null || accountId.equals("")) {
            return;
        }
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(IdRes.startDestination, true).build();
        String name = AccountStore.getName();
        int destination = name == null || name.equals("") ? IdRes.nameSetupDestination : IdRes.mainDestination;
        navHost.getNavController().navigate(destination, null, navOptions);
    }

    @Override
    public boolean showPage(Fragment fragment, int mode) {
        FragmentManager manager = getChildFragmentManager();
        if (mode == 2 && manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
        // The page covers the one under it (the graph's screen under the first), which is paused
        // until shown again.
        Fragment under = manager.findFragmentById(R.id.msg_page_container);
        if (under == null) under = getNavHost();
        manager.beginTransaction()
                .hide(under)
                .setMaxLifecycle(under, Lifecycle.State.STARTED)
                .add(R.id.msg_page_container, fragment, String.valueOf(System.identityHashCode(fragment)))
                .addToBackStack(String.valueOf(System.identityHashCode(fragment)))
                .commit();
        return true;
    }

    @Override
    public boolean closePage(Fragment page) {
        FragmentManager manager = getChildFragmentManager();
        if (page.getParentFragment() != this || page.getTag() == null || manager.getBackStackEntryCount() == 0) {
            return false;
        }
        // The page goes with the pages shown over it.
        manager.popBackStack(page.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }

    /**
     * Closes the page on top, else goes back in the graph; false when there is nothing to go back
     * to.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        NavHostFragment navHost = getNavHost();
        return navHost != null && navHost.getNavController().getPreviousBackStackEntry() != null
                && navHost.getNavController().popBackStack();
    }
}
