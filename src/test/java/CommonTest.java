/*
 * Checks Common's static formatting helpers directly, with no applet or servers, using values like
 * those the quotes and order history show.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The formatting rules that the quotes and the order history rest on. */
public class CommonTest {

    @Test
    public void decimalsAndZeros() {
        assertEquals(2, Common.searchDecimal("88.50"));
        assertEquals(0, Common.searchDecimal("88"));
        // A zero value chops to empty, while non-zero and non-numeric text come back unchanged.
        assertEquals("", Common.chopZero("0.00"));
        assertEquals("12.3", Common.chopZero("12.3"));
        assertEquals("HKD", Common.chopZero("HKD"));
    }

    @Test
    public void quantitiesGroupAndShortenToMillions() {
        assertEquals("345,600", Common.amsSizeString("345600", true));
        // With true, 12345678 shortens to millions with three decimals, rounding 12.345678 up to
        // 12.346M, while 345600 above stays grouped, so shortening starts above some size.
        assertEquals("12.346M", Common.amsSizeString("12345678", true));
        assertEquals("12,345,678", Common.amsSizeString("12345678", false));
        assertEquals("", Common.amsSizeString("", true));
        // Empty and non-numeric input both give empty text.
        assertEquals("", Common.amsSizeString("n/a", true));
    }

    @Test
    public void orderCodesMapToBundleKeys() {
        assertEquals("Part", Common.orderStatus("T"));
        assertEquals("Canc", Common.orderStatus("C"));
        // Codes not in the table, including "-" and a two-letter code, map to "N/A".
        assertEquals("N/A", Common.orderStatus("-"));
        assertEquals("N/A", Common.orderStatus("PQ"));
        assertEquals("Sell", Common.orderType("S"));
        assertEquals("N/A", Common.orderType("-"));
    }
}
