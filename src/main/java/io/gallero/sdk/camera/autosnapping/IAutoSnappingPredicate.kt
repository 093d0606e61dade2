package io.gallero.sdk.camera.autosnapping

/**
 * Predicate that is used in the mechanism of AutoSnapping
 *
 * Generally this predicate checks for the state of the given stuff: could be (but not limited to) either phone sensor, or any other internal mechanism
 *
 * @param T generic type of the parameter that is used to do a state check. If you do not need any parameters, use <Unit>
 */
internal interface IAutoSnappingPredicate<T> {
    /**
     * The verifying function of that called while in AutoSnapping state
     *
     * @param param the input parameter to the checking mechanism (e.g, an accelerometer service to detect the z-axis float from the mobile device)
     *
     * @return the result of performed state checking
     */
    fun checkState(param: T = Unit as T): Boolean
}
