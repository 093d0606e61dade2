/*
 * Makes the abstract GradleDependencyException throwable for this one case, without a message.
 */
package io.gallero.sdk.exceptions.blurestimator

import io.gallero.sdk.exceptions.base.GradleDependencyException

class BlurEstimatorGradleDependencyException : GradleDependencyException()
