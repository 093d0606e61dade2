package io.gallero.sdk.camera

/**
 * Receives what a frame handler made of a camera frame; true when the frame was used.
 */
interface BaseResultHandler<T, E> {
    fun handle(result: FrameHandlerResult<T, E>): Boolean
}
