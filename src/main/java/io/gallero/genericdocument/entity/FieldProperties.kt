package io.gallero.genericdocument.entity

import java.io.Serializable

/**
 * How the screens show a field: its title and when it is shown.
 */
class FieldProperties(val defaultDisplayText: String, val displayState: DisplayState) : Serializable {
    enum class DisplayState { Hidden, VisibleIfNotEmpty, AlwaysVisible }
}
