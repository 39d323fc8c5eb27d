/**
 * A quote server's (DDS) client: a TCPClient whose lines are routed under its name, "DDS"+instance
 * or "FUTDDS"+instance.
 */
public class dds extends TCPClient {
    public dds(Dispatcher dispatcher, String name) {
        super(dispatcher, name);
    }
}
