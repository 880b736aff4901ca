/*
 * Supplies SetSettingUseCase objects built over a SettingsStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.SettingsStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SetSettingUseCaseFactory implements Factory<SetSettingUseCase> {
  public final Provider<SettingsStore> source;

  public SetSettingUseCaseFactory(Provider<SettingsStore> source) {
    this.source = source;
  }

  public static SetSettingUseCaseFactory create(Provider<SettingsStore> source) {
    return new SetSettingUseCaseFactory(source);
  }

  public static SetSettingUseCase provideSetSettingUseCase(SettingsStore settingsStore) {
    return new SetSettingUseCase(settingsStore);
  }

  @Override
  public SetSettingUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideSetSettingUseCase(source.get());
  }
}
