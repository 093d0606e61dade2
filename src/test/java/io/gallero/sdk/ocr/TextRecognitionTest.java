package io.gallero.sdk.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.businesscard.DefaultBusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException;
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognitionResult;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.ocr.intelligence.OcrBitmapInput;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.SimpleOcrPerformer;
import io.gallero.sdk.ocr.process.OcrResult;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.util.PolygonHelper;
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner;
import io.gallero.textorientation.model.TextOrientation;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S9: OCR, text orientation and text lines, behind the license check (the engine is the stand-in that reads marks, not letters). */
@RunWith(RobolectricTestRunner.class)
public class TextRecognitionTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final Set<Language> eng = EnumSet.of(Language.ENG);
    private GalleroSDK sdk;

    @Before
    public void setUp() {
        new GalleroSDKInitializer().initialize(app);
        sdk = new GalleroSDK(app);
    }

    /** A white image with black boxes (left, top, right, bottom). */
    private static int[] page(int width, int height, int... boxes) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        for (int i = 0; i < boxes.length; i += 4) {
            for (int y = boxes[i + 1]; y < boxes[i + 3]; y++) {
                Arrays.fill(pixels, y * width + boxes[i], y * width + boxes[i + 2], Color.BLACK);
            }
        }
        return pixels;
    }

    private static Bitmap bitmap(int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Test
    public void ocrOfBitmapGivesLinesAndWordsWithTheirBoxes() {
        SdkComponent graph = sdk.getSdkComponent();
        // Two words, of three and two glyphs, on one line.
        Bitmap image = bitmap(page(80, 30, 10, 10, 16, 22, 18, 10, 24, 22, 26, 10, 32, 22, 46, 10, 52, 22, 54, 10, 60, 22), 80, 30);
        SimpleOcrPerformer performer = new SimpleOcrPerformer(graph.sapManager(), eng,
                new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app)),
                graph.providePageFileStorage(), graph.provideFileIOProcessor(),
                new OcrSettings.Builder().build(), (bitmap, useNative) -> bitmap, new OcrBitmapInput(image));

        OcrResult.OCRPage ocrPage = performer.performOcr(new OcrBitmapInput(image), eng).ocrPages.get(0);

        assertEquals("??? ??\n\n", ocrPage.text);
        assertEquals(1, ocrPage.lines.size());
        assertEquals(2, ocrPage.words.size());
        assertEquals(new Rect(46, 10, 60, 22), ocrPage.words.get(1).boundingBoxWithImageSize);
        assertEquals(0.75f, ocrPage.words.get(1).boundingBox.right, 1e-6f);
    }

    @Test
    public void textOrientationOfAnImageAndOfItTurnedClockwise() {
        int width = 60;
        int height = 40;
        // One line whose glyphs have ascenders, as Latin text has.
        int[] upright = page(width, height, 10, 20, 16, 30, 18, 12, 24, 30, 26, 20, 32, 30, 34, 12, 40, 30);
        int[] turned = new int[upright.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = upright[y * width + x];
            }
        }
        DefaultTextOrientationScanner scanner = new DefaultTextOrientationScanner(sdk.createBlobManager());

        assertEquals(TextOrientation.TEXT_ORIENTATION_NORMAL, scanner.recognizeBitmap(bitmap(upright, width, height), 0f));
        assertEquals(TextOrientation.TEXT_ORIENTATION_ROTATED270, scanner.recognizeBitmap(bitmap(turned, height, width), 0f));
        assertEquals(TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED, scanner.recognizeBitmap(bitmap(page(8, 8), 8, 8), 0f));
    }

    @Test
    public void textLineRunsCleanerAndValidationOverEqualFrames() {
        int width = 40;
        int height = 20;
        byte[] nv21 = new byte[width * height * 3 / 2];
        int[] marks = page(width, height, 12, 5, 15, 12, 17, 5, 20, 12, 22, 5, 25, 12);
        for (int i = 0; i < marks.length; i++) {
            nv21[i] = (byte) (marks[i] == Color.WHITE ? 255 : 0);
        }
        DefaultGenericTextRecognizer recognizer = new DefaultGenericTextRecognizer(sdk.createBlobManager());
        recognizer.setCleaner(raw -> raw.replace('?', 'A'));
        recognizer.setValidator(null, text -> text.equals("AAA"));
        Rect finder = new Rect(10, 0, 40, 20);

        assertFalse(recognizer.scanNv21(nv21, width, height, 0, finder).getValidationSuccessful());
        GenericTextRecognitionResult second = recognizer.scanNv21(nv21, width, height, 0, finder);
        assertTrue(second.getValidationSuccessful());
        assertEquals("AAA", second.getRawText());
        assertEquals(new Rect(12, 5, 25, 12), second.getWordBoxes().get(0).getBoundingRect());

        recognizer.setValidator(null, text -> false);
        assertFalse(recognizer.scanNv21(nv21, width, height, 0, finder).getValidationSuccessful());
    }

    @Test
    public void refusedLicenseAnswersAsTheStubsAndMissingLanguageThrows() throws Exception {
        OpticalCharacterRecognizer ocr = sdk.createOcrRecognizer();
        Bitmap image = bitmap(page(20, 20, 5, 5, 10, 10), 20, 20);

        assertThrows(LanguageNotFoundException.class, () -> ocr.recognizeTextFromBitmap(image, eng));
        assertTrue(new File(ocr.getLanguageDataPath(), "eng.traineddata").createNewFile());
        assertTrue(ocr.recognizeTextFromBitmap(image, eng).ocrPages.isEmpty());
        assertEquals(TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED, sdk.createTextOrientationScanner().recognizeBitmap(image, 0f));
        assertNull(sdk.createGenericTextRecognizer().scanNv21(new byte[600], 20, 20, 0, null));
    }

    @Test
    public void searchablePdfCarriesThePageImageAndItsWords() throws Exception {
        SdkComponent graph = sdk.getSdkComponent();
        BlobStoreStrategy blobs = new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
        assertTrue(blobs.getOcrDataDirectory().mkdirs() && new File(blobs.getOcrDataDirectory(), "eng.traineddata").createNewFile());
        DocumentStoreStrategy documents = new DocumentStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
        File cache = app.getCacheDir();
        OcrPdfRenderer renderer = new OcrPdfRenderer(documents, graph.providePageFileStorage(), blobs,
                (bitmap, useNative) -> bitmap, graph.provideFileIOProcessor(), new ComposerCache() {
                    @Override
                    public File getCacheDir() {
                        return cache;
                    }

                    @Override
                    public void clear() {
                    }
                });
        Document document = new Document();
        document.setId("doc");
        document.setName("doc.pdf");

        OcrPdfRenderer.RenderIterator pages = renderer.startRender(document,
                new OcrBitmapInput(bitmap(page(80, 30, 10, 10, 16, 22, 18, 10, 24, 22), 80, 30)), eng, new OcrSettings.Builder().build());
        while (pages.renderNextPage()) {
        }
        pages.recycle();

        try (PDDocument pdf = Loader.loadPDF(documents.getDocumentFile("doc", "doc.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
            assertEquals("??", new PDFTextStripper().getText(pdf).trim());
        }
    }

    @Test
    public void businessCardIsTurnedUprightThenBinarized() throws Exception {
        int width = 60;
        int height = 40;
        int[] upright = page(width, height, 10, 20, 16, 30, 18, 12, 24, 30, 26, 20, 32, 30, 34, 12, 40, 30);
        int[] turned = new int[upright.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = upright[y * width + x];
            }
        }
        PageFileStorage storage = sdk.createPageFileStorage();
        PageProcessor pages = sdk.createPageProcessor();
        Page card = pages.cropAndRotate(storage.add(bitmap(turned, height, width), new PageStorageProcessor.Configuration()),
                0, PolygonHelper.INSTANCE.getFullPolygon());
        BusinessCardsImageProcessor processor = new DefaultBusinessCardsImageProcessor(sdk.createOcrRecognizer(), storage, pages,
                new DefaultTextOrientationScanner(sdk.createBlobManager()));

        BusinessCardsImageProcessor.BusinessCardProcessingResult result =
                processor.processPages(List.of(card), eng, false, true).get(0);

        Bitmap document = storage.getImage(result.getPage().getPageId(), PageFileStorage.PageFileType.DOCUMENT, null);
        assertEquals(width, document.getWidth());
        assertEquals(TextOrientation.TEXT_ORIENTATION_NORMAL, new DefaultTextOrientationScanner(sdk.createBlobManager()).recognizeBitmap(document, 0f));
        assertNull(result.getOcrResult());
    }
}
