/*
 * Declares an empty package-private abstract class with no members.
 */
package io.gallero.sdk;

abstract class BlurEstimatorAssets {
}
