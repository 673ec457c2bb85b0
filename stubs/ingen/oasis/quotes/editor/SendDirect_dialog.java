// Stand-in for the platform class ingen.oasis.quotes.editor.SendDirect_dialog, written from its callers.
package ingen.oasis.quotes.editor;

import ingen.oasis.quotes2.print.dialogs.SpecificationRegistrationDialog;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

/**
 * The platform's send-direct dialog is the quotes module's own
 * ingen.oasis.quotes2.editor.SendDirect_dialog; called from the specification registration
 * dialog it sends a specification registration, from elsewhere an RFQ.
 */
public class SendDirect_dialog
{
	public static void activate(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote, Data data)
	{
		ingen.oasis.quotes2.editor.SendDirect_dialog.activate(cmp, context, mfg, quote, data,
				cmp instanceof SpecificationRegistrationDialog);
	}
}
