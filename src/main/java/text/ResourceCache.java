/*
 * Holds a single shared cache of CachedResource entries keyed by string, created with capacity
 * argument 20.
 */
package text;

import androidx.annotation.Nullable;

import resource.CachedResource;

public class ResourceCache {
  public final p.e_2<String, CachedResource> cache = new p.e_2<>(20);
  public static final ResourceCache instance = new ResourceCache();

  public static ResourceCache getInstance() {
    return instance;
  }

  /**
   * A null id returns null without touching the cache.
   */
  public @Nullable CachedResource get(@Nullable String id) {
    if (id == null) return null;
    return cache.get(id);
  }

  public void put(String url, CachedResource resource) {
    // A null url is ignored and nothing is stored.
    if (url == null) return;
    cache.put(url, resource);
  }
}
