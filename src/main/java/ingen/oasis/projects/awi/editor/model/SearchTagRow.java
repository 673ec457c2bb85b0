/*
 * Represents one line of a search-tag list, pairing a tag key definition with the quote attachment
 * that holds its value; either side may be missing. A row made from an attachment looks up its key
 * in the owning model's key map. A row made from a key has no attachment until setValue creates
 * and saves one through the model's transaction set and connection. The type checks defer to the
 * key and answer false when it is absent.
 */
package ingen.oasis.projects.awi.editor.model;

import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.SQLException;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class
SearchTagRow
{
	SearchTags_model		model;
	CHSC_ATTACHMENT_KEYS	key;
	CHSC_QUOTE_ATTACHMENTS	att;

	public
	SearchTagRow(
			SearchTags_model			model,
			CHSC_QUOTE_ATTACHMENTS		att
		)
	{
		this.model	=	model;
		this.att	=	att;
		// Null when the attachment's tag key is not among the model's loaded keys, so hmKeys must
		// be filled before rows are built.
		key			=	model.hmKeys.get(att.getTagKey());
	}

	public
	SearchTagRow(
			SearchTags_model			model,
			CHSC_ATTACHMENT_KEYS		key
		)
	{
		this.model	=	model;
		this.key	=	key;
	}

	public
	String
	getRowString()
	{
		String	str;
		// A row without an attachment shows only its key name and a colon.
		if (att == null)
			str	=	key.getKeyName()+":";
		else
			str	=	att.getTagKey()+": "+att.getTagValue();
		return	str;
	}

	public
	String
	getRowKey()
	{
		// Prefers the key definition's name and falls back to the attachment's tag key.
		return key == null ? att.getTagKey() : key.getKeyName();
	}

	public
	String
	getRowValue()
	{
		if (att  == null || NString.isBlank(att.getTagValue()))
			return	"";
		else
			return	att.getTagValue();
	}

	public
	void
	setValue(
			Object		o
		)
		throws	SQLException
	{
		// The first write on a key-only row creates the attachment and tags it with the key name,
		// so later writes update that same attachment.
		if (att == null)
		{
			att	=	(CHSC_QUOTE_ATTACHMENTS)model.qts.newAttachment(model.context);
			att.setTagKey(key.getKeyName());
		}
		String	str;
		// Strings are stored as given, booleans as Y or N, and dates in the database standard
		// format. Anything else, including null, is stored as an empty string.
		if (o instanceof String)
			str	=	(String)o;
		else
		if (o instanceof Boolean)
		{
			Boolean	b;
			b	=	(Boolean)o;
			if	(b)
				str	=	"Y";
			else
				str	=	"N";
		}
		else
		if (o instanceof Date)
			str	=	DateUtil.getDatabaseStandard((Date)o);
		else
			str	=	"";
		att.setTagValue(str);
		// Saves on every call, and a failed save surfaces as SQLException.
		att.save(model.context.getAnyConnection());
	}

	public
	boolean
	isBlank()
	{
		return	att == null || NString.blank(att.getTagValue());
	}

	public
	boolean
	isYesNo()
	{
		return	key == null ? false : key.isYesNo();
	}

	public
	boolean
	isCombo()
	{
		return	key == null ? false : key.isCombo();
	}

	public
	boolean
	isText()
	{
		return	key == null ? false : key.isText();
	}

	public
	boolean
	isDate()
	{
		return	key == null ? false : key.isDate();
	}

	public
	boolean
	isLargeText()
	{
		return	key == null ? false : key.isLargeText();
	}
}
