/*
 * Static helpers that write injected use cases straight into the fields of a Transportation
 * instance, one field per method. Because they assign fields directly, those fields cannot be
 * private. No method checks for null or for an earlier value, so the last call wins. The field
 * names do not follow their types (settingsStore holds a GetUserProfileUseCase), so go by the
 * parameter type.
 */
package app.transportation;

import app.wiring.core.ClearLocalProfileUseCase;
import app.wiring.core.SaveLocalProfileUseCase;
import app.wiring.core.GetUserProfileUseCase;

import app.transport.usecase.GetStartUpInfoUseCase;
import app.transport.usecase.GetLanguagesUseCase;

public final class ActivityFieldInjectors {
  public static void injectGetLanguageStringUseCase(Transportation instance,
      GetLanguagesUseCase getLanguageStringUseCase) {
    instance.getLanguageStringUseCase = getLanguageStringUseCase;
  }

  public static void injectSettingsStore(Transportation instance,
      GetUserProfileUseCase settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectRemoveProfileUseCase(Transportation instance,
      ClearLocalProfileUseCase removeProfileUseCase) {
    instance.removeProfileUseCase = removeProfileUseCase;
  }

  public static void injectTokenStore(Transportation instance,
      SaveLocalProfileUseCase tokenStore) {
    instance.tokenStore = tokenStore;
  }

  public static void injectStartUpInfoUseCase(Transportation instance,
      GetStartUpInfoUseCase startUpInfoUseCase) {
    instance.startUpInfoUseCase = startUpInfoUseCase;
  }
}
