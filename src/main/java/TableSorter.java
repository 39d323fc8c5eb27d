/*
 * Wraps a TableModel and keeps _rows, a permutation of its row indices, so that view row r shows
 * model row _rows[r]. sort() rebuilds that array in model order and, once a column is chosen,
 * orders it with compareRows, negated when _ascending is false. A header click sets _column and
 * _ascending, then sorts and fires a full data change. Events from the wrapped model also re-sort
 * and fire, and getValueAt re-sorts lazily when the row count no longer matches.
 */
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A table model over another whose rows sort by the column whose header was clicked last,
 * ascending, then descending on a second click. Numbers (commas aside) sort by value, other text
 * as text. The model's changes are passed on.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    protected TableModel _model;
    protected Integer[] _rows = new Integer[0];     // model row of each view row
    /**
     * -1 until a header is clicked; until then sort() leaves rows in model order.
     */
    protected int _column = -1;
    protected boolean _ascending = true;

    public TableSorter(TableModel model) {
        _model = model;
        model.addTableModelListener(this);
    }

    public int getRowCount() { return _model.getRowCount(); }
    public int getColumnCount() { return _model.getColumnCount(); }
    public String getColumnName(int c) { return _model.getColumnName(c); }
    public Class getColumnClass(int c) { return _model.getColumnClass(c); }

    public Object getValueAt(int r, int c) {
        // Only a change in row count is caught here; edited values in the same number of rows keep
        // the old order until an event or a click.
        if (_rows.length != _model.getRowCount()) sort();   // the model changed without telling
        return _model.getValueAt(_rows[r].intValue(), c);
    }

    protected void sort() {
        _rows = new Integer[_model.getRowCount()];
        for (int i = 0; i < _rows.length; i++)
            _rows[i] = Integer.valueOf(i);
        if (_column >= 0)
            Arrays.sort(_rows, new Comparator() {
                public int compare(Object a, Object b) {
                    int order = compareRows(((Integer) a).intValue(), ((Integer) b).intValue());
                    return _ascending ? order : -order;
                }
            });
    }

    protected int compareRows(int a, int b) {
        // compareRows is reached only from sort() with _column >= 0, so the column index is valid
        // here.
        String x = _model.getValueAt(a, _column).toString();
        String y = _model.getValueAt(b, _column).toString();
        try {
            // Both values must parse for a numeric compare: "1,000" against "500" compares 1000
            // with 500; if either fails, the pair falls back to string order.
            return Double.compare(Double.parseDouble(x.replace(",", "")),
                                  Double.parseDouble(y.replace(",", "")));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    public void tableChanged(TableModelEvent e) {
        sort();
        fireTableDataChanged();
    }

    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int column = table.convertColumnIndexToModel(
                                 table.getColumnModel().getColumnIndexAtX(e.getX()));
                if (column < 0) return;
                // A click on the sorted column flips direction; any other column starts ascending.
                // E.g. column 3 ascending, click 3 gives descending, then a click on 5 gives
                // ascending.
                _ascending = (column != _column) || !_ascending;
                _column = column;
                sort();
                fireTableDataChanged();
            }
        });
    }
}
