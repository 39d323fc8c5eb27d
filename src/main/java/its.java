/**
 * The trading system's (ITS) client. Its requests go on the signed-in SSM connection; the replies
 * come back through the Dispatcher.
 */
public class its {
    public void send(String line) {
        Context.ssm.send(line);
    }
}
