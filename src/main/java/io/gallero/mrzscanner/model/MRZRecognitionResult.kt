/*
 * Carries an MRZ result across a Parcel: the flag as an int, the fields as a flattened list of
 * name and value strings, and the check digits as parallel name and boolean lists.
 */
package io.gallero.mrzscanner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What was read from a machine-readable zone: its fields and whether each check digit matched.
 * Parcelable, as the screen returns it in its result intent.
 */
class MRZRecognitionResult(
    val recognitionSuccessful: Boolean,
    val fields: List<Field>,
    val checkDigits: List<CheckDigit>,
) : Parcelable {

    class Field(val name: String, val value: String)

    class CheckDigit(val name: String, val successfullyValidated: Boolean)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (recognitionSuccessful) 1 else 0)
        // Flattened as name, value, name, value and so on; createFromParcel regroups them in pairs
        // of two, so the list always has an even length.
        dest.writeStringList(fields.flatMap { listOf(it.name, it.value) })
        dest.writeStringList(checkDigits.map { it.name })
        // Parallel to the names list; reading indexes it by each name's position, so both must
        // keep the same order and length.
        dest.writeBooleanArray(checkDigits.map { it.successfullyValidated }.toBooleanArray())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MRZRecognitionResult> {
            override fun createFromParcel(source: Parcel): MRZRecognitionResult {
                // The read order must match writeToParcel: flag, field pairs, check-digit names,
                // then their flags.
                val successful = source.readInt() == 1
                val fields = source.createStringArrayList()!!.chunked(2) { Field(it[0], it[1]) }
                val names = source.createStringArrayList()!!
                val validated = source.createBooleanArray()!!
                return MRZRecognitionResult(successful, fields, names.mapIndexed { i, name -> CheckDigit(name, validated[i]) })
            }

            override fun newArray(size: Int) = arrayOfNulls<MRZRecognitionResult>(size)
        }
    }
}
