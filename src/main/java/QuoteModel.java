/*
 * Backs a two-column, eleven-row quote table: column 0 shows a localized label and column 1 the
 * value for that field. Values arrive as strings through set(), matched by tag number against
 * _tag; tags 3 and 31 are also parsed into price and prvcls. FormatString() aligns the decimal
 * places of price-like rows, and getValueAt() formats each row at display time: quantity rows
 * through Common.amsSizeString, row 7 with an explicit sign, the rest through Common.chopZero.
 * _tag, _label, isquant and type are parallel arrays indexed by row.
 */
import javax.swing.table.AbstractTableModel;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

//-------------- this is the Quota Component ----------------------//
public class QuoteModel extends AbstractTableModel  {
    /**
     * _length and _rows both equal _tag.length (11), and _cols is fixed at 2.
     */
    protected int _length, _cols, _rows;
    protected  String[] _data;
	
    /**
     * Position fixes the row index; row 7 is the CHANGE row that getValueAt() and FormatString()
     * treat specially.
     */
    protected int[] _tag    = { 133, 37,32,31, 3, 17, 38, -48,24, 49, 23  }; // DDS tag
    protected String[] _label = { "OPEN","HIGH","LOW","PRV.CLOSE","NOMINAL",
				"VOLUME","TURNOVER","CHANGE","LOTSIZE","P/E","SPRD/CCY"}; // label

    protected final String blank = new String();                     // save some memory
// this tells whether the entry is string or quantity 0 means string, 1 means qty
    protected int[] isquant =
    {0, 0,0,0,0 , 1,1,0,0,0,0};
    /**
     * A 1 marks rows 0–4, whose decimals FormatString() aligns; row 7 is added there explicitly.
     */
    protected int[] type = {1,1,1,1,1,0,0,0,0,0,0};

    private double prvcls;
    private double price;	
    private ResourceBundle res;

    public QuoteModel() {
        _length = _tag.length;
        _cols   = 2;
        _rows   = _tag.length;
        _data  = new String[_rows];

        for (int i=0; i<_rows; i++)
            _data[i] = blank;
    }

    /**
     * Also zeroes price and prvcls, then notifies the table to repaint.
     */
    public void clearAll() {
        for (int i=0; i<_length; i++)
            _data[i] = blank;
        prvcls = 0.00;	
        price = 0.00;
        this.fireTableDataChanged();
    }

    public int getRowCount() { return _rows; }

    public int getColumnCount() { return _cols; }

    /**
     * Both column headers are empty.
     */
    public String getColumnName(int column) { return blank; }
    public Object getValueAt(int row, int col) { 
        // Read on every call, so a language switch shows up at the next repaint.
        res = Common.currentres;        	
    	
        if (row >= 0 && col >= 0 && row < _rows && col < _cols) {
            if (col < 1) {
                  // Labels are bundle keys; a missing key makes ResourceBundle throw
                  // MissingResourceException.
                  return res.getString(_label[row]);
            } else {
                if (isquant[row] == 1) {
                    return Common.amsSizeString(_data[row],true);
                } else {
                    if (row != 7)
                        return Common.chopZero(_data[row]);
                    else {
                        try {
                            double v = 0.0;
                            if (_data[7].length() > 0 ) {
                                v = Double.valueOf(_data[7]).doubleValue();
                                // The stored text is rewritten in place; for example, 0.12345
                                // becomes "0.123".
                                if (Common.searchDecimal(String.valueOf(v))>3) {
                                    DecimalFormat formatter = new DecimalFormat("0.000");
                                    _data[7] = formatter.format(v);  // at most 3 decimal
                                }
                                // Both "0" and "-0.0" compare equal to zero and show as "+0.00".
                                if (v==0) {
                                    return "+0.00";
                                }
                                // A positive value gets a "+" prefix, so "0.5" shows as "+0.5"; a
                                // negative value already carries its minus.
                                if (v>0) {
                                    return "+"+_data[7];
                                } else {
                                    return _data[7];  // return of -.xxx
                                }
                            }
                        } catch (NumberFormatException e){
                            debug.set("QuoteModel.getValueAt has exception "+e+
                                      " for "+row+" "+_data[row],1);
                        }
                    }
                }
            }
        }
        return blank;                // problems occurs, return an empty string
    }
	
	// The column class type
    public Class getColumnClass(int column) {
            // The class is taken from row 0's current value in that column.
            return getValueAt(0, column).getClass(); }
			
	// not editable
    public boolean isCellEditable(int row, int col) { return false; }

    public double getPCls() { return prvcls;}
    public double getPrice() { return price;}

    public void refresh() { this.fireTableDataChanged(); }

	// ensure for each format applies the same pt exponent
    public void FormatString() {
        int decimal = 0, decPts = 0;   

        for (int i = 0;i< type.length;i++) {
            if ((type[i]==1) || (i==7)) {
                try {
                    // Empty or non-numeric text fails to parse and is kept as it is.
                    double d = Double.valueOf(_data[i]).doubleValue();
                    _data[i] = String.valueOf(d);
                }catch (NumberFormatException e){}
                decimal = Common.searchDecimal(_data[i]);
                if (decimal >= 3) {
                    decPts = 3;
                    break;   //  ie 0.005 case
                }
                if (decimal>decPts) {
                    decPts = decimal;
                }
            }
        }	   
	   
        for (int i=0;i<type.length;i++) {
            // Empty rows are skipped so that they stay blank instead of becoming numbers.
            if (((type[i]==1) || (i==7)) && (_data[i].compareTo("") != 0)) {
                try {
                    if (decPts == 1) {
                        DecimalFormat formatter = new DecimalFormat("0.0");
                        _data[i]= formatter.format(Double.valueOf(_data[i]).doubleValue());
                    } else if (decPts == 2) {
                        DecimalFormat formatter = new DecimalFormat("0.00");
                        _data[i]= formatter.format(Double.valueOf(_data[i]).doubleValue());
                    } else if (decPts ==3) {
                        DecimalFormat formatter = new DecimalFormat("0.000");
                        _data[i]= formatter.format(Double.valueOf(_data[i]).doubleValue());
                    }
                    debug.set(Integer.toString(i)+":"+_data[i],10);
                }catch (Exception e){}
            }
        }	   
      this.fireTableDataChanged();
    }

    /**
     * Updates every row whose tag matches and ignores unknown tags. No table event is fired, so
     * the change shows only after refresh() or FormatString().
     */
    public void set(int tag, String value) {
        debug.set("QuoteModel.set("+tag+","+value+")",50);
        for (int r=0; r<_rows; r++) {
            debug.set("QuoteModel.chk("+_tag[r]+")",50);
            if (_tag[r] == tag) {
                _data[r] = value;
                // If parsing fails, the earlier price stays while _data holds the new text.
                if (_tag[r] == 3) {   // last price
                    try {
                        price = Double.valueOf(value).doubleValue();
                    } catch (NumberFormatException e) {}
                } else if (_tag[r] == 31) { // prev cls
                    try {
                        prvcls = Double.valueOf(value).doubleValue();
                    } catch (NumberFormatException e) {}
                }
            }
        }
    }
}
