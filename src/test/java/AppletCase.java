/*
 * Base for the applet tests: each test class starts one server process from
 * stubs/StandInServers.java on two free ports and collects its printed lines in StandIn.output.
 * Before each test the applet's static registries and flags are reset. open then builds an applet
 * with the four server params first and the test's own params after them. Helpers drive Swing on
 * the event thread: click queues a doClick, onEdt waits for a task, waitFor polls a condition for
 * up to 10 seconds, and dialog finds a showing option pane and answers it. After each test every
 * opened applet is stopped and its window disposed, then leftover dialogs are dismissed.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the stand-in servers, opens QuoteApplet in the example host against them, and acts on it
 * as a user: typing, clicking, answering dialogs. The applet's registries are static, so each test
 * starts from them empty, as in a new Java process.
 */
public abstract class AppletCase {
    static StandIn servers;
    List<QuoteApplet> applets = new ArrayList<>();

    static class StandIn {
        Process process;
        /**
         * Both ports are picked by freePort before the process starts and are passed to it as
         * arguments.
         */
        int ssmPort = freePort(), ddsPort = freePort();
        List<String> output = new CopyOnWriteArrayList<>();

        StandIn() throws Exception {
            // Runs the single source file with the current JVM's java launcher; stderr is merged,
            // so output holds both streams.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServers.java",
                                         "" + ssmPort, "" + ddsPort).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // A daemon thread drains the process output into a list that allows concurrent reads,
            // so tests can scan it while lines keep arriving, and the JVM can exit without joining
            // it.
            Thread reader = new Thread(() -> in.lines().forEach(output::add));
            reader.setDaemon(true);
            reader.start();
            // Blocks until the server prints its listening line, which comes after both sockets
            // are bound; fails after waitFor's 10 seconds.
            waitFor("the stand-in to listen", () -> output.stream().anyMatch(l -> l.startsWith("listening")));
        }

        static int freePort() {
            try (ServerSocket s = new ServerSocket(0)) {
                return s.getLocalPort();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new StandIn();
    }

    @AfterClass
    public static void stopServers() {
        servers.process.destroy();
    }

    @Before
    public void newProcess() {
        // These statics outlive an applet, so without clearing them a previous test's listeners
        // and flags would still receive lines and prompts.
        Dispatcher.registry.clear();
        TCPClient.disListeners.clear();
        SysmessHandler.verifyListeners.clear();
        SysmessHandler.disConnPrompt = false;
        Common.translators.clear();
        Common.cleaners.clear();
        Context.password = null;
        OrderError.prompt = false;
    }

    @After
    public void close() throws Exception {
        for (QuoteApplet applet : applets)
            onEdt(() -> { applet.stop(); SwingUtilities.getWindowAncestor(applet).dispose(); });
        // Clicks OK on each dialog still showing, allowing 200 ms per poll, until none appears.
        while (dialog("OK", 200) != null) {}
    }

    /** The applet as the example host starts it, its servers the stand-in's, then params. */
    QuoteApplet open(String... params) throws Exception {
        List<String> args = new ArrayList<>(List.of("RHOST=127.0.0.1", "SHOST=127.0.0.1",
            "RPORT=" + servers.ddsPort, "SPORT=" + servers.ssmPort));
        args.addAll(List.of(params));
        QuoteApplet applet = AppletHost.open(args.toArray(new String[0]));
        applets.add(applet);
        return applet;
    }

    void signIn(QuoteApplet applet, String user, String password) throws Exception {
        // The text is set on the event thread before the submit click is queued, so the click sees
        // both fields.
        onEdt(() -> { applet._login._name.setText(user); applet._login._pwd.setText(password); });
        click(applet._login._submit);
    }

    void signInAndWait(QuoteApplet applet, String user, String password) throws Exception {
        signIn(applet, user, password);
        // signIn returns as soon as the click is queued, so this waits until the logout button
        // shows.
        waitFor("the signed-in bar", () -> applet._login._logout.isShowing());
    }

    /** Logout from the bar, answered Yes; gives the question asked. */
    String logout(QuoteApplet applet) throws Exception {
        click(applet._login._logout);
        String question = dialog("Yes", 5000);
        waitFor("the sign-in form", () -> applet._login._submit.isShowing());
        return question;
    }

    static void click(AbstractButton button) {
        // invokeLater rather than invokeAndWait: a click that opens a modal dialog would block the
        // caller until it closed, and the test must be free to answer it with dialog().
        SwingUtilities.invokeLater(button::doClick);
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test with the description once the 10 second deadline passes; checked
            // before each 50 ms sleep.
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The message of the dialog shown within millis, answered with its button; null if none shows. */
    static String dialog(String button, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even a millis of 0 scans the open windows once.
        do {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane) find((JDialog) w, c -> c instanceof JOptionPane);
                    AbstractButton b = (AbstractButton) find(pane, c -> c instanceof AbstractButton
                                                                      && button.equals(((AbstractButton) c).getText()));
                    onEdt(b::doClick);
                    return pane.getMessage().toString();
                }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    static String dialog() throws Exception {
        return dialog("OK", 5000);
    }

    /**
     * Depth-first, in component order; returns the first match, checking a component before its
     * children, or null.
     */
    static Component find(Container container, Predicate<Component> test) {
        for (Component c : container.getComponents()) {
            if (test.test(c)) return c;
            if (c instanceof Container) {
                Component found = find((Container) c, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
