/*
 * Dagger factory that builds ChangeDestinationViewModel from eight providers: coroutine
 * dispatchers, an ExceptionParser and six trip, address and profile use cases. get() resolves
 * every provider and hands the values, in constructor order, to the static
 * provideChangeDestinationViewModel. That method calls new each time, so this class never reuses a
 * view model.
 */
package changedestination.viewmodel;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetTaskPointUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.GetCurrentTripInfoUseCase;
import app.transport.usecase.ChangeDestinationRequestUseCase;

public final class ScreenViewModelFactoryProvider implements Factory<ChangeDestinationViewModel> {
  /**
   * The field names do not match their types: configProvider supplies CoroutineDispatchers,
   * repositoryProvider a GetAddressUseCase, and so on. The generic type decides what each one
   * supplies.
   */
  public final Provider<CoroutineDispatchers> configProvider;

  public final Provider<GetAddressUseCase> repositoryProvider;

  public final Provider<EndTripUseCase> serviceProvider;

  public final Provider<ChangeDestinationRequestUseCase> storeProvider;

  public final Provider<GetCurrentTripInfoUseCase> mapperProvider;

  public final Provider<GetTaskPointUseCase> formatterProvider;

  public final Provider<GetProfileTableUseCase> validatorProvider;

  public final Provider<ExceptionParser> managerProvider;

  public ScreenViewModelFactoryProvider(Provider<CoroutineDispatchers> configProvider,
      Provider<GetAddressUseCase> repositoryProvider, Provider<EndTripUseCase> serviceProvider,
      Provider<ChangeDestinationRequestUseCase> storeProvider,
      Provider<GetCurrentTripInfoUseCase> mapperProvider,
      Provider<GetTaskPointUseCase> formatterProvider,
      Provider<GetProfileTableUseCase> validatorProvider,
      Provider<ExceptionParser> managerProvider) {
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.mapperProvider = mapperProvider;
    this.formatterProvider = formatterProvider;
    this.validatorProvider = validatorProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChangeDestinationViewModel get() {
    // All eight providers are resolved again on every call, in the same order as the constructor's
    // parameters, so each new view model receives whatever instances their scoping yields.
    return provideChangeDestinationViewModel(configProvider.get(), repositoryProvider.get(), serviceProvider.get(), storeProvider.get(), mapperProvider.get(), formatterProvider.get(), validatorProvider.get(), managerProvider.get());
  }

  /**
   * create only stores the providers; none of them is resolved until get() runs.
   */
  public static ScreenViewModelFactoryProvider create(
      Provider<CoroutineDispatchers> configProvider, Provider<GetAddressUseCase> repositoryProvider,
      Provider<EndTripUseCase> serviceProvider,
      Provider<ChangeDestinationRequestUseCase> storeProvider,
      Provider<GetCurrentTripInfoUseCase> mapperProvider,
      Provider<GetTaskPointUseCase> formatterProvider,
      Provider<GetProfileTableUseCase> validatorProvider,
      Provider<ExceptionParser> managerProvider) {
    return new ScreenViewModelFactoryProvider(configProvider, repositoryProvider, serviceProvider, storeProvider, mapperProvider, formatterProvider, validatorProvider, managerProvider);
  }

  /**
   * Static entry used by get(), which can also be called with values already resolved. Its
   * parameter names follow the provider fields, not the use case types.
   */
  public static ChangeDestinationViewModel provideChangeDestinationViewModel(
      CoroutineDispatchers config, GetAddressUseCase repository, EndTripUseCase service,
      ChangeDestinationRequestUseCase store, GetCurrentTripInfoUseCase mapper,
      GetTaskPointUseCase formatter, GetProfileTableUseCase validator, ExceptionParser manager) {
    return new ChangeDestinationViewModel(config, repository, service, store, mapper, formatter, validator, manager);
  }
}
