/*
 * Supplies ResponseMapper objects through Dagger's Factory interface. create() hands out one
 * shared factory instance held in InstanceHolder, and each get() builds a fresh mapper.
 */
package app.core.factory;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<ResponseMapper> {
  @Override
  public ResponseMapper get() {
    return newInstance();
  }

  public static ServiceFactory create() {
    return InstanceHolder.instance();
  }

  public static ResponseMapper newInstance() {
    return new ResponseMapper();
  }

  public static final class InstanceHolder {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory instance() {
      return INSTANCE;
    }
  }
}
