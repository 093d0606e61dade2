/*
 * Keeps GenericDocument results in memory under string ids using Android's LruCache, which evicts
 * the least recently used entries once the limit is reached.
 */
package io.gallero.sdk.genericdocument.result

import android.util.LruCache
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultStorage

internal class GenericDocumentResultLruStorage : ResultStorage<GenericDocument> {

    companion object {
        /**
         * sizeOf is not overridden here, so LruCache counts each entry as 1 and this limit is a
         * number of entries.
         */
        const val LRU_CACHE_SIZE = 32 * 1024 * 1024
    }

    private val cache = LruCache<String, GenericDocument>(LRU_CACHE_SIZE)

    override fun getResult(resultId: String): GenericDocument? {
        return cache.get(resultId)
    }

    override fun putResult(resultId: String, result: GenericDocument) {
        cache.put(resultId, result)
    }

    override fun clear() {
        cache.evictAll()
    }

    override fun getAcceptedType(): Class<GenericDocument> {
        return GenericDocument::class.java
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }
}
