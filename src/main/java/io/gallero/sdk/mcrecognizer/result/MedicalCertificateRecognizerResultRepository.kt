/*
 * Keeps medical certificate recognizer results in a ResultStorage under random UUID keys and hands
 * callers a ResultWrapper holding that key and the result class, so the result can be fetched
 * later by id, either left in place or erased once read.
 */
package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class MedicalCertificateRecognizerResultRepository internal constructor(val storage: ResultStorage<MedicalCertificateRecognizerResult>)
    : ResultRepository<MedicalCertificateRecognizerResult> {

    override fun addResult(result: MedicalCertificateRecognizerResult): ResultWrapper<MedicalCertificateRecognizerResult> {
        // Every add draws a fresh id, so storing the same result twice gives two separate entries.
        val id = UUID.randomUUID().toString()
        storage.putResult(id, result)
        return ResultWrapper(id, MedicalCertificateRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): MedicalCertificateRecognizerResult? {
        // Reading comes before removal, so the value returned is the one that was stored.
        val result = getResult(resultId)

        removeResult(resultId)

        return result
    }

    override fun clear() {
        storage.clear()
    }

    override fun getAcceptedType(): Class<MedicalCertificateRecognizerResult> {
        return MedicalCertificateRecognizerResult::class.java
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }
}
