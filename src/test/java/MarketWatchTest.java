/*
 * Checks the market watch's quote panels against the shared servers; each symbol has a QuoteModel
 * whose column 1 holds the shown values, read by row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MarketWatchTest extends AppletCase {
    /**
     * Row numbers in a QuoteModel of the nominal price, the volume and the change.
     */
    static final int NOMINAL = 4, VOLUME = 5, CHANGE = 7;

    static String shown(QuoteApplet applet, String symbol, int row) {
        return (String) ((QuoteModel) applet._mw._models.get(symbol)).getValueAt(row, 1);
    }

    @Test
    public void quotesOfTheRepListArriveFormatted() throws Exception {
        QuoteApplet applet = open();
        signInAndWait(applet, "demo", "demo123");
        // Waits on 0941 before reading 0005 and 0011 as well.
        waitFor("the quotes", () -> !shown(applet, "0941", NOMINAL).isEmpty());

        assertEquals("88.00", shown(applet, "0005", 0));
        assertEquals("88.50", shown(applet, "0005", NOMINAL));
        // Changes carry an explicit sign, zero included, and keep their decimals as given, while
        // volume is comma grouped.
        assertEquals("+0.50", shown(applet, "0005", CHANGE));
        assertEquals("345,600", shown(applet, "0005", VOLUME));
        assertEquals("-0.7", shown(applet, "0011", CHANGE));
        assertEquals("+0.00", shown(applet, "0941", CHANGE));
        assertEquals("", shown(applet, "HSIF", NOMINAL));   // no futures feed

        logout(applet);
        // Logout clears the shown values.
        assertEquals("", shown(applet, "0005", NOMINAL));
    }

    @Test
    public void withEntitlementQuotesWaitForTheSessionToBeAccepted() throws Exception {
        StandIn other = new StandIn();   // a quote server that did not issue the session
        try {
            // With ENTITLEMENT=true the session key goes to a second server process whose key set
            // is its own, so it answers Session Failed.
            QuoteApplet applet = open("ENTITLEMENT=true", "RPORT=" + other.ddsPort);
            signIn(applet, "demo", "demo123");
            assertEquals("Session Failed", dialog());
            // Gives any stray quote time to arrive before checking that none was shown.
            Thread.sleep(300);
            assertEquals("", shown(applet, "0005", NOMINAL));
        } finally {
            other.process.destroy();
        }
    }

    @Test
    public void futuresComeOnTheFuturesFeedForUsersWithThePrivilege() throws Exception {
        // FUTENTITLEMENT=true makes futures follow the user's privilege: demo is expected to get
        // them and stocks not.
        QuoteApplet applet = open("FHOST=127.0.0.1", "FPORT=" + servers.ddsPort, "FUTENTITLEMENT=true");
        signInAndWait(applet, "demo", "demo123");
        waitFor("the futures quote", () -> shown(applet, "HSIF", NOMINAL).equals("16880.0"));
        assertFalse(applet._mw._futNotice.isVisible());
        logout(applet);

        signInAndWait(applet, "stocks", "stocks123");
        assertTrue(applet._mw._futNotice.isShowing());
        // For a user without futures, the futures box is hidden and the stock boxes stay shown.
        assertFalse(((javax.swing.JPanel) applet._mw._boxes.get("HSIF")).isVisible());
        assertTrue(((javax.swing.JPanel) applet._mw._boxes.get("0005")).isShowing());
        assertFalse(applet._mw._stockNotice.isVisible());
        waitFor("the stock quote", () -> !shown(applet, "0005", NOMINAL).isEmpty());
        Thread.sleep(300);
        assertEquals("", shown(applet, "HSIF", NOMINAL));
        assertNull(dialog("OK", 100));
    }

    @Test
    public void withAdTheMarketWatchFollowsAppHeight() throws Exception {
        // appHeight 600 sizes the market watch, and the history's table is expected to be 50
        // pixels less.
        QuoteApplet applet = open("AD=true", "appHeight=600");
        assertEquals(600, applet._mw.getHeight());
        assertEquals(550, applet._mw._hist.getComponent(0).getHeight());   // the history's table
    }
}
