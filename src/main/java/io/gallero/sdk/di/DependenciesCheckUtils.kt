/*
 * Reports whether optional SDK modules are on the classpath, and rejects features whose module is
 * missing. Each companion flag is set once by trying to load a module's assets class by name. Each
 * RequiredDependency object pairs one of those flags with a factory for its module-specific
 * exception. Callers pass an object to checkDependency, which reads the flag and throws that
 * exception when the flag is false. The flags are computed during static initialization, so the
 * classpath is sampled once per process and later changes are not seen.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.blurestimator.BlurEstimatorGradleDependencyException
import io.gallero.sdk.exceptions.check.CheckRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.document.DocumentDetectorGradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException
import io.gallero.sdk.exceptions.genericdocument.GenericDocumentGradleDependencyException
import io.gallero.sdk.exceptions.generictext.TextRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.licenseplate.LicensePlateGradleDependencyException
import io.gallero.sdk.exceptions.mc.MedicalCertificateGradleDependencyException
import io.gallero.sdk.exceptions.mrz.MrzGradleDependencyException
import io.gallero.sdk.exceptions.ocr.CommonOCRGradleDependencyException

/**
 * Holds no instance state; all work goes through the nested sealed objects and the internal
 * companion.
 */
class DependenciesCheckUtils {

    // Each module is detected by the presence of its assets class on the classpath.
    sealed class RequiredDependency(
        val exception: () -> GradleDependencyException,
        val checkingPredicate: () -> Boolean
    ) {
        /**
         * Both properties are lambdas, so the flag is read each time checkDependency runs rather
         * than when this object is created.
         */
        object EhicScannerAssets : RequiredDependency(
            exception = { EhicGradleDependencyException() },
            checkingPredicate = { ehicAssetsPresent }
        )

        /**
         * MRZ has no separate probe. It passes or fails together with CommonOcrAssets, since both
         * read the io.gallero.sdk.CommonOcrAssets lookup.
         */
        object MrzScannerAssets : RequiredDependency(
            exception = { MrzGradleDependencyException() },
            checkingPredicate = { commonOcrAssetsPresent }
        )

        object GenericTextRecognizerAssets : RequiredDependency(
            exception = { TextRecognizerGradleDependencyException() },
            checkingPredicate = { genericTextAssetsPresent }
        )

        // OCR dependency
        object CommonOcrAssets : RequiredDependency(
            exception = { CommonOCRGradleDependencyException() },
            checkingPredicate = { commonOcrAssetsChecked }
        )

        object LicensePlateScannerAssets : RequiredDependency(
            exception = { LicensePlateGradleDependencyException() },
            checkingPredicate = { licensePlateAssetsPresent }
        )

        /**
         * The exception lambda builds a new exception on every failed check, so each thrown
         * instance carries the stack trace of the checkDependency call that produced it.
         */
        object BarcodeScannerAssets : RequiredDependency(
            exception = { BarcodeGradleDependencyException() },
            checkingPredicate = { barcodeScannerAssetsPresent }
        )

        object DocumentDetectorAssets : RequiredDependency(
            exception = { DocumentDetectorGradleDependencyException() },
            checkingPredicate = { mlContourDetectorAssetsPresent }
        )

        object GenericDocumentAssets : RequiredDependency(
            exception = { GenericDocumentGradleDependencyException() },
            checkingPredicate = { genericDocumentAssetsPresent }
        )

        /**
         * Its flag probes io.gallero.sdk.McAssets, a class name that differs from this object's
         * name.
         */
        object MedicalCertificateAssets : RequiredDependency(
            exception = { MedicalCertificateGradleDependencyException() },
            checkingPredicate = { medicalCertificateAssetsPresent }
        )

        object BlurEstimatorAssets : RequiredDependency(
            exception = { BlurEstimatorGradleDependencyException() },
            checkingPredicate = { blurEstimatorAssetsPresent }
        )

        object CheckAssets : RequiredDependency(
            exception = { CheckRecognizerGradleDependencyException() },
            checkingPredicate = { checkAssetsPresent }
        )
    }

    /**
     * All eleven probes below run together, once, as static initialization, so the first access
     * pays for every lookup, whichever module the caller wants.
     */
    internal companion object {

        /**
         * Class.forName with one argument also initializes the found class, running its static
         * initializers. Only ClassNotFoundException maps to false, so any other error raised while
         * loading propagates out of static initialization.
         */
        private val barcodeScannerAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.BarcodeScannerAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val mlContourDetectorAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.MlContourDetectorAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val ehicAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.EhicAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val commonOcrAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.CommonOcrAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val genericDocumentAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.GenericDocumentAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val genericTextAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.GenericTextAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        /**
         * CommonOcrAssets reads this flag, while MrzScannerAssets reads commonOcrAssetsPresent,
         * which probes the same class name through the same loader.
         */
        private val commonOcrAssetsChecked: Boolean = try {
            Class.forName("io.gallero.sdk.CommonOcrAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val licensePlateAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.LicensePlateAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val medicalCertificateAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.McAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        private val blurEstimatorAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.BlurEstimatorAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        /**
         * Probes the top-level io.gallero.sdk.CheckAssets, not the nested
         * RequiredDependency.CheckAssets object above, whose binary name is different.
         */
        private val checkAssetsPresent: Boolean = try {
            Class.forName("io.gallero.sdk.CheckAssets")
            true
        } catch (ex: ClassNotFoundException) {
            false
        }

        /**
         * These flags are constants, so isP2, isP3 and isP4 always return true, and no classpath
         * probe backs them.
         */
        private val p2Supported: Boolean = true
        private val p3Supported: Boolean = true
        private val p4Supported: Boolean = true

        /**
         * Returns normally when the flag is true. For example, if
         * io.gallero.sdk.BarcodeScannerAssets was not found,
         * checkDependency(RequiredDependency.BarcodeScannerAssets) throws
         * BarcodeGradleDependencyException; with that class present it does nothing.
         */
        internal fun checkDependency(dependency: RequiredDependency) {
            if (dependency.checkingPredicate().not()) {
                throw dependency.exception()
            }
        }

        internal fun isP2() = p2Supported
        internal fun isP3() = p3Supported
        internal fun isP4() = p4Supported
    }
}
