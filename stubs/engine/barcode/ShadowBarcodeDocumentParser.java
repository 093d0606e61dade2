// Native engine stand-in: the document parser behind io.gallero.barcodescanner.BarcodeDocumentParser,
// as a Robolectric shadow of its native method (listed in src/test/resources/robolectric.properties).
// It reads two of the document formats from a barcode's text and writes the JSON that
// parser.ResultParser maps: VCARD through ZXing's vCard parser (com.google.zxing:core) and SEPA
// (the EPC credit-transfer QR code, one field a line). Every other text answers as unparsed.
package engine.barcode;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.VCardResultParser;

import io.gallero.barcodescanner.BarcodeDocumentParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BarcodeDocumentParser.class)
public class ShadowBarcodeDocumentParser {

    /** The lines of an EPC QR code, in order. */
    private static final String[] SEPA_FIELDS = {"ServiceTag", "Version", "CharacterSet", "Identification",
            "BIC", "ReceiverName", "IBAN", "Amount", "Purpose", "RemittanceReference", "RemittanceText", "Information"};

    @Implementation
    protected String parseToJson(String input) {
        JsonObject fields = new JsonObject();
        String format = null;
        String[] lines = input.split("\r?\n", -1);
        AddressBookParsedResult vCard = new VCardResultParser().parse(new Result(input, null, null, BarcodeFormat.QR_CODE));
        if (vCard != null) {
            format = "VCARD";
            add(fields, "Name", vCard.getNames());
            add(fields, "Organization", vCard.getOrg());
            add(fields, "Title", vCard.getTitle());
            add(fields, "Phone", vCard.getPhoneNumbers());
            add(fields, "Email", vCard.getEmails());
            add(fields, "Address", vCard.getAddresses());
            add(fields, "URL", vCard.getURLs());
        } else if (lines.length >= 7 && lines[0].equals("BCD") && lines[3].equals("SCT")) {
            format = "SEPA";
            for (int i = 0; i < Math.min(lines.length, SEPA_FIELDS.length); i++) {
                add(fields, SEPA_FIELDS[i], lines[i]);
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("parsedSuccessful", format != null);
        json.addProperty("documentFormat", format);
        json.add("fields", fields);
        return json.toString();
    }

    private static void add(JsonObject fields, String name, String... values) {
        if (values == null) return;
        String value = String.join(", ", java.util.Arrays.stream(values).filter(v -> v != null && !v.isEmpty()).toArray(String[]::new));
        if (!value.isEmpty()) fields.addProperty(name, value);
    }
}
