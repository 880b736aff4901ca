/*
 * Supplies CityRegionMapper objects to Dagger with no dependencies; the one shared factory lives
 * in Holder, created on first access, and every get() or create() builds a new mapper.
 */
package app.factory;

import dagger.internal.Factory;

public final class ItemFactory implements Factory<CityRegionMapper> {
  public static final class Holder {
    public static final ItemFactory INSTANCE = new ItemFactory();

    public static ItemFactory getInstance() {
      return INSTANCE;
    }
  }

  public static ItemFactory getInstance() {
    return ItemFactory.Holder.getInstance();
  }

  public static CityRegionMapper create() {
    return new CityRegionMapper();
  }

  @Override
  public CityRegionMapper get() {
    return create();
  }
}
