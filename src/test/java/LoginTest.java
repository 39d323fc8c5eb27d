/*
 * Drives the sign-in panel against the shared servers: blank and wrong credentials, a sign-in port
 * with nothing listening, automatic sign-in from SUI and PWD, and the return to the form after
 * logout or stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppletCase {

    @Test
    public void signInFromTheForm() throws Exception {
        QuoteApplet applet = open();
        // Blank name and blank password each get their own dialog; a wrong password gets the
        // server's refusal text.
        signIn(applet, "", "demo123");
        assertEquals("Don't leave username field blank!", dialog());
        signIn(applet, "demo", "");
        assertEquals("Don't leave password field blank!", dialog());
        signIn(applet, "demo", "wrong");
        assertEquals("Login Failed. Please login to our system again!", dialog());
        assertEquals("Please login.", applet._login._status.getText());
        assertFalse(applet._mw.isVisible());

        signInAndWait(applet, "demo", "demo123");
        assertEquals("demo", applet._login._user.getText());
        assertTrue(applet._login._logout.isShowing());
        // Pins the signed-in bar's position, 615 pixels from the left, with the form hidden.
        assertEquals(615, applet._login.getX());
        assertFalse(applet._login._submit.isShowing());
    }

    @Test
    public void noServerSaysSo() throws Exception {
        // A port that was free when picked and that nothing then binds refuses the connection.
        QuoteApplet applet = open("SPORT=" + StandIn.freePort());
        signIn(applet, "demo", "demo123");
        assertEquals("Server not responding.!\n Try again later!", dialog());
        assertTrue(applet._login._submit.isShowing());
    }

    @Test
    public void suiAndPwdSignInAtStartAndAgainAfterStop() throws Exception {
        QuoteApplet applet = open("SUI=demo", "PWD=demo123");
        waitFor("the market watch", () -> applet._mw.isVisible());
        // After stop the form returns; start then signs in again from the SUI and PWD params with
        // no dialog.
        onEdt(applet::stop);
        waitFor("the sign-in form", () -> applet._login._submit.isShowing());
        onEdt(applet::start);
        waitFor("the market watch again", () -> applet._mw.isVisible());
        assertNull(dialog("OK", 300));
    }

    @Test
    public void logoutAndStopReturnToTheFormAndDropTheQuotes() throws Exception {
        QuoteApplet applet = open("FHOST=127.0.0.1", "FPORT=" + servers.ddsPort);
        signInAndWait(applet, "demo", "demo123");
        assertEquals("Are your sure you want to logout ?", logout(applet));
        // FHOST and FPORT are given so that a futures connection was open before logout closed
        // both quote connections.
        assertFalse(applet.ddssvc._connected || applet.futdds._connected || applet._mw.isVisible());
        assertFalse(applet._login.hasUsrInfo());

        signInAndWait(applet, "demo", "demo123");
        onEdt(applet::stop);
        waitFor("the sign-in form", () -> applet._login._submit.isShowing());
        assertFalse(applet.ddssvc._connected || applet.futdds._connected || applet._mw.isVisible());
        // stop keeps the user info while logout clears it.
        assertTrue(applet._login.hasUsrInfo());
        assertNull(dialog("OK", 300));
    }
}
