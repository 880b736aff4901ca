/*
 * Supplies AnalyticDataMapper objects for Dagger: one factory object is shared through the nested
 * Holder, while get() and create() each construct a new mapper.
 */
package app.provider;

import dagger.internal.Factory;

public final class BeanFactory implements Factory<AnalyticDataMapper> {
  public static BeanFactory getInstance() {
    return Holder.getInstance();
  }

  public static AnalyticDataMapper create() {
    return new AnalyticDataMapper();
  }

  @Override
  public AnalyticDataMapper get() {
    return create();
  }

  public static final class Holder {
    public static final BeanFactory INSTANCE = new BeanFactory();

    public static BeanFactory getInstance() {
      return INSTANCE;
    }
  }
}
