/*
 * Reads one conversation row by column position: date, subject, message, first and last name,
 * distributor ID, and possibly two more name columns. The getters format the date, strip HTML from
 * the message and join the author's name.
 */
package ingen.oasis.quotes.awi.tile.follow.results;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.Internet;
import norian.util.NString;
import norian.util.Styles;

public class Conversation
{
	Date		date;
	String	strSubject;
	String	strMessage;
	String	strFirstName;
	String	strLastName;
	String	strDistributorID;

	public Conversation(
		ResultSet rset)
		throws SQLException
	{
		// Columns are read in a fixed order starting at 1, so the query must select them in
		// exactly this order.
		int nCol = 1;
		date = rset.getDate(nCol++);
		strSubject = rset.getString(nCol++);
		strMessage = rset.getString(nCol++);
		strFirstName = rset.getString(nCol++);
		strLastName = rset.getString(nCol++);
		strDistributorID = rset.getString(nCol++);

		// Fall back to the alternate name columns
		if(strFirstName == null && strLastName == null)
		{
			// Columns 7 and 8 are read only when both name columns 4 and 5 came back null.
			strFirstName = rset.getString(nCol++);
			strLastName = rset.getString(nCol++);
		}
	}

	public String getWhen()
	{
		return Styles.getInstance().DFormat(date);
	}

	public Date getDate()
	{
		return date;
	}

	public String getSubject()
	{
		return strSubject;
	}

	public String getMessageText()
	{
		// Text containing "<html " has its tags removed, and the result replaces the stored
		// message, so later calls return the stripped text.
		if(strMessage != null && strMessage.contains("<html "))
		{
			strMessage = Internet.killTags(strMessage);
		}

		return strMessage;
	}

	public String getBy()
	{
		// A null name part appears as "null" in the joined string.
		return strFirstName + " " + strLastName;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public boolean isMatchingCustomer(
		String strDistributorID)
	{
		return NString.equals(this.strDistributorID, strDistributorID);
	}

	public String getFirstName()
	{
		return strFirstName;
	}

	public String getLastName()
	{
		return strLastName;
	}
}
