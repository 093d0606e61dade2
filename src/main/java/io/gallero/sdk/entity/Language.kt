/*
 * Maps each OCR language to its OCR blob tag and to the language tags a caller may pass in, and
 * resolves a tag back to an entry by linear search over values(). languageByLanguageTag tries the
 * languageTags lists first and falls back to the blob tag. languageByTessTag matches blob tags
 * only. languageCodes turns entries back into blob tags. Nothing is cached, so each lookup scans
 * every entry.
 */
package io.gallero.sdk.entity

/**
 * OCR languages with their OCR blob tag and language tags.
 */
enum class Language(val ocrBlobLanguageTag: String, val languageTags: List<String>) {
    AFR("afr", listOf("af", "afr")),
    AMH("amh", listOf("am", "amh")),
    ARA("ara", listOf("ar", "ara")),
    ASM("asm", listOf("as", "asm")),
    AZE("aze", listOf("az", "aze")),
    /**
     * AZE_CYRL lists only a script-qualified tag, so a plain "az" resolves to AZE and never to
     * this entry.
     */
    AZE_CYRL("aze_cyrl", listOf("az-Cyrl")),
    BEL("bel", listOf("be", "bel")),
    BEN("ben", listOf("bn", "ben")),
    BOD("bod", listOf("bo", "bod")),
    BOS("bos", listOf("bs", "bos")),
    BUL("bul", listOf("bg", "bul")),
    CAT("cat", listOf("ca", "cat")),
    /**
     * Entries with an empty tag list can be found only through the blob-tag fallback; for example,
     * languageByLanguageTag("ceb") matches no list and then matches blob tag "ceb", returning CEB.
     */
    CEB("ceb", listOf()),
    CES("ces", listOf("cs", "ces")),
    CHI_SIM("chi_sim", listOf("zh-Hans")),
    CHI_TRA("chi_tra", listOf("zh-Hant")),
    CHR("chr", listOf()),
    CYM("cym", listOf("cy", "cym")),
    DAN("dan", listOf("da", "dan")),
    DEU("deu", listOf("de", "deu")),
    DZO("dzo", listOf("dz", "dzo")),
    ELL("ell", listOf("el", "ell")),
    ENG("eng", listOf("en", "eng")),
    ENM("enm", listOf()),
    EPO("epo", listOf("eo", "epo")),
    EST("est", listOf("et", "est")),
    EUS("eus", listOf("eu", "eus")),
    FAS("fas", listOf("fa", "fas")),
    FIN("fin", listOf("fi", "fin")),
    FRA("fra", listOf("fr", "fra")),
    FRK("frk", listOf()),
    FRM("frm", listOf()),
    GLE("gle", listOf("ga", "gle")),
    /**
     * Only "gl" is listed here, so "glg" resolves through the blob-tag fallback rather than
     * through this list.
     */
    GLG("glg", listOf("gl")),
    GRC("grc", listOf()),
    GUJ("guj", listOf("gu", "guj")),
    HAT("hat", listOf("ht", "hat")),
    HEB("heb", listOf("he", "heb")),
    HIN("hin", listOf("hi", "hin")),
    HRV("hrv", listOf("hr", "hrv")),
    HUN("hun", listOf("hu", "hun")),
    IKU("iku", listOf("iu", "iku")),
    IND("ind", listOf("id", "ind")),
    ISL("isl", listOf("is", "isl")),
    ITA("ita", listOf("it", "ita")),
    ITA_OLD("ita_old", listOf()),
    JAV("jav", listOf("jv", "jav")),
    JPN("jpn", listOf("ja", "jpn")),
    KAN("kan", listOf("kn", "kan")),
    KAT("kat", listOf("ka", "kat")),
    KAT_OLD("kat_old", listOf()),
    KAZ("kaz", listOf("kk", "kaz")),
    KHM("khm", listOf("km", "khm")),
    KIR("kir", listOf("ky", "kir")),
    KOR("kor", listOf("ko", "kor")),
    KUR("kur", listOf("ku", "kur")),
    LAO("lao", listOf("lo", "lao")),
    LAT("lat", listOf("la", "lat")),
    LAV("lav", listOf("lv", "lav")),
    LIT("lit", listOf("lt", "lit")),
    MAL("mal", listOf("ml", "mal")),
    MAR("mar", listOf("mr", "mar")),
    MKD("mkd", listOf("mk", "mkd")),
    MLT("mlt", listOf("mt", "mlt")),
    MSA("msa", listOf("ms", "msa")),
    MYA("mya", listOf("my", "mya")),
    NEP("nep", listOf("ne", "nep")),
    NLD("nld", listOf("nl", "nld")),
    NOR("nor", listOf("no", "nor")),
    ORI("ori", listOf("or", "ori")),
    PAN("pan", listOf("pa", "pan")),
    POL("pol", listOf("pl", "pol")),
    POR("por", listOf("pt", "por")),
    PUS("pus", listOf("ps", "pus")),
    RON("ron", listOf("ro", "ron")),
    RUS("rus", listOf("ru", "rus")),
    SAN("san", listOf("sa", "san")),
    SIN("sin", listOf("si", "sin")),
    SLK("slk", listOf("sk", "slk")),
    SLV("slv", listOf("sl", "slv")),
    SPA("spa", listOf("es", "spa")),
    SPA_OLD("spa_old", listOf()),
    SQI("sqi", listOf("sq", "sqi")),
    SRP("srp", listOf("sr", "srp")),
    SRP_LATN("srp_latn", listOf("sr-Latn")),
    SWA("swa", listOf("sw", "swa")),
    SWE("swe", listOf("sv", "swe")),
    SYR("syr", listOf()),
    TAM("tam", listOf("ta", "tam")),
    TEL("tel", listOf("te", "tel")),
    TGK("tgk", listOf("tg", "tgk")),
    TGL("tgl", listOf("tl", "tgl")),
    THA("tha", listOf("th", "tha")),
    TIR("tir", listOf("ti", "tir")),
    TUR("tur", listOf("tr", "tur")),
    UIG("uig", listOf("ug", "uig")),
    UKR("ukr", listOf("uk", "ukr")),
    URD("urd", listOf("ur", "urd")),
    UZB("uzb", listOf("uz", "uzb")),
    UZB_CYRL("uzb_cyrl", listOf("uz-Cyrl")),
    VIE("vie", listOf("vi", "vie")),
    YID("yid", listOf("yi", "yid"));

    companion object {

        @JvmStatic
        fun languageByLanguageTag(languageTag: String): Language? {
            // Matching is exact and case-sensitive. "zh-Hans" returns CHI_SIM, but "zh-hans" or a
            // bare "zh" matches neither a list nor a blob tag and yields null.
            val supportedLang = Language.values().find { it.languageTags.contains(languageTag) }
            // This runs only when no tag list matched. For example, "aze_cyrl" is in no list but
            // equals AZE_CYRL's blob tag, so AZE_CYRL is returned. The result is null when both
            // searches fail.
            return supportedLang ?: Language.values().find { it.ocrBlobLanguageTag == languageTag }
        }

        @JvmStatic
        fun languageByTessTag(ocrBlobName: String): Language? {
            // Unlike languageByLanguageTag, only blob tags are compared, so "en" returns null here
            // while languageByLanguageTag("en") returns ENG.
            return Language.values().find { it.ocrBlobLanguageTag == ocrBlobName }
        }

        fun languageCodes(languages: Collection<Language>): List<String> {
            // The output keeps the collection's iteration order and any duplicates. An empty
            // collection gives an empty list.
            return languages.map { it.ocrBlobLanguageTag }
        }
    }
}
