// Stand-in for the platform class ingen.oasis.interapp.quotes.BuildAttributeView, written from its callers.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a line's build attributes. A manufacturer's quote response is kept there as
 * <QuoteResponseNotation><PartNumber>..</PartNumber><Quantity>..</Quantity><Price>..</Price>
 * <Commission>..</Commission><OverageablePrice>..</OverageablePrice>
 * <OverageableCommission>..</OverageableCommission><OverageableSplit>..</OverageableSplit>
 * </QuoteResponseNotation> (as the RFQ import writes it); a value "null" means none.
 */
public class BuildAttributeView {
	static final String NOTATION = "QuoteResponseNotation";
	private final String strAttributes;
	private final String strNotation;

	public BuildAttributeView(IQuoteTransactionSetRow row) {
		this(row.getBuildAttributes());
	}

	/** Order rows keep their build attributes on the customer PO line. */
	public BuildAttributeView(ITransactionSetRow row) {
		this(row.getCustomerPOLine() == null ? null : row.getCustomerPOLine().get("BuildAttributes"));
	}

	BuildAttributeView(String str) {
		strAttributes = str;
		strNotation = element(str, NOTATION);
	}

	static String element(String str, String tag) {
		if (str == null)
			return null;
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(str);
		return m.find() ? m.group(1) : null;
	}

	String value(String tag) {
		String str = element(strNotation, tag);
		if (str == null || str.trim().isEmpty() || str.trim().equals("null"))
			return null;
		return str.trim();
	}

	BigDecimal number(String tag) {
		String str = value(tag);
		try {
			return str == null ? null : new BigDecimal(str);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public boolean hasBuildAttributes() {
		return strAttributes != null && !strAttributes.trim().isEmpty();
	}

	public boolean hasQuoteResponseNotation() {
		return strNotation != null;
	}

	public String getQRPartNumber() { return value("PartNumber"); }
	public BigDecimal getQRQuantity() { return number("Quantity"); }
	public BigDecimal getQRPrice() { return number("Price"); }
	public BigDecimal getQRCommission() { return number("Commission"); }
	public BigDecimal getQROverageablePrice() { return number("OverageablePrice"); }
	public BigDecimal getQROverageableCommission() { return number("OverageableCommission"); }
}
