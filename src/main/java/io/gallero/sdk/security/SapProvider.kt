/*
 * Injection Provider that returns SapSingleton's SapManager; get throws IllegalStateException
 * unless initializeSapManager ran first.
 */
package io.gallero.sdk.security

import android.app.Application

import io.gallero.sap.SapManager

import javax.inject.Provider

class SapProvider(private val application: Application) : Provider<SapManager> {

    override fun get(): SapManager {
        return SapSingleton.getInstance()
    }
}
