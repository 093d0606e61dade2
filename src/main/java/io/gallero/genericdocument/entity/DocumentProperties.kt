package io.gallero.genericdocument.entity

import java.io.Serializable

/**
 * How the screens title a document.
 */
class DocumentProperties(val defaultDisplayText: String) : Serializable
