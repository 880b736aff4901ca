/*
 * Supplies CreateChargeRepositoryImpl objects built on a CloudCreateChargeDataSource taken from
 * one provider. The provider is stored untouched and only queried inside get(), which passes the
 * resolved source to newInstance and returns a new repository each time.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class GatewayFactory implements Factory<CreateChargeRepositoryImpl> {
  public final javax.inject.Provider<repository.CloudCreateChargeDataSource> dependencyProvider;

  public GatewayFactory(
      javax.inject.Provider<repository.CloudCreateChargeDataSource> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static GatewayFactory create(
      javax.inject.Provider<repository.CloudCreateChargeDataSource> dependencyProvider) {
    return new GatewayFactory(dependencyProvider);
  }

  public static CreateChargeRepositoryImpl newInstance(
      repository.CloudCreateChargeDataSource dataSource) {
    return new CreateChargeRepositoryImpl(dataSource);
  }

  @Override
  public CreateChargeRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
