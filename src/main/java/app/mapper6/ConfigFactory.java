/*
 * Dagger factory whose get() returns a new DiscountMapper on each call, while create() always
 * returns the one lazily initialized InstanceHolder.INSTANCE.
 */
package app.mapper6;

import dagger.internal.Factory;

public final class ConfigFactory implements Factory<DiscountMapper> {
  @Override
  public DiscountMapper get() {
    return newInstance();
  }

  public static ConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiscountMapper newInstance() {
    return new DiscountMapper();
  }

  public static final class InstanceHolder {
    public static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
