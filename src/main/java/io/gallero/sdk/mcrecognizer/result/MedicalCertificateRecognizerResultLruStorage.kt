/*
 * Holds medical certificate results in memory in an Android LruCache keyed by result id, behind
 * the generic ResultStorage contract. Once the entry cap is exceeded, the least recently used
 * result is dropped.
 */
package io.gallero.sdk.mcrecognizer.result

import android.util.LruCache
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

internal class MedicalCertificateRecognizerResultLruStorage : ResultStorage<MedicalCertificateRecognizerResult> {

    companion object {
        /**
         * LruCache without a sizeOf override counts entries, so this caps the cache at 33,554,432
         * documents.
         */
        const val LRU_CACHE_SIZE = 32 * 1024 * 1024
    }

    private val cache = LruCache<String, MedicalCertificateRecognizerResult>(LRU_CACHE_SIZE)

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? {
        // A hit also marks the entry as most recently used.
        return cache.get(resultId)
    }

    override fun putResult(resultId: String, result: MedicalCertificateRecognizerResult) {
        // Any result already stored under the same id is replaced.
        cache.put(resultId, result)
    }

    override fun clear() {
        cache.evictAll()
    }

    override fun getAcceptedType(): Class<MedicalCertificateRecognizerResult> {
        return MedicalCertificateRecognizerResult::class.java
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }
}
