package app.presentation.factories;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config2.CoroutineDispatchersProvider;
import app.factory.usecase.RequestVerificationUseCase;
import app.factory.usecase.SubmitVerificationUseCase;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import uy.a_2;
import yx.d_2;

/**
 * Builds a new VerificationViewModel on every get() call from the current values of seven
 * providers. The type argument of each provider, not its field name, tells what it yields.
 */
public final class PresenterFactory implements d_2<VerificationViewModel> {
  public final a_2<CoroutineDispatchersProvider> dataSourceProvider;

  public final a_2<RequestVerificationUseCase> settingsProvider;

  public final a_2<SubmitVerificationUseCase> themeProvider;

  public final a_2<GetSettingsTableUseCase> eventProvider;

  public final a_2<UpdateSettingUseCase> navigationProvider;

  public final a_2<GetCreditAccountConfigUseCase> cacheProvider;

  public final a_2<GetConfigUseCase> analyticsProvider;

  public PresenterFactory(
      a_2<CoroutineDispatchersProvider> dataSourceProvider,
      a_2<RequestVerificationUseCase> settingsProvider,
      a_2<SubmitVerificationUseCase> themeProvider,
      a_2<GetSettingsTableUseCase> eventProvider,
      a_2<UpdateSettingUseCase> navigationProvider,
      a_2<GetCreditAccountConfigUseCase> cacheProvider,
      a_2<GetConfigUseCase> analyticsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
    this.themeProvider = themeProvider;
    this.eventProvider = eventProvider;
    this.navigationProvider = navigationProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Values are fetched in constructor order on each call, and nothing is cached between calls.
   */
  @Override
  public VerificationViewModel get() {
    return newInstance(
        dataSourceProvider.get(),
        settingsProvider.get(),
        themeProvider.get(),
        eventProvider.get(),
        navigationProvider.get(),
        cacheProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static PresenterFactory create(
      a_2<CoroutineDispatchersProvider> dataSourceProvider,
      a_2<RequestVerificationUseCase> settingsProvider,
      a_2<SubmitVerificationUseCase> themeProvider,
      a_2<GetSettingsTableUseCase> eventProvider,
      a_2<UpdateSettingUseCase> navigationProvider,
      a_2<GetCreditAccountConfigUseCase> cacheProvider,
      a_2<GetConfigUseCase> analyticsProvider) {
    return new PresenterFactory(
        dataSourceProvider,
        settingsProvider,
        themeProvider,
        eventProvider,
        navigationProvider,
        cacheProvider,
        analyticsProvider);
  }

  /**
   * Builds the view model from ready instances without going through providers; get() delegates
   * here. The argument order must match the VerificationViewModel constructor.
   */
  public static VerificationViewModel newInstance(
      CoroutineDispatchersProvider dataSourceProvider,
      RequestVerificationUseCase settingsProvider,
      SubmitVerificationUseCase themeProvider,
      GetSettingsTableUseCase eventProvider,
      UpdateSettingUseCase navigationProvider,
      GetCreditAccountConfigUseCase cacheProvider,
      GetConfigUseCase analyticsProvider) {
    return new VerificationViewModel(
        dataSourceProvider,
        settingsProvider,
        themeProvider,
        eventProvider,
        navigationProvider,
        cacheProvider,
        analyticsProvider);
  }
}
