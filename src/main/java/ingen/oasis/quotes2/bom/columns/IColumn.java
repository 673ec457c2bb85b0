package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Color;
import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JMenuItem;

/**
 * Contract for one column of the bill of materials grid. The grid asks it for header text, cell
 * values, editability, colors, menus and widths, always per row.
 */
public interface IColumn
{
	/** Provides class type to define rendering and editing of this column.  This allows different cells to custom draw without having different methods in data reference within the code of the column itself.  Provide the class which drives drawing/editing for the cell */
	public Class<?> getColumnClass();
	/** Provide primary display text.  This is the text to display in the column header. */
	public String getColumnName();
	/** Retrieve data from the guts to display in this column.  The text which is displayed is derived from a call to toString on the data object retrieved here. */
	public Object getValueAt(IQuoteTransactionSetRow row);
	/** Determine whether the column is editable.  This is used both for shading cells where inappropriate for editing as well as determining whether to completely ignore an attempt to edit this cell. */
	public boolean isColumnEditable(IQuoteTransactionSetRow row);
	/** specify the data for the cell back to the underlying guts.  This may need to cause a calculation to occur and the data which is to be set needs to constructed based on the nature of the value.  This is handled in the underlying data structures. */
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row);
	/** If the cell would like to display with a different background color just specify that here. */
	public Color getBackground(IQuoteTransactionSetRow row);
	/** If the cell would like to display with a different foreground color just specify that here. */
	public Color getForeground(IQuoteTransactionSetRow row);
	/** Provide a tool tip here */
	public String getTooltip(IQuoteTransactionSetRow row);
	/** If the cell needs to be treated as a pricing column, specify the column here. */
	public int getPricingColumn();
	/** Returns a width to use for the column.  0 is where the default logic will be used. */
	public int getDataWidth();
	/** If the column has a menu associated with it, this should return true to cause the isColumnEditable method to also be called.  As long as that returns true, this column is custom drawn. */
	public boolean hasMenu(IQuoteTransactionSetRow row);
	/** Return a collection of objects that are used to build a menu.  Normally this menu is used to enable users to select a item from the subcollection.  When the object is passed to JMenuItem instantiators, they should be able to make sensible display text of the items as well as sensible labels for same when disabled. */
	public ArrayList getMenuList(IQuoteTransactionSetRow row) throws SQLException;
	/** Provide a mechanism whereby users of this column can create the appropriate type of menu item for this column.  That is needed to take care of coloring and such. */
	public JMenuItem createMenuItem(Object data, String text);
	/** After a selection has been made, this should return the display text. */
	public String getMenuText(IQuoteTransactionSetRow row, Object value);
	/** Use this to base on the quote line whether something should be displayed as submittal only.  This returns the index of the icon to apply. */
	public int getSubmittalBadge(IQuoteTransactionSetRow row);
}
