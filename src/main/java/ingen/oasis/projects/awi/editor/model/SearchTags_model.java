/*
 * Loads and holds the search-tag rows for one quote, merging every defined quote tag key with the
 * attachments already stored for that quote into one list of SearchTagRow objects sorted by key.
 * The rows read key definitions from hmKeys and create attachments through qts and context, so
 * those fields are shared with them. load must run before any row query, because the row list is
 * built only there.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public class
SearchTags_model
{
	UserContext					context;
	IQuoteTransactionSet		qts;
	CHSC_ATTACHMENT_KEYS []		keys;
	HashMap					<String,CHSC_ATTACHMENT_KEYS>	hmKeys;
	ArrayList	<SearchTagRow>	al;

	public
	SearchTags_model(
			UserContext			context,
			IQuoteTransactionSet	qts
		)
	{
		this.context	=	context;
		this.qts		=	qts;
		hmKeys			=	new HashMap	<String,CHSC_ATTACHMENT_KEYS>();
	}

	public
	void
	load()
		throws	Exception
	{
		// The key map is filled first because each attachment row resolves its key from it while
		// being constructed.
		keys	=	CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());
		for (CHSC_ATTACHMENT_KEYS key : keys)
			hmKeys.put	(	key.getKeyName(), key	);

		HashSet	<String>				hs;
		hs	=	new HashSet	<String>	();
		CHSC_QUOTE_ATTACHMENTS	[]	atts;
		atts	=	CHSC_QUOTE_ATTACHMENTS.
			getKeys(context,qts.getQuote().getDBID(),qts.getQuote().getQuoteID());
		al		=	new ArrayList<SearchTagRow>	();
		// Keeps only the first attachment seen for each tag key; the set records which keys
		// already have a row.
		for (CHSC_QUOTE_ATTACHMENTS att : atts)
			if (!hs.contains(att.getTagKey()))
			{
				al.add(new SearchTagRow	(	this,att	));
				hs.add(att.getTagKey());
			}
		// Keys with no stored attachment get an empty row, so every defined key appears once.
		for (String str : norian.util.HashMap.getAndSortKeys	(	hmKeys	))
		{
			if (!hs.contains(str))
			{
				al.add(new SearchTagRow	(	this, hmKeys.get	(	str	)	));
				hs.add(str);
			}
		}
		// The final order is by row key, whatever the row's source.
		al.sort(new SearchTagsSort());
	}

	/**
	 * Joins the non-blank rows as "key: value" pairs separated by a comma and a space, for example
	 * "Color: Red, Size: 4". Returns an empty string when every value is blank.
	 */
	public
	String
	getUserSearchTagListString()
	{
		String	str;
		str	=	null;
		for (SearchTagRow row : al)
		{
			String	strValue;
			strValue	=	row.getRowValue();
			if (!NString.blank(strValue))
			{
				// A null string marks the first pair, so no leading separator is written.
				if (str == null)
					str	=	"";
				else
					str	+=	", ";
				str	+=	row.getRowKey()+
					": "+
					row.getRowValue();
			}
		}
		if (str == null)
			str	=	"";
		return	str;
	}

	public
	int
	getRowCount()
	{
		return	al.size();
	}

	public
	SearchTagRow
	getRow(
			int		nRow
		)
	{
		return	al.get(nRow);
	}

	public
	int
	getFirstRowIndexWithKey(
			String	strKey
		)
	{
		// Stays -1 when no row has the key.
		int	nRC;
		nRC	=	-1;
		for (int n = 0; n < al.size(); n++)
		{
			SearchTagRow	row;
			row	=	al.get(n);
			if (NString.equals(row.getRowKey(),strKey))
			{
				nRC	=	n;
				break;
			}
		}
		return	nRC;
	}

	public
	int
	getRowCountWithKey(
			String		strKey
		)
	{
		int		nCount;
		nCount	=	0;
		for (SearchTagRow row : al)
			if (NString.equals(row.getRowKey(),strKey))
				++nCount;
		return	nCount;
	}

	public class
	SearchTagsSort
		implements	Comparator<SearchTagRow>
	{
		public
		int
		compare(
				SearchTagRow	row1,
				SearchTagRow	row2
			)
		{
			return	NString.compare(row1.getRowKey(),row2.getRowKey());
		}
	}
}
