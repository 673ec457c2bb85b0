// Stand-in for the platform class istad.chs.quotes.printrenderer.FormFactory, written from its callers.
package istad.chs.quotes.printrenderer;

import java.util.Vector;

/** Makes the printed forms of a quote. */
public class FormFactory {

	private static FormFactory fact;

	public static synchronized FormFactory getInstance() {
		if (fact == null)
			fact = new FormFactory();
		return fact;
	}

	/** The request for quote to each manufacturer of data; its documents go into vDocuments. */
	@SuppressWarnings("unchecked")
	public Document getRFQ(Vector vDocuments, Data data) {
		String strTitle = data.getOptions() != null && data.getOptions().toUpperCase().contains("SPEC REG") ? "SPECIFICATION REGISTRATION" : "REQUEST FOR QUOTE";
		return new Document(vDocuments, data, strTitle);
	}
}
