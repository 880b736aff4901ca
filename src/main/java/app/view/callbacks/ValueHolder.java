/*
 * Generic holder type declaring a single setter that takes a T value.
 */
package app.view.callbacks;

public class ValueHolder<T> {
   public void setValue(T value) {
      throw null;
   }
}
