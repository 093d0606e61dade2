package io.gallero.sdk.ui.view.genericdocument.list

/**
 * The kinds of rows in the fields list; the ordinal is the adapter's view type.
 */
enum class GenericDocumentListViewType { FIELD, SECTION }
