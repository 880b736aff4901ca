/*
 * Factory that wraps the ContactsApi from its provider in a new GetContactsUseCase each time get()
 * is called. provideAccountDetails does the construction and can also be called directly with an
 * existing ContactsApi.
 */
package wallet.contact.domain;

import app.remote.ContactsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountDetailsFactory implements Factory<GetContactsUseCase> {
  public final Provider<ContactsApi> dependencyProvider;

  public AccountDetailsFactory(Provider<ContactsApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public GetContactsUseCase get() {
    return provideAccountDetails(dependencyProvider.get());
  }

  public static AccountDetailsFactory create(Provider<ContactsApi> dependencyProvider) {
    return new AccountDetailsFactory(dependencyProvider);
  }

  public static GetContactsUseCase provideAccountDetails(ContactsApi contactsApi) {
    return new GetContactsUseCase(contactsApi);
  }
}
