/*
 * Wires the check camera ViewModel and chooses its result repository from the SDK-wide set by
 * accepted type. The ViewModel provider receives the untyped ResultRepository<Any> that the
 * repository provider returns. It then narrows that repository to
 * ResultRepository<CheckRecognizerResult> with a cast.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

class CheckModule {
    @PerFragment
    internal fun provideCheckRecognizerResultRepository(repositories: @JvmSuppressWildcards Set<ResultRepository<Any>>)
            : ResultRepository<Any> {
        // The predicate form of first throws NoSuchElementException when no repository accepts
        // CheckRecognizerResult. If several match, the set's iteration order decides which one is
        // returned.
        return repositories.first { it.getAcceptedType() ==  CheckRecognizerResult::class.java}
    }

    @ViewModelKey(CheckCameraViewModel::class)
    @PerFragment
    fun provideCheckCameraViewModel(
        checkRecognizer: CheckRecognizer,
        contourDetector: ContourDetector,
        imageProcessor: ImageProcessor,
        dispatchersProvider: IDispatchersProvider,
        checkRecognizerResultRepository: ResultRepository<Any>
    ): ViewModel {
        // The cast is unchecked because generics are erased at runtime, so it succeeds whatever
        // the repository's real type argument is. Its correctness rests on the accepted-type
        // filter in the method above.
        return CheckCameraViewModel(
            checkRecognizer,
            contourDetector,
            imageProcessor,
            dispatchersProvider,
            checkRecognizerResultRepository as ResultRepository<CheckRecognizerResult>
        )
    }
}
