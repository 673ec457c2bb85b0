/*
 * Builds a read-only Swing table that compares quote totals across customers, with one row per
 * quote customer and one column per distinct distributor found under any customer. The constructor
 * does all the work up front: it fills the header array and a list of string rows, and getAmount
 * formats each amount cell. The TableModel getters then only index into those arrays. Cells are
 * never editable and listener registration does nothing, so the table stays as built.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.print.Styles;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class
QuotingMatrix_model
	implements TableModel
{
	/**
	 * nCols counts the three fixed columns plus one per distinct distributor, and every row array
	 * has this length.
	 */
	int		nCols, nRows;
	String	[]	astrHeaders;
	ArrayList	<String []>	vRows;

	public
	QuotingMatrix_model(
			IQuoteTransactionSet	qts
		)
		throws	Exception
	{
		super();
		vRows	=	new ArrayList	<String []>();
		ArrayList					<IQuoteCustomer>	vQC;
		vQC		=	qts.getCustomerList();
		ArrayList					<IQuoteCustomerCustomer>	vQCC;
		vQCC	=	new ArrayList	<IQuoteCustomerCustomer>();
		HashSet	<String>			hsQCC;
		hsQCC	=	new HashSet	<String>();
		// Collects distributors in first-seen order, keeping one entry per distributor ID. For
		// example, customers with distributors A,B and B,C give A,B,C and so six columns; the kept
		// entry's company name becomes that column's header.
		for	(IQuoteCustomer qc : vQC)
			for	(IQuoteCustomerCustomer qcc : qc.getCustomerList())
			{
				if	(!hsQCC.contains(qcc.getDistributorID()))
				{
					hsQCC.add(qcc.getDistributorID());
					vQCC.add(qcc);
				}
			}

		String	[]	astrRow;

		nRows	=	vQC.size()+1;
		nCols	=	vQCC.size()+3;

		astrRow	=	new String	[nCols];
		int		nCol;
		nCol	=	0;
		astrRow[nCol++]	=	"Customer";
		astrRow[nCol++]	=	"Level";
		astrRow[nCol++]	=	"Total";
		for	(IQuoteCustomerCustomer qcc : vQCC)
			astrRow[nCol++]	=	qcc.getCompanyName();
		astrHeaders	=	astrRow;

		for	(IQuoteCustomer qc : vQC)
		{
			astrRow	=	new String	[nCols];
			nCol	=	0;
			astrRow[nCol++]	=	qc.getCompanyName();
			String	strCol;
			strCol	=	"";
			// Column codes 0 to 3 map to Sell and Level 1 to 3, and any other code leaves the
			// Level cell empty.
			switch (qc.getColumn())
			{
				case	0:
					strCol	=	"Sell";
					break;
				case	1:
					strCol	=	"Level 1";
					break;
				case	2:
					strCol	=	"Level 2";
					break;
				case	3:
					strCol	=	"Level 3";
					break;
			}
			astrRow[nCol++]	=	strCol;

			astrRow[nCol++]	=	getAmount(qc,null);
			// For each header distributor, looks for the same distributor ID in this customer's
			// own list. A distributor the customer lacks shows as a dash, so every row keeps the
			// header's column order.
			for	(IQuoteCustomerCustomer qccT : vQCC)
			{
				IQuoteCustomerCustomer	qcc;
				qcc	=	null;
				for	(IQuoteCustomerCustomer qccC : qc.getCustomerList())
				{
					if	(qccT.getDistributorID().equals(qccC.getDistributorID()))
					{
						qcc	=	qccC;
						break;
					}
				}
				if (qcc == null)
					astrRow[nCol++]	=	"-";
				else
					astrRow[nCol++]	=	getAmount(qc,qcc);
			}

			vRows.add(astrRow);
		}
	}

	/**
	 * Formats one cell as the sell total, a space, then an optional W and an optional asterisk,
	 * for example an amount followed by " W*". With qcc null it reports the customer's own total,
	 * otherwise that distributor's total under the customer; a null customer gives a dash.
	 */
	final
	String
	getAmount(
			IQuoteCustomer			qc,
			IQuoteCustomerCustomer	qcc
		)
		throws	Exception
	{
		String					str;
		
		if (qc == null)
			str	=	"-";
		else
		{
			String		strCounts;
			String		strWin;
			strCounts	=	"";
			strWin		=	"";
			BigDecimal	bd;
			if (qcc == null)
			{
				bd	=	qc.getTotals(true).getTotalSellPrice();
				// The asterisk marks a customer whose count set is not empty.
				if (!qc.getCounts().isEmptyCountSet())						strCounts	=	"*";
				// The customer total gets W only when the customer is marked won and none of its
				// distributors is marked won.
				if (qc.getWinLoss() == 1)
				{
					boolean	bOther;
					bOther	=	false;
					for (IQuoteCustomerCustomer qccT : qc.getCustomerList())
						if (qccT.getWinLoss() == 1)
						{
							bOther	=	true;
							break;
						}
					if (!bOther)											strWin	=	"W";
				}
			}
			else
			{
				bd	=	qcc.getTotals(true).getTotalSellPrice();
				if (!qcc.getCounts().isEmptyCountSet())					strCounts	=	"*";
				// A distributor cell gets W only when both it and its customer are marked won.
				if (qcc.getWinLoss() == 1
						&& qc.getWinLoss() == 1)	strWin	=	"W";
			}
			str		=	Styles.getInstance().CFormat	(	bd	)	+
				" "	+	strWin	+
				strCounts;
		}
		return	str;	
	}

	public
	Class	<?>
	getColumnClass(
			int		nCol
		)
	{
		// Column 0 reports TextEditor and every other column reports CurrencyEditor.
		if (nCol == 0)	return	TextEditor.class;
		return	CurrencyEditor.class;
	}

	public
	int
	getColumnCount()
	{
		return	nCols;	
	}

	public
	String
	getColumnName(
			int		nCol
		)
	{
		return	astrHeaders[nCol];
	}

	public
	int
	getRowCount()
	{
		return	vRows.size();
	}

	public
	Object
	getValueAt(
			int		nRow,
			int		nCol
		)
	{
		// Returns the prebuilt string. Row 0 is the first customer, because the headers are kept
		// separately in astrHeaders.
		return	vRows.get(nRow)[nCol];
	}

	public
	boolean
	isCellEditable(
			int		nRow,
			int		nCol
		)
	{
		// Always false, so the table offers no cell editing and the empty setValueAt has nothing
		// to store.
		return false;
	}

	public
	void
	setValueAt(
			Object	val,
			int		nRow,
			int		nCol
		)
	{
	}

	public
	void
	addTableModelListener(
			TableModelListener	l
		)
	{
	}

	public
	void
	removeTableModelListener(
			TableModelListener	l
		)
	{
	}
}
