import javax.swing.JOptionPane;

/**
 * Shows the errors the servers send (SERVICE|error|bundle key|) translated, in a dialog. An error
 * of the trading system shows only when OrderError lets it.
 */
public class ErrorManager implements msgListener {

    public ErrorManager() {
        Dispatcher.register("", "error", this);
    }

    public void processMsg(DDSMessage m) {
    }

    public void process(String line) {
        DDSMessage msg = new DDSMessage(line);
        if (msg.getService().equals("ITS") && !OrderError.takePrompt())
            return;
        JOptionPane.showMessageDialog(null, Common.currentres.getString(msg.getHandle()));
    }
}
