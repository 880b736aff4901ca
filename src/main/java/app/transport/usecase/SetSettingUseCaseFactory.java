package app.transport.usecase;

import repository2.SettingsStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new SetSettingUseCase over the SettingsStore provider on every get() call.
 */
public final class SetSettingUseCaseFactory implements d_2<SetSettingUseCase> {
  public final a_2<SettingsStore> source;

  public SetSettingUseCaseFactory(a_2<SettingsStore> source) {
    this.source = source;
  }

  public static SetSettingUseCaseFactory create(a_2<SettingsStore> source) {
    return new SetSettingUseCaseFactory(source);
  }

  public static SetSettingUseCase provideSetSettingUseCase(SettingsStore settingsStore) {
    return new SetSettingUseCase(settingsStore);
  }

  @Override
  public SetSettingUseCase get() {
    return provideSetSettingUseCase(source.get());
  }
}
