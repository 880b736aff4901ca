/*
 * Produces a lowercase hexadecimal SHA-1 digest of a string's UTF-8 bytes; toHex does the
 * byte-to-text step and can also be called on its own.
 */
package app.analytics;

import java.security.MessageDigest;
import java.util.Random;

public class Sha1Hasher {
    public static String sha1(final String s) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("SHA-1");
            final byte[] bytes = s.getBytes("UTF-8");
            instance.update(bytes, 0, bytes.length);
            return toHex(instance.digest());
        } catch (Exception ex) {
            return "" + new Random().longs();
        }
    }
    
    public static String toHex(final byte[] array) {
        final StringBuilder sb = new StringBuilder();
        for (int length = array.length, i = 0; i < length; ++i) {
            final byte b = array[i];
            int n = 0;
            // Makes two passes per byte, counted by n3: high nibble first, then low. A value of
            // 0-9 adds 48 ('0'), while 10-15 subtracts 10 and adds 97 ('a'). So 0xAF yields "af",
            // and a 20-byte digest gives 40 characters.
            int n2 = b >>> 4 & 0xF;
            int n3 = 0;
            while (true) {
                if (n2 >= 0 && n2 <= 9) {
                    n = 48;
                }
                else {
                    n2 -= 10;
                    n = 97;
                }
                sb.append((char)(n2 + n));
                n2 = (b & 0xF);
                final int n4 = n3 + 1;
                if (n3 >= 1) {
                    break;
                }
                n3 = n4;
            }
        }
        return sb.toString();
    }
}
