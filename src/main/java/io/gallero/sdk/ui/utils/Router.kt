package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * One-shot navigation channel from a view model to its activity.
 */
interface Router {
    val navEvents: SharedFlow<Event>

    suspend fun <T : Event> navigate(event: T)
}

/**
 * Events are not replayed: each one reaches the collectors present when it is sent, once.
 */
class RouterImpl : Router {
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    override val navEvents: SharedFlow<Event> = events

    override suspend fun <T : Event> navigate(event: T) {
        events.emit(event)
    }
}
