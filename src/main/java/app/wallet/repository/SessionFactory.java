/*
 * Supplies SettingsRepositoryImpl objects backed by a SettingsTableGateway, the gateway type that
 * ControllerFactory also passes to the credit account repository. The single provider is stored
 * and resolved on each get() call, and newInstance constructs a new repository from the result.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<SettingsRepositoryImpl> {
  public final javax.inject.Provider<app.wallet.settings.SettingsTableGateway> dependencyProvider;

  public SessionFactory(
      javax.inject.Provider<app.wallet.settings.SettingsTableGateway> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static SessionFactory create(
      javax.inject.Provider<app.wallet.settings.SettingsTableGateway> dependencyProvider) {
    return new SessionFactory(dependencyProvider);
  }

  public static SettingsRepositoryImpl newInstance(
      app.wallet.settings.SettingsTableGateway dataSource) {
    return new SettingsRepositoryImpl(dataSource);
  }

  @Override
  public SettingsRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
