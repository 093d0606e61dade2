/*
 * The document sides a JSON configuration can list as accepted.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonGenericDocumentType { DeIdCardFront, DeIdCardBack, DePassport, DeDriverLicenseFront, DeDriverLicenseBack }
