/*
 * Holds one fixed set of document recognition packs, shared through a single instance.
 */
package io.gallero.sdk.ui.view.genericdocument;

import io.gallero.genericdocument.entity.RootDocumentType;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Internal configuration of all available document recognition packs
 */
final class DocumentRecognitionPacks {
    /**
     * Three packs: the passport type needs one side, while the ID card and driver license types
     * each pair a front type with a back type.
     */
    private final static Set<DocumentRecognitionPack> packs = SetsKt.setOf(
            new DocumentRecognitionPack.OneSidedPack(RootDocumentType.DePassport),
            new DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack),
            new DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack)
    );

    public static final DocumentRecognitionPacks instance = new DocumentRecognitionPacks();

    private DocumentRecognitionPacks() { }

    /**
     * Returns the same static set on every call; Kotlin's setOf gives a read-only set that keeps
     * the declared order.
     */
    public Set<DocumentRecognitionPack> getPacks() {
        return packs;
    }
}
