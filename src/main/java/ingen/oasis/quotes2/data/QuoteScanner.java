package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * Walks the lines of a QUOTE and hands each line that counts to add(line, quantity, markup);
 * subclasses total or recalculate. Each scan() runs clear(), startScan(), add() per line and
 * endScan().
 *
 * Which lines count:
 * - blank lines never;
 * - option blocks (an option line and the lines after it up to the next option line) only when the
 *   option's state is in the option bits (setOptions: 1 option, 2 won, 4 pending, 8 abandoned,
 *   0x10 lost; default 1|2, the options that show). Lines before the first option always count;
 * - with setScanAll(false) and an option row set (setOptionToCalculate), only that option's block;
 * - with manufacturers added (addManufacturer), only lines of those manufacturers (key: ID and
 *   resell flag); option, kit, subtotal and note lines always pass, since they carry structure.
 *
 * The quantity is the customer's count of the line (setQuoteCustomerCounts), else the line's own;
 * kit components, lamps and accessories are multiplied by the count of their kit or base part.
 */
public abstract class QuoteScanner {

	protected QUOTE quote;
	/** lamps count as kit components **/
	protected boolean bLamp = true;
	/**
	 * Default bits 1|2: plain and won options count.
	 */
	int nOptions = 1 | 2;
	boolean bScanAll = true;
	QUOTELINE lineOptionToCalculate = null;
	IQuoteCustomerCounts counts = null;
	/** "ID" or "R:ID" for resell, upper case **/
	HashSet<String> hsManufacturers = new HashSet<String>();

	public QuoteScanner(QUOTE quote) {
		this.quote = quote;
	}

	public void setLamp(boolean b) {
		bLamp = b;
	}

	public boolean getLamp() {
		return bLamp;
	}

	public void setOptions(int nOptions) {
		this.nOptions = nOptions;
	}

	public int getOptions() {
		return nOptions;
	}

	public void setScanAll(boolean b) {
		bScanAll = b;
	}

	/**
	 * The option whose block alone is scanned while scan-all is off; null scans the quote.
	 */
	public void setOptionToCalculate(IQuoteTransactionSetRow row) {
		// The row must wrap a QUOTELINE, since it is cast.
		lineOptionToCalculate = row == null ? null : (QUOTELINE) row.getQuoteLine();
	}

	public void setQuoteCustomerCounts(IQuoteCustomerCounts counts) {
		this.counts = counts;
	}

	/**
	 * Limits the scan to a manufacturer's lines: resell (buy/sell) lines when bResell, else its
	 * commission lines. bRelated also takes the manufacturers combined under it.
	 */
	public void addManufacturer(UserContext context, String strManufacturerID, boolean bRelated, boolean bResell) throws SQLException {
		// Key example: " abc" with bResell gives "R:ABC", and "ABC" without it; the two never
		// match each other.
		hsManufacturers.add(getKey(strManufacturerID, bResell));
		if (bRelated) {
			CHSC_MANUFACTURERS[] children = CHSC_MANUFACTURERS_Factory.getInstance().getChildManufacturers(context, strManufacturerID);
			if (children != null)
				for (CHSC_MANUFACTURERS m : children)
					hsManufacturers.add(getKey(m.getManufacturerID(), bResell));
		}
	}

	String getKey(String strManufacturerID, boolean bResell) {
		String strID = StringExtras.blankNULL(strManufacturerID).trim().toUpperCase();
		return bResell ? "R:" + strID : strID;
	}

	/**
	 * The manufacturer a line's figures belong to (trimmed, never null).
	 */
	public String getManufacturerID(QUOTELINE line) {
		// Unlike getKey, this keeps the ID's case.
		return StringExtras.blankNULL(line.getManufacturerID()).trim();
	}

	/** resets the subclass's totals; called at the start of every scan **/
	public void clear() {
	}

	protected void startScan() {
	}

	protected void endScan() {
	}

	/** one counted line with its quantity and markup (null: the line's own figures) **/
	public abstract void add(QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup);

	public void scan() {
		clear();
		startScan();
		boolean bHasOptions = quote.hasOptions();
		// Starts true so lines before the first option count; bInChosen starts false, so with a
		// chosen option those lines are skipped.
		boolean bInShown = true;
		boolean bInChosen = false;
		for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
			QUOTELINE line = quote.getLine(nIndex);
			if (line.isOptionAny()) {
				// Set on the option line itself, so that line belongs to its own block.
				bInShown = isShown(line);
				bInChosen = line.equals(lineOptionToCalculate);
			}
			if (line.isBlank())
				continue;
			// A chosen option replaces the option bits entirely while scan-all is off.
			if (!bScanAll && lineOptionToCalculate != null) {
				if (!bInChosen)
					continue;
			} else if (bHasOptions && !bInShown)
				continue;
			if (!containsManufacturer(line))
				continue;
			add(line, getQuantity(line), null);
		}
		endScan();
	}

	boolean isShown(QUOTELINE line) {
		// Each bit admits one option state; e.g. 0x12 counts won and lost blocks only.
		return ((nOptions & 1) > 0 && line.isOption()) || ((nOptions & 2) > 0 && line.isOptionWon())
			|| ((nOptions & 4) > 0 && line.isOptionPending()) || ((nOptions & 8) > 0 && line.isOptionAbandoned())
			|| ((nOptions & 0x10) > 0 && line.isOptionLost());
	}

	boolean containsManufacturer(QUOTELINE line) {
		if (hsManufacturers.isEmpty())
			return true;
		// Structure lines pass whatever their manufacturer, so blocks and kits keep their shape in
		// a filtered scan.
		if (line.isOptionAny() || line.isKit() || line.isSubtotal() || line.isNote() || line.isINote())
			return true;
		return hsManufacturers.contains(getKey(line.getManufacturerID(), line.isSell()));
	}

	BigDecimal getCount(QUOTELINE line) {
		BigDecimal bd = counts == null ? null : counts.getCount(line);
		// Without a customer count the line's base quantity is used.
		return bd == null ? line.getBaseQuantity() : bd;
	}

	/**
	 * Null when the line's own quantity applies; a kit part is scaled by its kit's count.
	 */
	BigDecimal getQuantity(QUOTELINE line) {
		BigDecimal bd = counts == null ? null : counts.getCount(line);
		// Example: a lamp with base quantity 2 in a kit counted 3 gives 6; without customer counts
		// other lines answer null and keep their own figures.
		if (line.isKitComponentOrLamp(true) || line.isAcc()) {
			QUOTELINE kit = line.getKit();
			if (kit != null)
				bd = BDMath.multiply(bd == null ? line.getBaseQuantity() : bd, getCount(kit));
		}
		return bd;
	}
}
