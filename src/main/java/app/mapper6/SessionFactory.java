package app.mapper6;

import dagger.internal.Factory;

/**
 * get() builds a new SelectSettingUseCase on every call. create() always returns the shared
 * INSTANCE.
 */
public final class SessionFactory implements Factory<SelectSettingUseCase> {
  @Override
  public SelectSettingUseCase get() {
    return newInstance();
  }

  public static SessionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectSettingUseCase newInstance() {
    return new SelectSettingUseCase();
  }

  public static final class InstanceHolder {
    public static final SessionFactory INSTANCE = new SessionFactory();
  }
}
