/*
 * Builds a deposit form where the user picks cash or cheque, chooses a bank from a list read line
 * by line from a URL, and enters a date (prefilled with today), an amount and a reference. The
 * constructor lays out the widgets, registers the panel for translation and loads the bank list.
 * getInput runs checkAFillup, then returns five labelled lines and calls Clean to reset the
 * fields, or returns null if validation fails. Pressing Enter in the date field moves focus to the
 * amount field, and Enter there moves it to the reference field.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CASHDeposit  extends JPanel implements Translate {

	private Container contentPane;
	private JRadioButton _cash;
	private JRadioButton _cheque;
	private ButtonGroup group;

	private JLabel LabelBank; 
	private JComboBox bankList;
	private JLabel Labeldate; 
	private JTextField TFdate;
	private JLabel Labelamt; 
	private JTextField TFamt;
	private JLabel Labelref; 
	private JTextField TFref;

	private JPanel compPanel;
	
	public CASHDeposit(URL listurl){
		this.setBorder(BorderFactory.createTitledBorder("CASH Deposit"));

		_cash = new JRadioButton("CASH");
		_cash.setBounds(10,20,100,20);
		
		_cheque = new JRadioButton("CHEQUE");
		_cheque.setBounds(120,20,100,20);

		// The group makes the two buttons exclusive; neither starts selected, so checkAFillup
		// rejects the form until one is chosen.
		group = new ButtonGroup();
		group.add(_cheque);
		group.add(_cash);
		
		compPanel = new JPanel();
		compPanel.setBounds(10,70,350,130);
		GridLayout grid = new GridLayout(0,2);
		grid.setVgap(10);
		grid.setHgap(10);
		compPanel.setLayout(grid);
		
		
		LabelBank = new JLabel("Deposit Bank");
		bankList = new JComboBox();
		
		Labeldate = new JLabel("Deposit Date (yyyy/mm/dd)");
		TFdate = new JTextField();
		// The field starts with today's date in the same yyyy/MM/dd form that Clean restores.
		TFdate.setText(getDate());

		Labelamt = new JLabel("Deposit Amount (HKD)");
		TFamt = new JTextField();

		Labelref = new JLabel("Reference No.");
		TFref = new JTextField();

		compPanel.add(LabelBank);
		compPanel.add(bankList);
		compPanel.add(Labeldate);
		compPanel.add(TFdate);
		compPanel.add(Labelamt);
		compPanel.add(TFamt);
		compPanel.add(Labelref);
		compPanel.add(TFref);

		
		this.setPreferredSize(new Dimension(400, 250));
		// contentPane initial

		contentPane = this;
		// With a null layout each child is placed only by its setBounds call above; a child
		// without bounds would have zero size and stay invisible.
		contentPane.setLayout(null);
		contentPane.add(_cheque);
		contentPane.add(_cash);
		contentPane.add(compPanel);

		Common.addTranslateListener(this);
		
		// bankList must already exist here, since addBankItem adds the placeholder and then the
		// loaded names to it.
		addBankItem(listurl);

		   TFdate.addKeyListener(new KeyListener() {
			   public void keyTyped(KeyEvent e) { }
			   public void keyPressed(KeyEvent e) {
				   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					   TFamt.requestFocus();
				   }
			   }
			   public void keyReleased(KeyEvent e) { }
			});
		   TFamt.addKeyListener(new KeyListener() {
			   public void keyTyped(KeyEvent e) { }
			   public void keyPressed(KeyEvent e) {
				   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					   TFref.requestFocus();
				   }
			   }
			   public void keyReleased(KeyEvent e) { }
			});
	}
	/**
	 * Formats the current moment in the default time zone as a four-digit year, two-digit month
	 * and two-digit day separated by slashes.
	 */
	public String getDate(){
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}

	public void addBankItem(URL listurl){
		// The placeholder sits at index 0, so checkAFillup's getSelectedIndex() > 0 test treats it
		// as no bank chosen.
		bankList.addItem(" - ");
		// open a url...
		try {
			URLConnection listconn = listurl.openConnection();
			InputStreamReader input = new InputStreamReader(listconn.getInputStream());
			readList(input);
			input.close();
		}
		catch (Exception e) {
			// the list keeps only the placeholder entry
		}
	}
	public void translate(){
		// The English label text doubles as the lookup key, and the whole titled border is
		// recreated with the translated title.
		this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CASH Deposit")));
		_cash.setText(Common.currentres.getString("CASH"));
		_cheque.setText(Common.currentres.getString("CHEQUE"));
		LabelBank.setText(Common.currentres.getString("Deposit Bank"));
		Labeldate.setText(Common.currentres.getString("Deposit Date (yyyy/mm/dd)"));
		Labelamt.setText(Common.currentres.getString("Deposit Amount (HKD)"));
		Labelref.setText(Common.currentres.getString("Reference No."));
	}
	/**
	 * Returns null after a failed check, and checkAFillup has already shown the dialog in that
	 * case; otherwise the lines are means, date, amount, reference, bank, each a label and a value
	 * passed through Format.
	 */
	public String[] getInput(){
		String[] input = new String[5];
		if(checkAFillup() == true){
			if(_cash.isSelected() == true){
				input[0] =	new Format("%-20s").form("Means of Deposit:") +
				        	new Format("%-20s").form("CASH");
			}
			else{
				input[0] =	new Format("%-20s").form("Means of Deposit:") +
							new Format("%-20s").form("CHEQUE");
			}
			input[1] = 		new Format("%-20s").form("Date(yyyy/mm/dd):") + 
							new Format("%-20s").form(TFdate.getText());
							
			input[2] = 		new Format("%-20s").form("Amount(HKD):") +
							new Format("%-20s").form(TFamt.getText());
			input[3] = 		new Format("%-20s").form("Reference no.:") +
							new Format("%-20s").form(TFref.getText());
			input[4] = 		new Format("%-20s").form("Deposit Bank:") + 
							new Format("%-20s").form(bankList.getSelectedItem().toString());
			// Clean runs only on success, so a rejected form keeps what the user typed.
			this.Clean();		
		}	
		else{
			input=null;
		}
		return input;
	}
	/**
	 * Only checks that the fields are non-empty; the date and amount text are not parsed, so any
	 * non-empty text passes.
	 */
	public	boolean checkAFillup(){
		if (_cash.isSelected() || _cheque.isSelected() ){
   			if (TFdate.getText().length() > 0 &&
        		TFamt.getText().length() > 0 &&
        		TFref.getText().length() > 0 &&
        		bankList.getSelectedIndex() > 0 ) {
        		return true;
			}
			else{
        		JOptionPane.showMessageDialog(null,Common.currentres.getString("Please fill up all fields!"));
        		return false;
			}
			
		}
		else{
			JOptionPane.showMessageDialog(null,Common.currentres.getString("Please fill up all fields!"));
			return false;
		}
	}
	/**
	 * The date goes back to today rather than blank, and the cash or cheque choice is left as it
	 * was.
	 */
	public void Clean(){
		TFdate.setText(getDate());
		TFamt.setText("");
		TFref.setText("");
		bankList.setSelectedIndex(0);
	}

	/**
	 * Each line up to end of stream becomes one item, blank lines included; on a read error the
	 * items already added stay and the error goes to debug.set.
	 */
	public void readList(InputStreamReader input) {
		BufferedReader in = new BufferedReader(input);
		String line;
		try {
			do{
				line = in.readLine();
				if(line != null){
					bankList.addItem(line);
				}
			}
			while (line != null);
		}
		catch (Exception e) {
			debug.set(" CASH Deposit readline failed",1);
		}
	}
}
