/*
 * The document scanner's view callback; it adds nothing to ICameraViewCallback.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.ui.ICameraViewCallback

interface IDocumentScannerViewCallback : ICameraViewCallback
