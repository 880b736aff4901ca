/*
 * Supplies AreaRegionMapper objects to Dagger without dependencies; a single shared factory sits
 * in Holder, which the JVM initializes on first use, and each get() or create() returns a new
 * mapper.
 */
package app.factory;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<AreaRegionMapper> {
  public static final class Holder {
    public static final ModelFactory INSTANCE = new ModelFactory();

    public static ModelFactory getInstance() {
      return INSTANCE;
    }
  }

  public static ModelFactory getInstance() {
    return ModelFactory.Holder.getInstance();
  }

  public static AreaRegionMapper create() {
    return new AreaRegionMapper();
  }

  @Override
  public AreaRegionMapper get() {
    return create();
  }
}
