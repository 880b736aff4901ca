/*
 * Supplies ExceptionParser objects; the factory itself keeps no state, so create() returns one
 * shared factory while get() builds a new ExceptionParser every time.
 */
package app.provider3;

import dagger.internal.Factory;

public final class HolderProvider implements Factory<ExceptionParser> {
  @Override
  public ExceptionParser get() {
    return newInstance();
  }

  public static HolderProvider create() {
    return HolderProviderHolder.instance();
  }

  public static ExceptionParser newInstance() {
    return new ExceptionParser();
  }

  // Holds the shared factory, created on first use.
  public static final class HolderProviderHolder {
    /**
     * Class initialization sets this up exactly once, even when several threads call create() at
     * the same moment.
     */
    public static final HolderProvider INSTANCE = new HolderProvider();

    public static HolderProvider instance() {
      return INSTANCE;
    }
  }
}
