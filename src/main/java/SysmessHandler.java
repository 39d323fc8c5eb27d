import java.util.Vector;

/**
 * Handles the servers' system messages. A verified sign-in (SSM|system|login|user=..|key=..|
 * stock=1|futures=0|) is kept in Context and gives every Verified process("login"); a forced
 * sign-out (SSM|system|logout|) gives process("logout"). It also holds the once-only prompt for a
 * broken connection, which a new sign-in clears.
 */
public class SysmessHandler implements msgListener {
    static Vector verifyListeners = new Vector();
    static boolean disConnPrompt = false;

    public SysmessHandler(String instance, String command) {
        Dispatcher.register("", command, this);
    }

    public static void addVerifyListener(Verified listener) {
        verifyListeners.addElement(listener);
    }

    public static boolean hasDisConnPrompt() {
        return disConnPrompt;
    }

    public static void setDisConnPrompt() {
        disConnPrompt = true;
    }

    public void processMsg(DDSMessage m) {
    }

    public void process(String line) {
        DDSMessage msg = new DDSMessage(line);
        String event = msg.getHandle();
        if (event.equals("login")) {
            Context.user = msg.get("user");
            Context.session = "DDS|session|0|key="+msg.get("key")+"|";
            Context.stockQuotes = "1".equals(msg.get("stock"));
            Context.futuresQuotes = "1".equals(msg.get("futures"));
            disConnPrompt = false;
        } else if (!event.equals("logout")) {
            return;
        }
        for (int i = 0; i < verifyListeners.size(); i++)
            ((Verified) verifyListeners.elementAt(i)).process(event);
    }
}
