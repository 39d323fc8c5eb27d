/*
 * Builds a withdrawal form with an amount field and four exclusive buttons for how the money is
 * paid out, stacked in one column. getInput runs checkAFillup, then returns two labelled lines
 * (means, then amount) and clears the amount, or returns null after showing a dialog. Pressing
 * Enter in the amount field moves focus to the first option button.
 */
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class CASHWithdraw  extends JPanel implements Translate {

	private JRadioButton _cash;
	private JRadioButton _cheque1;
	private JRadioButton _cheque2;
	private JRadioButton _tt;
	
	private ButtonGroup group;
	
	private JLabel Labelamt; 
	private JTextField TFamt;

	private JPanel compPanel;


	public CASHWithdraw(){
		this.setPreferredSize(new Dimension(370, 250));
		this.setBorder(BorderFactory.createTitledBorder("CASH Withdrawal"));

		_cash = new JRadioButton("PRE-REGISTERED BANK A/C NO.");

		_tt = new JRadioButton("TELEGRAPHIC TRANSFER");
	
		_cheque1 = new JRadioButton("CHEQUE COLLECTED IN PERSON");
		
		_cheque2 = new JRadioButton("CHEQUE SEND BY MAIL");

		Labelamt = new JLabel("Withdrawal Amount (HKD)");
		TFamt = new JTextField();
		
		// The options start unselected, so the user must pick one before checkAFillup passes.
		group = new ButtonGroup();
		group.add(_cheque1);
		group.add(_cheque2);
		group.add(_cash);
		group.add(_tt);
		
		compPanel = new JPanel();
		compPanel.setBounds(10,70,360,130);
		// Zero rows with one column lets the grid grow one row per component, here six rows.
		GridLayout grid = new GridLayout(0,1);
		grid.setVgap(10);
		grid.setHgap(10);
		compPanel.setLayout(grid);

		compPanel.add(Labelamt);
		compPanel.add(TFamt);
		compPanel.add(_cash);
		compPanel.add(_cheque1);
		compPanel.add(_cheque2);
		compPanel.add(_tt);

	
		// This panel keeps JPanel's default FlowLayout, so that layout places compPanel at its
		// preferred size.
		this.add(compPanel);

		Common.addTranslateListener(this);
		
		   TFamt.addKeyListener(new KeyListener() {
			   public void keyTyped(KeyEvent e) { }
			   public void keyPressed(KeyEvent e) {
				   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					  _cash.requestFocus();
				   }
			   }
			   public void keyReleased(KeyEvent e) { }
			});
	}
	public void translate(){
		this.setBorder(BorderFactory.createTitledBorder(Common.currentres.getString("CASH Withdrawal")));
		_cash.setText(Common.currentres.getString("PRE-REGISTERED BANK A/C NO."));
		_tt.setText(Common.currentres.getString("TELEGRAPHIC TRANSFER"));
		_cheque1.setText(Common.currentres.getString("CHEQUE COLLECTED IN PERSON"));
		_cheque2.setText(Common.currentres.getString("CHEQUE SEND BY MAIL"));
		Labelamt.setText(Common.currentres.getString("Withdrawal Amount (HKD)"));
	}
	/**
	 * The pre-registered account button is recorded with the value CASH, not its label text.
	 */
	public String[] getInput(){
		String[] input = new String[2];
		Format f = new Format("%-20s");
		String title = f.form("Means of Withdrawal:");
		if(checkAFillup() == true){
			if(_cash.isSelected() == true){
				input[0] =	title + f.form("CASH");
			}
			else if(_cheque1.isSelected() == true){
				input[0] =	title + f.form("CHEQUE COLLECTED IN PERSON");
			}
			else if(_cheque2.isSelected() == true){
				input[0] =	title + f.form("CHEQUE SENT BY MAIL");
			}
			else if(_tt.isSelected() == true){
				input[0] =	title + f.form("TELEGRAPHIC TRANSFER");
			}
			// input[1] is always filled on success, and one branch above always sets input[0]
			// because checkAFillup required a selection.
			input[1] = 		new Format("%-20s").form("Amount:") + 
							new Format("%-20s").form(TFamt.getText());
			this.Clean();		
		}	
		else{
			input=null;
		}
		return input;
	}
	/**
	 * The amount is tested first, then the four buttons; either failure shows the same message.
	 * The amount is only checked for being non-empty.
	 */
	public	boolean checkAFillup(){
   		if (TFamt.getText().length() > 0 ) {
   			if ( _cash.isSelected() || _cheque1.isSelected() || 
   				 _cheque2.isSelected() || _tt.isSelected()){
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
	 * Only the amount is cleared; the chosen option stays selected for the next entry.
	 */
	public void Clean(){
		TFamt.setText("");
	}
}
