package io.gallero.sdk.docprocessing.compose

/**
 * Options for composing a document; each composer reads the kind it knows.
 */
interface ComposerConfig

/**
 * No options.
 */
class DummyConfig : ComposerConfig
