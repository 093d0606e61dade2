/*
 * Config carrying the page size SimpleComposer uses; without it, SimpleComposer uses FROM_IMAGE.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.process.PDFPageSize

class PdfConfig(val pdfPageSize: PDFPageSize): ComposerConfig
