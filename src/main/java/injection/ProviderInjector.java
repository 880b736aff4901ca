/*
 * Assigns an AddTokenUseCase to a TokenUploader's addTokenUseCase field.
 */
package injection;

import app.token.AddTokenUseCase;

public final class ProviderInjector {
  public static void injectProvider(TokenUploader instance, AddTokenUseCase provider) {
    instance.addTokenUseCase = provider;
  }
}
