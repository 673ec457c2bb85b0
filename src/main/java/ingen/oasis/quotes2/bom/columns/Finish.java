package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.projects.CHSC_FIXTURE_FINISH;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editable finish column whose values come from a drop down list of fixture finishes.
 */
public class Finish extends Column
{
	/** Constructor */
	public Finish() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Finish"; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		return row.getFinish();
	}
	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc(); }

	/** Allow user to change the finish
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		// Values that are not strings are ignored, which leaves the finish unchanged.
		if (aValue instanceof String)
			row.setFinish((String) aValue);
	}
	/** Use a drop down menu to supply finishes to eliminate the possibility of entering bogus values.
	@see IColumn#hasMenu */
	@Override
	public boolean hasMenu(IQuoteTransactionSetRow row) { return true; }
	/** Create the data set which will be used to drive the creation of the finish drop down menu.
	@see IColumn#getMenuList */
	@Override
	public ArrayList getMenuList(IQuoteTransactionSetRow row) throws SQLException
	{
		// The list holds every finish row from the set's connection, reloaded on each call, and is
		// not filtered by row.
		ArrayList al = new ArrayList();
		Connection conn = row.getTransactionSet().getConnection();
		CHSC_FIXTURE_FINISH[] finishes = CHSC_FIXTURE_FINISH.getAllRows(conn);
		al.addAll(Arrays.asList(finishes));
		return al;
	}
	/** Provide a width suitable for the size of this data.
	@see IColumn#getDataWidth */
	@Override
	public int getDataWidth() { return 32; }
}
