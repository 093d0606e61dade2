package io.gallero.sdk;

/**
 * Marks that the assets this feature needs are bundled (probed by DependenciesCheckUtils).
 */
abstract class McAssets {
}
