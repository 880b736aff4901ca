/*
 * Builds a VerificationViewModel for Dagger from seven dependency providers. The constructor and
 * create only store those providers. Each call to get asks every provider for one instance and
 * passes the results to newInstance, which calls the view model constructor in the same order.
 * Calling no provider before get means no dependency is built until a view model is requested.
 */
package app.presentation.factories;

import app.auth2.GetCreditAccountConfigUseCase;
import app.config2.CoroutineDispatchersProvider;
import app.factory.usecase.RequestVerificationUseCase;
import app.factory.usecase.SubmitVerificationUseCase;
import app.network3.GetConfigUseCase;
import app.network3.GetSettingsTableUseCase;
import app.network3.UpdateSettingUseCase;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PresenterFactory implements Factory<VerificationViewModel> {
  /**
   * Each provider field holds the dependency its generic type names, not the one its field name
   * suggests; the constructor position alone decides which dependency lands in which field.
   */
  public final Provider<CoroutineDispatchersProvider> dataSourceProvider;

  public final Provider<RequestVerificationUseCase> settingsProvider;

  public final Provider<SubmitVerificationUseCase> themeProvider;

  public final Provider<GetSettingsTableUseCase> eventProvider;

  public final Provider<UpdateSettingUseCase> navigationProvider;

  public final Provider<GetCreditAccountConfigUseCase> cacheProvider;

  public final Provider<GetConfigUseCase> analyticsProvider;

  public PresenterFactory(
      Provider<CoroutineDispatchersProvider> dataSourceProvider,
      Provider<RequestVerificationUseCase> settingsProvider,
      Provider<SubmitVerificationUseCase> themeProvider,
      Provider<GetSettingsTableUseCase> eventProvider,
      Provider<UpdateSettingUseCase> navigationProvider,
      Provider<GetCreditAccountConfigUseCase> cacheProvider,
      Provider<GetConfigUseCase> analyticsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
    this.themeProvider = themeProvider;
    this.eventProvider = eventProvider;
    this.navigationProvider = navigationProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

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
   * Static wrapper that only forwards to the constructor; the providers are stored without being
   * called, so building the factory never builds a dependency.
   */
  public static PresenterFactory create(
      Provider<CoroutineDispatchersProvider> dataSourceProvider,
      Provider<RequestVerificationUseCase> settingsProvider,
      Provider<SubmitVerificationUseCase> themeProvider,
      Provider<GetSettingsTableUseCase> eventProvider,
      Provider<UpdateSettingUseCase> navigationProvider,
      Provider<GetCreditAccountConfigUseCase> cacheProvider,
      Provider<GetConfigUseCase> analyticsProvider) {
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
   * Takes ready instances rather than providers, so a view model can be built without Dagger; the
   * argument order must stay aligned with both get and the VerificationViewModel constructor.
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
