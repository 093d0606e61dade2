/*
 * Hands out random UUID string ids for GenericDocument results and delegates storing, lookup and
 * removal to the injected ResultStorage. Callers keep the returned ResultWrapper and later fetch
 * the document by its id, optionally erasing it in the same call.
 */
package io.gallero.sdk.genericdocument.result

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class GenericDocumentResultRepository internal constructor(val storage: ResultStorage<GenericDocument>)
    : ResultRepository<GenericDocument> {

    override fun addResult(result: GenericDocument): ResultWrapper<GenericDocument> {
        val id = UUID.randomUUID().toString()
        storage.putResult(id, result)
        return ResultWrapper(id, GenericDocument::class.java)
    }

    override fun getResult(resultId: String): GenericDocument? {
        return storage.getResult(resultId)
    }

    /**
     * Reads before removing. If the id is unknown or was evicted, the result is null and the
     * remove still runs.
     */
    override fun getResultAndErase(resultId: String): GenericDocument? {
        val result = getResult(resultId)

        removeResult(resultId)

        return result
    }

    override fun clear() {
        storage.clear()
    }

    override fun getAcceptedType(): Class<GenericDocument> {
        return GenericDocument::class.java
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }
}
