/*
 * Turns an input string into a BarCodeFormattedResult by running a native JSON conversion first,
 * then ResultParser on that JSON.
 */
package io.gallero.barcodescanner

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import parser.ResultParser

class BarcodeDocumentParser {

    private external fun parseToJson(input: String): String

    fun parse(input: String): BarCodeFormattedResult {
        return ResultParser.parse(parseToJson(input))
    }
}
