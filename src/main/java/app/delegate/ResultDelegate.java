/*
 * Each public member that takes a Continuation forwards to its Impl method, which boxes
 * ResultValue's default, and the elapsed members return ElapsedValue's default. None of them reads
 * repo, the timeouts, compare or the continuation, so every call gives the same value whatever its
 * arguments.
 */
package app.delegate;

import elapsed.ElapsedValue;
import kotlin.coroutines.Continuation;
import result.ResultValue;

// Static default implementations of the ResultSource members.
public final class ResultDelegate {
    public static Object fetchOnce(ResultSource repo, long timeout, Continuation continuation) {
        return ResultDelegate.fetchOnceImpl(repo, timeout, continuation);
    }

    public static long elapsedNanosOnce(ResultSource repo, long timeout, int compare) {
        return ElapsedValue.Companion.getDefault();
    }

    public static Object fetchWithTimeout(ResultSource repo, long timeout, long global, Continuation continuation) {
        return ResultDelegate.fetchWithTimeoutImpl(repo, timeout, global, continuation);
    }

    public static long elapsedNanos(ResultSource repo, long timeout, long global, int compare) {
        return ElapsedValue.Companion.getDefault();
    }

    /**
     * Returns the boxed value directly instead of suspending, so a caller gets its result at once.
     */
    public static Object fetchOnceImpl(ResultSource repo, long timeout, Continuation continuation) {
        return ResultValue.box(ResultValue.Companion.getDefault());
    }

    public static Object fetchWithTimeoutImpl(ResultSource repo, long timeout, long global, Continuation continuation) {
        return ResultValue.box(ResultValue.Companion.getDefault());
    }
}
