package io.gallero.sdk.persistence

/**
 * The page storage of pages still being scanned, kept apart from the finished pages.
 */
interface DraftPageStorage : PageStorage
