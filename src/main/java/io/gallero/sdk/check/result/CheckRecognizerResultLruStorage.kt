/*
 * Keeps cheque results in memory, in an Android LruCache keyed by result id. Once the entry count
 * passes the cap, the least recently used result is dropped.
 */
package io.gallero.sdk.check.result

import android.util.LruCache
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

internal class CheckRecognizerResultLruStorage : ResultStorage<CheckRecognizerResult> {

    companion object {
        /**
         * LruCache without a sizeOf override counts entries, so this caps the cache at 33,554,432
         * documents.
         */
        const val LRU_CACHE_SIZE = 32 * 1024 * 1024
    }

    private val cache = LruCache<String, CheckRecognizerResult>(LRU_CACHE_SIZE)

    /**
     * Null for an unknown or evicted id; a hit makes that entry the most recently used.
     */
    override fun getResult(resultId: String): CheckRecognizerResult? {
        return cache.get(resultId)
    }

    override fun putResult(resultId: String, result: CheckRecognizerResult) {
        cache.put(resultId, result)
    }

    override fun clear() {
        cache.evictAll()
    }

    override fun getAcceptedType(): Class<CheckRecognizerResult> {
        return CheckRecognizerResult::class.java
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }
}
