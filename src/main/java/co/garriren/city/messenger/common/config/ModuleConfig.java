/*
 * Holds the module's fixed id, build fields that start at "0" and can be reassigned, and the class
 * list that getFragments hands out.
 */
package co.garriren.city.messenger.common.config;

import androidx.annotation.Keep;

import co.garriren.city.messenger.presentation.app.view.fragment.FrgSplash;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;

import navigation.NavigationServantViewModel;

public class ModuleConfig {

    @Keep
    public final static String MODULE_ID = "kbkm";


    @Keep
    public static String VERSION_CODE = "0";
    @Keep
    public static String VERSION_NAME = "0";
    @Keep
    public static String APPLICATION_ID = "0";

    /**
     * getFragments returns this array itself, not a copy.
     */
    public final static Class fragmentClasses[] = {

            NavigationServantViewModel.class,
            FrgSplash.class,
            FrgStart.class
    };

    @Keep
    public static Class[] getFragments() {
        return fragmentClasses;
    }



}
