package io.gallero.sdk.ui.di

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * Annotation that keys a provided ViewModel by its class.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ViewModelKey(
    val value: KClass<out ViewModel>
)
