/*
 * List item that wraps one Field and carries the FIELD view type.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.Field
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentListViewType.FIELD

internal class FieldViewModel(
    val field: Field
) : GenericDocumentListViewModel(FIELD)
