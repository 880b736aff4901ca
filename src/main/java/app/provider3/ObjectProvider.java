package app.provider3;

import dagger.internal.Factory;

/**
 * This factory keeps no state, so create() hands out one shared instance. get() still returns a
 * new CoroutineDispatchers on every call.
 */
public final class ObjectProvider implements Factory<CoroutineDispatchers> {
  @Override
  public CoroutineDispatchers get() {
    return newInstance();
  }

  public static ObjectProvider create() {
    return ObjectProviderHolder.instance();
  }

  public static CoroutineDispatchers newInstance() {
    return new CoroutineDispatchers();
  }

  // Holds the shared factory, created on first use.
  public static final class ObjectProviderHolder {
    public static final ObjectProvider INSTANCE = new ObjectProvider();

    public static ObjectProvider instance() {
      return INSTANCE;
    }
  }
}
