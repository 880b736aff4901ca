/*
 * Builds a device identifier from two, four or six random UUIDs kept in private shared
 * preferences; they are created on first use, so later calls rebuild the same value. getUniqueId
 * turns each stored UUID into 32 hex digits and splits it into two 16-digit halves.
 * combineSegments folds all the halves together by cross XOR, and the result is padded and cut
 * into four-digit groups. The first group is a mask that tells maskWithSeparators which positions
 * of the lowercased groups two to seven get the four separator characters.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class DeviceIdManager {


    // Derives an identifier from random UUIDs kept in shared preferences
    public String getUniqueId(Context context) {
        // If the store holds fewer than two entries, it is treated as new: it is wiped and
        // refilled.
        SharedPreferences sharedPrefs = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        if (sharedPrefs.getAll().size() < 2) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.clear();
            // nextInt(3) gives 0 to 2, so size is 2, 4 or 6, and the keys run from PREF_UID_0 to
            // PREF_UID_{size-1}, the names that the read loop rebuilds from the entry count.
            int size = (new Random().nextInt(3) + 1) * 2;
            for (int i = 0; i < size; i++) {
                editor.putString("PREF_UID_" + i, generateUuid());
            }
            // commit writes synchronously, so the preferences read again below already hold the
            // new UUIDs.
            editor.commit();
            sharedPrefs = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        }

        Map<String, ?> prefrences = sharedPrefs.getAll();
        // If nothing was stored, the method calls itself again, discards that result and returns
        // null.
        if (prefrences.size() == 0) {
            getUniqueId(context);
            return null;
        } else {
            List<UuidSegment> uuidSegments = new ArrayList<>();
            // Reading by index follows the key names, not the map's iteration order, so segment
            // order and the result stay the same from call to call.
            for (int i = 0; i < prefrences.size(); i++) {
                uuidSegments.add(new UuidSegment(normalizeUuid(prefrences.get("PREF_UID_" + i).toString())));
            }
            // With two entries the halves are cross-XORed once; with four or six, the list is
            // split recursively. The result comes from the two-argument constructor, which is what
            // sets combined.
            UuidSegment combinedUuidSegments = combineSegments(uuidSegments);
            // xorHex drops leading zeros, so combined can be under 32 digits. One zero is
            // appended, at the end, plus more only if needed to reach eight groups. For example,
            // 31 digits become 32.
            if (combinedUuidSegments.combined.length() < 32) {
                combinedUuidSegments.combined = combinedUuidSegments.combined + "0";
            }
            while (combinedUuidSegments.combined.length() < 29) {
                combinedUuidSegments.combined = combinedUuidSegments.combined + "0";
            }
            // After padding there are 29 to 32 digits, which always split into eight groups (seven
            // full ones and a last one of 1 to 4 digits), so indexes 0 to 7 exist.
            String[] subSegments = combinedUuidSegments.splitCombinedBy4();
            subSegments[1] = xorHex(subSegments[1], subSegments[2]);
            subSegments[1] = xorHex(subSegments[1], subSegments[3]);
            // The target, groups 2 to 7, is 21 to 24 characters long, and each digit of the
            // four-digit group 0 is at most f (15), so every separator index falls inside it.
            return capitalizeByMask(subSegments[1], maskWithSeparators(subSegments[0], (subSegments[2] + subSegments[3] + subSegments[4] + subSegments[5] + subSegments[6] + subSegments[7]).toLowerCase()));
        }
    }

    public char[] separators = new char[]{
            '@',
            '!',
            '$',
            '=',
    };

    /**
     * BigInteger.toString(16) prints lowercase digits without leading zeros, so the result can be
     * shorter than the inputs; for example xorHex("00ff", "00f0") gives "f".
     */
    public final String xorHex(String hex1, String hex2) {
        return new BigInteger(hex2, 16).xor(new BigInteger(hex1, 16)).toString(16);
    }

    public final String generateUuid() {
        return UUID.randomUUID().toString();
    }

    // Each hex digit of the mask selects the position in the target that receives a separator
    public final String maskWithSeparators(String mask, String target) {
        char[] maskedTarget = target.toCharArray();
        for (int index = 0; index < mask.length(); index++) {
            if (mask.toCharArray()[index] == 'a' || mask.toCharArray()[index] == 'b' || mask.toCharArray()[index] == 'c' || mask.toCharArray()[index] == 'd' || mask.toCharArray()[index] == 'e' || mask.toCharArray()[index] == 'f') {
                // Example: mask "0a3f" puts '@' at position 0, '!' at 10, '$' at 3 and '=' at 15;
                // if a digit repeats, the later separator overwrites the earlier one.
                maskedTarget[(int) mask.toCharArray()[index] - 'a' + 10] = separators[index];
            } else {
                maskedTarget[(int) mask.toCharArray()[index] - '0'] = separators[index];
            }
        }
        return String.valueOf(maskedTarget);
    }

    // The uppercased copy is not used; the target is returned as given
    public final String capitalizeByMask(String mask, String target) {
        char[] maskedTarget = target.toCharArray();
        for (int index = 0; index < mask.length(); index++) {
            if (mask.toCharArray()[index] == 'a' || mask.toCharArray()[index] == 'b' || mask.toCharArray()[index] == 'c' || mask.toCharArray()[index] == 'd' || mask.toCharArray()[index] == 'e' || mask.toCharArray()[index] == 'f') {
                maskedTarget[(int) mask.toCharArray()[index] - 'a' + 10] = ("" + maskedTarget[index]).toUpperCase().toCharArray()[0];
            } else {
                maskedTarget[(int) mask.toCharArray()[index] - '0'] = ("" + maskedTarget[index]).toUpperCase().toCharArray()[0];
            }
        }
        return target;
    }


    /**
     * Removing the dashes and lowercasing turns a standard UUID string into 32 hex digits for
     * splitEvery16.
     */
    public final String normalizeUuid(String uuid) {
        return uuid.replaceAll("-", "").toLowerCase();
    }

    /**
     * For two segments, first is a.first XOR b.second and second is b.first XOR a.second; longer
     * lists pair the first two with the recursively combined rest. One segment is returned as is,
     * with combined unset, and an empty list gives null.
     */
    public final UuidSegment combineSegments(List<UuidSegment> segments) {
        if (segments.size() == 1) {
            return segments.get(0);
        } else if (segments.size() == 2) {
            return new UuidSegment(xorHex(segments.get(0).first, segments.get(1).second), xorHex(segments.get(1).first, segments.get(0).second));
        } else if (segments.size() > 2) {
            return new UuidSegment(xorHex(combineSegments(segments.subList(0, 2)).first, combineSegments(segments.subList(2, segments.size())).second), xorHex(combineSegments(segments.subList(2, segments.size())).first, combineSegments(segments.subList(0, 2)).second));
        }
        return null;
    }

    public class UuidSegment {
        public String first;
        public String second;
        public String combined;

        /**
         * The subject needs at least 17 characters so that a second 16-character piece exists.
         */
        public UuidSegment(String subject) {
            this.first = splitEvery16(subject)[0];
            this.second = splitEvery16(subject)[1];
        }

        public UuidSegment(String first, String second) {
            this.combined= first + "" + second;
            this.first = first;
            this.second = second;
        }

        public final String[] splitEvery16(String str) {
            return splitEvery(str, 16);
        }

        public final String[] splitCombinedBy4() {
            return splitEvery(combined, 4);
        }

        /**
         * The last piece holds the remainder, so a 30-character string split by 4 gives seven
         * pieces of 4 and one of 2.
         */
        public final String[] splitEvery(String str, int i) {
            List<String> splitted = new ArrayList<>();
            int len = str.length();
            for (int start = 0; start < len; start += i) {
                splitted.add(str.substring(start, Math.min(len, start + i)));
            }
            String[] result = new String[splitted.size()];
            for (int index = 0; index < splitted.size(); index++) {
                result[index] = splitted.get(index);
            }
            return result;
        }
    }
}
