/*
 * Static byte helpers: compare regions of two arrays, check an offset and count against a size,
 * throw any Throwable without declaring it, and swap the byte order of int and short values.
 */
package app.bytes;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean regionEquals(byte[] $array1, int $start1, byte[] $array2, int $start2, int $length) {
        for (int $i = 0; $i < $length; $i += 1) {
            if ($array1[$i + $start1] != $array2[$i + $start2]) {
                return false;
            }
        }
        return true;

    }

    public static void checkOffsetAndCount(long $size, long $offset, long $byteCount) {
        // OR-ing offset and byteCount is negative if either one is, and comparing size - offset
        // avoids overflow. Example: size 10, offset 8, byteCount 3 gives 2 < 3 and throws.
        if (($offset | $byteCount) < 0 || $offset > $size || $size - $offset < $byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", $size, $offset, $byteCount));
        }

    }

    public static void rethrow(Throwable $exception) {
        ByteUtils.sneakyThrow($exception);

    }

    public static <T extends Throwable> void sneakyThrow(Throwable $t) throws T {
        // noinspection unchecked
        throw (T) $t;

    }

    public static int reverseBytesInt(int $value) {
        // The unsigned shifts keep the top byte from sign-extending; 0x11223344 becomes
        // 0x44332211.
        return ($value & 0xFF) << 24
                | (($value & 0xFF00) << 8)
                | (($value & 0xFF0000) >>> 8)
                | (($value & 0xFF000000) >>> 24);

    }

    public static short reverseBytesShort(short $value) {
        int $unsignedShort = $value & 0xFFFF;

        return (short) (($unsignedShort & 0xFF) << 8
                | (($unsignedShort & 0xFF00) >>> 8));

    }


}
