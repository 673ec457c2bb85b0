// Stand-in for the platform class istad.chs.quotes.CreatePOs_Factory, written from its callers.
package istad.chs.quotes;

import ingen.oasis.quotes2.orders.CreatePOs;

import istad.chs.Frame;

/** Opens the create-purchase-orders window for a quote. */
public class CreatePOs_Factory {

	private static CreatePOs_Factory fact;

	public static synchronized CreatePOs_Factory getInstance() {
		if (fact == null)
			fact = new CreatePOs_Factory();
		return fact;
	}

	/** Shows the window for quote (nothing when it is null), tied to the frame strFrameID. */
	public boolean create(Frame frame, String strFrameID, CHSC_QUOTE quote) {
		if (quote == null)
			return false;
		return CreatePOs.activate(frame, quote.getContext(), strFrameID, quote);
	}
}
