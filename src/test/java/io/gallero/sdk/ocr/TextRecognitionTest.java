/*
 * Tests OCR, text orientation, text-line recognition, searchable PDF rendering and business card
 * processing under Robolectric. `setUp` clears GalleroSDK's static `sdkComponent` by reflection
 * and then initialises over this test's Application, so each test builds a new graph. The helpers
 * make images: `page` paints black boxes on white, `text` draws lines with Java AWT and copies the
 * pixels into a Bitmap, and `nv21` turns a grey bitmap into an NV21 frame. Most tests call
 * forceFetch for the OCR blobs before recognising. The refused-license test shows the OCR
 * recogniser throwing before that fetch and giving no pages after it.
 */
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
import io.gallero.sdk.blob.BlobType;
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

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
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

/** OCR, text orientation and text lines, behind the license check (the engine is the stand-in handing on to Tesseract). */
@RunWith(RobolectricTestRunner.class)
public class TextRecognitionTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * English only: the language set passed to every recogniser and renderer in these tests.
     */
    private final Set<Language> eng = EnumSet.of(Language.ENG);
    private GalleroSDK sdk;

    /** The SDK's graph is process-wide: each test builds it over its own Application, so its blobs lie in that app's files. */
    @Before
    public void setUp() throws Exception {
        Field graph = GalleroSDK.class.getDeclaredField("sdkComponent");
        graph.setAccessible(true);
        // Null on a static field: clearing it lets the initializer build the graph again over this
        // test's Application.
        graph.set(null, null);
        new GalleroSDKInitializer().initialize(app);
        // Built only after initialisation, so `sdk` uses the graph just created.
        sdk = new GalleroSDK(app);
    }

    /** A white image with black boxes (left, top, right, bottom). */
    private static int[] page(int width, int height, int... boxes) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        // Boxes come in groups of four, with right and bottom exclusive. For example, page(20, 20,
        // 5, 5, 10, 10) blackens rows 5..9 and columns 5..9.
        for (int i = 0; i < boxes.length; i += 4) {
            for (int y = boxes[i + 1]; y < boxes[i + 3]; y++) {
                // Fills one row of the box, from index y*width + left up to y*width + right.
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

    /** A white image with the lines written in black, 32 px apart (drawn by the JDK: Robolectric's legacy canvas draws no text). */
    public static Bitmap text(String... lines) {
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 24);
        int width = 0;
        // Measures the widest line with antialiased, fractional metrics, matching the hints used
        // for drawing.
        for (String line : lines) width = Math.max(width, (int) font.getStringBounds(line, new FontRenderContext(null, true, true)).getWidth());
        // The width is rounded down to even, plus 10 px of margin on each side. A 131 px line, for
        // example, gives 150. Each line takes 32 px, plus 12 px below, so one line gives 44.
        BufferedImage image = new BufferedImage(2 * (width / 2) + 20, 32 * lines.length + 12, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Baselines fall at 32, 64 and so on, with x starting at the 10 px margin.
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 10, 32 * i + 32);
        g.dispose();
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // getRGB returns packed ARGB ints in row order, the same layout Bitmap.setPixels reads.
        bitmap.setPixels(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()),
                0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return bitmap;
    }

    /** A grey image as an NV21 camera frame. */
    public static byte[] nv21(Bitmap grey) {
        int[] pixels = new int[grey.getWidth() * grey.getHeight()];
        grey.getPixels(pixels, 0, grey.getWidth(), 0, 0, grey.getWidth(), grey.getHeight());
        byte[] nv21 = new byte[pixels.length * 3 / 2];
        // 128 is neutral chroma, so the frame carries no colour.
        Arrays.fill(nv21, (byte) 128);
        // Luma is taken from the green channel, which is exact for grey pixels where red, green
        // and blue are equal.
        for (int i = 0; i < pixels.length; i++) nv21[i] = (byte) Color.green(pixels[i]);
        return nv21;
    }

    @Test
    public void ocrOfBitmapGivesLinesAndWordsWithTheirBoxes() {
        SdkComponent graph = sdk.getSdkComponent();
        sdk.createBlobManager().forceFetch(BlobType.OCR_BLOBS);
        Bitmap image = text("Hello OCR 2026");
        SimpleOcrPerformer performer = new SimpleOcrPerformer(graph.sapManager(), eng,
                new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app)),
                graph.providePageFileStorage(), graph.provideFileIOProcessor(),
                new OcrSettings.Builder().build(), (bitmap, useNative) -> bitmap, new OcrBitmapInput(image));

        OcrResult.OCRPage ocrPage = performer.performOcr(new OcrBitmapInput(image), eng).ocrPages.get(0);

        assertEquals("Hello OCR 2026", ocrPage.text);
        assertEquals(1, ocrPage.lines.size());
        assertEquals(3, ocrPage.words.size());
        // Index 1 is the middle word, "OCR".
        Rect ocr = ocrPage.words.get(1).boundingBoxWithImageSize;
        assertEquals("OCR", ocrPage.words.get(1).text);
        // Between the other two words, within the line's 24 px glyphs.
        assertTrue(ocr.toString(), ocr.left > ocrPage.words.get(0).boundingBoxWithImageSize.right
                && ocr.right < ocrPage.words.get(2).boundingBoxWithImageSize.left && ocr.top > 5 && ocr.bottom <= 34);
        // `boundingBox` is normalised: its right edge is the pixel box's right divided by the
        // image width.
        assertEquals((float) ocr.right / image.getWidth(), ocrPage.words.get(1).boundingBox.right, 1e-6f);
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
                // Clockwise turn: pixel (x, y) goes to row x, column height-1-y of an image height
                // pixels wide. For example, (10, 20) lands at row 10, column 19.
                turned[x * height + (height - 1 - y)] = upright[y * width + x];
            }
        }
        DefaultTextOrientationScanner scanner = new DefaultTextOrientationScanner(sdk.createBlobManager());

        assertEquals(TextOrientation.TEXT_ORIENTATION_NORMAL, scanner.recognizeBitmap(bitmap(upright, width, height), 0f));
        // An image turned clockwise reads as ROTATED270.
        assertEquals(TextOrientation.TEXT_ORIENTATION_ROTATED270, scanner.recognizeBitmap(bitmap(turned, height, width), 0f));
        // A blank 8x8 image has no text to orient.
        assertEquals(TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED, scanner.recognizeBitmap(bitmap(page(8, 8), 8, 8), 0f));
    }

    @Test
    public void textLineRunsCleanerAndValidationOverEqualFrames() {
        sdk.createBlobManager().forceFetch(BlobType.OCR_BLOBS);
        Bitmap line = text("AB 12");
        byte[] nv21 = nv21(line);
        DefaultGenericTextRecognizer recognizer = new DefaultGenericTextRecognizer(sdk.createBlobManager());
        // The finder skips the first 4 columns and covers the rest of the line.
        Rect finder = new Rect(4, 0, line.getWidth(), line.getHeight());

        // A fresh recognizer wants two equal frames of its last three.
        assertFalse(recognizer.scanNv21(nv21, line.getWidth(), line.getHeight(), 0, finder).getValidationSuccessful());
        GenericTextRecognitionResult second = recognizer.scanNv21(nv21, line.getWidth(), line.getHeight(), 0, finder);
        assertTrue(second.getValidationSuccessful());
        assertEquals("AB 12", second.getRawText());
        Rect ab = second.getWordBoxes().get(0).getBoundingRect();
        // The first word begins at or after the 10 px text margin and ends before the middle of
        // the line plus that margin.
        assertTrue(ab.toString(), ab.left >= 10 && ab.right < line.getWidth() / 2 + 10);

        recognizer.setCleaner(raw -> raw.replace(" ", ""));
        // The validator rejects every text.
        recognizer.setValidator(null, text -> false);
        GenericTextRecognitionResult cleaned = recognizer.scanNv21(nv21, line.getWidth(), line.getHeight(), 0, finder);
        // The cleaner's output becomes the raw text, with its spaces removed.
        assertEquals("AB12", cleaned.getRawText());
        // Validation now fails even though the frames are still equal.
        assertFalse(cleaned.getValidationSuccessful());
    }

    @Test
    public void refusedLicenseAnswersAsTheStubsAndMissingLanguageThrows() throws Exception {
        OpticalCharacterRecognizer ocr = sdk.createOcrRecognizer();
        Bitmap image = bitmap(page(20, 20, 5, 5, 10, 10), 20, 20);

        // Before the OCR blobs are fetched, the English data is not found and recognition throws.
        assertThrows(LanguageNotFoundException.class, () -> ocr.recognizeTextFromBitmap(image, eng));
        sdk.createBlobManager().forceFetch(BlobType.OCR_BLOBS);
        // Once the blobs are there, recognition returns without error but gives no pages.
        assertTrue(ocr.recognizeTextFromBitmap(image, eng).ocrPages.isEmpty());
        assertEquals(TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED, sdk.createTextOrientationScanner().recognizeBitmap(image, 0f));
        // 600 bytes is 20*20*3/2, one NV21 frame of 20x20, yet the result is null.
        assertNull(sdk.createGenericTextRecognizer().scanNv21(new byte[600], 20, 20, 0, null));
    }

    @Test
    public void searchablePdfCarriesThePageImageAndItsWords() throws Exception {
        SdkComponent graph = sdk.getSdkComponent();
        BlobStoreStrategy blobs = new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
        sdk.createBlobManager().forceFetch(BlobType.OCR_BLOBS);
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
                new OcrBitmapInput(text("Hello")), eng, new OcrSettings.Builder().build());
        // renderNextPage is called until it returns false, and recycle runs only after the last
        // page.
        while (pages.renderNextPage()) {
        }
        pages.recycle();

        try (PDDocument pdf = Loader.loadPDF(documents.getDocumentFile("doc", "doc.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
            // The PDF's text layer holds the recognised word.
            assertEquals("Hello", new PDFTextStripper().getText(pdf).trim());
        }
    }

    @Test
    public void businessCardIsTurnedUprightThenBinarized() throws Exception {
        int width = 60;
        int height = 40;
        // The same four boxes as in the orientation test, turned clockwise into a 40x60 image.
        int[] upright = page(width, height, 10, 20, 16, 30, 18, 12, 24, 30, 26, 20, 32, 30, 34, 12, 40, 30);
        int[] turned = new int[upright.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = upright[y * width + x];
            }
        }
        PageFileStorage storage = sdk.createPageFileStorage();
        PageProcessor pages = sdk.createPageProcessor();
        // The turned card is stored and cropped with the full polygon and a rotation of 0, so it
        // keeps its sideways shape.
        Page card = pages.cropAndRotate(storage.add(bitmap(turned, height, width), new PageStorageProcessor.Configuration()),
                0, PolygonHelper.INSTANCE.getFullPolygon());
        BusinessCardsImageProcessor processor = new DefaultBusinessCardsImageProcessor(sdk.createOcrRecognizer(), storage, pages,
                new DefaultTextOrientationScanner(sdk.createBlobManager()));

        BusinessCardsImageProcessor.BusinessCardProcessingResult result =
                processor.processPages(List.of(card), eng, false, true).get(0);

        Bitmap document = storage.getImage(result.getPage().getPageId(), PageFileStorage.PageFileType.DOCUMENT, null);
        // A width of 60 where the stored card was 40 wide shows the page was turned upright.
        assertEquals(width, document.getWidth());
        // The processed image reads as normal orientation.
        assertEquals(TextOrientation.TEXT_ORIENTATION_NORMAL, new DefaultTextOrientationScanner(sdk.createBlobManager()).recognizeBitmap(document, 0f));
        // No OCR result is attached to the page for this call.
        assertNull(result.getOcrResult());
    }
}
