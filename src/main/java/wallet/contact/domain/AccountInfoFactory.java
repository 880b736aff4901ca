/*
 * Produces a SyncContactsUseCase: get() fetches a ContactsApi from the stored provider and passes
 * it to provideAccountInfo, which constructs a new use case without caching.
 */
package wallet.contact.domain;

import app.remote.ContactsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountInfoFactory implements Factory<SyncContactsUseCase> {
  public final Provider<ContactsApi> dependencyProvider;

  public AccountInfoFactory(Provider<ContactsApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SyncContactsUseCase get() {
    return provideAccountInfo(dependencyProvider.get());
  }

  /**
   * create only wraps the provider; no ContactsApi is requested until get().
   */
  public static AccountInfoFactory create(Provider<ContactsApi> dependencyProvider) {
    return new AccountInfoFactory(dependencyProvider);
  }

  public static SyncContactsUseCase provideAccountInfo(ContactsApi contactsApi) {
    return new SyncContactsUseCase(contactsApi);
  }
}
