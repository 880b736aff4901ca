package app.glide.options;

import com.bumptech.glide.load.EncodeStrategy;

import yr.SettingsDao;

/**
 * Extends FileAcceptor with an encode strategy that is chosen per options.
 */
public interface ResourceEncoder<T> extends FileAcceptor<SettingsDao<T>> {

  EncodeStrategy getEncoder(Options options);
}
