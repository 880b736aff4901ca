package app.mapper6;

import dagger.internal.Factory;

/**
 * get() builds a new ScanGiftMapper on every call. create() always returns the shared
 * INSTANCE.
 */
public final class SessionFactory implements Factory<ScanGiftMapper> {
  @Override
  public ScanGiftMapper get() {
    return newInstance();
  }

  public static SessionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScanGiftMapper newInstance() {
    return new ScanGiftMapper();
  }

  public static final class InstanceHolder {
    public static final SessionFactory INSTANCE = new SessionFactory();
  }
}
