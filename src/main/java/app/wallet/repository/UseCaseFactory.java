/*
 * Builds ContactRepositoryImpl objects from a remote contacts data source and a local contact data
 * source, each taken from its own provider. Both providers are held unresolved until get(), which
 * fetches the remote source first and the local one second. It passes them to newInstance in that
 * order, and every call produces a new repository.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class UseCaseFactory implements Factory<ContactRepositoryImpl> {
  public final javax.inject.Provider<app.di.network.CloudContactsDataSource> cloudDataSourceProvider;

  public final javax.inject.Provider<app.wallet.injection.ContactDataSource> localDataSourceProvider;

  public UseCaseFactory(javax.inject.Provider<app.di.network.CloudContactsDataSource> cloudDataSourceProvider,
      javax.inject.Provider<app.wallet.injection.ContactDataSource> localDataSourceProvider) {
    this.cloudDataSourceProvider = cloudDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  public static UseCaseFactory create(
      javax.inject.Provider<app.di.network.CloudContactsDataSource> cloudDataSourceProvider,
      javax.inject.Provider<app.wallet.injection.ContactDataSource> localDataSourceProvider) {
    return new UseCaseFactory(cloudDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Parameter order, remote source first and then local, must match the repository constructor.
   */
  public static ContactRepositoryImpl newInstance(
      app.di.network.CloudContactsDataSource cloudDataSource, app.wallet.injection.ContactDataSource localDataSource) {
    return new ContactRepositoryImpl(cloudDataSource, localDataSource);
  }

  @Override
  public ContactRepositoryImpl get() {
    return newInstance(cloudDataSourceProvider.get(), localDataSourceProvider.get());
  }
}
