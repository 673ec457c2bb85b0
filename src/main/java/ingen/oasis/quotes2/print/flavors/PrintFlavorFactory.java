/*
 * Maps fixed string keys to print flavors through a single factory that is created lazily;
 * getFlavor builds a new flavor instance on every call.
 */
package ingen.oasis.quotes2.print.flavors;

public class PrintFlavorFactory {
    private static PrintFlavorFactory factory = null;
    public static final String CUSTOMER_COPY = "customerCopy";
    public static final String MANUFACTURER_BREAKOUT = "mfgBreakout";
    public static final String BILL_OF_MATERIAL = "billOfMaterial";
    public static final String OFFICE_COPY = "officeCopy";   
    public static final String SPEC_REGISTRATION = "specRegistration";    
    public static final String REQUEST_FOR_QUOTE = "requestForQuote";
    
    
    public static PrintFlavorFactory getInstance() {
	// The factory is created on first use and reused after that.
	if (factory == null)
	    factory = new PrintFlavorFactory();

	return factory;
    }
    
    public IPrintFlavor getFlavor(String key) {
	// Switching on a null string would throw, so null is returned first; unknown keys also fall
	// through to null.
	if (key == null)
	    return null;
	
	switch (key) {
	case CUSTOMER_COPY:
	    return new CustomerCopy();
	case MANUFACTURER_BREAKOUT:
	    return new MFGBreakout();
	case BILL_OF_MATERIAL:
	    return new BillOfMaterial();
	case OFFICE_COPY:
	    return new OfficeCopy();
	case SPEC_REGISTRATION:
	    return new SpecificationRegistration();
	case REQUEST_FOR_QUOTE:
	    return new RFQ();
		
	}
	return null;
    }
}
