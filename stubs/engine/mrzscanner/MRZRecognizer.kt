// Native engine stand-in: the MRZ engine. It reads the zone's text by the ICAO 9303 layouts (TD1 ID
// cards 3x30, TD2 2x36, TD3 passports 2x44): the fields at their positions, names split at "<<", and
// each check digit (weights 7, 3, 1; digits, A=10..Z=35, filler 0) compared with the one printed. Text
// of no known layout is not recognized. A frame's lines are read by the OCR stand-in
// (com.googlecode.tesseract.android.TessBaseAPI, Tesseract) with English data from the OCR data
// directory, kept to the MRZ's symbols (A-Z, 0-9, '<').
package io.gallero.mrzscanner

import engine.ocr.readFrame

import io.gallero.mrzscanner.model.MRZRecognitionResult

class MRZRecognizer(private val ocrDirPath: String) {

    private class Layout(val lines: Int, val length: Int, val fields: Map<String, IntRange>, val name: IntRange,
                         val checks: Map<String, Pair<List<IntRange>, Int>>)

    fun recognizeText(text: String): MRZRecognitionResult {
        val lines = text.lines().map { it.trim().replace(' ', '<').uppercase() }.filter { it.isNotEmpty() }
        val layout = LAYOUTS.firstOrNull { l -> lines.size == l.lines && lines.all { it.length == l.length } }
            ?: return MRZRecognitionResult(false, emptyList(), emptyList())
        val mrz = lines.joinToString("")
        val names = mrz.substring(layout.name).trimEnd('<').split("<<", limit = 2)
        val fields = layout.fields.map { (name, range) -> MRZRecognitionResult.Field(name, mrz.substring(range).trim('<')) } +
            MRZRecognitionResult.Field("Surname", names[0].replace('<', ' ')) +
            MRZRecognitionResult.Field("GivenNames", names.getOrElse(1) { "" }.replace('<', ' ').trim())
        val checkDigits = layout.checks.map { (name, check) ->
            val sum = check.first.joinToString("") { mrz.substring(it) }
                .foldIndexed(0) { i, acc, c -> acc + value(c) * intArrayOf(7, 3, 1)[i % 3] }
            MRZRecognitionResult.CheckDigit(name, sum % 10 == value(mrz[check.second]) && !mrz[check.second].isLetter())
        }
        return MRZRecognitionResult(true, fields, checkDigits)
    }

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZRecognitionResult =
        recognizeText(readFrame(nv21, width, height, null, ocrDirPath, "eng", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<") {
            it.utF8Text ?: ""
        })

    private fun value(c: Char) = when (c) {
        in '0'..'9' -> c - '0'
        in 'A'..'Z' -> c - 'A' + 10
        else -> 0
    }

    private companion object {
        val LAYOUTS = listOf(
            Layout(3, 30, mapOf("DocumentType" to 0..1, "IssuingState" to 2..4, "DocumentNumber" to 5..13,
                    "Optional1" to 15..29, "BirthDate" to 30..35, "Gender" to 37..37, "ExpiryDate" to 38..43,
                    "Nationality" to 45..47, "Optional2" to 48..58), 60..89,
                mapOf("DocumentNumber" to (listOf(5..13) to 14), "BirthDate" to (listOf(30..35) to 36),
                    "ExpiryDate" to (listOf(38..43) to 44), "Composite" to (listOf(5..29, 30..36, 38..44, 48..58) to 59))),
            Layout(2, 36, mapOf("DocumentType" to 0..1, "IssuingState" to 2..4, "DocumentNumber" to 36..44,
                    "Nationality" to 46..48, "BirthDate" to 49..54, "Gender" to 56..56, "ExpiryDate" to 57..62,
                    "Optional1" to 64..70), 5..35,
                mapOf("DocumentNumber" to (listOf(36..44) to 45), "BirthDate" to (listOf(49..54) to 55),
                    "ExpiryDate" to (listOf(57..62) to 63), "Composite" to (listOf(36..45, 49..55, 57..70) to 71))),
            Layout(2, 44, mapOf("DocumentType" to 0..1, "IssuingState" to 2..4, "DocumentNumber" to 44..52,
                    "Nationality" to 54..56, "BirthDate" to 57..62, "Gender" to 64..64, "ExpiryDate" to 65..70,
                    "Optional1" to 72..85), 5..43,
                mapOf("DocumentNumber" to (listOf(44..52) to 53), "BirthDate" to (listOf(57..62) to 63),
                    "ExpiryDate" to (listOf(65..70) to 71), "Optional1" to (listOf(72..85) to 86),
                    "Composite" to (listOf(44..53, 57..63, 65..86) to 87))),
        )
    }
}
