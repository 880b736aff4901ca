package app.mapper6;

import dagger.internal.Factory;

/**
 * get() returns a new ApiClient on every call. create() always hands back the same factory.
 */
public final class ClientFactory implements Factory<ApiClient> {
  @Override
  public ApiClient get() {
    return newInstance();
  }

  public static ClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiClient newInstance() {
    return new ApiClient();
  }

  public static final class InstanceHolder {
    public static final ClientFactory INSTANCE = new ClientFactory();
  }
}
