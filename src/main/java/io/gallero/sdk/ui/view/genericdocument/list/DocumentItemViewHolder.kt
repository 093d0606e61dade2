/*
 * Sealed base type, so the adapter handles exactly the two row holders.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal sealed class DocumentItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
