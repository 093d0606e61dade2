package io.gallero.sdk.camera

/**
 * Receives what a frame handler made of a frame; true if it handled the result.
 */
interface BaseResultHandler<T, E> {
    fun handle(result: FrameHandlerResult<T, E>): Boolean
}
