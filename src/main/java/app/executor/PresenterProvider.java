/*
 * Supplies NamedThreadExecutor instances as a Dagger factory: get() delegates to create(), so
 * every call builds a new executor rather than reusing one, while getInstance() returns the single
 * factory object held in InstanceHolder.
 */
package app.executor;

import dagger.internal.Factory;

public final class PresenterProvider implements Factory<NamedThreadExecutor> {

  public static PresenterProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static NamedThreadExecutor create() {
    return new NamedThreadExecutor();
  }

  @Override
  public NamedThreadExecutor get() {
    return create();
  }

  public static final class InstanceHolder {
    public static final PresenterProvider instance = new PresenterProvider();

    public static PresenterProvider getInstance() {
      return instance;
    }
  }
}
