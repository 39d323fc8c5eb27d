/**
 * Takes the lines that the Dispatcher routes to it: process(String) gets each line as read.
 */
public interface msgListener {
    public void processMsg(DDSMessage m);
    public void process(String line);
}
