/*
 * A single check that takes a data value, a file and Options and returns a boolean.
 */
package app.glide.options;

import java.io.File;

public interface FileAcceptor<T> {
  boolean accept(T data, File file, Options options);
}
