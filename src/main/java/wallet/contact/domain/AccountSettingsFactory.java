/*
 * Supplies SearchContactsUseCase objects, each built by provideAccountSettings from the
 * ContactsApi that its provider returns at the time get() is called.
 */
package wallet.contact.domain;

import app.remote.ContactsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountSettingsFactory implements Factory<SearchContactsUseCase> {
  public final Provider<ContactsApi> dependencyProvider;

  public AccountSettingsFactory(Provider<ContactsApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SearchContactsUseCase get() {
    return provideAccountSettings(dependencyProvider.get());
  }

  public static AccountSettingsFactory create(Provider<ContactsApi> dependencyProvider) {
    return new AccountSettingsFactory(dependencyProvider);
  }

  /**
   * Calls the constructor directly, so every call yields a distinct instance.
   */
  public static SearchContactsUseCase provideAccountSettings(ContactsApi contactsApi) {
    return new SearchContactsUseCase(contactsApi);
  }
}
