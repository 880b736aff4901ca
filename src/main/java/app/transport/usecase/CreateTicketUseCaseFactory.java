package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new CreateTicketUseCase over the AppRepository provider on every get() call.
 */
public final class CreateTicketUseCaseFactory implements d_2<CreateTicketUseCase> {
  public final a_2<AppRepository> source;

  public CreateTicketUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static CreateTicketUseCaseFactory create(a_2<AppRepository> source) {
    return new CreateTicketUseCaseFactory(source);
  }

  public static CreateTicketUseCase provideCreateTicketUseCase(AppRepository appRepository) {
    return new CreateTicketUseCase(appRepository);
  }

  @Override
  public CreateTicketUseCase get() {
    return provideCreateTicketUseCase(source.get());
  }
}
