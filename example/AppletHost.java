import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example applet host, since no applet viewer runs on this JDK: java -cp target/classes
 * AppletHost NAME=VALUE ... takes the arguments as the applet's parameters, gives
 * src/main/resources/ (run from the project's root) as its code base, shows a QuoteApplet of
 * appWidth x appHeight in a frame, and calls init() and start(); stop() and destroy() when the
 * frame closes.
 */
public class AppletHost implements AppletStub {
    protected Hashtable params = new Hashtable();
    protected URL codeBase;

    public static void main(String[] args) throws Exception {
        QuoteApplet applet = open(args);
        ((JFrame) SwingUtilities.getWindowAncestor(applet)).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static QuoteApplet open(String[] args) throws Exception {
        final AppletHost host = new AppletHost();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        host.codeBase = new File("src/main/resources").toURI().toURL();
        final QuoteApplet applet = new QuoteApplet();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                applet.setStub(host);
                applet.setPreferredSize(new Dimension(Integer.parseInt(host.getParameter("appWidth", "730")),
                                                      Integer.parseInt(host.getParameter("appHeight", "430"))));
                JFrame frame = new JFrame("QuoteApplet");
                frame.getContentPane().add(applet);
                frame.pack();
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        applet.destroy();
                    }
                });
                applet.init();
                frame.setVisible(true);
                applet.start();
            }
        });
        return applet;
    }

    protected String getParameter(String name, String otherwise) {
        String value = getParameter(name);
        return (value == null) ? otherwise : value;
    }

    public String getParameter(String name) { return (String) params.get(name); }
    public URL getCodeBase() { return codeBase; }
    public URL getDocumentBase() { return codeBase; }
    public boolean isActive() { return true; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
}
