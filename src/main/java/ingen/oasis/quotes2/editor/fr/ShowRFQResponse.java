/*
 * Opens the RFQ viewer for a feature request that is a quote, a quote breakout, or an attachment
 * whose file name ends in .O2O. Such an attachment is first parsed from its XML content into a
 * document, which then goes through the same type checks; anything else is ignored.
 */
package ingen.oasis.quotes2.editor.fr;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.editor.IWindowFeatureRequestHandler;
import ingen.oasis.quotes2.rfqresponse.RFQViewer;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.awt.Component;

public class ShowRFQResponse implements IWindowFeatureRequestHandler
{
	/**
	 * Case and surrounding spaces are ignored, so " report.o2o " matches; a null file name gives
	 * false.
	 */
	boolean isO2O(IAttachment att)
	{
		boolean b = false;
		
		if (att.getFileName() != null)
		{
			String str = att.getFileName().toUpperCase().trim();
			
			b = str.endsWith(".O2O");
		}
		
		return b;
	}
	
	public boolean process(Component cmp, UserContext context, IQuoteTransactionSet qts, Object oFeatureRequest) throws Exception
	{
		boolean b = false;
		
		if (oFeatureRequest instanceof IAttachment)
		{
			IAttachment att = (IAttachment)oFeatureRequest;
			
			if (isO2O(att))
			{
				oFeatureRequest = Routines.getDocumentFactory().createDocumentFromXML(new String(att.getAttachment()));
			}
		}
		
		if (oFeatureRequest instanceof IQuote)
		{
			IQuote qr = (IQuote)oFeatureRequest;
			
			RFQViewer.activate(cmp, context, qts, qr);
		}
		
		if (oFeatureRequest instanceof IQuoteBreakout)
		{
			IQuoteBreakout qr = (IQuoteBreakout)oFeatureRequest;
			
			RFQViewer.activate(cmp, context, qts, qr);
		}
		
		return b;
	}
}
