package io.gallero.genericdocument.entity

/**
 * A recognized identity document.
 */
class GenericDocument
