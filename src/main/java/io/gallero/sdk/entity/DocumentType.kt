/*
 * Lists document categories, each tied to a lowercase type string, and maps strings and positions
 * back to types and localized labels. Lookup by string goes through a map filled once when the
 * companion loads. Display names come from a string-array resource indexed by ordinal and cached
 * per locale.
 */
package io.gallero.sdk.entity

import android.content.Context
import io.gallero.sdk.common.R
import java.util.HashMap
import java.util.Locale

enum class DocumentType(val mimeType: String) {
    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    companion object {

        val typesByMimeType = HashMap<String, DocumentType>()

        init {
            for (type in values()) {
                typesByMimeType[type.mimeType] = type
            }
        }

        @JvmStatic
        fun getByMimeType(mimeType: String) = typesByMimeType[mimeType] ?: UNKNOWN

        private var locale: Locale? = null

        private var displayNames = emptyList<String>()

        // Reloads the localized names only when the configuration locale instance changes
        fun getDisplayNames(context: Context): List<String> {
            val configLocale = context.resources.configuration.locale
            // Compares by reference, so an equal but different Locale instance also triggers a
            // reload.
            if (configLocale !== locale) {
                locale = configLocale
                displayNames = context.resources.getStringArray(R.array.document_types).toList()
            }
            return displayNames
        }
    }

    fun getDisplayName(context: Context): String {
        // The resource array must list names in the enum's declaration order, or the labels shift;
        // an array shorter than the 33 constants throws for the later ones.
        return getDisplayNames(context)[ordinal]
    }
}
