package io.gallero.sdk.ui

/**
 * Marks the polygon view that a camera view sizes to its preview frame.
 */
interface BasePolygonView
