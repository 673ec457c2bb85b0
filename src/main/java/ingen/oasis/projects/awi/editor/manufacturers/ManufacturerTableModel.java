/*
 * A read-only Swing table model with one row per manufacturer in a quote transaction set. Each row
 * is backed by a ManufacturerDetail built once in a constructor, and getValueAt maps each column
 * index to one of that detail's getters. Listeners are not kept and setValueAt does nothing, so
 * the table shows the details as they were built. A main method connects to a database, loads
 * quotes with getForMonths(context, 12, false), and prints each quote's manufacturers that have
 * overage notes or freight text other than the two standard phrases.
 */
package ingen.oasis.projects.awi.editor.manufacturers;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

public class ManufacturerTableModel implements TableModel {
	/**
	 * Filled only in a constructor, in the order that qts.getManufacturerList() returns, so row n
	 * is element n.
	 */
	ArrayList<ManufacturerDetail >	manufacturerDetails = new ArrayList<>();
	/**
	 * These column indices must run from 0 to COLS - 1, because every switch below and the column
	 * count rely on them.
	 */
	final static int COL_MANUFACTURER	= 0;
	final static int COL_SELL			= 1;
	final static int COL_EARNINGS		= 2;
	final static int COL_COMMISSION		= 3;
	final static int COL_OVERAGE		= 4;
	final static int COL_MARKUP			= 5;
	final static int COL_QUOTE			= 6;
	final static int COL_FREIGHT		= 7;
	final static int COL_NOTES			= 8;

	/**
	 * Must equal the number of COL_ constants, since getColumnCount reports this value.
	 */
	final static int COLS = 9;
	public ManufacturerTableModel (UserContext context, IQuoteTransactionSet qts) throws Exception  {
		// for each manufacturer add a detail
		ArrayList<IQuoteManufacturer> quoteManufactuerList = qts.getManufacturerList();
		for (IQuoteManufacturer qm : quoteManufactuerList) {
			manufacturerDetails.add(new ManufacturerDetail(context, qts, qm));
		}
	}

	/**
	 * Same row layout as the other constructor, but each detail is built from this one transaction
	 * row rather than from the whole set.
	 */
	public ManufacturerTableModel (UserContext context, IQuoteTransactionSet qts, IQuoteTransactionSetRow row) throws Exception  {
		// for each manufacturer add a detail
		ArrayList<IQuoteManufacturer> quoteManufactuerList = qts.getManufacturerList();
		for (IQuoteManufacturer qm : quoteManufactuerList) {
			manufacturerDetails.add(new ManufacturerDetail(context, qm, row));
		}
	}
	@Override
	public int getRowCount() {
		return (manufacturerDetails.size());
	}

	@Override
	public int getColumnCount() {
		return (COLS);
	}

	@Override
	public String getColumnName(int nCol) {
		// A column index outside 0..8 matches no case, so the result is null.
		String name = null;
		
		switch (nCol) {
			case COL_MANUFACTURER:	name = "Manufacturer";	break;
			case COL_SELL:			name = "Sell";			break;
			case COL_EARNINGS:		name = "Earnings";		break;
			case COL_COMMISSION:	name = "Commission";	break;
			case COL_OVERAGE:		name = "Overage";		break;
			case COL_MARKUP:		name = "Markup";		break;
			case COL_QUOTE:			name = "Quote";			break;
			case COL_FREIGHT:		name = "Freight";		break;
			case COL_NOTES:			name = "Notes";			break;
				
		}
		return (name);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<?> getColumnClass(int nCol) {
		// Each column reports an editor class from the istad library rather than the type of its
		// value, and a JTable looks up its default renderer by this class.
		@SuppressWarnings("unchecked")
		Class<?> editorClass = null;
		
		switch (nCol) {
			case COL_MANUFACTURER:	editorClass = TextEditor.class;		break;
			
			case COL_SELL:			editorClass = CurrencyEditor.class;	break;
			case COL_EARNINGS:		editorClass = CurrencyEditor.class;	break;
			case COL_COMMISSION:	editorClass = CurrencyEditor.class;	break;
			case COL_OVERAGE:		editorClass = CurrencyEditor.class;	break;
			case COL_MARKUP:		editorClass = CurrencyEditor.class;	break;
			
			case COL_QUOTE:			editorClass = TextEditor.class;		break;
			case COL_FREIGHT:		editorClass = TextEditor.class;		break;
			case COL_NOTES:			editorClass = TextEditor.class;		break;
		}
		return (editorClass);
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol) {
		// Always false, so a JTable never starts an editor, and the empty setValueAt is never
		// needed for edits.
		return (false);
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		Object value = null;
	
		// A getter that throws SQLException is logged and its cell shows null. A row index out of
		// range throws IndexOutOfBoundsException, which is not caught here.
		try {
			switch (nCol) {
				case COL_MANUFACTURER:	value = manufacturerDetails.get(nRow).getManufacturerName();  break;
				case COL_SELL:			value = manufacturerDetails.get(nRow).getTotalSellPrice(); break;
				case COL_EARNINGS:		value = manufacturerDetails.get(nRow).getTotalEarnings();  break;
				case COL_COMMISSION:	value = manufacturerDetails.get(nRow).getTotalCommission(); break;
				case COL_OVERAGE:		value = manufacturerDetails.get(nRow).getTotalOverage();   break;
				case COL_MARKUP:		value = manufacturerDetails.get(nRow).getTotalMarkup(); break;
				case COL_QUOTE:			value = manufacturerDetails.get(nRow).getManufacturerQuote();   break;
				case COL_FREIGHT:		value = manufacturerDetails.get(nRow).getFreight();   break;
				case COL_NOTES:			value = manufacturerDetails.get(nRow).getPONotes();  break;
						
					
			}			
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}
		return (value);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}

	@Override
	public void addTableModelListener(TableModelListener l) {}

	@Override
	public void removeTableModelListener(TableModelListener l) {}

	public static void main (String args[]) {
		try {
			// The order matters: pre-connect setup, then the connection, then post-connect setup
			// and caches, all on the same context connection.
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			Database db = new Database("SQLServer","10.255.12.109", "1433", "SAMPLE_REP_AGENCY", "oasis", null);
			UserContext context = new OASISUserContext(db);
			SystemIntalizer.postDatabaseConnect(context.getAnyConnection());
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			
			for (QUOTE q : QUOTE_Factory.getInstance().getForMonths(context, 12, false)) {
				IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, q);
				if (qts != null) {

					// Reset for each quote, so the quote number and project header prints once and
					// only before that quote's first printed line.
					boolean bPrintHeader = true;
					ManufacturerTableModel mtm = new ManufacturerTableModel(context, qts);
					for (int nRow = 0; nRow < mtm.getRowCount(); nRow++) {
						ManufacturerDetail md = mtm.getManufacturerDetail(nRow);
						
						String notes = md.getOverageNotes();
						if (notes != null) {
							if (bPrintHeader)  {
								System.out.println(qts.getQuote().getQuoteNumber() + " - " + qts.getQuote().getProject());
								bPrintHeader = false;
							}
							System.out.println("   " + md.getManufacturerName() + "   " + notes);
						}
						
						notes = md.getFreight();
						// Freight text prints only when it is non-null and is neither standard
						// phrase. For example, "Plus Freight" is skipped, while any other text
						// such as "FOB Factory" is printed.
						if (notes != null && !notes.equals("Plus Freight") && !notes.equals("Freight Allowed")) {
							if (bPrintHeader)  {
								System.out.println(qts.getQuote().getQuoteNumber() + " - " + qts.getQuote().getProject());
								bPrintHeader = false;
							}
							System.out.println("   " + md.getManufacturerName() + "   " + notes);
						}
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException unless n is in 0..getRowCount()-1.
	 */
	public ManufacturerDetail getManufacturerDetail(int n) {
		return (manufacturerDetails.get(n));
	}

}
