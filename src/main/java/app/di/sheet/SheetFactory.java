/*
 * Builds MainViewModel objects for Dagger from ten injected Providers. The constructor, or the
 * static create shortcut, only stores the providers, and nothing is resolved until get() is
 * called. Each get() asks every provider for a value, in field order, and passes the values to
 * newInstance, which calls the MainViewModel constructor, so each get() yields a new view model.
 * newInstance can also be called directly when the ten dependencies are already in hand.
 */
package app.di.sheet;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;
import app.transport.usecase.GetServicesUseCase;
import app.transport.usecase.GetSettingUseCase;
import app.transport.usecase.GetStartUpInfoUseCase;
import app.transport.usecase.GetSubscribeServiceUseCase;
import app.transport.usecase.SetPositionUseCase;
import app.transport.usecase.SetSettingUseCase;
import app.wiring.core.GetUserProfileUseCase;
import app.wiring.core.SaveLocalProfileUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SheetFactory implements Factory<MainViewModel> {
  /**
   * provider1 to provider10 follow the parameter order of newInstance and of the MainViewModel
   * constructor. All ten element types differ, so passing two providers in swapped positions fails
   * to compile instead of wiring the wrong dependency.
   */
  public final Provider<CoroutineDispatchers> provider1;

  public final Provider<SetPositionUseCase> provider2;

  public final Provider<GetUserProfileUseCase> provider3;

  public final Provider<GetServicesUseCase> provider4;

  public final Provider<GetStartUpInfoUseCase> provider5;

  public final Provider<GetSubscribeServiceUseCase> provider6;

  public final Provider<SetSettingUseCase> provider7;

  public final Provider<GetSettingUseCase> provider8;

  public final Provider<SaveLocalProfileUseCase> provider9;

  public final Provider<ExceptionParser> provider10;

  public SheetFactory(Provider<CoroutineDispatchers> provider1,
      Provider<SetPositionUseCase> provider2, Provider<GetUserProfileUseCase> provider3,
      Provider<GetServicesUseCase> provider4, Provider<GetStartUpInfoUseCase> provider5,
      Provider<GetSubscribeServiceUseCase> provider6, Provider<SetSettingUseCase> provider7,
      Provider<GetSettingUseCase> provider8, Provider<SaveLocalProfileUseCase> provider9,
      Provider<ExceptionParser> provider10) {
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
  }

  public static SheetFactory create(Provider<CoroutineDispatchers> provider1,
      Provider<SetPositionUseCase> provider2, Provider<GetUserProfileUseCase> provider3,
      Provider<GetServicesUseCase> provider4, Provider<GetStartUpInfoUseCase> provider5,
      Provider<GetSubscribeServiceUseCase> provider6, Provider<SetSettingUseCase> provider7,
      Provider<GetSettingUseCase> provider8, Provider<SaveLocalProfileUseCase> provider9,
      Provider<ExceptionParser> provider10) {
    return new SheetFactory(provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
  }

  public static MainViewModel newInstance(CoroutineDispatchers coroutineDispatchers,
      SetPositionUseCase setPositionUseCase, GetUserProfileUseCase getUserProfileUseCase,
      GetServicesUseCase getServicesUseCase, GetStartUpInfoUseCase getStartUpInfoUseCase,
      GetSubscribeServiceUseCase getSubscribeServiceUseCase, SetSettingUseCase setSettingUseCase,
      GetSettingUseCase getSettingUseCase, SaveLocalProfileUseCase saveLocalProfileUseCase,
      ExceptionParser exceptionParser) {
    return new MainViewModel(coroutineDispatchers, setPositionUseCase, getUserProfileUseCase, getServicesUseCase, getStartUpInfoUseCase, getSubscribeServiceUseCase, setSettingUseCase, getSettingUseCase, saveLocalProfileUseCase, exceptionParser);
  }

  @Override
  public MainViewModel get() {
    // Java evaluates these arguments left to right, so provider1.get() runs first and
    // provider10.get() last; if one of them throws, the later providers are not called and no view
    // model is created.
    return newInstance(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get());
  }
}
