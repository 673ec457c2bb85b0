package ingen.oasis.quotes2.editor.feature.auto;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;

import java.awt.event.ActionListener;

/**
 * What a history dialog asks for: the row it will fill, the text shown for it and the search.
 */
public abstract class Request_base {

	/**
	 * Subclasses read these fields directly in getFor and getOptionList.
	 */
	BOM bom;
	IQuoteTransactionSetRow row;

	public Request_base(BOM bom, IQuoteTransactionSetRow row) {
		this.bom = bom;
		this.row = row;
	}

	public BOM getBOM() {
		return bom;
	}

	public IQuoteTransactionSetRow getRow() {
		return row;
	}

	/** the text shown for what is searched **/
	public abstract String getFor();

	/**
	 * The options found, or null while the search runs; l (when not null) is told when results
	 * arrive.
	 */
	public abstract OptionList getOptionList(ActionListener l);
}
