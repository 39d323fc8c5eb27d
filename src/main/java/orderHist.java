/*
 * Shows a user's order history in a sortable Swing table, with a combo box for choosing how many
 * months back to fetch. Picking a range sends a history request through the its service and
 * empties the model. Incoming lines then flow from process to histUpdate, which reads the expected
 * row total from the message handle and appends one formatted row per message until that total is
 * reached. cleaning resets the panel, and translate relabels the headers, range items and title
 * from Common.currentres. The _changing flag is shared by the constructor, cleaning, translate and
 * the combo listener.
 */
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

public class orderHist extends JPanel
	implements msgListener, Translate, Cleaner
{
	protected String _id;
	protected JTable _orderHist;
	protected its _itssvc;
	protected HistModel _model;
	protected JComboBox _dayRange;
	/**
	 * Month counts from Common.OHRange; combo index i maps to _range[i-1] because index 0 is the
	 * "-" placeholder.
	 */
	protected int [] _range;
	protected JLabel _dayTitle;
	protected ResourceBundle myRes;


	/**
	 * Right-aligns the cell text; the constructor installs one instance on the Qty, Price, Filled
	 * Qty and Avg. Price columns.
	 */
	static class PriceRenderer extends DefaultTableCellRenderer
	{
		private orderHist outer;

		public PriceRenderer(orderHist outer) {this.outer = outer;}

		public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel c = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setHorizontalAlignment(RIGHT);
			return c;
		}
	}
	

	/**
	 * Stores data column by column: columns[i] and data.elementAt(i) are the same Vector, so the
	 * row count is the size of column 0.
	 */
	public static class HistModel extends AbstractTableModel
	{
		
		private orderHist outer;
		protected String[] columnNames;
		Vector columns[];
		Vector data;

		public HistModel(orderHist outer)
		{
			this.outer = outer;
			columnNames = new String[] {"Order Ref.","Symbol","Buy/Sell", "Qty", "Price",
			"Status","Filled Qty","Avg. Price","Time","Date","Via"
			};

			columns = new Vector[columnNames.length];
			data = new Vector();
			for(int i = 0; i < columnNames.length; i++) {
				columns[i] = new Vector();
				data.addElement(columns[i]);
			}
		}

		public int getColumnCount()
		{
			return data.size();
		}

		public int getRowCount()
		{
			return columns[0].size();
		}

		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		/**
		 * Columns 5 (Status) and 2 (Buy/Sell) hold raw codes that are mapped by Common.orderStatus
		 * or Common.orderType and then looked up in the current bundle. A row past the end yields
		 * "".
		 */
		public Object getValueAt(int r, int c)
		{
			String ss = "";
			outer.myRes = Common.currentres;
			if (getRowCount() > r)
			{
				if (c == 5 )
				{
					ss = Common.orderStatus(((Vector)data.elementAt(c)).elementAt(r).toString());
					return outer.myRes.getString(ss);
				}
				else if( c == 2 )
				{
					ss = Common.orderType(((Vector)data.elementAt(c)).elementAt(r).toString());
					return outer.myRes.getString(ss);
				}
				return ((Vector)data.elementAt(c)).elementAt(r);
			}
			return "";
		}

		public Class getColumnClass(int c)
		{
			// On an empty model, getValueAt returns "", so every column reports String.
			return getValueAt(0, c).getClass();
		}

		/**
		 * A row whose length differs from the column count is dropped, but listeners are still
		 * notified.
		 */
		public void addRow(Object row[])
		{
			if(row.length == columnNames.length) {
				for(int n = 0; n < columnNames.length; n++) {
					columns[n].addElement(row[n]);
				}
			}
			fireTableDataChanged();
		}

		/**
		 * Fires no model event; the range listener repaints the table after calling this.
		 */
		public void removeAll()
		{
			for (int i = 0; i < columns.length; i++)
			{
				columns[i].removeAllElements();
			}
		}
		
		public void refresh()
		{
			fireTableDataChanged();
		}

	}

	/**
	 * While true, the combo listener ignores selection changes, so filling, resetting or
	 * relabelling the combo box sends no request.
	 */
	private boolean _changing =true;
	private JScrollPane scrollPane;
	/**
	 * Expected number of history rows, taken from the message handle; histUpdate stops adding rows
	 * once the model holds this many.
	 */
	protected int total;

  public orderHist(its itsService, String id)
	{
		
		_id = id;
		_itssvc = itsService;
		total = 0;
		_model = new HistModel(this);
		TableSorter sorter = new TableSorter(_model);
		_orderHist = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(_orderHist);
		_orderHist.setRowHeight(14);
		_orderHist.setBackground(Common.bgColor);
		_orderHist.setDoubleBuffered(true);
		_orderHist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		
		_orderHist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Widths are keyed by model column index. For example, column 0 (Order Ref.) gets 90 and
		// column 10 (Via) gets 40.
		for (int i=0, n=_model.getColumnCount(); i < n; i++)
		{
			TableColumn column = _orderHist.getColumnModel().getColumn(i);
			switch(i)
			{
				case 0: column.setWidth(90); break;
				case 1: column.setWidth(55); break;
				case 10: 	column.setWidth(40); break;
				case 2: case 6: case 9: column.setWidth(65); break;
				case 3: column.setWidth(70); break;
				case 4: case 5:	case 8: column.setWidth(55); break;
				case 7:	column.setWidth(70); break;
			}
		}

		scrollPane = new JScrollPane( _orderHist, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		Dispatcher.register("", "history", this);
		
		scrollPane.setBounds(0,20,725,100);
		
		_dayTitle = new JLabel("Range");
		_dayTitle.setBounds(5,0,60,19);
		_dayRange = new JComboBox();
		_dayRange.setFont(Common.Dialog12);
		_dayRange.setBounds(110,0, 150,19);
		_range = Common.OHRange;
		_changing = true;
		_dayRange.addItem("-");
		for (int i=0; i < _range.length; i++)
		_dayRange.addItem(_range[i]+Common.currentres.getString(" months"));
		_changing = false;
		_dayRange.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
												int index = ((JComboBox)e.getSource()).getSelectedIndex();
												if (!_changing && index> 0)
												{
													// Converts months to days at 30 per month, so a
													// 3-month choice sends "ITS|history|4|90|\n". Old
													// rows are cleared and total is reset to wait for
													// the new reply.
													_itssvc.send("ITS|history|4|"+(_range[index-1]*30)+"|\n");
													OrderError.setPrompt(true);
													_model.removeAll();
													_orderHist.repaint();
													total = 0;
												}
											}
									});
		Common.addTranslateListener(this);
		setBackground(Common.bgColor);
		setLayout(null);
		add(scrollPane);
		add(_dayRange);
		add(_dayTitle);
		Common.addCleaner(this);
		PriceRenderer priceRenderer = new PriceRenderer(this);
		_orderHist.getColumnModel().getColumn(3).setCellRenderer(priceRenderer);
		_orderHist.getColumnModel().getColumn(4).setCellRenderer(priceRenderer);
		_orderHist.getColumnModel().getColumn(6).setCellRenderer(priceRenderer);
		_orderHist.getColumnModel().getColumn(7).setCellRenderer(priceRenderer);
	}

   public void cleaning()
   {
		total = 0;
		_changing = true;
		// Selecting "-" under _changing resets the combo box without triggering a history request.
		_dayRange.setSelectedIndex(0);
		_model.removeAll();
		_changing = false;
   }




  public void updateHeight(int height)
  {
		scrollPane.setBounds(0,20,725,height-50);
	}

	public void processMsg(DDSMessage msg) {
	}

	public void process(String line)
	{

     	DDSMessage msg = new DDSMessage(line);
      	// Lines whose command is not "history" are ignored.
      	if (msg.getCommand().compareTo("history") != 0) return;
		histUpdate(msg);
	}

    public void translate()
    {
     	for (int i=0; i < _orderHist.getColumnCount(); i++)
			 	_orderHist.getColumnModel().getColumn(i).setHeaderValue(Common.currentres.getString(_orderHist.getColumnName(i)));
        _orderHist.getTableHeader().repaint();
        _model.refresh();
		_changing = true;
		for (int i=1; i < _range.length+1; i++)
		{
			// Inserts the translated label at i, which pushes the old label to i+1, and then
			// removes it. Item 0 ("-") is kept.
			_dayRange.insertItemAt(_range[i-1]+Common.currentres.getString(" months"),i);
			_dayRange.removeItemAt(i+1);
		}
		_changing=false;
 		_dayTitle.setText(Common.currentres.getString("Range"));
    }
    

	public void histUpdate(DDSMessage msg)
	{
		String s = msg.getHandle();
		if (s != null)
		try
		{
			// Takes the text after the first "/" as the total, so a handle "3/12" sets total to
			// 12. A parse failure leaves total unchanged.
			total = Integer.valueOf(s.substring(s.indexOf("/")+1, s.length())).intValue();
		}
		catch (Exception e)
		{
		}
		// Messages that arrive after the model already holds total rows add nothing.
		if (_model.getRowCount() < total)
		{
			// message field id for each table column
			int fields[] = {6,0,11,4,3,5,34,42,33,134,400};
			Object[] row = new Object[fields.length];
			// Entry i of fields supplies table column i, so field 4 fills Qty, 3 fills Price, 34
			// fills Filled Qty and 42 fills Avg. Price.
			for (int i=0; i < fields.length; i++)
			{
				String value = msg.get(fields[i]);
				// A missing field shows "C" in the Via column (field 400) and "-" in every other
				// column.
				if (value == null)
					if (fields[i]==400)
						row[i] ="C";
					else
						row[i] = "-";
				else
				{
					if (fields[i]==400)
						row[i] = value;
					else
					if (fields[i]==4 || fields[i]==34)
					{
						if (value.length() > 0)
						{
							DecimalFormat fmt = new DecimalFormat( "###,##0.###" );
							row[i] = fmt.format(Double.valueOf(value).doubleValue());
						}
						else
							row[i] = new String("0");
					}
					else
					{
						// Prices use the same format and the same empty-value rule as quantities.
						if (fields[i]==3 || fields[i]==42)
						{
							if (value.length()>0)
							{
								DecimalFormat fmt = new DecimalFormat( "###,##0.###" );
								row[i] = fmt.format(Double.valueOf(value).doubleValue());
							}
							else
								row[i] = new String("0");
						}
						else
						{
							row[i] = value;
						}
					}
				}
			}
			_model.addRow(row);
		}
	}
  
}
