import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The sign-in panel. Signed out it covers the applet with the sign-in form; signed in it is a
 * narrow bar right of the market watch with the user's name and "Logout". It signs in to the SSM
 * server on a connection of its own, which Context keeps for the trading system.
 */
public class Login extends JPanel implements msgListener {
    protected String _host;
    protected int _port;
    protected TCPClient _ssm;
    protected boolean _signedIn = false;
    protected String _password;          // of the sign-in under way

    protected JLabel _nameLabel, _pwdLabel, _status, _user;
    protected JTextField _name;
    protected JPasswordField _pwd;
    protected JButton _submit, _reset, _logout;

    /**
     * The applet is passed as both listeners. Its sign-in and drops reach it through
     * SysmessHandler and TCPClient, where it registers itself.
     */
    public Login(String host, int port, Verified owner, Disconnected onDrop) {
        _host = host;
        _port = port;
        _ssm = new TCPClient(new Dispatcher(), "SSM");
        Context.ssm = _ssm;
        Dispatcher.register("SSM", "system", this);
        Dispatcher.register("SSM", "error", this);

        _nameLabel = new JLabel("Login Name");
        _nameLabel.setBounds(200,130,120,22);
        _name = new JTextField();
        _name.setBounds(330,130,160,22);
        _pwdLabel = new JLabel("Password");
        _pwdLabel.setBounds(200,160,120,22);
        _pwd = new JPasswordField();
        _pwd.setBounds(330,160,160,22);
        _submit = new JButton("Submit");
        _submit.setBounds(230,200,100,25);
        _reset = new JButton("Reset");
        _reset.setBounds(340,200,100,25);
        _status = new JLabel("Please login.");
        _status.setBounds(200,240,400,22);
        _user = new JLabel();
        _user.setBounds(5,10,105,22);
        _logout = new JButton("Logout");
        _logout.setBounds(5,40,105,25);

        _submit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                login(_name.getText(), new String(_pwd.getPassword()));
            }
        });
        _reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _name.setText("");
                _pwd.setText("");
            }
        });
        _logout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JOptionPane.showConfirmDialog(null,
                        Common.currentres.getString("Are your sure you want to logout ?"),
                        Common.currentres.getString("Logout"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    Context.password = null;
                    SysmessHandler.setDisConnPrompt();
                    logoutSSM();
                }
            }
        });

        setLayout(null);
        setBackground(Common.bgColor);
        add(_nameLabel);
        add(_name);
        add(_pwdLabel);
        add(_pwd);
        add(_submit);
        add(_reset);
        add(_status);
        add(_user);
        add(_logout);
        _user.setVisible(false);
        _logout.setVisible(false);
    }

    public void translate() {
        _nameLabel.setText(Common.currentres.getString("Login Name"));
        _pwdLabel.setText(Common.currentres.getString("Password"));
        _submit.setText(Common.currentres.getString("Submit"));
        _reset.setText(Common.currentres.getString("Reset"));
        _logout.setText(Common.currentres.getString("Logout"));
        _status.setText(Common.currentres.getString("Please login."));
    }

    protected boolean signedIn() {
        return _signedIn && _ssm._connected;
    }

    /** The form signed out, the bar signed in. */
    public void setVisible() {
        boolean in = signedIn();
        Container parent = getParent();
        _nameLabel.setVisible(!in);
        _name.setVisible(!in);
        _pwdLabel.setVisible(!in);
        _pwd.setVisible(!in);
        _submit.setVisible(!in);
        _reset.setVisible(!in);
        _status.setVisible(!in);
        _user.setVisible(in);
        _logout.setVisible(in);
        if (in) {
            _user.setText(Context.user);
            setBounds(615, 0, parent.getWidth()-615, parent.getHeight());
        } else {
            _status.setText(Common.currentres.getString("Please login."));
            setBounds(0, 0, parent.getWidth(), parent.getHeight());
        }
        setVisible(true);
        parent.repaint();
    }

    protected void login(String user, String password) {
        if (user.length() == 0) {
            JOptionPane.showMessageDialog(null, Common.currentres.getString("Don't leave username field blank!"));
            return;
        }
        if (password.length() == 0) {
            JOptionPane.showMessageDialog(null, Common.currentres.getString("Don't leave password field blank!"));
            return;
        }
        _status.setText(Common.currentres.getString("Logging into the system. Please wait..........."));
        _signedIn = false;
        _ssm.connect(_host, _port);
        if (!_ssm._connected) {
            JOptionPane.showMessageDialog(null, Common.currentres.getString("Server not responding.!\n Try again later!"));
            _status.setText(Common.currentres.getString("Please login."));
            return;
        }
        _password = password;
        _ssm.send("SSM|login|0|user="+user+"|password="+password+"|");
    }

    /** Signs in without typing: the SUI and PWD parameters. */
    public void bglogin(String user, String password) {
        login(user, password);
    }

    /** Whether a sign-in of this Java process is kept to sign in again with. */
    public boolean hasUsrInfo() {
        return Context.password != null;
    }

    public void autoLogin() {
        login(Context.user, Context.password);
    }

    /** Sends the sign-out; the server then closes the connection. */
    public void logoutSSM() {
        if (!signedIn()) return;
        _signedIn = false;
        _ssm.send("SSM|logout|0|");
    }

    public void processMsg(DDSMessage m) {
    }

    /** The SSM's answer to a sign-in: verified, forced out, or refused. */
    public void process(String line) {
        DDSMessage msg = new DDSMessage(line);
        if (msg.getCommand().equals("error")) {
            if (_signedIn) return;
            _ssm.disconnect();
            _status.setText(Common.currentres.getString("Please login."));
        } else if (msg.getHandle().equals("login")) {
            _signedIn = true;
            Context.password = _password;
        } else if (msg.getHandle().equals("logout")) {
            _signedIn = false;
        }
    }
}
