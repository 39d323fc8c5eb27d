/*
 * Holds one line connection to a server. connect opens the socket and starts a daemon reader
 * thread, and send writes UTF-8 lines. Each line read is queued to the event thread and dispatched
 * under the connection's name. The reader and disconnect share _socket: the reader compares its
 * own socket with it to tell a close by disconnect from a drop by the server. Only a drop calls
 * relogin on every registered Disconnected.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A line connection to a server. Its lines are read on a thread of their own and handed, on the
 * event thread, to the Dispatcher under the connection's name. When the server drops it, each
 * Disconnected gets relogin(); a close by disconnect() tells nobody.
 */
public class TCPClient {
    static Vector disListeners = new Vector();

    public boolean _connected = false;
    protected Dispatcher _dispatcher;
    protected String _name;
    protected Socket _socket;
    protected PrintWriter _out;

    public TCPClient(Dispatcher dispatcher, String name) {
        _dispatcher = dispatcher;
        _name = name;
    }

    public static void addDisListener(Disconnected listener) {
        disListeners.addElement(listener);
    }

    public void connect(String host, int port) {
        // Closing any earlier socket first makes its reader find a different _socket, so it ends
        // without reporting a drop.
        disconnect();
        try {
            final Socket socket = new Socket(host, port);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            _out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
            _socket = socket;
            // If opening fails, _connected stays false from disconnect, which Login checks
            // straight after connect.
            _connected = true;
            Thread reader = new Thread(new Runnable() {
                public void run() { read(socket, in); }
            }, _name);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            debug.set(_name+" cannot connect to "+host+":"+port+" "+e, 1);
        }
    }

    protected void read(Socket socket, BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                final String l = line;
                // invokeLater runs tasks in the order queued, so lines are dispatched in the order
                // they arrived.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { _dispatcher.dispatch(_name, l); }
                });
            }
        } catch (IOException e) {}
        // Locked against disconnect, so a concurrent close is never mistaken for a drop.
        synchronized (this) {
            if (socket != _socket) return;     // closed by disconnect()
            _socket = null;
            _connected = false;
        }
        debug.set(_name+" dropped by the server", 1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < disListeners.size(); i++)
                    ((Disconnected) disListeners.elementAt(i)).relogin();
            }
        });
    }

    public void send(String line) {
        debug.set(_name+" send "+line, 20);
        // A local copy survives disconnect nulling _out between the test and the write; while
        // unconnected, lines are silently dropped.
        PrintWriter out = _out;
        if (out != null) {
            out.print(line.endsWith("\n") ? line : line + "\n");
            out.flush();
        }
    }

    /**
     * Clearing _socket here makes this socket's reader, woken by the close, return without calling
     * relogin.
     */
    public synchronized void disconnect() {
        _connected = false;
        if (_socket != null) {
            try {
                _socket.close();
            } catch (IOException e) {}
        }
        _socket = null;
        _out = null;
    }
}
