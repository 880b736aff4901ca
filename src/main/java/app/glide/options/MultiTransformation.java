/*
 * Applies a fixed, ordered list of Transformations one after another as one Transformation, and
 * feeds each of them into the cache key digest in that same order.
 */
package app.glide.options;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import yr.SettingsDao;

public class MultiTransformation<T> implements Transformation<T> {

  public final Collection<? extends Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(
      Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    // Arrays.asList wraps the varargs array as a fixed-size, ordered list, and equals and hashCode
    // then compare that list element by element.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    for (Transformation<T> transformation : transformations) {
      transformation.updateDigest(messageDigest);
    }
  }

  @Override
  public SettingsDao<T> transform(Context context,
      SettingsDao<T> resource, int outWidth,
      int outHeight) {
    SettingsDao<T> previous = resource;
    SettingsDao<T> transformed = null;
    for (Transformation<T> transformation : transformations) {
      // Example with A, B, C on input R: A gives R1 and R is kept; B gives R2, so R1 is recycled;
      // if C returns R2 itself, R2 is kept. The caller's input is never recycled here.
      transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Intermediate results that are neither the input nor the new result are no longer needed
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return transformed;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
