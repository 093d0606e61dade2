package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentListViewType.SECTION

/**
 * A document's header row in the fields list.
 */
internal class SectionViewModel(
    val header: String
) : GenericDocumentListViewModel(SECTION)
