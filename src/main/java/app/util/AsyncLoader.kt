/*
 * Runs a subclass's suspend load on the given dispatcher inside a Deferred and hands out its
 * result. await reuses the stored Deferred once one exists, while awaitImmediately always starts a
 * new load and replaces it.
 */
package app.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 异步加载数据：await 时若已有加载任务则等待其结果，否则立即开始加载
 */
abstract class AsyncLoader<T> (val dispatcher : CoroutineDispatcher = Dispatchers.Default) {

    private lateinit var deferred: Deferred<T>
    private fun loadAsync() {
        deferred = scope.async(dispatcher){
            val startTime = System.currentTimeMillis()
            val  data = onLoadAsync()
            val endTime = System.currentTimeMillis()
            "${this@AsyncLoader.javaClass.simpleName}: 加载耗时${endTime - startTime}ms"
            data
        }
    }

    abstract suspend fun onLoadAsync() : T

    /**
     * The isInitialized check makes the first call start a load; later calls await the stored
     * Deferred without loading again.
     */
    open suspend fun await() = if (this::deferred.isInitialized) deferred.await() else awaitImmediately()
    /**
     * Each call runs onLoadAsync again, and the new Deferred becomes the one later await calls
     * use.
     */
    suspend fun awaitImmediately() : T {
        this.loadAsync()
        return this.deferred.await()
    }
}
