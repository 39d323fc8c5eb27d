/*
 * Builds the signed-in screen. It reads the rep list from the code base and makes one titled quote
 * table per symbol, then sorts each symbol into the stock or the futures list by whether it parses
 * as an int. Quote lines dispatched under "DDS" or "FUTDDS" plus the instance update that symbol's
 * QuoteModel. A session reply on either feed subscribes that feed's symbols, if the privilege kept
 * in Context allows. checkPrivilege swaps a forbidden feed's tables for a notice, and settle sends
 * the cash forms on the ITS connection. Common calls translate to relabel the screen and cleaning
 * to clear every model at sign-out.
 */
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The signed-in user's screen: tabs for the quotes of the rep list, the order history and the
 * cash deposit and withdrawal forms. A numeric symbol is a stock, quoted on the DDS feed; any other
 * is a futures contract, quoted on the futures feed.
 */
public class MarketWatch extends JPanel implements msgListener, Translate, Cleaner {
    protected dds _ddssvc, _futdds;
    protected its _itssvc = new its();
    protected JTabbedPane _tabs = new JTabbedPane();
    protected JPanel _quotes = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    /**
     * Symbols in rep-list order; the subscribe loops and showFeed walk these.
     */
    protected Vector _stocks = new Vector(), _futures = new Vector();
    /**
     * Both maps are keyed by the trimmed symbol. A symbol listed twice adds two boxes and two
     * vector entries, but each map keeps only the later model and box.
     */
    protected Hashtable _models = new Hashtable(), _boxes = new Hashtable();
    protected JLabel _stockNotice = new JLabel(), _futNotice = new JLabel();
    protected orderHist _hist;
    protected CASHDeposit _deposit;
    protected CASHWithdraw _withdraw = new CASHWithdraw();
    protected JButton _depositSubmit = new JButton("Submit"), _withdrawSubmit = new JButton("Submit");

    /** graphpath names the chart server of a chart this screen does not have; it is not used. */
    public MarketWatch(String instance, dds ddssvc, dds futdds, String replistName, URL codeBase,
                       String graphpath) {
        _ddssvc = ddssvc;
        _futdds = futdds;
        // If the list cannot be read, the failure is logged at level 1 and the screen is still
        // built with any symbols read before it.
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                                    new URL(codeBase, replistName).openStream()));
            String symbol;
            while ((symbol = in.readLine()) != null)
                if (symbol.trim().length() > 0) addSymbol(symbol.trim());
            in.close();
        } catch (Exception e) {
            debug.set("MarketWatch cannot read "+replistName+" "+e, 1);
        }
        // The notices are added after every symbol box, so they sit at the end of the flow.
        _quotes.add(_stockNotice);
        _quotes.add(_futNotice);
        _stockNotice.setVisible(false);
        _futNotice.setVisible(false);

        // BANKLIST.txt is resolved against the code base; if that URL cannot be formed,
        // CASHDeposit receives null.
        URL bankList = null;
        try {
            bankList = new URL(codeBase, "BANKLIST.txt");
        } catch (Exception e) {}
        _deposit = new CASHDeposit(bankList);
        _hist = new orderHist(_itssvc, instance);

        JPanel depositTab = new JPanel();
        depositTab.add(_deposit);
        depositTab.add(_depositSubmit);
        JPanel withdrawTab = new JPanel();
        withdrawTab.add(_withdraw);
        withdrawTab.add(_withdrawSubmit);
        _depositSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { settle(_deposit.getInput()); }
        });
        _withdrawSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { settle(_withdraw.getInput()); }
        });

        // translate retitles the tabs by index 0 to 3, so any change to this order must be matched
        // there.
        _tabs.addTab(" QUOTE ", _quotes);
        _tabs.addTab(" ORDER HISTORY ", _hist);
        _tabs.addTab("CASH Deposit", depositTab);
        _tabs.addTab("CASH Withdrawal", withdrawTab);
        setLayout(new BorderLayout());
        add(_tabs);
        translate();
        setVisible(false);

        // Each feed's name carries the instance, so only this applet's connections reach it. A
        // futures session must not run process(), which subscribes stocks, so it gets its own
        // listener. Settlement replies are taken from any connection.
        Dispatcher.register("DDS"+instance, "quote", this);
        Dispatcher.register("FUTDDS"+instance, "quote", this);
        Dispatcher.register("DDS"+instance, "session", this);
        Dispatcher.register("FUTDDS"+instance, "session", new msgListener() {
            public void processMsg(DDSMessage m) {}
            public void process(String line) { futSubscribe(); }
        });
        Dispatcher.register("", "settlement", this);
        Common.addTranslateListener(this);
        Common.addCleaner(this);
    }

    protected void addSymbol(String symbol) {
        QuoteModel model = new QuoteModel();
        JTable table = new JTable(model);
        table.setFont(Common.Dialog12);
        table.getColumnModel().getColumn(0).setPreferredWidth(74);
        table.getColumnModel().getColumn(1).setPreferredWidth(66);
        JPanel box = new JPanel(new BorderLayout());
        box.setBorder(BorderFactory.createTitledBorder(symbol));
        box.add(table);
        _models.put(symbol, model);
        _boxes.put(symbol, box);
        // For example, 700 parses and is a stock, while a symbol with letters, or a number beyond
        // int range, goes to futures.
        try {
            Integer.parseInt(symbol);
            _stocks.addElement(symbol);
        } catch (NumberFormatException e) {
            _futures.addElement(symbol);
        }
        _quotes.add(box);
    }

    /** The height follows the applet's (AD); the order history is told it too. */
    public void setNewDimension(int height) {
        _hist.updateHeight(height);
    }

    /** A feed the user may not see shows its notice in place of its tables. */
    public void checkPrivilege() {
        showFeed(_stocks, _stockNotice, Context.stockQuotes);
        showFeed(_futures, _futNotice, Context.futuresQuotes);
        _quotes.revalidate();
    }

    protected void showFeed(Vector symbols, JLabel notice, boolean allowed) {
        for (int i = 0; i < symbols.size(); i++)
            ((JPanel) _boxes.get(symbols.elementAt(i))).setVisible(allowed);
        // The notice shows only for a forbidden feed that has symbols; with no futures in the rep
        // list, the futures notice stays hidden.
        notice.setVisible(!allowed && symbols.size() > 0);
    }

    public void subscribe() {
        if (Context.stockQuotes) subscribe(_ddssvc, _stocks);
    }

    public void futSubscribe() {
        if (Context.futuresQuotes) subscribe(_futdds, _futures);
    }

    /**
     * One line per symbol, e.g. "DDS|subscribe|700|"; the service word is DDS on both feeds.
     */
    protected void subscribe(dds svc, Vector symbols) {
        for (int i = 0; i < symbols.size(); i++)
            svc.send("DDS|subscribe|"+symbols.elementAt(i)+"|");
    }

    /** One settlement instruction, its lines numbered from 1; null (a dialog was shown) sends nothing. */
    protected void settle(String[] lines) {
        if (lines == null) return;
        // For input lines {"A","B"} this builds "ITS|settlement|0|1=A|2=B|".
        String send = "ITS|settlement|0|";
        for (int i = 0; i < lines.length; i++)
            send += (i+1)+"="+lines[i]+"|";
        _itssvc.send(send);
    }

    public void processMsg(DDSMessage m) {
    }

    public void process(String line) {
        DDSMessage msg = new DDSMessage(line);
        if (msg.getCommand().equals("session")) {
            subscribe();
        } else if (msg.getCommand().equals("settlement")) {
            JOptionPane.showMessageDialog(null,
                Common.currentres.getString("Last settlement instruction has been sent!"));
        } else {
            // The handle is the symbol; quotes for symbols not on the rep list are dropped.
            QuoteModel model = (QuoteModel) _models.get(msg.getHandle());
            if (model == null) return;
            // Only tags present in this message overwrite; all others keep their earlier values,
            // so partial updates accumulate.
            for (int r = 0; r < model._tag.length; r++) {
                String value = msg.get(model._tag[r]);
                if (value != null) model.set(model._tag[r], value);
            }
            // BigDecimal keeps the change exact: price 10.3 and previous close 10.1 give "0.2",
            // not a binary remainder. If either value is 0, the previous change is kept.
            if (model.getPrice() != 0 && model.getPCls() != 0)     // -48 is CHANGE
                model.set(-48, BigDecimal.valueOf(model.getPrice())
                                   .subtract(BigDecimal.valueOf(model.getPCls())).toPlainString());
            model.FormatString();
        }
    }

    public void translate() {
        _tabs.setTitleAt(0, Common.currentres.getString(" QUOTE "));
        _tabs.setTitleAt(1, Common.currentres.getString(" ORDER HISTORY "));
        _tabs.setTitleAt(2, Common.currentres.getString("CASH Deposit"));
        _tabs.setTitleAt(3, Common.currentres.getString("CASH Withdrawal"));
        _stockNotice.setText(Common.currentres.getString(
            "Please contact your broker to subscribe real-time streaming stock quotes!"));
        _futNotice.setText(Common.currentres.getString(
            "Please contact your broker to subscribe real-time streaming futures quotes!"));
        _depositSubmit.setText(Common.currentres.getString("Submit"));
        _withdrawSubmit.setText(Common.currentres.getString("Submit"));
        _quotes.repaint();
    }

    /**
     * Called through Common.CleanUp at sign-out; clears every symbol's model, including those
     * hidden by privilege.
     */
    public void cleaning() {
        for (Enumeration e = _models.elements(); e.hasMoreElements(); )
            ((QuoteModel) e.nextElement()).clearAll();
    }
}
