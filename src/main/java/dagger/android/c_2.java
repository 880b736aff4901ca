/*
 * Static helper that builds a DispatchingAndroidInjector from two maps of injector-factory
 * providers, one keyed by class and one keyed by string name.
 */
package dagger.android;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public abstract class c_2<T> implements Factory<DispatchingAndroidInjector<T>> {
  public static <T> DispatchingAndroidInjector<T> a(
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> classKeyedFactories,
      Map<String, Provider<AndroidInjector.Factory<?>>> stringKeyedFactories) {
    return new DispatchingAndroidInjector<>(classKeyedFactories, stringKeyedFactories);
  }
}
