package io.gallero.sdk.mrzscanner

/**
 * Reads the machine-readable zone of passports and ID cards.
 */
interface MRZScanner
