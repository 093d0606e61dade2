/*
 * Binds each dispatcher role to a kotlinx default: main to the main thread, background to the
 * CPU-bound Default pool, and io to the blocking IO pool.
 */
package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class DispatchersProvider : IDispatchersProvider {
    override val main: CoroutineContext = Dispatchers.Main
    override val background: CoroutineContext = Dispatchers.Default
    override val io: CoroutineContext = Dispatchers.IO
}
