package app.provider;

import dagger.internal.Factory;

/**
 * Only the factory instance is shared through Holder; each get() or create() returns a new
 * ApiClient.
 */
public final class ServiceFactory implements Factory<ApiClient> {
  public static ServiceFactory getInstance() {
    return Holder.getInstance();
  }

  public static ApiClient create() {
    return new ApiClient();
  }

  @Override
  public ApiClient get() {
    return create();
  }

  public static final class Holder {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
