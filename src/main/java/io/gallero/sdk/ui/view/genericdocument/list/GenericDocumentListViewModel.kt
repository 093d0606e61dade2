/*
 * Sealed base that tags each list view model variant with a view type.
 */
package io.gallero.sdk.ui.view.genericdocument.list

sealed class GenericDocumentListViewModel(val type: GenericDocumentListViewType)
