package io.gallero.sdk.camera

interface PreviewBuffer {
    /**
     * attach a frame handler to be notified about new preview frames
     */
    fun addFrameHandler(frameHandler: FrameHandler)

    fun removeFrameHandler(frameHandler: FrameHandler)

    /**
     * The return type is nullable, so callers must handle a null result.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
}
