import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

public class CommaTextFieldTest {

    @Test
    public void typedDigitsAreGroupedAndTheDecimalsKept() throws Exception {
        Document doc = new CommaTextField(10).getDocument();
        for (char c : "1234567.25".toCharArray())
            doc.insertString(doc.getLength(), String.valueOf(c), null);
        assertEquals("1,234,567.25", doc.getText(0, doc.getLength()));
    }
}
