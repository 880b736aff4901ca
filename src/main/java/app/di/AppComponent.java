package app.di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import co.garriren.city.presentation.app.App;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

/**
 * The shell's component, written out in Dagger's generated style (no annotation processing): it
 * injects App, and through the injector map, the activities and fragments that ask
 * AndroidInjection (each class → its subcomponent's factory).
 */
public final class AppComponent implements AndroidInjector<App> {
    private final App application;
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    private AppComponent(App application) {
        this.application = application;
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
        this.injectorFactories = Collections.unmodifiableMap(factories);
    }

    public static Builder newAppComponentBuilder() {
        return new Builder();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories,
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(App instance) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
        AppInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    public static final class Builder {
        private App application;

        public Builder application(App application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, App.class);
            return new AppComponent(application);
        }
    }
}
