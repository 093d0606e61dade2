package parser

import com.google.gson.Gson
import io.gallero.barcodescanner.model.BarCodeFormattedResult

/**
 * Maps the document JSON of the native parser onto its model.
 */
object ResultParser {
    fun parse(json: String): BarCodeFormattedResult = Gson().fromJson(json, BarCodeFormattedResult::class.java)
}
