package app.provider;

import dagger.internal.Factory;

/**
 * Only the factory instance is shared through Holder; each get() or create() returns a new
 * HomeDataMapper.
 */
public final class ServiceFactory implements Factory<HomeDataMapper> {
  public static ServiceFactory getInstance() {
    return Holder.getInstance();
  }

  public static HomeDataMapper create() {
    return new HomeDataMapper();
  }

  @Override
  public HomeDataMapper get() {
    return create();
  }

  public static final class Holder {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
