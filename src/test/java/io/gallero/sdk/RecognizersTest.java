/*
 * Drives the Default recognizers directly on made images: black bitmaps with white rectangles
 * whose shapes decide what is found, and rendered text turned into NV21 frames for the text
 * readers. Most tests first initialize the SDK without a key through sdk() to get the component's
 * blob manager or image processor. The two reading tests force-fetch the OCR blobs before reading.
 * The last test runs five frame handlers under the refused license and expects each to return
 * false and report a failure.
 */
package io.gallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import io.gallero.mrzscanner.model.MRZRecognitionResult;
import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector;
import io.gallero.multipleobjectsscanner.model.Polygon;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.check.model.CheckRecognizerStatus;
import io.gallero.sdk.check.CheckRecognizerFrameHandler;
import io.gallero.sdk.check.DefaultCheckRecognizer;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.blob.BlobType;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.genericdocument.entity.RootDocumentType;
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer;
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler;
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult.RecognitionStatus;
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer;
import io.gallero.sdk.generictext.TextFilterStrategy;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler;
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler;
import io.gallero.sdk.mrzscanner.DefaultMRZScanner;
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;
import io.gallero.sdk.ocr.TextRecognitionTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import multipleobjects.MultipleObjectsDetector;

import standards.CheckStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Behind the license: each Default recognizer, constructed directly, on a made image and on a
 * plain one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizersTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** A dark image of the given size with light rectangles {left, top, right, bottom}. */
    static Bitmap image(int width, int height, int[]... rects) {
        // Rectangles have exclusive right and bottom edges: {10, 10, 90, 50} fills 80 by 40
        // pixels, columns 10 to 89 and rows 10 to 49.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Black first, so every pixel outside the rectangles is dark; with no rectangles the image
        // is plain black.
        bitmap.eraseColor(Color.BLACK);
        for (int[] r : rects) {
            int[] light = new int[(r[2] - r[0]) * (r[3] - r[1])];
            Arrays.fill(light, Color.WHITE);
            // The stride equals the rectangle width because light holds exactly one row per
            // rectangle row; a rectangle reaching past the bitmap makes setPixels throw.
            bitmap.setPixels(light, 0, r[2] - r[0], r[0], r[1], r[2] - r[0], r[3] - r[1]);
        }
        return bitmap;
    }

    /**
     * Initializes the SDK without a key on every call, so the license is refused, then returns the
     * component that GalleroSDK builds over the Application.
     */
    private SdkComponent sdk() {
        new GalleroSDKInitializer().initialize(app);
        return new GalleroSDK(app).getSdkComponent();
    }

    @Test
    public void multipleObjectsFoundWithinAspectRatioLimits() {
        DefaultMultipleObjectsDetector detector = new DefaultMultipleObjectsDetector();
        // The first rectangle is 80 by 40 (aspect ratio 2), the second 40 by 40 (ratio 1).
        Bitmap cards = image(200, 100, new int[]{10, 10, 90, 50}, new int[]{120, 20, 160, 60});
        List<Polygon> found = detector.detectFromBitmap(cards, 0);
        assertEquals(2, found.size());
        // getPolygon holds pixel points: the first point lies on the left edge, at x 10.
        assertEquals(10, found.get(0).getPolygon().get(0).x);
        // getPolygonF holds points scaled by the image size: the third point's x is 90 / 200 =
        // 0.45.
        assertEquals(0.45f, found.get(0).getPolygonF().get(2).x, 1e-4);

        detector.setParams(new MultipleObjectsDetector.Params(1.5f, 3f));
        // With limits 1.5 and 3, only the ratio-2 rectangle remains; the square of ratio 1 is
        // dropped.
        assertEquals(1, detector.detectFromBitmap(cards, 0).size());
        // A plain image yields an empty list rather than null.
        assertTrue(detector.detectFromBitmap(image(200, 100), 0).isEmpty());
    }

    /** The document's kind comes from its shape, and only accepted kinds are recognized. */
    @Test
    public void identityDocumentOfAcceptedTypesOnly() {
        DefaultGenericDocumentRecognizer recognizer = new DefaultGenericDocumentRecognizer(sdk().blobManger());
        // A 120 by 75 card (ratio 1.6), which the recognizer reads as the back of an identity
        // card.
        Bitmap card = image(200, 100, new int[]{40, 10, 160, 85});
        recognizer.setAcceptedDocumentTypes(Arrays.asList(RootDocumentType.DePassport, RootDocumentType.DeIdCardBack));
        GenericDocumentRecognitionResult result = recognizer.scanBitmap(card, true, 0);
        assertEquals(RecognitionStatus.Success, result.getStatus());
        assertEquals("DeIdBack", result.getGenericDocument().getType().getName());
        // The cropped image is the card's area: 160 - 40 = 120 pixels wide.
        assertEquals(120, result.getCroppedImage().getWidth());
        // Passing false as the second argument gives SuccessFound instead of Success on the same
        // card.
        assertEquals(RecognitionStatus.SuccessFound, recognizer.scanBitmap(card, false, 0).getStatus());

        recognizer.setAcceptedDocumentTypes(Arrays.asList(RootDocumentType.DePassport));
        // With only DePassport accepted, the same card is no longer recognized.
        assertEquals(RecognitionStatus.ErrorNothingFound, recognizer.scanBitmap(card, true, 0).getStatus());
        // A 110 by 78 area (ratio about 1.41) is recognized under DePassport alone, while a plain
        // image still finds nothing.
        assertEquals(RecognitionStatus.Success, recognizer.scanBitmap(image(200, 100, new int[]{40, 10, 150, 88}), true, 0).getStatus());
        assertEquals(RecognitionStatus.ErrorNothingFound, recognizer.scanBitmap(image(200, 100), true, 0).getStatus());
    }

    /** A cheque-shaped area is a cheque; with accepted standards set, one of no accepted standard fails. */
    @Test
    public void chequeOfAcceptedStandardsOnly() {
        // Called only for its initialization; the recognizer takes its image processor from a new
        // GalleroSDK.
        sdk();
        DefaultCheckRecognizer recognizer = new DefaultCheckRecognizer(new GalleroSDK(app).imageProcessor());
        // A 160 by 40 area (ratio 4), which the recognizer reads as a cheque.
        Bitmap cheque = image(200, 100, new int[]{20, 30, 180, 70});
        assertEquals(CheckRecognizerStatus.SUCCESS, recognizer.recognizeBitmap(cheque, 0).getStatus());
        recognizer.setAcceptedCheckStandards(new ArrayList<>(Collections.singletonList(CheckStandard.USA)));
        // With USA as the only accepted standard the same cheque fails, so the standard it is read
        // as is a different one.
        assertEquals(CheckRecognizerStatus.FAIL, recognizer.recognizeBitmap(cheque, 0).getStatus());
    }

    /** The card's photo field unless excluded; a document in an image under the accepted sharpness is too blurry. */
    @Test
    public void identityDocumentFieldsExcludedAndSharpnessChecked() {
        DefaultGenericDocumentRecognizer recognizer = new DefaultGenericDocumentRecognizer(sdk().blobManger());
        Bitmap card = image(200, 100, new int[]{40, 10, 160, 85});
        // A 30 by 40 block of zero pixels (fully transparent black) at x 50 to 79 and y 25 to 64
        // lies inside the card; with it, the card is read as a front side whose first field is the
        // photo.
        card.setPixels(new int[30 * 40], 0, 30, 50, 25, 30, 40);
        assertEquals("DeIdFront.Photo", recognizer.scanBitmap(card, true, 0).getGenericDocument().getFields().get(0).getType().getNormalizedName());
        recognizer.setExcludedFieldTypes(Collections.singleton("DeIdFront.Photo"));
        // A sharpness limit of 80 still passes this image; 1000 lies above its score, so the same
        // scan then gives ErrorTooBlurry.
        recognizer.setAcceptedSharpnessScore(80f);
        GenericDocumentRecognitionResult result = recognizer.scanBitmap(card, true, 0);
        assertEquals(RecognitionStatus.Success, result.getStatus());
        // Excluding the photo's normalized name leaves no fields, while the scan itself still
        // succeeds.
        assertTrue(result.getGenericDocument().getFields().isEmpty());
        recognizer.setAcceptedSharpnessScore(1000f);
        assertEquals(RecognitionStatus.ErrorTooBlurry, recognizer.scanBitmap(card, true, 0).getStatus());
    }

    /** A camera frame showing a passport's MRZ, read as the MRZ frame handler reads it. */
    @Test
    public void mrzReadFromAFrame() {
        BlobManager blobs = sdk().blobManger();
        // The OCR blobs are fetched first; the MRZ scanner below is built on this same blob
        // manager.
        blobs.forceFetch(BlobType.OCR_BLOBS);
        // Two 44-character lines in the passport MRZ layout, rendered as text and turned into an
        // NV21 frame below.
        Bitmap zone = TextRecognitionTest.text("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
                "L898902C36UTO7408122F1204159ZE184226B<<<<<10");
        MRZRecognitionResult result = new DefaultMRZScanner(blobs).recognizeMRZNv21(TextRecognitionTest.nv21(zone),
                zone.getWidth(), zone.getHeight(), 0);
        assertTrue(result.getRecognitionSuccessful());
        // The check digit's name is the assertion message, so a failure names the digit that did
        // not validate.
        for (MRZRecognitionResult.CheckDigit digit : result.getCheckDigits()) assertTrue(digit.getName(), digit.getSuccessfullyValidated());
        // value gives null for an absent field, which would show up as "null" in the joined
        // string.
        assertEquals("ERIKSSON|ANNA MARIA|L898902C3", value(result, "Surname") + "|" + value(result, "GivenNames") + "|"
                + value(result, "DocumentNumber"));
    }

    /** A camera frame showing a plate, read as the licence-plate frame handler reads it: text recognizer, then scanner. */
    @Test
    public void licensePlateReadFromAFrame() {
        BlobManager blobs = sdk().blobManger();
        blobs.forceFetch(BlobType.OCR_BLOBS);
        Bitmap plate = TextRecognitionTest.text("B-AB 123");
        DefaultGenericTextRecognizer reader = new DefaultGenericTextRecognizer(blobs);
        reader.setTextFilterStrategy(TextFilterStrategy.LicensePlateML);
        // The LicensePlateML filter reads the rendered plate; after the text step and the scanner,
        // the hyphen and space are gone and BAB123 remains.
        String text = reader.scanNv21(TextRecognitionTest.nv21(plate), plate.getWidth(), plate.getHeight(), 0, null).getRawText();
        assertEquals("BAB123", new DefaultLicensePlateScanner(blobs).scanText(text).getRawString());
    }

    /** A plate is validated once enough of the latest queued readings agree. */
    @Test
    public void licensePlateValidatedByEqualReadings() {
        DefaultLicensePlateScanner scanner = new DefaultLicensePlateScanner(sdk().blobManger());
        // Keeps the latest three readings and validates once two of them are equal.
        scanner.setMaximumNumberOfAccumulatedFrames(3);
        scanner.setMinimumNumberOfRequiredFramesWithEqualScanResult(2);
        assertFalse(scanner.scanText("b-ab 123").getValidationSuccessful());
        assertFalse(scanner.scanText("B AB 128").getValidationSuccessful());
        assertFalse(scanner.scanText("X").getValidationSuccessful());
        // With three readings kept, the window now holds the second to fourth readings (BAB128, X,
        // BAB123), so BAB123 appears once and is not validated.
        assertFalse(scanner.scanText("BAB123").getValidationSuccessful());
        // Spaces are dropped from the raw string, as BAB128 shows.
        assertEquals("BAB128", scanner.scanText("B AB 128").getRawString());
        // The window now holds BAB123, BAB128 and BAB128; two readings are equal, so BAB128 is
        // validated.
        assertTrue(scanner.scanText("BAB128").getValidationSuccessful());
        // A reading made only of separators gives null rather than a result.
        assertNull(scanner.scanText(" - "));
    }

    /** Under the refused license each frame handler sends its handlers a license failure and scans nothing. */
    @Test
    public void frameHandlersReportTheRefusedLicense() {
        // Initialized without a key, so every handler below runs under the refused license.
        SdkComponent sdk = sdk();
        // One list collects the results of all five handlers.
        List<FrameHandlerResult<?, ?>> results = new ArrayList<>();
        CheckRecognizerFrameHandler check = new CheckRecognizerFrameHandler(sdk.checkRecognizer());
        check.addResultHandler(results::add);
        HealthInsuranceCardScannerFrameHandler hic = new HealthInsuranceCardScannerFrameHandler(sdk.hicScanner());
        hic.addResultHandler(results::add);
        MedicalCertificateFrameHandler mc = new MedicalCertificateFrameHandler(sdk.mcRecognizer());
        mc.addResultHandler(results::add);
        GenericDocumentRecognizerFrameHandler document = new GenericDocumentRecognizerFrameHandler(
                new DefaultGenericDocumentRecognizer(sdk.blobManger()), true);
        document.addResultHandler(results::add);
        MultipleObjectsFrameHandler objects = new MultipleObjectsFrameHandler(new DefaultMultipleObjectsDetector());
        objects.addResultHandler(results::add);

        // 300 bytes is the NV21 size of a 20 by 10 frame: 20 * 10 = 200 luma bytes plus half that
        // again, 100, for chroma.
        FrameHandler.Frame frame = new FrameHandler.Frame(new byte[300], 20, 10, 0, null, null, 0, 0);
        // Each handler returns false and sends exactly one result, which makes five in all.
        for (FrameHandler handler : new FrameHandler[]{check, hic, mc, document, objects}) assertFalse(handler.handleFrame(frame));
        assertEquals(5, results.size());
        for (FrameHandlerResult<?, ?> result : results) assertTrue(result instanceof FrameHandlerResult.Failure);
    }

    /**
     * Searches the MRZ fields by name in order and returns the first match's value, or null when
     * none matches.
     */
    private static String value(MRZRecognitionResult result, String name) {
        for (MRZRecognitionResult.Field field : result.getFields()) if (field.getName().equals(name)) return field.getValue();
        return null;
    }
}
