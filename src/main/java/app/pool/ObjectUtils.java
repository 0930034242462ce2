/*
 * Null checks plus null-tolerant equality and hashing helpers; equal and hash forward to the
 * nested Hashing class, which wraps java.util.Objects.
 */
package app.pool;

import java.util.Objects;

public class ObjectUtils {
    public static <T> T requireNonNullValue(T object) {
        //noinspection ConstantConditions
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Are the two given objects considered equal?
     */
    public static boolean equal(Object a, Object b) {
        // True when both arguments are null or a.equals(b); a null a does not throw.
        return Hashing.equalsNullSafe(a, b);
    }

    /**
     * Generate a hash code from any number of objects.
     */
    public static int hash(Object... things) {
        // Same result as Arrays.hashCode over the arguments, so order matters: hash(1, 2) is 994
        // while hash(2, 1) is 1024, and no arguments give 1.
        return Hashing.hashAll(things);
    }

    public static class Hashing {
        public static boolean equalsNullSafe(Object a, Object b) {
            return Objects.equals(a, b);
        }

        public static int hashAll(Object... array) {
            return Objects.hash(array);
        }
    }

    public static <T> T requireNonNull(T object, String message) {
        //noinspection ConstantConditions
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
