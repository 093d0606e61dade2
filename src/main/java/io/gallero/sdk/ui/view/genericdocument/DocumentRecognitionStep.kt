package io.gallero.sdk.ui.view.genericdocument

/**
 * Where the scanning of a document stands: waiting for the camera, nothing scanned yet, one side of
 * a two-sided document scanned, or the whole document.
 */
enum class DocumentRecognitionStep { NOT_READY, INITIAL, FRONT_DONE, BACK_DONE, ALL_DONE }
