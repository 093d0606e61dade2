/*
 * Builds the SDKUIComponent that the screen components in this package depend on, by adapting an
 * SdkComponent. The Builder requires the SdkComponent and throws IllegalStateException from build
 * if it was never set. Each accessor forwards to one SdkComponent method and wraps the result in
 * checkNotNullFromComponent, so a null from the parent surfaces as a NullPointerException at the
 * call site. Nothing is created or cached here, and every call goes through to the SdkComponent
 * again.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

import java.util.Set;

import multipleobjects.MultipleObjectsDetector;

/**
 * Only the static builder entry point is exposed; the private constructor keeps this holder from
 * being instantiated.
 */
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    /**
     * The SdkComponent is the only requirement; there are no modules with defaults, so build
     * either wires that one dependency or throws.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }

    /**
     * A null argument throws NullPointerException here rather than being deferred to build.
     */
    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }

  /**
   * A pure adapter: it holds only the parent reference and forwards every call to it, so objects
   * live as long as the SdkComponent decides.
   */
  private static final class SDKUIComponentImpl implements SDKUIComponent {
    private final SdkComponent sdkComponent;

    private final SDKUIComponentImpl sDKUIComponentImpl = this;

    private SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;
    }

    /**
     * Each accessor follows the same pattern of calling the parent and failing with a
     * NullPointerException if it returns null.
     */
    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
    }

    /**
     * The accessor name here does not match the parent method it calls, so renaming either side
     * needs a matching change.
     */
    @Override
    public Cleaner provideCleaner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    @Override
    public BlobManager blobManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
    }

    /**
     * Read by both screen components on every injection to fill the camera UI settings field.
     */
    @Override
    public CameraUiSettings cameraUiSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkRecognizer());
    }

    @Override
    public ContourDetector contourDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageProcessor());
    }

    /**
     * The accessor name differs from the parent method it forwards to, so the two must be kept in
     * step by hand.
     */
    @Override
    public HealthInsuranceCardScanner ehicScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.hicScanner());
    }

    /**
     * Raw Set passed through unchanged; the medical certificate component reads it to build its
     * result repository.
     */
    @Override
    public Set resultRepositories() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.resultRepositories());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
    }

    /**
     * The multiple objects component reads this on each get to feed its detect-and-save use case.
     */
    @Override
    public ImageProcessor imageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.imageProcessor());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
    }

    /**
     * Exposed as mcScanner but forwards to the parent's mcRecognizer; the medical certificate
     * component reads it on each get for its view model.
     */
    @Override
    public MedicalCertificateRecognizer mcScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
    }

    @Override
    public MRZScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    /**
     * The multiple objects component uses this for both its view model and its detect-and-save use
     * case.
     */
    @Override
    public MultipleObjectsDetector multipleObjectsDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.multipleObjectsDetector());
    }

    /**
     * The multiple objects component reads this on each get for its detect-and-save use case.
     */
    @Override
    public PageProcessor pageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
    }

    @Override
    public SapManager sapManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }

    /**
     * Both screen components read this for their camera permission use case.
     */
    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideFileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideImageFileIOProcessor());
    }

    /**
     * The multiple objects component reads this on each get for its detect-and-save use case.
     */
    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public DraftPageFileStorage draftPageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageFileStorage());
    }

    @Override
    public PageStorage pageStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorage());
    }

    @Override
    public PageStorageProcessor pageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageProcessor());
    }

    @Override
    public DraftPageStorageProcessor draftPageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageStorageProcessor());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
    }
  }
}
