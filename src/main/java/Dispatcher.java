import java.util.Vector;

/**
 * Routes each line a connection reads to process() of every listener registered for the
 * connection's name (or for "", every connection) and the line's command.
 */
public class Dispatcher {
    static Vector registry = new Vector();   // {name, command, listener}

    public static void register(String name, String command, msgListener listener) {
        registry.addElement(new Object[] {name, command, listener});
    }

    public void dispatch(String name, String line) {
        String command = new DDSMessage(line).getCommand();
        Object[] entries = registry.toArray();
        for (int i = 0; i < entries.length; i++) {
            Object[] entry = (Object[]) entries[i];
            if ((entry[0].equals("") || entry[0].equals(name)) && entry[1].equals(command))
                ((msgListener) entry[2]).process(line);
        }
    }
}
