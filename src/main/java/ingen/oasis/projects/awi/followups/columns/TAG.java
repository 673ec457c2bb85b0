/*
 * Text column named after a tag: for each row it opens a transaction on the model's context and
 * looks up the quote's attachment for that tag, showing its tag value.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.util.Debug;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class TAG implements ITableModelColumn
{
	FollowupModel model=null;
	String strTag=null;

	public TAG(FollowupModel model,String strTag) {this.model=model;this.strTag=strTag;}

	public String getColumnName() { return strTag; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r)
	{
		Object o=null;
		if( model.getEntry(r).getQuote() instanceof CHSC_QUOTE ) {
			CHSC_QUOTE q=(CHSC_QUOTE)model.getEntry(r).getQuote();
			// Try-with-resources closes this per-cell transaction after each lookup, even when it
			// throws; any exception is logged and the cell stays null.
			try(UserContext contextT=model.getContext().startTransaction()) {
				CHSC_QUOTE_ATTACHMENTS att=CHSC_QUOTE_ATTACHMENTS.getTagAttachment(contextT,q.getDBID(),q.getQuoteID(),strTag);
				// When the quote has no attachment for this tag, the cell is empty.
				if( att!=null )
					o=att.getTagValue();
			} catch(Exception ex) {Debug.log(ex);}
		}
		return o;
	}
	public void setValueAt(Object value, int r) {}
}
