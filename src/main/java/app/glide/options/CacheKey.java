/*
 * Cache key contract: write identifying bytes into a MessageDigest and define equality and hash
 * code, with UTF-8 shared for string bytes.
 */
package app.glide.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object object);

    @Override
    int hashCode();

    Charset CHARSET_UTF8 = Charset.forName("UTF-8");
}
