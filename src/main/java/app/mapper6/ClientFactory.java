package app.mapper6;

import dagger.internal.Factory;

/**
 * get() returns a new GiftMapper on every call. create() always hands back the same factory.
 */
public final class ClientFactory implements Factory<GiftMapper> {
  @Override
  public GiftMapper get() {
    return newInstance();
  }

  public static ClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GiftMapper newInstance() {
    return new GiftMapper();
  }

  public static final class InstanceHolder {
    public static final ClientFactory INSTANCE = new ClientFactory();
  }
}
