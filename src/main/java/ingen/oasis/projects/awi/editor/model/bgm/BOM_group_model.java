/*
 * Table model for a group of quote rows. It loads order data on the quote transaction set, keeps
 * the rows, and builds a fixed list of column objects. Each column holds a back-reference to this
 * model, which it uses to read rows and the user context when a cell is asked for. Per-row URIs
 * live in a map keyed by row index.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;

public class BOM_group_model implements ITableModel
{
	IQuoteTransactionSet set;
	List<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();
	List<ITableModelColumn> alColumns = new ArrayList<ITableModelColumn>();
		
	public BOM_group_model(IQuoteTransactionSet set, ArrayList<IQuoteTransactionSetRow> alRows) throws Exception
	{
		this.set =set;
		
		// Runs before the columns are built; a failure propagates out of the constructor.
		set.loadOrderData(1);
		
		for(IQuoteTransactionSetRow row: alRows)
		{
			if(row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isCourtesyQuote() )
				this.alRows.add(row);
		}
		
		this.alRows = alRows;

		// The order added here is the order returned by getColumns and used by getColumn(int).
		alColumns.add(new Quantity(this));
		alColumns.add(new Type(this));
		alColumns.add(new Manufacturer(this));
		alColumns.add(new Catalog(this));
		alColumns.add(new SpecStatus(this));
		alColumns.add(new SubmittedOn(this));
		alColumns.add(new POStatus(this));
		alColumns.add(new Shipping(this));
		alColumns.add(new Accounting(this));
	}

	public UserContext getContext()
	{
		return set.getContext();
	}
	
	public IQuoteTransactionSetRow getRow(int nRow)
	{
		return alRows.get(nRow);
	}
	
	public int getRowCount() {
		return alRows.size();
	}

	public List<ITableModelColumn> getColumns() {
		return alColumns;
	}
	
	/**
	 * Linear search by exact, case-sensitive name; returns null when no column matches.
	 */
	public ITableModelColumn getColumn(String str)
	{
		ITableModelColumn col = null;
		
		for(ITableModelColumn colT : alColumns)
			if(colT.getColumnName().equals(str)){
				col = colT;
				break;
			}
		
		return col;
	}

	public ITableModelColumn getColumn(int nCol) {
		return alColumns.get(nCol);
	}

	HashMap<Integer, String> hmURI = new HashMap<Integer, String>();
	
	/**
	 * Returns null for a row index that was never set.
	 */
	public String getRowUri(int i) {
		return hmURI.get(i);
	}

	public void setRowUri(int i, String string) {
		hmURI.put(i, string);
	}

	/**
	 * External URIs are not kept: this getter returns null, the setter ignores its input, and
	 * hasExternalUri reports false.
	 */
	public String getExternalRowUri(int i) {
		return null;
	}

	public void setExternalRowUri(int i, String string) {
		
	}

	public boolean hasExternalUri() {
		
		return false;
	}

}
