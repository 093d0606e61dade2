package io.gallero.sdk.ui.di

/** An activity that hands its DI component to its fragments. */
interface HasComponent<C> {
    val component: C
}
