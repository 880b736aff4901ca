/*
 * Stores the given dispatching injector in the App instance's androidInjector field, so the App
 * can hand member injection to it later.
 */
package app.di;

import co.garriren.city.presentation.app.App;

import dagger.android.DispatchingAndroidInjector;

public final class AppInjector
{
    public static void injectAndroidInjector(App instance, DispatchingAndroidInjector<Object> androidInjector)
    {
        instance.androidInjector = androidInjector;
    }

}
