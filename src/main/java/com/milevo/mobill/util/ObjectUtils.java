/*
 * Null-tolerant checks for emptiness and equality used across the utilities.
 */
package com.milevo.mobill.util;

import java.util.List;
import java.util.Map;

public class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * Counts as empty: null, the literal string "null", a whitespace-only string, and an empty
     * Map, List or Object[]. Anything else is non-empty, including Sets and primitive arrays, so
     * new int[0] gives false.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }

        if ((object instanceof String) && (object.equals("null"))) {
            return true;
        }

        if ((object instanceof String) && (((String)object).trim().length() == 0)) {
            return true;
        }

        if ((object instanceof Map<?, ?>)) {
            return ((Map<?, ?>)object).isEmpty();
        }

        if (object instanceof List<?>) {
            return ((List<?>)object).isEmpty();
        }

        if (object instanceof Object[]) {
            return (((Object[])object).length == 0);
        }

        return false;
    }

    /**
     * Two nulls are equal, a single null is not, and otherwise the result is
     * object1.equals(object2).
     */
    public static boolean isEquals(Object object1, Object object2) {
        if (object1 == null && object2 == null) {
            return true;
        }

        if (object1 == null) {
            return false;
        }

        if (object2 == null) {
            return false;
        }

        if (object1.equals(object2)) {
            return true;
        }

        else {
            return false;
        }
    }
}
