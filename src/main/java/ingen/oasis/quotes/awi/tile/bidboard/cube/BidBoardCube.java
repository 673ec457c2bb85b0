package ingen.oasis.quotes.awi.tile.bidboard.cube;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * Cube of quote header fields, one row per quote transaction set, grouped by sales account and
 * then by project name.
 */
public class BidBoardCube extends Cube {

	/**
	 * BidBoardCube, Super constructor.
	 * 
	 * @param context
	 */
	public BidBoardCube(UserContext context) {
		// This constructor adds no fields or rows; setDefaultFields and addRows must be called
		// before the totals are read.
		super(context);
		fact = new FieldFactory(context, "/ingen/oasis/quotes/grp/fieldlists/headerlevel/FieldList.xml");
	}

	/**
	 * BidBoardCube, constructs the requested list of quotes.
	 * 
	 * @param quotes
	 * @param context
	 */
	public BidBoardCube(List<CHSC_QUOTE> quotes, UserContext context) {
		super(context);
		fact = new FieldFactory(context, "/ingen/oasis/quotes/grp/fieldlists/headerlevel/FieldList.xml");
		this.setDefaultFields();
		this.addRows(quotes);
	}

	/**
	 * Sets the default fields for the cube, The group fields and the fields
	 * that are available. No filters!
	 * 
	 */
	public void setDefaultFields() {
		// Fields are added in Ifields declaration order, so a field's position in the cube equals
		// its enum ordinal, which the total lookups below rely on.
		for (Ifields ifield : Ifields.values()) {

			// Only these two fields become groups, and they are added in enum order, so
			// PROJECT_NAME is added before SALES_ACCOUNT.
			if (ifield == Ifields.SALES_ACCOUNT || ifield == Ifields.PROJECT_NAME) {
				this.addGroup(ifield.getIfieldName());
			}
			this.addField(ifield.getIfieldName());
		}
	}

	/**
	 * Adds rows to Cube, Using a list of quotes.
	 * 
	 * @param quotes
	 *            , The quotes list to be loaded.
	 */
	public void addRows(List<CHSC_QUOTE> quotes) {

		if (quotes != null) {
			// A null list adds nothing; a null element throws inside the try and is only logged.
			for (CHSC_QUOTE quote : quotes) {
				try {
					IQuoteTransactionSet tset = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null,
							this.getContext(), quote.getDBID(), quote.getQuoteID());

					// Quotes with no transaction set are skipped quietly, and any exception is
					// logged so one bad quote never stops the rest of the list from loading.
					if (tset != null) {
						addRow(tset);
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	/**
	 * Calculate bid value for each of the quotes Note: This will be used on each
	 * of the table.
	 */
	public BigDecimal getTotalSellForQuotes(String strQuoteLevel) {

		BigDecimal bdTotal = new BigDecimal(0);

		ArrayList<Table> alTables = getTables();
		// An unknown or null level falls back to the Sell column.
		int nQuoteLevelOrdinal = getQuoteLevelIFieldIndex(strQuoteLevel);

		if (alTables != null) {
			for (Table table : alTables) {
				// total column index is the field ordinal plus one
				Currency cSell = (Currency) table.getTotal(nQuoteLevelOrdinal + 1);
				// For example, tables totalling 100.00 and 250.50 give 350.50; with no tables the
				// result is 0.
				bdTotal = bdTotal.add(cSell.getValue());
			}
		}

		return bdTotal;
	}

	/**
	 * Calculate earnings for each quote, Note: This will be used on each of the
	 * table.
	 */
	public BigDecimal getTotalEarningsForQuotes(String strQuoteLevel) {

		BigDecimal bdTotal = new BigDecimal(0);

		ArrayList<Table> alTables = getTables();
		// An unknown or null level falls back to the SellEarnings column.
		int nQuoteLevelOrdinal = getQuoteLevelEarningsIFieldIndex(strQuoteLevel);

		if (alTables != null) {
			for (Table table : alTables) {
				// total column index is the field ordinal plus one
				Currency cSell = (Currency) table.getTotal(nQuoteLevelOrdinal + 1);
				bdTotal = bdTotal.add(cSell.getValue());
			}
		}

		return bdTotal;
	}

	/**
	 * Gets the tables which to be check for bidvalue, or null when there are none.
	 * 
	 */
	private ArrayList<Table> getTables() {

		// Returning null instead of an empty list lets both totals skip the loop and return 0.
		if (!getAllTables().isEmpty()) {
			return getAllTables();
		} else {
			return null;
		}
	}

	/**
	 * Gets the index of field for the current level
	 * 
	 * @param str
	 * 
	 * @return i int index of the field, As the field are based in a [] array
	 */
	public int getQuoteLevelIFieldIndex(String str) {

		int i = 0;

		// The match is on the field name, such as "Level1", not the enum constant name.
		if (NString.equals(str, Ifields.LEVEL1.getIfieldName())) {
			i = Ifields.LEVEL1.ordinal();
		} else if (NString.equals(str, Ifields.LEVEL2.getIfieldName())) {
			i = Ifields.LEVEL2.ordinal();
		} else if (NString.equals(str, Ifields.LEVEL3.getIfieldName())) {
			i = Ifields.LEVEL3.ordinal();
		} else {
			i = Ifields.SELL_PRICE.ordinal();
		}

		return i;
	}

	/**
	 * Gets the index of the earnings field for the current level
	 * 
	 * @param str
	 * @return int index of the earnings field
	 */
	public int getQuoteLevelEarningsIFieldIndex(String str) {

		int i = 0;

		// Levels are matched against the LEVELn names, yet the earnings ordinal is returned, so
		// callers pass the same level string to both getters.
		if (NString.equals(str, Ifields.LEVEL1.getIfieldName())) {
			i = Ifields.LEVEL1_EARNINGS.ordinal();
		} else if (NString.equals(str, Ifields.LEVEL2.getIfieldName())) {
			i = Ifields.LEVEL2_EARNINGS.ordinal();
		} else if (NString.equals(str, Ifields.LEVEL3.getIfieldName())) {
			i = Ifields.LEVEL3_EARNINGS.ordinal();
		} else {
			i = Ifields.SELL_EARNINGS.ordinal();
		}

		return i;
	}

}
