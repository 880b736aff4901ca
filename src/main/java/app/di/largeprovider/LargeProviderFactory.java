/*
 * Builds HomeServantViewModel objects for Dagger. create and the constructor only store nine
 * javax.inject.Provider objects. Each get() pulls one value from every provider and hands them, in
 * constructor order, to newInstance, which runs the view model constructor. newInstance is also
 * public and static, so code that already has the nine dependencies can build the view model
 * without any providers. The provider fields are final and set once, so the factory keeps no other
 * state between calls.
 */
package app.di.largeprovider;

import javax.inject.Provider;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import dagger.internal.Factory;

import app.transport.usecase.GetGlobalUseCase;
import app.transport.usecase.GetHeatMapUseCase;
import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetSettingUseCase;
import app.transport.usecase.GetSubscribeServiceUseCase;
import app.transport.usecase.GetSubscribeServicesUseCase;
import app.transport.usecase.SetSettingUseCase;

public final class LargeProviderFactory implements Factory<HomeServantViewModel> {
  /**
   * Does no checks: a null provider is stored as is and only fails when get() dereferences it.
   */
  public static LargeProviderFactory create(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetSubscribeServicesUseCase> secondProvider,
      Provider<GetGlobalUseCase> thirdProvider, Provider<SetSettingUseCase> fourthProvider,
      Provider<GetSettingUseCase> fifthProvider,
      Provider<GetProfileTableUseCase> sixthProvider, Provider<GetHeatMapUseCase> seventhProvider,
      Provider<GetSubscribeServiceUseCase> eightProvider,
      Provider<ExceptionParser> ninthProvider) {
    return new LargeProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider,
        sixthProvider, seventhProvider, eightProvider, ninthProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies and always runs the constructor, so
   * every call returns a new HomeServantViewModel.
   */
  public static HomeServantViewModel newInstance(CoroutineDispatchers provider,
      GetSubscribeServicesUseCase getSubscribeServicesUseCase,
      GetGlobalUseCase getGlobalUseCase, SetSettingUseCase setSettingUseCase,
      GetSettingUseCase getSettingUseCase, GetProfileTableUseCase getProfileTableUseCase,
      GetHeatMapUseCase getHeatMapUseCase, GetSubscribeServiceUseCase getSubscribeServiceUseCase,
      ExceptionParser exceptionParser) {
    return new HomeServantViewModel(provider, getSubscribeServicesUseCase, getGlobalUseCase, setSettingUseCase,
        getSettingUseCase, getProfileTableUseCase, getHeatMapUseCase, getSubscribeServiceUseCase,
        exceptionParser);
  }

  /**
   * Supplies the dispatchers passed as the first constructor argument. The other eight provider
   * fields follow the constructor's parameter order, ending with the exception parser in
   * ninthProvider.
   */
  public final Provider<CoroutineDispatchers> firstProvider;

  public final Provider<GetSubscribeServicesUseCase> secondProvider;

  public final Provider<GetGlobalUseCase> thirdProvider;

  public final Provider<SetSettingUseCase> fourthProvider;

  public final Provider<GetSettingUseCase> fifthProvider;

  public final Provider<GetProfileTableUseCase> sixthProvider;

  public final Provider<GetHeatMapUseCase> seventhProvider;

  public final Provider<GetSubscribeServiceUseCase> eightProvider;

  public final Provider<ExceptionParser> ninthProvider;

  public LargeProviderFactory(Provider<CoroutineDispatchers> firstProvider,
      Provider<GetSubscribeServicesUseCase> secondProvider,
      Provider<GetGlobalUseCase> thirdProvider, Provider<SetSettingUseCase> fourthProvider,
      Provider<GetSettingUseCase> fifthProvider,
      Provider<GetProfileTableUseCase> sixthProvider, Provider<GetHeatMapUseCase> seventhProvider,
      Provider<GetSubscribeServiceUseCase> eightProvider,
      Provider<ExceptionParser> ninthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
    this.eightProvider = eightProvider;
    this.ninthProvider = ninthProvider;
  }

  /**
   * Resolves all nine providers in field order, first to ninth, on every call, then builds a fresh
   * view model. Nothing is cached here, so any sharing of dependencies between view models comes
   * from the providers themselves.
   */
  @Override public HomeServantViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(),
        fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eightProvider.get(), ninthProvider.get());
  }
}
