/*
 * Types into a CommaTextField's document one character at a time, each appended at the end as a
 * key press would be, and checks the grouped text that results.
 */
import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

public class CommaTextFieldTest {

    @Test
    public void typedDigitsAreGroupedAndTheDecimalsKept() throws Exception {
        Document doc = new CommaTextField(10).getDocument();
        type(doc, "1234567.25");
        assertEquals("1,234,567.25", doc.getText(0, doc.getLength()));
    }

    @Test
    public void aPointDeletedWithinASpanCanBeTypedAgain() throws Exception {
        Document doc = new CommaTextField(10).getDocument();
        type(doc, "1234.56");
        // This leaves "1,236", which has no point, so the "." typed next must be accepted again.
        doc.remove(4, 3);                          // "4.5" of "1,234.56"
        type(doc, ".5");
        assertEquals("1,236.5", doc.getText(0, doc.getLength()));
    }

    static void type(Document doc, String keys) throws Exception {
        for (char c : keys.toCharArray())
            doc.insertString(doc.getLength(), String.valueOf(c), null);
    }
}
