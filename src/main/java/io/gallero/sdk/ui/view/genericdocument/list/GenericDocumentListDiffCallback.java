/*
 * Tells a RecyclerView's DiffUtil how to compare rows of a generic document list, where each row
 * is either a field or a section header. Identity comes from the item type plus the field's type
 * or the section's header. Content equality also compares images for photo and signature fields,
 * and text plus confidence for all other fields. Both checks reject items of different types first
 * and throw for any other row class.
 */
package io.gallero.sdk.ui.view.genericdocument.list;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.DiffUtil;

import io.gallero.genericdocument.entity.CommonFieldType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class GenericDocumentListDiffCallback extends DiffUtil.ItemCallback<GenericDocumentListViewModel> {
    public GenericDocumentListDiffCallback() { }

    /**
     * DiffUtil calls this first, and only pairs it accepts are passed on to areContentsTheSame.
     */
    @Override
    public boolean areItemsTheSame(GenericDocumentListViewModel oldItem, GenericDocumentListViewModel newItem) {
        return itemsMatch(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(GenericDocumentListViewModel oldItem, GenericDocumentListViewModel newItem) {
        return contentsMatch(oldItem, newItem);
    }

    public boolean itemsMatch(GenericDocumentListViewModel oldItem, GenericDocumentListViewModel newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        
        // Besides separating fields from sections, this guard is what lets the code below cast
        // newItem to oldItem's class.
        if (oldItem.getType() != newItem.getType()) {
            return false;
        }

        final Object oldItemValue;
        final Object newItemValue;
        // A field row keeps its identity while its field type is unchanged, so a new recognised
        // value shows up as a content change of that row rather than a removal and insertion.
        if (oldItem instanceof FieldViewModel) {
            oldItemValue = ((FieldViewModel) oldItem).getField().getType();
            newItemValue = ((FieldViewModel) newItem).getField().getType();
        }
        else if (oldItem instanceof SectionViewModel) {
            oldItemValue = ((SectionViewModel) oldItem).getHeader();
            newItemValue = ((SectionViewModel) newItem).getHeader();
        }
        else {
            // Any row class other than these two aborts the diff with this exception.
            throw new NoWhenBranchMatchedException();
        }

        return Intrinsics.areEqual(oldItemValue, newItemValue);
    }

    public boolean contentsMatch(GenericDocumentListViewModel oldItem, GenericDocumentListViewModel newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        if (oldItem.getType() != newItem.getType()) {
            return false;
        }

        final Object oldItemValue;
        final Object newItemValue;

        if (oldItem instanceof FieldViewModel) {
            final FieldViewModel fieldOld = (FieldViewModel) oldItem;
            final FieldViewModel fieldNew = (FieldViewModel) newItem;
            // Photo and signature fields carry an image, so they are compared by pixels; only the
            // old field's common type decides which path is taken.
            if (CollectionsKt.contains(CollectionsKt.listOf(CommonFieldType.Photo, CommonFieldType.Signature), fieldOld.getField().getType().getCommonType())) {
                final Bitmap oldBitmap = fieldOld.getField().getImage();
                final Bitmap newBitmap = fieldNew.getField().getImage();
                // A missing old image counts as a change even when the new one is missing too, so
                // such rows always rebind. sameAs compares size, config and pixel data and is
                // false for a null new image.
                if (oldBitmap != null) {
                    return oldBitmap.sameAs(newBitmap);
                }
                return false;
            }

            // A null value on either side compares as null text and null confidence, so two empty
            // fields match. Example: text "ABC" at confidence 0.9 against "ABC" at 0.95 gives
            // false, and the row is redrawn. Boxing the confidence to Float lets areEqual handle
            // the null case.
            return Intrinsics.areEqual(fieldOld.getField().getValue() != null ? fieldOld.getField().getValue().getText() : null, fieldNew.getField().getValue() != null ? fieldNew.getField().getValue().getText() : null)
                    && Intrinsics.areEqual(fieldOld.getField().getValue() != null ? Float.valueOf(fieldOld.getField().getValue().getConfidence()) : null, fieldNew.getField().getValue() != null ? Float.valueOf(fieldNew.getField().getValue().getConfidence()) : null);
        }
        else if (oldItem instanceof SectionViewModel) {
            oldItemValue = ((SectionViewModel) oldItem).getHeader();
            newItemValue = ((SectionViewModel) newItem).getHeader();
        }
        else {
            throw new NoWhenBranchMatchedException();
        }

        return Intrinsics.areEqual(oldItemValue, newItemValue);
    }
}
