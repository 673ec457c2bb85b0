/*
 * Merges a factory's RFQ response into the current transaction set and highlights the RFQ button
 * when one is waiting. action finds the set from either a project editor's selected bid or a quote
 * editor, then hands it to the response merger. updateComponent checks the quote and its parent
 * project for RFQ attachments and, on a match, turns the component yellow with an explanatory
 * tooltip. getText always labels the button "RFQ".
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.RFQResponseMerger;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.QuoteEditor;

import istad.chs.Frame;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;

import javax.swing.JButton;

public class ReceiveRFQ extends FeatureWrapper
{
	private Frame ed;

	public ReceiveRFQ(Frame ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.ReceiveRFQ", "RFQ", "1.0", "Receive RFQ response from factory", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		IQuoteTransactionSet set = null;
		// Any other frame type leaves the set null, so the action does nothing.
		if(ed instanceof ProjectEditor)
		{
			IBid bid = ((ProjectEditor)ed).getSelectedBid(true);
			if(bid != null)
			{
				set = bid.getTransactionSet();
			}
		}
		else
			if(ed instanceof QuoteEditor)
		{
			set = ((QuoteEditor)ed).getTransactionSet();
		}
		if(set != null)
		{
			RFQResponseMerger.getInstance().merge(ed, set.getContext(), set);
		}
	}

	public void updateComponent(Component cmp, String strParams)
	{
		try
		{
			// The frame is treated as an editor with a bill of materials; if the cast or any
			// lookup throws, the exception is only logged and the component keeps its look.
			IAnyEditor ae = (IAnyEditor)ed;
			BOM bom = ae.getSelectedBOMQuiet();
			if(bom != null && bom.isEditable())
			{
				if(bom.getData() != null && bom.getData().getTransactionSet() != null)
				{
					IQuoteTransactionSet qts = ae.getSelectedBOM().getData().getTransactionSet();
					_CHSC_QUOTE q = qts.getQuote();
					Connection conn = qts.getConnection();
					// Checks four places in order and stops at the first hit: quote then parent
					// project for "RFQ.o2o", then quote then parent project for "RFQ.omta".
					boolean bHas = CHSC_QUOTE_ATTACHMENTS.hasSpecializationAttachment(conn, q.getDBID(), q.getQuoteID(), "RFQ.o2o");
					if(!bHas)
					{
						bHas = CHSC_PROJECT_ATTACHMENTS.hasSpecializationAttachment(conn, q.getParentDBID(), q.getParentID(), q.getParentSubID(),
							"RFQ.o2o");
					}
					if(!bHas)
					{
						bHas = CHSC_QUOTE_ATTACHMENTS.hasSpecializationAttachment(conn, q.getDBID(), q.getQuoteID(),
							"RFQ.omta");
						if(!bHas)
						{
							bHas = CHSC_PROJECT_ATTACHMENTS.hasSpecializationAttachment(conn, q.getParentDBID(), q.getParentID(),
								q.getParentSubID(), "RFQ.omta");
						}
					}
					conn.commit();
					if(bHas)
					{
						cmp.setBackground(Color.yellow);
						if(cmp instanceof JButton)
						{
							JButton cmd = (JButton)cmp;
							cmd.setToolTipText("RFQ response(s) available. Press to review manufacturer's response.");
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.log(ex);
		}
	}

	public String getText(String strP)
	{
		return "RFQ";
	}
}
