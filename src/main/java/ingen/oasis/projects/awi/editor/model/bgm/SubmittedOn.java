/*
 * Column "Submitted on" that shows the latest submission date among the submittal pages of one
 * quote row, formatted as a date string. Submittal data is loaded on the row's quote transaction
 * set before the pages are read, and a load failure is only logged.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.submittals.CHSC_PAGE;
import istad.util.StringExtras;

import java.util.Date;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;
import norian.util.Styles;

public class SubmittedOn implements ITableModelColumn
{
	BOM_group_model model;
	
	public SubmittedOn(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Submitted on";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.DATE;
	}

	public Object getValueAt(int nCol)
	{
		Object o = null;
		// Assumes the row is a QuoteTransactionSetRow; any other implementation throws
		// ClassCastException.
		QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow) model.alRows.get(nCol); 

		try
		{
			((QuoteTransactionSet) qtsr.getTransactionSet()).loadSubmittalData(1);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		// With no submittal rows, the cell is null.
		if(qtsr.getSubmittalRows()!=null )
		{
			boolean bMatch = false;
			boolean bNonMatch = false;
			
			Date dateLast = null;
			for(CHSC_PAGE pg : qtsr.getSubmittalRows())
			{
				Date date = pg.getSubmittal().getSubmitedOn();
				// The first page's date is taken even if it is null, and a later non-null date
				// then replaces it. After that only strictly later dates replace it, so dates
				// null, D2, D1 with D1 before D2 keep D2.
				if(dateLast == null)
					dateLast = date;
				else if(date!=null && dateLast.before(date))
					dateLast = date;
				
				String strQPart = qtsr.getPartNumber();
				
				if( (StringExtras.isBlankNULL(strQPart) && qtsr.isKit())
						||
					(!qtsr.isKit() && qtsr.hasAccessories())
					)
				{
					QUOTELINE line = qtsr.getQuoteLine();
				
					strQPart = line.getPartNumberWAdornments(false);
					if(strQPart!=null)
						strQPart = strQPart.toUpperCase();

				}
				
				if(pg== null || StringExtras.isBlankNULL(pg.getPartNumber()) || StringExtras.isBlankNULL(strQPart))
				{}
				else if(StringExtras.isEqualNULL(pg.getPartNumber(), strQPart))
					bMatch = true;
				else
					bNonMatch = true;
			}

			o = Styles.getInstance().DFormat(dateLast);
		}
		return o;
	}

	public void setValueAt(Object o, int nCol) {
	}
}
