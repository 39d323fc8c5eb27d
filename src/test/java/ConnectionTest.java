/*
 * Tests the connection layer: routing of lines through Dispatcher by connection name and command,
 * the prompt when every server connection drops, and a server error shown through the language
 * bundle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConnectionTest extends AppletCase {

    /**
     * Keeps every routed line in order; processMsg stays empty because only process is checked.
     */
    static class Recorder implements msgListener {
        List<String> lines = new ArrayList<>();
        public void processMsg(DDSMessage m) {}
        public void process(String line) { lines.add(line); }
    }

    @Test
    public void aLineReachesTheListenersOfItsConnectionAndCommandOnly() throws Exception {
        // Four listeners: the feed's own name, "" for any name, another name, and the own name
        // under another command; the asserts expect "" to get what DDS7 gets and the other two
        // nothing.
        Recorder named = new Recorder(), every = new Recorder(), other = new Recorder(), error = new Recorder();
        Dispatcher.register("DDS7", "quote", named);
        Dispatcher.register("", "quote", every);
        Dispatcher.register("DDS8", "quote", other);
        Dispatcher.register("DDS7", "error", error);
        dds feed = new dds(new Dispatcher(), "DDS7");
        feed.connect("127.0.0.1", servers.ddsPort);
        // The quote server answers a subscribe with one DDS|quote line, so the first line is
        // awaited.
        feed.send("DDS|subscribe|0005|");
        waitFor("the quote", () -> !named.lines.isEmpty());
        feed.disconnect();

        assertTrue(named.lines.get(0).startsWith("DDS|quote|0005|"));
        assertEquals(named.lines, every.lines);
        assertEquals(0, other.lines.size() + error.lines.size());
    }

    @Test
    public void aDroppedConnectionPromptsOnceAndBringsBackTheSignInPanel() throws Exception {
        // A separate server process, so destroying it leaves the class's shared servers running
        // for the other tests.
        StandIn own = new StandIn();
        QuoteApplet applet = open("SPORT=" + own.ssmPort, "RPORT=" + own.ddsPort,
                                  "FHOST=127.0.0.1", "FPORT=" + own.ddsPort);
        signInAndWait(applet, "demo", "demo123");
        own.process.destroy();   // drops SSM, DDS and the futures DDS

        assertEquals("Connection with server has been broken. Please login again.", dialog());
        // A second dialog within a second would mean more than one dropped connection prompted.
        assertNull(dialog("OK", 1000));
        assertFalse(applet._mw.isVisible());
        assertTrue(applet._login._submit.isShowing());
    }

    @Test
    public void anErrorTheServerSendsShowsTranslated() throws Exception {
        File replist = File.createTempFile("replist", ".txt");
        // A rep list holding only 9999, a symbol the test expects the quote server to reject; the
        // file is passed as a file: URI.
        Files.writeString(replist.toPath(), "9999\n");
        QuoteApplet applet = open("LANG=0", "REPLIST=" + replist.toURI());
        signIn(applet, "demo", "demo123");

        assertEquals("输入证券代号不正確", dialog());
    }
}
