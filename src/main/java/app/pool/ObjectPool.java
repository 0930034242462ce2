package app.pool;

/**
 * Interface for managing a pool of objects that can be reused to avoid allocation
 * churn.
 * <p>
 * <p>An implementation can but does not have to provide thread-safety. Please see the
 * implementation for details.
 */
public interface ObjectPool<T> {
    /**
     * May return null; SimpleObjectPool does when it is empty.
     */
    T acquire();

    /**
     * Reports whether the pool kept the instance.
     */
    boolean release(T instance);
}
