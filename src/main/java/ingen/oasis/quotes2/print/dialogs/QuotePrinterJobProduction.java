/*
 * Holds everything needed to print a quote until the print system calls produce with a printer.
 * produce prints through the chosen flavor, and for a customer copy it then fires the "OnQuote"
 * action on the transaction set.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.CustomerCopy;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.swing.PrinterJobProduction;
import istad.print.templates.Document;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.Vector;

public class QuotePrinterJobProduction implements PrinterJobProduction
{
	UserContext context;
	Component dlg;
	IPrintFlavor flavor;
	Vector vSelected;
	IQuoteTransactionSet set;
	CHSC_QUOTE quote;
	String strOptions;
	Document docCoverPage;

	public QuotePrinterJobProduction(UserContext context, Component dlg,
									 IPrintFlavor flavor,
									 Vector vSelected,
									 IQuoteTransactionSet set,
									 CHSC_QUOTE quote,
									 String strOptions,
									 Document docCoverPage)
	{
		this.context = context;
		this.dlg = dlg;
		this.flavor = flavor;
		this.vSelected = vSelected;
		this.set = set;
		this.quote = quote;
		this.strOptions = strOptions;
		this.docCoverPage = docCoverPage;
	}

	public void produce(String strPrinterPJP)
	{
		// a produced job is never a draft
		strOptions = StringExtras.replaceAll(strOptions, "DRAFT:", "");
		flavor.print(context, dlg,
					 strPrinterPJP, vSelected, quote, strOptions,
					 docCoverPage, true);

		// Other flavors print without firing the action.
		if (flavor instanceof CustomerCopy)
		{
			set.fireAction(this, "OnQuote");
		}
	}
}
