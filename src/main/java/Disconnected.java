/**
 * Told by TCPClient when a connection drops that its own disconnect() did not close.
 */
public interface Disconnected {
    public void relogin();
}
