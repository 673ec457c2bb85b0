/*
 * Links a quote to its submittal. The constructor looks up matching submittals by the quote's
 * database and quote IDs and wraps the first one found, if any, in a TransactionSet. Callers check
 * hasSubmittal, then map quote rows to submittal rows through getSubmittalRow.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.sql.SQLException;

public class
Submittal_model
{
	TransactionSet	sts;

	public
	Submittal_model(
			UserContext	context,
			_CHSC_QUOTE	q
		)
		throws	Exception
	{
		CHSC_SUBMITTAL	[]	submittals;
		submittals	=	CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals	(
				context,1,q.getDBID(),q.getQuoteID()	);
		// Only the first match is used, and with no match sts stays null.
		if (submittals.length > 0)
			sts	=	new TransactionSet	(	submittals[0]	);
	}

	public
	boolean
	hasSubmittal()
	{
		return	sts != null;
	}

	public
	TransactionSet
	getSubmittalTransactionSet()
		throws	SQLException
	{
		return	sts;
	}

	public
	TransactionSetRow
	getSubmittalRow(
			IQuoteTransactionSetRow	qrow
		)
		throws	SQLException
	{
		TransactionSetRow	srow;
		srow	=	null;
		TransactionSet		sts;
		sts	=	getSubmittalTransactionSet();
		if	(sts != null)
		{
			TransactionSetRow
				[]	rows;
			rows	=	sts.getRows();
			// Matches on the parent line UID of each row's first page. There is no early exit, so
			// the last matching row is returned, or null when nothing matches or there is no
			// submittal.
			for (TransactionSetRow r : rows)
			{
				if (r.getPage(0).getParentLineUID() == qrow.getLineUID())
					srow	=	r;
			}
		}
		return	srow;
	}
}
