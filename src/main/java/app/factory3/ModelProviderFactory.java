/*
 * Dagger factory that returns a new CoroutineScopeHolder on every get() call; one shared factory
 * instance is exposed through the nested Holder.
 */
package app.factory3;

import dagger.internal.Factory;

public final class ModelProviderFactory implements Factory<CoroutineScopeHolder> {

  public static ModelProviderFactory getInstance() {
    return Holder.getInstance();
  }

  public static CoroutineScopeHolder createModel() {
    return new CoroutineScopeHolder();
  }

  @Override
  public CoroutineScopeHolder get() {
    return createModel();
  }

  /**
   * INSTANCE is built when Holder is first used, on the first getInstance() call.
   */
  public static final class Holder {

    public static final ModelProviderFactory INSTANCE = new ModelProviderFactory();

    public static ModelProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
