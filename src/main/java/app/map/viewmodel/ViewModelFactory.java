/*
 * Creates MapViewModel instances: each get() pulls a CoroutineDispatchers, a GetAddressUseCase and
 * an ExceptionParser from the stored providers and hands them to newInstance, which calls the
 * constructor.
 */
package app.map.viewmodel;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;
import app.transport.usecase.GetAddressUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<MapViewModel> {
  /**
   * The fields repository, session and settings carry the dispatchers, the address use case and
   * the exception parser, in the order the MapViewModel constructor takes them.
   */
  public final Provider<CoroutineDispatchers> repository;

  public final Provider<GetAddressUseCase> session;

  public final Provider<ExceptionParser> settings;

  public ViewModelFactory(Provider<CoroutineDispatchers> repository,
      Provider<GetAddressUseCase> session, Provider<ExceptionParser> settings) {
    this.repository = repository;
    this.session = session;
    this.settings = settings;
  }

  @Override
  public MapViewModel get() {
    return newInstance(repository.get(), session.get(), settings.get());
  }

  public static ViewModelFactory create(Provider<CoroutineDispatchers> repository,
      Provider<GetAddressUseCase> session, Provider<ExceptionParser> settings) {
    return new ViewModelFactory(repository, session, settings);
  }

  public static MapViewModel newInstance(CoroutineDispatchers repository, GetAddressUseCase session,
      ExceptionParser settings) {
    // Nothing is cached, so every call yields a separate MapViewModel.
    return new MapViewModel(repository, session, settings);
  }
}
