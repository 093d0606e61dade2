/*
 * The MSI Plessey checksum schemes a code can use, or None.
 */
package io.gallero.sdk.barcode.entity

enum class MSIPlesseyChecksumAlgorithm {
    None, Mod10, Mod11IBM, Mod11NCR, Mod1010, Mod1110IBM, Mod1110NCR
}
