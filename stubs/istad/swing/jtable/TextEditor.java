// Stand-in for the platform class istad.swing.jtable.TextEditor, written from its callers.
package istad.swing.jtable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer for text cells. Table models name this class (or a subclass) as a column's
 * class; CellEditors.install registers one of each with a table. The edited value is the typed
 * text. A ColorableEditorMarker value is drawn with its colours and tool tip.
 */
public class TextEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
	protected final JTextField tf = new JTextField();
	protected final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	protected int nAlign = SwingConstants.LEFT;

	public TextEditor()
	{
		tf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
		tf.addActionListener(e -> stopCellEditing());
	}

	/** The text a value is shown as (a date in the local form). */
	protected String format(Object value)
	{
		if (value instanceof java.util.Date)
			return new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a").format((java.util.Date) value);
		return value == null ? "" : value.toString();
	}

	/** The text a value is edited as. */
	protected String editText(Object value)
	{
		return format(value);
	}

	static Object unwrap(Object value)
	{
		while (value instanceof ColorableEditorMarker)
			value = ((ColorableEditorMarker) value).getValue();
		return value;
	}

	/** A number in a value or in plain number text, else null. */
	static BigDecimal number(Object value)
	{
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Number)
			return new BigDecimal(value.toString());
		if (value instanceof String && ((String) value).trim().matches("-?\\d+(\\.\\d+)?"))
			return new BigDecimal(((String) value).trim());
		return null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocus, int nRow, int nCol)
	{
		ColorableEditorMarker marker = null;
		for (Object o = value; o instanceof ColorableEditorMarker; o = ((ColorableEditorMarker) o).getValue())
			if (marker == null)
				marker = (ColorableEditorMarker) o;
		renderer.setBackground(null);
		renderer.setForeground(null);
		JLabel lbl = (JLabel) renderer.getTableCellRendererComponent(table, format(unwrap(value)), bSelected, bFocus, nRow, nCol);
		lbl.setHorizontalAlignment(nAlign);
		lbl.setToolTipText(marker == null ? null : marker.getToolTipText());
		if (marker != null && !bSelected)
		{
			if (marker.getRendererBG() != null)
				lbl.setBackground(marker.getRendererBG());
			if (marker.getRendererFG() != null)
				lbl.setForeground(marker.getRendererFG());
		}
		return lbl;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		tf.setFont(table.getFont());
		tf.setHorizontalAlignment(nAlign);
		tf.setText(editText(unwrap(value)));
		tf.selectAll();
		return tf;
	}

	public Object getCellEditorValue()
	{
		return tf.getText();
	}

	/** A mouse starts editing on a double click; typing starts it at once. */
	public boolean isCellEditable(EventObject e)
	{
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
	}
}
