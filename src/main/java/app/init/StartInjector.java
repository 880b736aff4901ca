/*
 * Fills six use-case fields of a GetRequireDataForStart instance, one static method per field,
 * each a plain assignment with no null check and no required order among the calls. The method
 * names do not describe what they set: injectConfigStore stores a GetConfigUseCase into
 * getAppConfigUseCase, and injectSessionStore stores an UpdateSettingUseCase into
 * fetchConfigUseCase. Callers should be matched by parameter type and target field, not by method
 * name.
 */
package app.init;

import app.config.GetApiConfigUseCase;
import app.config.SaveApiConfigsUseCase;
import app.di3.CreditAccountRequestUseCase;
import app.network3.GetConfigUseCase;
import app.network3.UpdateSettingUseCase;
import app.startup.nav.ChangeLanguageUseCase;

import co.garriren.city.wallet.presentation.init.GetRequireDataForStart;

public final class StartInjector {
  public static void injectNavigator(GetRequireDataForStart instance,
      ChangeLanguageUseCase changeUserSelectedLanguageUseCase) {
    instance.changeUserSelectedLanguageUseCase = changeUserSelectedLanguageUseCase;
  }

  public static void injectConfigStore(GetRequireDataForStart instance,
      GetConfigUseCase appConfigUseCase) {
    instance.getAppConfigUseCase = appConfigUseCase;
  }

  /**
   * Despite its name, this sets the start-up info use case, which is typed as a
   * CreditAccountRequestUseCase.
   */
  public static void injectAuthRepository(GetRequireDataForStart instance,
      CreditAccountRequestUseCase startUpInfoUseCase) {
    instance.getStartUpInfoUseCase = startUpInfoUseCase;
  }

  public static void injectAppConfig(GetRequireDataForStart instance,
      SaveApiConfigsUseCase saveApiConfigUseCase) {
    instance.saveApiConfigUseCase = saveApiConfigUseCase;
  }

  public static void injectSessionStore(GetRequireDataForStart instance,
      UpdateSettingUseCase fetchConfigUseCase) {
    instance.fetchConfigUseCase = fetchConfigUseCase;
  }

  /**
   * Fills selectApiConfigUseCase with a GetApiConfigUseCase; no preference store is involved.
   */
  public static void injectPreferenceStore(GetRequireDataForStart instance,
      GetApiConfigUseCase selectApiConfigUseCase) {
    instance.selectApiConfigUseCase = selectApiConfigUseCase;
  }
}
