package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.swing.dc.ControlFactory;

import javax.swing.JDialog;

/**
 * A print flavor's options dialog: the panels inside it reach the dialog through this, and ask it
 * to refresh after the quote's customers change.
 */
public interface IPrintDialog {

	/**
	 * Panels use this as the owner and centring window for the dialogs they open.
	 */
	JDialog getDialog();

	/** shows the quote's customers and options again **/
	void refresh();

	/**
	 * Hands the dialog the flavor, the quote's set and the control factory it works with.
	 */
	void setValues(IPrintFlavor printer, IQuoteTransactionSet set, ControlFactory cf);
}
