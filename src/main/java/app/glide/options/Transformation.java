package app.glide.options;

import android.content.Context;

import yr.SettingsDao;

/**
 * A result may be the input resource itself, so callers must not recycle it blindly.
 */
public interface Transformation<T> extends CacheKey {

  SettingsDao<T> transform(
      Context context,
      SettingsDao<T> resource,
      int outWidth,
      int outHeight);
}
