/*
 * Seven MSI Plessey checksum choices, from None through the Mod variants.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonMSIPlesseyChecksumAlgorithm {
    None,
    Mod10,
    Mod11IBM,
    Mod11NCR,
    Mod1010,
    Mod1110IBM,
    Mod1110NCR
}
