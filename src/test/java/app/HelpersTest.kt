/*
 * Tests small helpers: the range of RandomProvider.nextInt, delay on a given dispatcher and on the
 * default one, how yieldNow orders and cancels coroutines, and starting a suspend block with a
 * receiver either cancellably or undispatched. The file-wide suppression lets the test reach
 * kotlinx internals such as ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app

import app.coroutines.delay
import app.coroutines.yieldNow
import app.coroutines2.CoroutineLauncher
import app.random.RandomProvider
import coroutines.resumeCoroutine
import coroutines.runUndispatched
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@Suppress("UNCHECKED_CAST")
class HelpersTest {

    @Test
    fun randomSourceGivesValuesInRange() {
        val values = List(200) { RandomProvider().nextInt(5, 10) }
        // The upper bound is exclusive, so only 5 to 9 may appear; the next check, over 200 draws,
        // shows the values are not all the same.
        assertTrue(values.all { it in 5 until 10 })
        assertTrue(values.toSet().size > 1)
    }

    @Test
    fun delayWaitsOnTheDispatcherOrTheDefaultDelay() = runBlocking {
        // EmptyCoroutineContext stays on runBlocking's own thread and Dispatchers.IO moves to
        // another; each pass must take at least 30 ms, that is 30,000,000 ns.
        for (context in listOf(EmptyCoroutineContext, Dispatchers.IO)) {
            val start = System.nanoTime()
            withContext(context) { delay(30) }
            assertTrue(System.nanoTime() - start >= 30_000_000)
        }
    }

    @Test
    fun yieldLetsOthersRunAndStopsWhenCancelled() {
        val order = mutableListOf<String>()
        runBlocking {
            // Both children run on runBlocking's single thread, so yieldNow in the first hands
            // over to the second before a2, giving a1, b1, a2, b2.
            launch { order += "a1"; yieldNow(); order += "a2" }
            launch { order += "b1"; yieldNow(); order += "b2" }
        }
        runBlocking { withContext(Dispatchers.Unconfined) { yieldNow() } }
        // The launched job is cancelled before yieldNow, which must then throw
        // CancellationException; runCatching catches it and records "true".
        runBlocking { launch { cancel(); order += "${runCatching { yieldNow() }.exceptionOrNull() is CancellationException}" } }
        assertEquals(listOf("a1", "b1", "a2", "b2", "true"), order)
    }

    @Test
    fun launchersStartTheBlockWithItsReceiver() = runBlocking {
        val block: suspend String.() -> String = { yieldNow(); this + "!" }
        val launched = CompletableDeferred<Result<String>>()
        // A suspend lambda with a receiver takes the receiver and a continuation, hence the cast
        // to a two-argument function.
        CoroutineLauncher.startCoroutineCancellable(block as Function2<Any?, Any?, Any?>, "hi",
            Continuation<String>(coroutineContext) { launched.complete(it) }, null)
        assertEquals("hi!", launched.await().getOrThrow())

        // A launch whose job is already cancelled runs no block; onCancellation and the completion hear of it.
        val refused = CompletableDeferred<Result<String>>()
        var onCancellation: Throwable? = null
        CoroutineLauncher.startCoroutineCancellable(block as Function2<Any?, Any?, Any?>, "hi",
            Continuation<String>(coroutineContext + Job().apply { cancel() }) { refused.complete(it) }) { onCancellation = it as Throwable }
        assertTrue(refused.await().exceptionOrNull() is CancellationException)
        assertTrue(onCancellation is CancellationException)

        // Undispatched starts run the block at once.
        var resumed: Result<String>? = null
        val plain: suspend String.() -> String = { this + "?" }
        // resumeCoroutine runs the block at once, so the result is already set when the next line
        // reads it.
        plain.resumeCoroutine("x", Continuation(EmptyCoroutineContext) { resumed = it })
        assertEquals("x?", resumed!!.getOrThrow())
        assertEquals("y?", suspendCoroutineUninterceptedOrReturn<String> { ScopeCoroutine(it.context, it).runUndispatched("y", plain) })
    }
}
