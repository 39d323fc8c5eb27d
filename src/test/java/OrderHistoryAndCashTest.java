/*
 * Exercises the order history tab and the cash deposit and withdrawal forms over the signed-in SSM
 * connection. History rows come from the server's orders within the chosen day range. Settlement
 * lines that the server prints are read back from the process output, so the test checks exactly
 * what each form sent. Components are found by type or label through find and textFields, and
 * picked by index.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class OrderHistoryAndCashTest extends AppletCase {

    /**
     * Collects in depth-first component order, which the indices below rely on; a JTextField's own
     * children are not searched.
     */
    static List<JTextField> textFields(Container container, List<JTextField> found) {
        for (Component c : container.getComponents())
            if (c instanceof JTextField) found.add((JTextField) c);
            else if (c instanceof Container) textFields((Container) c, found);
        return found;
    }

    /**
     * Queued like a button click; a form with no radio button of exactly that label throws here.
     */
    static void choose(Container form, String method) throws Exception {
        click((JRadioButton) find(form, c -> c instanceof JRadioButton && ((JRadioButton) c).getText().equals(method)));
    }

    @Test
    public void orderHistoryOfARange() throws Exception {
        QuoteApplet applet = open();
        signInAndWait(applet, "demo", "demo123");
        orderHist hist = applet._mw._hist;
        JTable table = hist._orderHist;
        onEdt(() -> hist._dayRange.setSelectedIndex(2));   // 3 months
        waitFor("two orders", () -> table.getRowCount() == 2);
        assertEquals("A000087 0011 Sell 1,000 120 Part 500 120", row(table, 0));
        assertEquals("A000095 0005 Buy 20,000 88.5 Comp 20,000 88.45", row(table, 1));

        onEdt(() -> hist._dayRange.setSelectedIndex(3));   // 6 months
        waitFor("three orders", () -> table.getRowCount() == 3);
        JTableHeader header = table.getTableHeader();
        // Clicks the centre of column 3's header; the TableSorter listener maps x back to the
        // model column. One click sorts ascending and the quantities parse once commas go, so 500
        // < 1,000 < 20,000 rather than text order.
        int qty = (int) header.getHeaderRect(3).getCenterX();
        // Dispatched through onEdt, which waits, so the sort has run before the values are read.
        onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, qty, 5, 1, false)));
        assertEquals("500 1,000 20,000", table.getValueAt(0, 3) + " " + table.getValueAt(1, 3) + " " + table.getValueAt(2, 3));

        onEdt(() -> hist._dayRange.setSelectedIndex(1));   // 1 month: none
        // With no order in range the server sends an error line; exactly one dialog is expected.
        assertEquals("Records not founded", dialog());
        assertNull(dialog("OK", 300));

        logout(applet);
        // Logout empties the table and resets the range to its first entry.
        assertEquals(0, table.getRowCount());
        assertEquals(0, hist._dayRange.getSelectedIndex());
    }

    static String row(JTable table, int r) {
        String s = "" + table.getValueAt(r, 0);
        // Joins the first eight columns with single spaces.
        for (int c = 1; c < 8; c++) s += " " + table.getValueAt(r, c);
        return s;
    }

    @Test
    public void cashDeposit() throws Exception {
        QuoteApplet applet = open();
        signInAndWait(applet, "demo", "demo123");
        CASHDeposit form = applet._mw._deposit;
        List<JTextField> fields = textFields(form, new ArrayList<>());   // date, amount, reference
        choose(form, "CASH");
        onEdt(() -> {
            ((JComboBox) find(form, c -> c instanceof JComboBox)).setSelectedItem("HSBC");
            fields.get(1).setText("50000");
            fields.get(2).setText("R123");
        });
        String date = fields.get(0).getText();
        click(applet._mw._depositSubmit);
        assertEquals("Last settlement instruction has been sent!", dialog());
        // The server prints the fields after the command and handle joined by "|", each value
        // padded by pad.
        assertEquals(List.of("settlement from demo: 1=" + pad("Means of Deposit:", "CASH") + "|2=" + pad("Date(yyyy/mm/dd):", date)
                             + "|3=" + pad("Amount(HKD):", "50000") + "|4=" + pad("Reference no.:", "R123")
                             + "|5=" + pad("Deposit Bank:", "HSBC")), settlements());
        // Sending clears the amount, so the second submit fails the fill-up check and prints no
        // settlement.
        assertEquals("", fields.get(1).getText());

        click(applet._mw._depositSubmit);
        assertEquals("Please fill up all fields!", dialog());
        assertEquals(0, settlements().size());
    }

    @Test
    public void cashWithdrawal() throws Exception {
        QuoteApplet applet = open();
        signInAndWait(applet, "demo", "demo123");
        CASHWithdraw form = applet._mw._withdraw;
        click(applet._mw._withdrawSubmit);
        assertEquals("Please fill up all fields!", dialog());

        choose(form, "TELEGRAPHIC TRANSFER");
        onEdt(() -> textFields(form, new ArrayList<>()).get(0).setText("2000"));
        click(applet._mw._withdrawSubmit);
        assertEquals("Last settlement instruction has been sent!", dialog());
        assertEquals(List.of("settlement from demo: 1=" + pad("Means of Withdrawal:", "TELEGRAPHIC TRANSFER")
                             + "|2=" + pad("Amount:", "2000")), settlements());
    }

    /**
     * Left-justifies each in 20 characters: pad("Amount:", "2000") is "Amount:" plus 13 spaces,
     * then "2000" plus 16.
     */
    static String pad(String title, String value) {
        return String.format("%-20s%-20s", title, value);
    }

    /**
     * Takes the settlement lines out of the shared output, so each call sees only lines printed
     * since the last one.
     */
    static List<String> settlements() {
        List<String> lines = new ArrayList<>();
        for (String line : servers.output)
            if (line.startsWith("settlement")) lines.add(line);
        servers.output.removeAll(lines);
        return lines;
    }

    @Test
    public void langZeroLabelsTheTabsTheHistoryAndTheFormsInChinese() throws Exception {
        QuoteApplet applet = open("LANG=0");
        signInAndWait(applet, "demo", "demo123");
        assertEquals(" 过去买卖記录 ", applet._mw._tabs.getTitleAt(1));
        assertEquals("現金提取", applet._mw._tabs.getTitleAt(3));
        assertEquals("编号", applet._mw._hist._orderHist.getColumnModel().getColumn(0).getHeaderValue());
        assertEquals("3 个月", applet._mw._hist._dayRange.getItemAt(2));
        assertEquals("現金存入", ((TitledBorder) applet._mw._deposit.getBorder()).getTitle());
        assertEquals("送出", applet._mw._withdrawSubmit.getText());
        // Finding the radio button by its Chinese label is the check, since choose throws when it
        // is missing.
        choose(applet._mw._withdraw, "电匯");
    }
}
