/*
 * Checks what open() shows before any sign-in: the English sign-in panel, the bundle that LANG and
 * RES0 pick, the default ports when port params don't parse, and a second applet signing in after
 * the first is destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartTest extends AppletCase {

    @Test
    public void startsOnTheSignInPanelInEnglish() throws Exception {
        QuoteApplet applet = open();
        assertTrue(applet._login.isShowing());
        assertFalse(applet._mw.isVisible());
        assertEquals(730, applet._login.getWidth());
        assertEquals("Login Name", applet._login._nameLabel.getText());
        assertEquals("Submit", applet._login._submit.getText());
        assertEquals("Please login.", applet._login._status.getText());
    }

    @Test
    public void langZeroIsChineseAndRes0LoadsTheSimplifiedBundleByName() throws Exception {
        QuoteApplet applet = open("LANG=0");
        // currentres is static in Common, so it reflects the applet opened last.
        assertEquals(GUIResources_zh.class, Common.currentres.getClass());
        assertEquals("用戶号码", applet._login._nameLabel.getText());

        applet = open("LANG=0", "RES0=GUIResources_sc");
        assertEquals(GUIResources_sc.class, Common.currentres.getClass());
        assertEquals("送出", applet._login._submit.getText());
    }

    @Test
    public void nonNumericPortsFallBackToTheirDefaults() throws Exception {
        // Each bad port falls back, to 9001 for RPORT and FPORT and to 9090 for SPORT, while
        // rportName keeps the raw text.
        QuoteApplet applet = open("RPORT=x", "SPORT=y", "FPORT=z");
        assertEquals(9001, applet.rport);
        assertEquals(9090, applet.ssmport);
        assertEquals(9001, applet.futport);
        assertEquals("x", applet.rportName);
    }

    @Test
    public void aReloadedAppletSignsInOnceTheOldOneIsDestroyed() throws Exception {
        QuoteApplet old = open();
        // Removed from the list so that close() doesn't stop and dispose it a second time.
        applets.remove(old);
        onEdt(() -> { old.stop(); old.destroy(); SwingUtilities.getWindowAncestor(old).dispose(); });
        signInAndWait(open(), "demo", "demo123");
    }
}
