import java.util.Hashtable;

/**
 * What the applets of one Java process share: their instance numbers and sign-in panels, the SSM
 * connection, and what the last sign-in gave.
 */
public class Context {
    static int instances = 0;
    static Hashtable logins = new Hashtable();
    static TCPClient ssm;                  // the SSM connection; the trading system's requests go on it
    static String session = "";            // the line that proves the session to a DDS
    static String user;                    // the user the sign-in reply named
    static String password;                // password of the last successful sign-in; null once forgotten
    static boolean stockQuotes, futuresQuotes;   // the user's privileges

    public static String getNextInstanceNum() {
        return String.valueOf(instances++);
    }

    public static void addLoginContext(String instance, Login login) {
        logins.put(instance, login);
    }

    public static String getSession() {
        return session;
    }
}
