/*
 * Converts the JSON configuration enums for field display state and document type into the
 * matching SDK FieldProperties.DisplayState and RootDocumentType values, one constant for one
 * constant.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * This when has no else branch, so a new JsonFieldDisplayState constant will not compile until it
 * is mapped here.
 */
internal fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState {
    return when (this) {
        JsonFieldDisplayState.Hidden -> FieldProperties.DisplayState.Hidden
        JsonFieldDisplayState.VisibleIfNotEmpty -> FieldProperties.DisplayState.VisibleIfNotEmpty
        JsonFieldDisplayState.AlwaysVisible -> FieldProperties.DisplayState.AlwaysVisible
    }
}

/**
 * This when is exhaustive without an else branch, so each JsonGenericDocumentType constant must
 * map to exactly one RootDocumentType.
 */
internal fun JsonGenericDocumentType.toSdk(): RootDocumentType {
    return when (this) {
        JsonGenericDocumentType.DeIdCardFront -> RootDocumentType.DeIdCardFront
        JsonGenericDocumentType.DeIdCardBack -> RootDocumentType.DeIdCardBack
        JsonGenericDocumentType.DePassport -> RootDocumentType.DePassport
        JsonGenericDocumentType.DeDriverLicenseFront -> RootDocumentType.DeDriverLicenseFront
        JsonGenericDocumentType.DeDriverLicenseBack -> RootDocumentType.DeDriverLicenseBack
    }
}
