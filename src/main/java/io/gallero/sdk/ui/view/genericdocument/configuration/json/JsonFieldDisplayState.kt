/*
 * The JSON names of a field's display state.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonFieldDisplayState { Hidden, VisibleIfNotEmpty, AlwaysVisible }
