// Native engine stand-in: the base class that owns one native engine object. The engine library
// can't be had here, so this plain class keeps the contract its subclasses use: the handle is made
// by ctor() on first use (then configureNative), blocks run under the object's lock, and dtor()
// frees it on dispose or finalization. Under Robolectric the subclasses' native methods are
// answered by shadows in this folder (see ShadowSapManager).
package jni

abstract class NativeHandle {

    private var handle = 0L

    protected abstract fun ctor(): Long

    protected abstract fun dtor(handle: Long)

    protected open fun configureNative(handle: Long) {}

    @Synchronized
    fun <T> runDisposing(block: (Long) -> T): T {
        if (handle == 0L) {
            handle = ctor()
            configureNative(handle)
        }
        return block(handle)
    }

    @Synchronized
    fun dispose() {
        if (handle != 0L) {
            dtor(handle)
            handle = 0L
        }
    }

    protected fun finalize() {
        dispose()
    }
}
