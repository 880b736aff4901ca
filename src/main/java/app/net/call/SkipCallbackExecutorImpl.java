/*
 * A single shared instance of the SkipCallbackExecutor annotation, built in code so it can be
 * added to an annotation array.
 */
package app.net.call;

import java.lang.annotation.Annotation;

import retrofit2.q_2;

public final class SkipCallbackExecutorImpl implements SkipCallbackExecutor {
  public static final SkipCallbackExecutor INSTANCE = new SkipCallbackExecutorImpl();

  public static Annotation[] ensurePresent(Annotation[] annotations) {
    // If this check passes, the same array is returned unchanged.
    if (q_2.l(annotations, SkipCallbackExecutor.class)) {
      return annotations;
    }
    // Otherwise a copy one slot longer is made with INSTANCE at index 0: two annotations become
    // three, with the originals at indexes 1 and 2.
    Annotation[] newAnnotations = new Annotation[annotations.length + 1];
    newAnnotations[0] = INSTANCE;
    System.arraycopy(annotations, 0, newAnnotations, 1, annotations.length);
    return newAnnotations;
  }

  @Override public Class<? extends Annotation> annotationType() {
    return SkipCallbackExecutor.class;
  }

  @Override public boolean equals(Object o) {
    return o instanceof SkipCallbackExecutor;
  }

  /**
   * An annotation with no members hashes to 0, and every SkipCallbackExecutor is equal to it.
   */
  @Override public int hashCode() {
    return 0;
  }

  @Override public String toString() {
    return "@" + SkipCallbackExecutor.class.getName() + "()";
  }
}
