/*
 * Null-tolerant string helpers; standardize gives the key that CollectionUtils uses to sort by
 * name.
 */
package fr.zenberel.modules.common.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean hasLength(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * Lower case without accents, for comparisons that ignore both; null stays null.
     */
    public static String standardize(String s) {
        if (s == null) {
            return null;
        }
        // NFD splits accented letters into a base letter plus combining marks, which \p{M} then
        // removes: "École" becomes "ecole". Locale.ROOT keeps lower-casing independent of the
        // device locale.
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
