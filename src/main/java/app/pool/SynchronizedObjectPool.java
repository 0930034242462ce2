/*
 * Runs acquire and release of the array pool while holding one shared lock object, so the
 * duplicate check and the push in release happen as a single step with respect to other callers.
 */
package app.pool;

/**
 * The synchronised implementation of {@link ObjectPool} is thread-safe.
 */
public class SynchronizedObjectPool<T> extends SimpleObjectPool<T> {

    public final Object lock = new Object();

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
