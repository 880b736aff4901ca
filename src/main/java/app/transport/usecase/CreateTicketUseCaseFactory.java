/*
 * Supplies CreateTicketUseCase objects built over an AppRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CreateTicketUseCaseFactory implements Factory<CreateTicketUseCase> {
  public final Provider<AppRepository> source;

  public CreateTicketUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static CreateTicketUseCaseFactory create(Provider<AppRepository> source) {
    return new CreateTicketUseCaseFactory(source);
  }

  public static CreateTicketUseCase provideCreateTicketUseCase(AppRepository appRepository) {
    return new CreateTicketUseCase(appRepository);
  }

  @Override
  public CreateTicketUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideCreateTicketUseCase(source.get());
  }
}
