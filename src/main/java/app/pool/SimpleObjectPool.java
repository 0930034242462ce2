/*
 * A fixed-capacity LIFO pool backed by an array. release pushes an instance at index size, and
 * acquire pops the most recently released one and clears its slot. Capacity is fixed in the
 * constructor and must be positive; release rejects an instance already pooled and returns false
 * when full, and acquire returns null when empty.
 */
package app.pool;

/**
 * The synchronous implementation of {@link ObjectPool} is not thread-safe meaning it's
 * up to the caller to provide thread-safety.
 */
public class SimpleObjectPool<T> implements ObjectPool<T> {

    public final Object[] pool;
    public int size;

    public SimpleObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    /**
     * A linear scan by reference, so release costs O(size), and equal but distinct objects may
     * both be pooled.
     */
    public final boolean contains(T instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
