package io.gallero.sdk.camera

/**
 * Receives a frame handler's result; returns true when the result was consumed.
 */
interface BaseResultHandler<T, E> {
    fun handle(result: FrameHandlerResult<T, E>): Boolean
}
