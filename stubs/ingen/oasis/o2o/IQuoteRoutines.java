// Stand-in for the platform interface ingen.oasis.o2o.IQuoteRoutines, written from its callers.
package ingen.oasis.o2o;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;

import java.awt.Component;

/**
 * What the quotes module does with a received document; installed by the module's boot.
 */
public interface IQuoteRoutines
{
	void doMap(Component cmp, UserContext uc, IDocument doc) throws Exception;
	CHSC_QUOTE[] locate(UserContext uc, IDocument doc) throws Exception;
	IAttachment attachToQuote(Component cmp, UserContext uc, Messages msgs, IDocument doc, CHSC_QUOTE quote) throws Exception;
	CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IRFQ doc, CHSC_PROJECT project, CHSC_PROJECTBIDPACKAGE phase) throws Exception;
	CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IQuote doc, CHSC_PROJECT project, CHSC_PROJECTBIDPACKAGE phase) throws Exception;
	CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IQuoteBreakout doc, CHSC_PROJECT project, CHSC_PROJECTBIDPACKAGE phase) throws Exception;
	CHSC_QUOTE importUpdateSpecificationRegistration(Component cmp, UserContext uc, Messages msgs, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception;
}
