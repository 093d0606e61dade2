/*
 * Keeps cheque recognition results in a ResultStorage under random ids and hands back a
 * ResultWrapper holding the id and the result class. A caller later reads a result by that id, or
 * reads it and has it removed in one call.
 */
package io.gallero.sdk.check.result

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class CheckRecognizerResultRepository internal constructor(val storage: ResultStorage<CheckRecognizerResult>)
    : ResultRepository<CheckRecognizerResult> {

    override fun addResult(result: CheckRecognizerResult): ResultWrapper<CheckRecognizerResult> {
        // Each call makes a new UUID, so adding the same result twice stores it under two ids.
        val id = UUID.randomUUID().toString()
        storage.putResult(id, result)
        return ResultWrapper(id, CheckRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): CheckRecognizerResult? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): CheckRecognizerResult? {
        // The entry is read before it is removed, so the value is returned even though the storage
        // no longer holds it.
        val result = getResult(resultId)

        removeResult(resultId)

        return result
    }

    override fun clear() {
        storage.clear()
    }

    override fun getAcceptedType(): Class<CheckRecognizerResult> {
        return CheckRecognizerResult::class.java
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }
}
