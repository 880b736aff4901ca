package app.di.largeprovider;

import uy.a_2;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import yx.d_2;

import app.transport.usecase.GetGlobalUseCase;
import app.transport.usecase.GetHeatMapUseCase;
import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetSettingUseCase;
import app.transport.usecase.GetSubscribeServiceUseCase;
import app.transport.usecase.GetSubscribeServicesUseCase;
import app.transport.usecase.SetSettingUseCase;

/**
 * Every get() reads all nine providers and returns a new HomeServantViewModel.
 */
public final class LargeProviderFactory implements d_2<HomeServantViewModel> {
  /**
   * Only stores the providers; nothing is read from them until get().
   */
  public static LargeProviderFactory create(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetSubscribeServicesUseCase> secondProvider,
      a_2<GetGlobalUseCase> thirdProvider, a_2<SetSettingUseCase> fourthProvider,
      a_2<GetSettingUseCase> fifthProvider,
      a_2<GetProfileTableUseCase> sixthProvider, a_2<GetHeatMapUseCase> seventhProvider,
      a_2<GetSubscribeServiceUseCase> eightProvider,
      a_2<ExceptionParser> ninthProvider) {
    return new LargeProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider,
        sixthProvider, seventhProvider, eightProvider, ninthProvider);
  }

  /**
   * Arguments go to the constructor in exactly this order. GetSubscribeServicesUseCase (second)
   * and GetSubscribeServiceUseCase (eighth) differ by one letter; a swap is caught only because
   * they are separate types.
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

  public final a_2<CoroutineDispatchers> firstProvider;

  public final a_2<GetSubscribeServicesUseCase> secondProvider;

  public final a_2<GetGlobalUseCase> thirdProvider;

  public final a_2<SetSettingUseCase> fourthProvider;

  public final a_2<GetSettingUseCase> fifthProvider;

  public final a_2<GetProfileTableUseCase> sixthProvider;

  public final a_2<GetHeatMapUseCase> seventhProvider;

  public final a_2<GetSubscribeServiceUseCase> eightProvider;

  public final a_2<ExceptionParser> ninthProvider;

  public LargeProviderFactory(a_2<CoroutineDispatchers> firstProvider,
      a_2<GetSubscribeServicesUseCase> secondProvider,
      a_2<GetGlobalUseCase> thirdProvider, a_2<SetSettingUseCase> fourthProvider,
      a_2<GetSettingUseCase> fifthProvider,
      a_2<GetProfileTableUseCase> sixthProvider, a_2<GetHeatMapUseCase> seventhProvider,
      a_2<GetSubscribeServiceUseCase> eightProvider,
      a_2<ExceptionParser> ninthProvider) {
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

  @Override public HomeServantViewModel get() {
    // Providers are read first to ninth in order. If one throws, the ones after it are not read
    // and no view model is built.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(),
        fifthProvider.get(), sixthProvider.get(), seventhProvider.get(), eightProvider.get(), ninthProvider.get());
  }
}
