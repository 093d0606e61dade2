/*
 * Declares three coroutine contexts that consumers switch to instead of referencing Dispatchers
 * directly.
 */
package io.gallero.sdk.ui.coroutines

import kotlin.coroutines.CoroutineContext

interface IDispatchersProvider {

    val main: CoroutineContext

    val background: CoroutineContext

    val io: CoroutineContext
}
