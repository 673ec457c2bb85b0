/*
 * Wraps one QUOTELINE as a row of a QuoteTransactionSet, passing most getters and setters straight
 * to the line and calling rowUpdated after each edit so the quote is flagged dirty and listeners
 * get a "SetRowUpdate" action. Price getters on kit, option and subtotal rows do not read the
 * line; they sum neighbouring rows of the set, so their results depend on row order. A part lookup
 * runs doLookup, then doSKULookup, then either doExpandKit (which inserts component rows) or
 * doValidatePart; doValidatePart's CallBack drives setInteractive and set(Part,int), then a
 * recalculation and a commit. Purchase-order and submittal rows are attached from outside through
 * their setters and are only read here.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PLU;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.SyncCallback;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.pricing.plu.dlg.SelectPartFromList_dialog;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.specialization.Specialization;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;
import istad.swing.Message;
import istad.swing.Question;
import istad.swing.jtable.TableCopyPaste;
import istad.util.Date;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * PURPOSE: 	To implement the IQuoteTransactionSetRow
 * 
 * 
 */
public class QuoteTransactionSetRow implements IQuoteTransactionSetRow
{
	/**
	 * Owning set; row order, neighbour lookups, the context and the change events all go through
	 * it.
	 */
	QuoteTransactionSet			qts;
	/**
	 * Backing database line; nearly every accessor reads or writes it directly.
	 */
	QUOTELINE					line;
	/**
	 * Stays null until setPORows is called; the vendor quantity methods return null while it is
	 * null.
	 */
	ArrayList<ITransactionSetRow>		vPORows;
	ArrayList<CHSC_PAGE>		vSubmittalRows;
	/**
	 * Cached view built lazily by getBuildAttributeView; setPartNumber and setBuildAttributes
	 * reset it to null so it is rebuilt.
	 */
	BuildAttributeView 			bav					= null;

	public QuoteTransactionSetRow(QuoteTransactionSet qts, QUOTELINE line)
	{
		this.qts = qts;
		this.line = line;
	}

	/**
	 * Purpose:	Join up the PO Rows if they were looked up
	 */
	public void setPORows(ArrayList<ITransactionSetRow> vPORows)
	{
		// Stored as given, with no copy; later changes to the caller's list show up in the vendor
		// quantity totals.
		this.vPORows = vPORows;
	}

	@Override
	public ArrayList<ITransactionSetRow> getPORows()
	{
		return vPORows;
	}

	/**
	 * Purpose:	Join up the Submittals Rows if they were looked up
	 */
	public void setSubmittalRows(ArrayList<CHSC_PAGE> vSubmittalRows)
	{
		this.vSubmittalRows = vSubmittalRows;
	}

	public ArrayList<CHSC_PAGE> getSubmittalRows()
	{
		return vSubmittalRows;
	}
	/**
	 * The underlying DBO
	 * @return	the DBO or null if none
	 */
	@Override
	public QUOTELINE getQuoteLine()
	{
		return line;
	}
	@Override
	public IQuoteTransactionSet getTransactionSet()
	{
		return qts;
	}
	// marks the quote dirty and notifies listeners that this row changed
	public void rowUpdated()
	{
		qts.getQuote().setDirty(true);
		qts.fireAction(line, "SetRowUpdate");
	}

	@Override
	public boolean isBlank()
	{
		return line.isBlank();
	}

	@Override
	public boolean isPart()
	{
		return line.isPart();
	}

	@Override
	public boolean isLamp()
	{
		return line.isLamp(true);
	}

	@Override
	public boolean isKit()
	{
		return line.isKit();
	}

	@Override
	public boolean isKitComponentOnly()
	{
		return line.isKitComponentOnly();
	}

	@Override
	public boolean isOptionAny()
	{
		return line.isOptionAny();
	}

	@Override
	public boolean isOption()
	{
		return line.isOption();
	}
	@Override
	public boolean isOptionPending()
	{
		return line.isOptionPending();
	}
	public boolean isOptionHidden()
	{
		return line.isOptionHidden();
	}
	@Override
	public boolean isOptionAbandoned()
	{
		return line.isOptionAbandoned();
	}

	@Override
	public boolean isOptionLost()
	{
		return line.isOptionLost();
	}

	@Override
	public boolean isOptionWin()
	{
		return line.isOptionWon();
	}

	@Override
	public boolean isNote()
	{
		return line.isNote();
	}

	@Override
	public boolean isAdder()
	{
		return line.isAdder();
	}

	@Override
	public boolean isBlankLine()
	{
		return line.isBlankLine();
	}

	@Override
	public boolean isBreakLine()
	{
		return line.isBreakLine();
	}

	@Override
	public boolean isLot()
	{
		return line.isLot();
	}

	@Override
	public boolean isDrawings()
	{
		return line.isDrawings();
	}

	@Override
	public boolean isRebate()
	{
		return line.isRebate();
	}

	@Override
	public boolean isCharge()
	{
		return line.isCharge();
	}

	@Override
	public boolean isAlternate()
	{
		return line.isAlternate();
	}

	@Override
	public boolean isLotLink()
	{
		return line.isLotLink();
	}

	@Override
	public boolean isRepLot()
	{
		return line.isRepLot();
	}

	@Override
	public boolean isFreight()
	{
		return line.isFreight();
	}
	
	@Override
	public boolean isTax()
	{
		return line.isTax();
	}
	
	@Override
	public boolean isCourtesyQuote()
	{
		return line.isCourtesyQuote();
	}

	@Override
	public boolean isMisc()
	{
		return line.isMisc();
	}

	@Override
	public boolean isINote()
	{
		return line.isINote();
	}

	@Override
	public boolean isOverage()
	{
		return line.isOverage();
	}

	@Override
	public boolean isProfit()
	{
		// Gives the same answer as isOverage.
		return line.isOverage();
	}

	@Override
	public boolean isOverageTo()
	{
		return line.isOverageTo();
	}

	@Override
	public boolean isSubtotal()
	{
		return line.isSubtotal();
	}
	@Override
	public boolean isNoQuote() { return line.isNoQuote(); }

	/**
	 * Purpose:	to get a value indicating this row is a kit component or a lamp.  This includes lamps and components
	 * 			marked as components on the row code field
	 * 
	 * @return	true if this row is an actual kit component or lamp, false otherwise
	 */
	@Override
	public boolean isKitComponentOrLamp(boolean bIncludenoQuote)
	{
		return line.isKitComponentOrLamp(bIncludenoQuote);
	}

	/**
	 * Purpose:	to determine whether this is an acc
	 * 
	 * @return
	 */
	@Override
	public boolean isAcc()
	{
		return line.isAcc();
	}
	/**
	 * Purpose:	to determine whether this line is resold
	 * 
	 * @return
	 */
	@Override
	public boolean isSell()
	{
		return line.isSell();
	}

	@Override
	public int getLineUID()
	{
		return line.getLineUID();
	}

	/**
	 * Checks only the next line of the underlying QUOTE, not the rows of the set: a kit has
	 * components when the line right after it is a component or lamp, counting no-quote lines. A
	 * note between the two gives false.
	 */
	public boolean hasComponents()
	{
		boolean b = false;
		if ( isKit() ) {
			QUOTE q = line.getQuote();
			int n = q.getLineIndex(line);
			QUOTELINE lC = q.getLine(n+1);
			b = lC != null && lC.isKitComponentOrLamp(true);
		}
		return b;
	}

	/**
	 * Only for non-kit rows: true when the next QUOTE line is an accessory or a lamp. It is false
	 * for kits and for the last line, where the lookup gives null.
	 */
	public boolean hasAccessories()
	{
		boolean b = false;
		if ( !isKit() ) {
			QUOTE q = line.getQuote();
			int n = q.getLineIndex(line);
			QUOTELINE lC = q.getLine(n+1);
			if ( lC != null ) {
				b = lC.isAcc() || lC.isLamp(true);
			}
		}
		return b;
	}

	@Override
	public String getCode()
	{
		return line.getQuantityCodeName();
	}

	@Override
	public void setCode(String code)
	{
		line.setQuantityCode(code);
		rowUpdated();
	}

	@Override
	public BigDecimal getQuantity()
	{
		return line.getBaseQuantity();
	}

	@Override
	public void setQuantity(BigDecimal bd)
	{
		line.setBaseQuantity(bd);
		rowUpdated();
	}

	@Override
	public String getType()
	{
		return line.getType();
	}

	@Override
	public void setType(String type)
	{
		line.setType(type);
		rowUpdated();
	}

	@Override
	public String getManufacturerID()
	{
		return line.getManufacturerID();
	}

	@Override
	public void setManufacturerID(String manufacturerID)
	{
		line.setManufacturerID(manufacturerID);
		rowUpdated();
	}

	/**
	 * Falls back to the raw manufacturer ID when the factory lookup throws SQLException, so
	 * callers always get some text, possibly null.
	 */
	@Override
	public String getManufacturerDisplayID()
	{
		String displayID = getManufacturerID();
		try {
			displayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(getTransactionSet().getContext(), displayID);
		}
		catch (SQLException ex) {
			Debug.log(ex);
		}
		return displayID;
	}

	public String getManufacturerName()
	{
		// Same fallback as the display ID: on SQLException the raw ID is returned in place of a
		// name.
		String name = getManufacturerID();
		try {
			name = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getTransactionSet().getContext(), name);
		}
		catch (SQLException ex) {
			Debug.log(ex);
		}
		return name;
	}

	@Override
	public CHSC_MANUFACTURERS getManufacturer()
	{
		// Returns null both when no manufacturer exists and when the lookup throws; callers such
		// as set and doValidatePart treat null as "no manufacturer".
		CHSC_MANUFACTURERS mfg = null;
		try {
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getTransactionSet().getContext(), getManufacturerID());
		}
		catch (SQLException ex) {
			Debug.log(ex);
		}
		return mfg;

	}

	/**
	 * Returns null for non-kit rows. For a kit it walks forward from the next row, collecting
	 * components and lamps (no-quote ones included) and skipping notes and internal notes. It
	 * stops at the first other row, so a kit at rows 4 with rows 5 C, 6 note, 7 L, 8 part gives
	 * rows 5 and 7.
	 */
	public ArrayList<IQuoteTransactionSetRow> getKitRows()
	{
		ArrayList<IQuoteTransactionSetRow> al = null;
		if ( isKit() ) {
			al = new ArrayList<IQuoteTransactionSetRow>();
			int nRowCount = qts.getRows().size();
			for ( int nIndex = getLineIndex()+1; nIndex < nRowCount; nIndex++ ) {
				IQuoteTransactionSetRow row = qts.getRows().get(nIndex);
				if ( row.isKitComponentOrLamp(true) ) {
					al.add(row);
				}
				else if ( row.isNote() || row.isINote() ) {
					// keep moving
				}
				else {
					break;
				}
			}
		}
		return al;
	}

	/**
	 * Returns null unless this is an option row of any kind. Otherwise it collects every following
	 * row, whatever its type, up to the next option row or the end of the set.
	 */
	public ArrayList<IQuoteTransactionSetRow> getOptionRows()
	{
		ArrayList<IQuoteTransactionSetRow> al = null;
		if ( isOptionAny() ) {
			al = new ArrayList<IQuoteTransactionSetRow>();
			int nRowCount = qts.getRows().size();
			for ( int nIndex = getLineIndex()+1; nIndex < nRowCount; nIndex++ ) {
				IQuoteTransactionSetRow row = qts.getRows().get(nIndex);
				if ( row.isOptionAny() ) {
					break;
				}
				else {
					al.add(row);
				}
			}
		}
		return al;
	}

	/**
	 * Walks backward from the previous row and returns the nearest option row of any kind; it
	 * returns null when there is none or when this row is itself a plain option.
	 */
	public IQuoteTransactionSetRow getOptionRowParent()
	{
		IQuoteTransactionSetRow option = null;
		if ( !isOption() ) {
			for ( int nIndex = getLineIndex()-1; nIndex >= 0; nIndex-- ) {
				IQuoteTransactionSetRow row = qts.getRows().get(nIndex);
				if ( row.isOptionAny() ) {
					return row;
				}
			}
		}
		return option;
	}

	/**
	 * The checks run in a fixed order, so a line that matches more than one option state gets the
	 * first label; plain option wins over all others, and "Option (Any)" is the catch-all. Returns
	 * null when the row is not an option.
	 */
	public String getOptionType()
	{
		String str = null;
		if ( isOption() ) {
			str = "Option";
		}
		else if ( isOptionWin() ) {
			str = "Win Option";
		}
		else if ( isOptionLost() ) {
			str = "Lost Option";
		}
		else if ( isOptionPending() ) {
			str = "Pending Option";
		}
		else if ( isOptionAbandoned() ) {
			str = "Abandoned Option";
		}
		else if ( isOptionHidden() ) {
			str = "Hidden Option";
		}
		else if ( isOptionAny() ) {
			str = "Option (Any)";
		}
		return str;
	}

	/**
	 * Returns null unless this is a subtotal. It walks backward and stops at the previous subtotal
	 * or option row; each row is inserted at index 0, so the list keeps sheet order from top to
	 * bottom.
	 */
	public ArrayList<IQuoteTransactionSetRow> getSubtotalRows()
	{
		ArrayList<IQuoteTransactionSetRow> al = null;
		if ( isSubtotal() ) {
			al = new ArrayList<IQuoteTransactionSetRow>();
			for ( int nIndex = getLineIndex()-1; nIndex >= 0; nIndex-- ) {
				IQuoteTransactionSetRow row = qts.getRows().get(nIndex);
				if ( row.isOptionAny() || row.isSubtotal() ) {
					break;
				}
				else {
					al.add(0,row);
				}
			}
		}
		return al;
	}

	/**
	 * nColumn selects the price column as used by the getters below: -5 book, -2 cost, -3 base, -4
	 * overageable base, 0 sell, 1 to 3 the levels. Each component's total uses its own base
	 * quantity. The result starts as null and stays null when the kit has no components.
	 */
	BigDecimal getKitTotalPrice(int nColumn)
	{
		BigDecimal bd = null;
		if ( isKit() ) {
			for ( IQuoteTransactionSetRow row : getKitRows() ) {
				QUOTELINE lineT = (QUOTELINE)row.getQuoteLine();
				bd = BDMath.add(bd,lineT.getTotalPrice(nColumn, lineT.getBaseQuantity(), null));
			}
		}
		return bd;
	}

	/**
	 * Two kinds of rows count toward the total. A component or accessory adds its own line total
	 * times the quantity of its kit, which comes from the customer counts when the set has them.
	 * Parts, lots, charges, overage and courtesy-quote rows, plus rep lots whose lot-link material
	 * exists, add their total at their own quantity or customer count. Components with no kit and
	 * all other row types add nothing.
	 */
	BigDecimal getOptionTotalPrice(int nColumn)
	{
		BigDecimal bd = null;
		if ( isOptionAny() ) {
			for ( IQuoteTransactionSetRow row : getOptionRows() ) {
				QUOTELINE lineT = (QUOTELINE)row.getQuoteLine();
				if ( lineT.isKitComponentOrLamp(true) || lineT.isAcc() ) {
					QUOTELINE lineKit = lineT.getKit();
					if ( lineKit != null ) {
						BigDecimal bdQTY = lineKit.getBaseQuantity();
						if ( qts.getQuoteCustomerCounts() != null ) {
							// Example: kit quantity 3 overridden by a customer count of 2, and a
							// component line total of 10 for its own quantity, adds 20 to the
							// option total.
							bdQTY = qts.getQuoteCustomerCounts().getCount(lineKit);
						}
						BigDecimal bdM = BDMath.multiply(bdQTY, lineT.getTotalPrice(nColumn, lineT.getBaseQuantity(), null)); 
						bd = BDMath.add(bd,bdM);
					}
				}
				else if ( lineT.isPart() || 
					(lineT.isRepLot() && lineT.getQuote().haveMaterialForLotLink(lineT.getManufacturerID(),lineT.isLamp(true))) || 
					lineT.isLot() ||
					lineT.isCharge() ||
					lineT.isOverage() ||
					lineT.isCourtesyQuote() ){
					BigDecimal bdQTY = lineT.getBaseQuantity();
					if ( qts.getQuoteCustomerCounts() != null ) {
						bdQTY = qts.getQuoteCustomerCounts().getCount(lineT);
					}
					bd = BDMath.add(bd,lineT.getTotalPrice(nColumn, bdQTY, null));
				}
			}
		}
		return bd;
	}

	/**
	 * Follows the same rules as getOptionTotalPrice over getSubtotalRows, with one difference:
	 * charge rows are not in the list of types that count, so they add nothing to a subtotal.
	 */
	BigDecimal getSubtotalTotalPrice(int nColumn)
	{
		BigDecimal bd = null;
		if ( isSubtotal() ) {
			QuoteTransactionSet qtsT = (QuoteTransactionSet)getTransactionSet();
			for ( IQuoteTransactionSetRow row : getSubtotalRows() ) {
				QUOTELINE lineT = (QUOTELINE)row.getQuoteLine();
				if ( lineT.isKitComponentOrLamp(true) || lineT.isAcc() ) {
					QUOTELINE lineKit = lineT.getKit();
					if ( lineKit != null ) {
						BigDecimal bdQTY = lineKit.getBaseQuantity();
						if ( qtsT.getQuoteCustomerCounts() != null ) {
							bdQTY = qtsT.getQuoteCustomerCounts().getCount(lineKit);
						}
						BigDecimal bdM = BDMath.multiply(bdQTY, lineT.getTotalPrice(nColumn, lineT.getBaseQuantity(), null)); 
						bd = BDMath.add(bd,bdM);
					}
				}
				else if ( lineT.isPart() || 
					(lineT.isRepLot() && lineT.getQuote().haveMaterialForLotLink(lineT.getManufacturerID(),lineT.isLamp(true))) || 
					lineT.isLot() ||
					lineT.isOverage() ||
					lineT.isCourtesyQuote() ){
					BigDecimal bdQTY = lineT.getBaseQuantity();
					if ( qtsT.getQuoteCustomerCounts() != null ) {
						bdQTY = qtsT.getQuoteCustomerCounts().getCount(lineT);
					}
					bd = BDMath.add(bd,lineT.getTotalPrice(nColumn, bdQTY, null));
				}
			}
		}
		return bd;
	}
	/**
	 * Sets the display ID from the human readable form so you can enter either
	 * 
	 */
	@Override
	public void setManufacturerDisplayID(String displayID)
	{
		// A blank or null display ID clears the manufacturer. An unknown one is kept as the raw ID
		// only on courtesy-quote, no-quote and rep-lot rows. On any other row it leaves the
		// current ID unchanged.
		try {
			if ( StringExtras.isBlankNULL(displayID) ) {
				setManufacturerID("");
			}
			else {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(getTransactionSet().getContext(), displayID);
				if ( mfg != null ) {
					setManufacturerID(mfg.getManufacturerID());
				}
				else if (isCourtesyQuote() || isNoQuote() || isRepLot()){
					// special lines may use a manufacturer that isn't set up - keep the displayID as the manufacturerID
					setManufacturerID(displayID);
				}
			}
		}
		catch (SQLException ex) {
			// A failed lookup is only logged. rowUpdated below still runs, so listeners are
			// notified even when nothing changed.
			Debug.log(ex);
		}
		rowUpdated();
	}

	@Override
	public String getPartNumber()
	{
		return line.getPartNumber();
	}

	@Override
	public void setPartNumber(String partNumber)
	{
		// Does nothing when the number is unchanged, so existing build attributes survive
		// re-entering the same part. A new number clears the stored attributes and the cached view
		// before it is stored.
		if ( !StringExtras.isEqualNULL(line.getPartNumber(), partNumber) ) {
			line.setBuildAttributes("");
			bav = null;
			line.setPartNumber(partNumber);
			rowUpdated();
		}
	}

	@Override
	public String getDescription()
	{
		return line.getDescription();
	}

	@Override
	public void setDescription(String description)
	{
		line.setDescription(description);
		rowUpdated();
	}

	@Override
	public String getLineNote()
	{
		return line.getLineNote();
	}

	@Override
	public void setLineNote(String lineNote)
	{
		line.setLineNote(lineNote);
		rowUpdated();
	}

	@Override
	public String getLineINote()
	{
		return line.getLineINote();
	}

	@Override
	public void setLineINote(String lineINote)
	{
		line.setLineINote(lineINote);
		rowUpdated();
	}

	@Override
	public String getWLamp()
	{
		return line.getWLamp();
	}

	@Override
	public void setWLamp(String wLamp)
	{
		line.setWLamp(wLamp);
		rowUpdated();
	}

	@Override
	public String getFinish()
	{
		return line.getFinish();
	}

	@Override
	public void setFinish(String finish)
	{
		line.setFinish(finish);
		rowUpdated();
	}

	@Override
	public String getVoltage()
	{
		return line.getVoltage();
	}

	@Override
	public void setVoltage(String voltage)
	{
		line.setVoltage(voltage);
		rowUpdated();
	}

	/**
	 * Kit, option and subtotal rows return an aggregate of their member rows in column -5. All
	 * other rows return the stored book price. setBook writes the stored value only, so on
	 * aggregate rows a value that is set is not what is read back.
	 */
	@Override
	public BigDecimal getBook()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(-5);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(-5);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(-5);
		}
		else {
			bd = line.getBookPrice();
		}
		return bd;
	}

	@Override
	public void setBook(BigDecimal bd)
	{
		line.setBookPrice(bd);
		rowUpdated();
	}

	@Override
	public boolean isResell()
	{
		return line.isSell();
	}

	@Override
	public void setResell(boolean b)
	{
		// Resale is stored on the line as the buy/sell flag "Y" or "N"; isResell and isSell read
		// it back from the line.
		line.setBuySell(b ? "Y" : "N");
		rowUpdated();
	}

	@Override
	public void setUnitQuantity(String unitQuantity)
	{
		// Unlike most setters, this one does not call rowUpdated, so neither the dirty flag nor
		// the row event fires. setPartQuantity and setOverageSplit behave the same way.
		line.setUnitQuantity(unitQuantity);
	}

	@Override
	public String getUnitQuantity()
	{
		return line.getUnitQuantity();
	}

	@Override
	public void setPartQuantity(String partQuantity)
	{
		line.setPartQuantity(partQuantity);
	}

	@Override
	public String getPartQuantity()
	{
		return line.getPartQuantity();
	}

	/**
	 * Aggregate rows sum column -2 of their members, and other rows return the stored cost; the
	 * dispatch order is kit, then option, then subtotal.
	 */
	@Override
	public BigDecimal getCost()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(-2);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(-2);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(-2);
		}
		else {
			bd = line.getCost();
		}
		return bd;
	}

	@Override
	public void setCost(BigDecimal bd)
	{
		line.setCost(bd);
		rowUpdated();
	}

	@Override
	public BigDecimal getLandedCost()
	{
		return line.getLandedCost();
	}

	/*
	 * (non-Javadoc)
	 * @see ingen.oasis.interapp.quotes.IQuoteTransactionSetRow#calculateCurrentLandedCost()
	 */
	@Override
	public BigDecimal calculateCurrentLandedCost() throws SQLException
	{
		return line.calculateCurrentLandedCost();
	}

	@Override
	public void setLandedCost(BigDecimal bd)
	{
		line.setLandedCost(bd);
		rowUpdated();
	}

	/**
	 * Column -3 for aggregate rows; otherwise the manufacturer price stored on the line.
	 */
	@Override
	public BigDecimal getBase()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(-3);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(-3);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(-3);
		}
		else {
			bd = line.getMFGPrice();
		}
		return bd;
	}

	@Override
	public void setBase(BigDecimal bd)
	{
		line.setMFGPrice(bd);
		rowUpdated();
	}

	@Override
	public String getBaseCommissionWithPD()
	{
		// The value comes back as commission text with its percent-or-dollar marker, read from
		// pseudo level -3, which also holds the base price.
		return line.getLevelCommissionWithPD(-3);
	}

	@Override
	public void setBaseCommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(-3, commissionWithPD);
		rowUpdated();
	}

	@Override
	public BigDecimal getOBase()
	{
		// Column -4 for aggregate rows; otherwise the manufacturer overageable price stored on the
		// line.
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(-4);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(-4);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(-4);
		}
		else {
			bd = line.getMFGOPrice();
		}
		return bd;
	}

	@Override
	public void setOBase(BigDecimal bd)
	{
		line.setMFGOPrice(bd);
		rowUpdated();
	}

	@Override
	public String getOBaseCommissionWithPD()
	{
		return line.getLevelCommissionWithPD(-4);
	}

	@Override
	public void setOBaseCommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(-4, commissionWithPD);
		rowUpdated();
	}

	@Override
	public BigDecimal getOverageSplit()
	{
		return line.getOveragePercent();
	}

	@Override
	public void setOverageSplit(BigDecimal bd)
	{
		line.setOveragePercent(bd);
	}

	@Override
	public BigDecimal getSell()
	{
		// Column 0 for aggregate rows; otherwise the distributor price. This value is the one
		// compared against existing pricing in setInteractive.
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(0);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(0);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(0);
		}
		else {
			bd = line.getDistributorPrice();
		}
		return bd;
	}

	@Override
	public void setSell(BigDecimal bd)
	{
		line.setDistributorPrice(bd);
		rowUpdated();
	}

	@Override
	public String getSellCommissionWithPD()
	{
		return line.getLevelCommissionWithPD(0);
	}

	@Override
	public void setSellCommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(0, commissionWithPD);
		rowUpdated();
	}

	@Override
	public String getSellFormula()
	{
		return line.getDistributorFormula();
	}

	@Override
	public void setSellFormula(String formula)
	{
		line.setDistributorFormula(formula);
		rowUpdated();
	}

	@Override
	public BigDecimal getLevel1()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(1);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(1);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(1);
		}
		else {
			bd = line.getLevel1();
		}
		return bd;
	}

	@Override
	public void setLevel1(BigDecimal bd)
	{
		line.setLevel1(bd);
		rowUpdated();
	}

	@Override
	public String getLevel1CommissionWithPD()
	{
		return line.getLevelCommissionWithPD(1);
	}

	@Override
	public void setLevel1CommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(1, commissionWithPD);
		rowUpdated();
	}

	@Override
	public String getLevel1Formula()
	{
		return line.getLevel1Formula();
	}

	@Override
	public void setLevel1Formula(String formula)
	{
		line.setLevel1Formula(formula);
		rowUpdated();
	}

	@Override
	public BigDecimal getLevel2()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(2);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(2);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(2);
		}
		else {
			bd = line.getLevel2();
		}
		return bd;
	}

	@Override
	public void setLevel2(BigDecimal bd)
	{
		line.setLevel2(bd);
		rowUpdated();
	}

	@Override
	public String getLevel2CommissionWithPD()
	{
		return line.getLevelCommissionWithPD(2);
	}

	@Override
	public void setLevel2CommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(2, commissionWithPD);
		rowUpdated();
	}

	@Override
	public String getLevel2Formula()
	{
		return line.getLevel2Formula();
	}

	@Override
	public void setLevel2Formula(String formula)
	{
		line.setLevel2Formula(formula);
		rowUpdated();
	}

	@Override
	public BigDecimal getLevel3()
	{
		BigDecimal bd;
		if ( line.isKit() ) {
			bd = getKitTotalPrice(3);
		}
		else if ( line.isOptionAny() ) {
			bd = getOptionTotalPrice(3);
		}
		else if ( line.isSubtotal() ) {
			bd = getSubtotalTotalPrice(3);
		}
		else {
			bd = line.getLevel3();
		}
		return bd;
	}

	@Override
	public void setLevel3(BigDecimal bd)
	{
		line.setLevel3(bd);
		rowUpdated();
	}

	@Override
	public String getLevel3CommissionWithPD()
	{
		return line.getLevelCommissionWithPD(3);
	}

	@Override
	public void setLevel3CommissionWithPD(String commissionWithPD)
	{
		line.setLevelCommissionWithPD(3, commissionWithPD);
		rowUpdated();
	}

	@Override
	public String getLevel3Formula()
	{
		return line.getLevel3Formula();
	}

	@Override
	public void setLevel3Formula(String formula)
	{
		line.setLevel3Formula(formula);
		rowUpdated();
	}

	@Override
	public BigDecimal getMFGTarget()
	{
		return line.getMFGTargetPrice();
	}

	@Override
	public void setMFGTarget(BigDecimal bd)
	{
		line.setMFGTargetPrice(bd);
		rowUpdated();
	}

	@Override
	public String getMFGQuote()
	{
		return line.getMFGQuote();
	}

	@Override
	public void setMFGQuote(String quote)
	{
		line.setMFGQuote(quote);
		rowUpdated();
	}

	@Override
	public int getSpecStat()
	{
		return line.getSpecifierStatus();
	}

	@Override
	public void setSpecStat(int n)
	{
		line.setSpecifierStatus(n);
		rowUpdated();
	}

	/**
	 * Finds this row's position in the set by matching line UIDs, so it stays right after rows are
	 * inserted or removed. Returns -1 when the UID is not in the set. Each call scans the rows
	 * linearly, and the neighbour walks above call it once per use.
	 */
	public int getLineIndex()
	{
		ArrayList<IQuoteTransactionSetRow> rows = qts.getRows();
		for ( int nIndex = 0; nIndex < rows.size(); nIndex++ ) {
			if ( rows.get(nIndex).getLineUID() == getLineUID() ) {
				return nIndex;
			}
		}
		return -1;
	}

	/**
	 * Only components, lamps and accessories have a kit. The walk goes backward from this row. The
	 * first part or courtesy-quote row is the parent unless this row is component-only or that row
	 * is a blank line. A no-quote row ends the search with null. A kit row is the parent except
	 * for accessories or blank lines. All other rows are skipped.
	 */
	@Override
	public IQuoteTransactionSetRow getKit()
	{
		ArrayList<IQuoteTransactionSetRow> rows = qts.getRows();
		if ( isKitComponentOrLamp(true) || isAcc() ) {
			int nLine = getLineIndex();
			for ( int nIndex = nLine; nIndex >= 0; nIndex-- )
			{
				IQuoteTransactionSetRow lineT = rows.get(nIndex);
				if ( lineT.isPart() || lineT.isCourtesyQuote() ) {
					if ( isKitComponentOnly() || lineT.isBlankLine() ) {								
						return null;
					}
					return lineT;
				}
				else if ( lineT.isNoQuote() ) {
					return null;
				}
				else if ( lineT.isKit() ) {
					if ( isAcc() || lineT.isBlankLine() ) {
						return null;
					}
					return lineT;
				}
			}
		}
		return null;
	}

	@Override
	public BigDecimal getQuantityOnVendorOrders()
	{
		// Returns null until PO rows are attached and zero for an empty list. Quantities are
		// summed as int and wrapped in a BigDecimal.
		BigDecimal bd = null;
		if ( vPORows != null ) {
			int n = 0;
			for ( ITransactionSetRow porow : vPORows ) {
				n += porow.getQuantity();
			}
			bd = new BigDecimal(n);
		}
		return bd;
	}

	@Override
	public BigDecimal getQuantityOnVendorShipments(boolean bActualOnly)
	{
		BigDecimal bd = null;
		if ( vPORows != null ) {
			int n = 0;
			for ( ITransactionSetRow porow : vPORows ) {
				if ( porow.getShipments() != null ) {
					for ( CHSC_SHIPMENTLINE lineT : porow.getShipments() ) {
						// When bActualOnly is set, only shipment lines whose date type is 2 are
						// counted; otherwise every shipment line of every PO row is counted.
						if ( !bActualOnly || lineT.getDateType() == 2 ) {
							n += lineT.getQuantityShipped();
						}
					}
				}
			}
			bd = new BigDecimal(n);
		}
		return bd;
	}

	@Override
	public BigDecimal getQuantityOnVendorInvoices()
	{
		// Adds up the quantity on every invoice line of every attached PO row; null until PO rows
		// are attached.
		BigDecimal bd = null;
		if ( vPORows != null ) {
			int n = 0;
			for ( ITransactionSetRow porow : vPORows ) {
				for ( CHSC_INVOICELINE lineT : porow.getInvoices() ) {
					n += lineT.getQuantity();
				}
			}
			bd = new BigDecimal(n);
		}
		return bd;
	}

	@Override
	public BigDecimal getSellForLevel(int n)
	{
		// Level 0 is the distributor price and levels 1 to 3 the level prices. Any other level
		// returns null, so callers need a null check.
		BigDecimal bd = null;
		switch ( n )
		{
			case 0:
				bd = line.getDistributorPrice();
				break;
			case 1:
				bd = line.getLevel1();
				break;
			case 2:
				bd = line.getLevel2();
				break;
			case 3:
				bd = line.getLevel3();
				break;
		}
		return bd;
	}

	@Override
	public BigDecimal getCommissionRateForLevel(int n)
	{
		// Reads the stored commission and its marker for the level. A "$" marker means the amount
		// is dollars and is converted to a percent of that level's sell. Any other marker returns
		// the stored number unchanged, and an unknown level gives null.
		BigDecimal bdCommission = null;
		String strCommissionPD = null;
		switch ( n )
		{
			case 0:
				bdCommission = line.getDistributorCommission();
				strCommissionPD = line.getDistributorCommissionPD();
				break;
			case 1:
				bdCommission = line.getLevel1Commission();
				strCommissionPD = line.getLevel1CommissionPD();
				break;
			case 2:
				bdCommission = line.getLevel2Commission();
				strCommissionPD = line.getLevel2CommissionPD();
				break;
			case 3:
				bdCommission = line.getLevel3Commission();
				strCommissionPD = line.getLevel3CommissionPD();
				break;
		}
		BigDecimal bd = null;
		if ( strCommissionPD != null && strCommissionPD.equals("$") ) {
			BigDecimal bdSell = getSellForLevel(n);
			bd = convertToRate(bdSell, bdCommission);
		}
		else {
			bd = bdCommission;
		}
		return bd;
	}

	/**
	 * Example: 15 dollars of commission on a 200 sell gives 15 × 100 ÷ 200 = 7.5000, with scale 4
	 * and half-up rounding. Returns null when either value is null or the sell is zero, which
	 * avoids dividing by zero.
	 */
	BigDecimal convertToRate(BigDecimal bdSell, BigDecimal bdCommissionDollars)
	{
		BigDecimal bd = null;
		if ( bdSell != null && bdCommissionDollars != null && bdSell.doubleValue() != 0 ) {
			bd = bdCommissionDollars.multiply(Constants.bd100).divide(bdSell, 4, RoundingMode.HALF_UP);
		}
		return bd;
	}

	@Override
	public BigDecimal getOBaseCommissionRate()
	{
		// Same dollar-to-percent conversion as the level rates, using the overageable price as the
		// sell.
		BigDecimal bdCommission = line.getMFGOCommission();
		String strCommissionPD = line.getMFGOCommissionPD();
		BigDecimal bd;
		if ( strCommissionPD != null && strCommissionPD.equals("$") ) {
			BigDecimal bdSell = line.getMFGOPrice();
			bd = convertToRate(bdSell, bdCommission);
		}
		else {
			bd = bdCommission;
		}
		return bd;
	}
	boolean hasVariableOverage(Part part) throws SQLException
	{
		// check whether any of the price levels carries an overage split
		boolean b = false;
		// Probes price levels 1 to 14; the first one with a positive overage split ends the loop
		// with true.
		for ( int nLevel = 1; nLevel < 15; nLevel++ ) {
			BigDecimal bd = part.getOverageSplitAtLevel(nLevel);
			if ( bd != null && bd.doubleValue() > 0 ) {
				// ok this will need a variable overage set on the part line
				b = true;
				break;
			}
		}
		return b;
	}
	@Override
	public void set(Part part, int nLevel) throws Exception
	{
		// The manufacturer is fetched before setManufacturerID below, so the resale and give-back
		// checks use the manufacturer the row had on entry.
		CHSC_MANUFACTURERS mfg = getManufacturer();
		// Starts from the part's own cost; a positive cost at the part's hinted level replaces it.
		BigDecimal bdCostT = part.getCost();
		BigDecimal bdTCost = part.getCostAtLevel(part.getLevelHint());
		if ( bdTCost != null && bdTCost.doubleValue() > 0 ) {
			// prefer the cost at the hinted level
			bdCostT = bdTCost;
		}
		setManufacturerID(part.getManufacturerID());
		// With the PART_USE_MFGPART preference set to "Y", a non-blank brand on the part replaces
		// the manufacturer ID that was just set.
		if ( qts.getContext().getGlobalPreferences(null).get("PART_USE_MFGPART", "N").equals("Y") && !StringExtras.isBlankNULL(part.getMFGBrand()) ) {
			// we have a brand so use it instead
			setManufacturerID(part.getMFGBrand());
		}
		// This must run before the build attributes are written, because setPartNumber clears them
		// when the number changes.
		setPartNumber(part.getPartNumber());
		if(part.getAdderCodes() != null && part.getAdderCodes().startsWith("!build=")) {
			line.setBuildAttributes(StringExtras.replaceAll(part.getAdderCodes(), "!build=", ""));
		}
		setDescription(part.getDescription());
		getQuoteLine().setBuildAttributes(part.getBuildAttributes());
		getQuoteLine().setLeadTime(part.getLeadTime());
		setPartQuantity(part.getPartQuantity());
		// Book, quote and base fields are copied from the part only when the row has no book price
		// yet or a zero one. The second setMFGQuote call, with the base quote, comes last.
		if (getBook() == null || getBook().doubleValue() == 0 ) {
			// don't get the book price if we already got a book price!!!
			setBook(part.getBookPrice());
			setMFGQuote(part.getQQuote());
			setOBase(part.getOverageablePrice());
			setOBaseCommissionWithPD(part.getOverageableCommission() + "%");					
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
		}
		// Cost is set, and the row marked resell, only when the chosen cost is positive and the
		// manufacturer allows resale.
		if ( bdCostT != null && bdCostT.doubleValue() > 0 && mfg != null && mfg.isResaleOk() ) {
			setResell(true);
			setCost(bdCostT);
		}
		setUnitQuantity(part.getUnitQuantity());
		getQuoteLine().setStandardCarton(part.getStandardCarton());
		if ( part.getOverageSplit() != null && part.getOverageSplit().doubleValue() > 0 ) {
			setOverageSplit(part.getOverageSplit());
		}
		// If the row still has no cost and the manufacturer allows resale, the part's quote cost
		// is used. On aggregate rows getCost reads the member rows, not this line.
		if ( (getCost() == null || getCost().doubleValue() == 0) && mfg != null && mfg.isResaleOk() ) {
			// gotta make sure we grab the right price information based on what we have here
			setCost(part.getQCost());
		}

		// an overageable price replaces the book, overageable and base values
		if (part.getOverageablePrice() != null && part.getOverageablePrice().doubleValue() != 0)
		{
			// This runs unconditionally whenever the part has a nonzero overageable price, so it
			// overwrites the book, quote and base values even if the guarded block above skipped
			// them.
			setBook(part.getBookPrice());
			setMFGQuote(part.getQQuote());
			setOBase(part.getOverageablePrice());
			setOBaseCommissionWithPD(part.getOverageableCommission() + "%");					
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
		}
		// fill in the base price if none is set yet
		if ( (getBase() == null || getBase().doubleValue() == 0) && part.getBasePrice() != null && part.getBasePrice().doubleValue() != 0) {
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
		}
		String strQuote = part.getQQuote();
		BigDecimal bdPrice = null;
		BigDecimal bdComm = null;
		BigDecimal bdOverSplit = null;
		// The level hint picks which price, commission and overage split become the values applied
		// below: -5 base, -4 overageable, -3 the part's quote price level, and any other value
		// that level itself.
		switch ( part.getLevelHint() )
		{
			case -5:
				bdPrice = part.getBasePrice();
				bdComm = part.getBaseCommission();
				bdOverSplit = part.getBaseOverageSplit();
				break;
			case -4:
				bdPrice = part.getOverageablePrice();
				bdComm = part.getOverageableCommission();
				bdOverSplit = part.getOverageSplit();
				break;
			case -3:
				bdPrice = part.getPriceAtLevel(part.getQPriceLevel());
				bdComm = part.getCommissionAtLevel(part.getQPriceLevel());
				bdOverSplit = part.getOverageSplitAtLevel(part.getQPriceLevel());
				break;
			default:
				bdPrice = part.getPriceAtLevel(part.getLevelHint());
				bdComm = part.getCommissionAtLevel(part.getLevelHint());
				bdOverSplit = part.getOverageSplitAtLevel(part.getLevelHint());
				break;
		 }
		// A variable overage is written whenever any level of the part carries a split, except
		// under a base-level hint. It overrides the split set earlier from part.getOverageSplit.
		if ( part.getLevelHint() != -5 && hasVariableOverage(part) ) {
			setOverageSplit(bdOverSplit);
			setOBase(part.getOverageablePrice());
			setOBaseCommissionWithPD(part.getOverageableCommission() + "%");
		}
		// For resold lines whose manufacturer gives back commission, the commission comes off the
		// cost and is then zeroed. Example: cost 80 at 10 percent gives 80 × 10 ÷ 100 = 8, so the
		// cost becomes 72 and commission 0 is applied below.
		if ( isSell() && mfg != null && mfg.isGiveBackCommission() ) {
			BigDecimal bdCostAdjust = getCost();
			if ( bdComm != null && bdComm.doubleValue() > 0 && bdCostAdjust != null ) {
				BigDecimal bd = BDMath.multiply(bdCostAdjust, bdComm, 2);
				bd = BDMath.divide(bd, Constants.bd100,2);
				bdCostAdjust = BDMath.subtract(bdCostAdjust,bd);
				setCost(bdCostAdjust);
				bdComm = BigDecimal.ZERO;
			}
		}
		// nLevel picks the column that takes bdPrice and bdComm. Values not listed here, such as
		// -5, -2 or levels above 3, leave every column unchanged at this step.
		switch ( nLevel )
		{
			case -4:
				setOBase(bdPrice);
				setOBaseCommissionWithPD(bdComm + "%");					
				break;
			case -3:
				setBase(bdPrice);
				setBaseCommissionWithPD(bdComm + "%");
				break;
			case -1:
				// At level -1 the sell is written only for a positive price; a null or zero price
				// leaves the existing sell in place.
				if ( bdPrice != null && bdPrice.doubleValue() > 0 ) {
					setSell(bdPrice);
					setSellCommissionWithPD(bdComm + "%");
				}
				break;
			case 0:
				if ( bdPrice == null ) {
					// passed in null price so grab the book price - this handles register part entry at the sell level
					bdPrice = getBook();
				}
				if ( (getBase() == null || getBase().doubleValue() == 0) ) {
					// this handles register part entry at the sell level
					setBase(bdPrice);
					setBaseCommissionWithPD(bdComm + "%");
				}
				// The sell formula is cleared first, so the formula checks below start from none.
				setSellFormula(null);
				setSell(bdPrice);
				setSellCommissionWithPD(bdComm + "%");
				// Only rep and distributor builds get a sell formula. A resold line gets one when
				// the cost equals the sell, and any other line when the base equals the sell. The
				// formula is the manufacturer's quote sell formula, or "=" when it is blank or
				// there is no manufacturer.
				if ( ((Specialization.getApplication().isRep() || Specialization.getApplication().isDistributor()) ) ) {
					if ( isSell() ) {
						// cost equals sell - apply the mfg's sell formula
						if ( BDMath.equal(getCost(), getSell()) ) {
							if ( mfg != null && !StringExtras.isBlankNULL(mfg.getQuoteSellFormula()) ) {
								setSellFormula(mfg.getQuoteSellFormula());
							}
							else {
								setSellFormula("=");
							}
						}
					}
					else {
						// base equals sell - quote the sell price at the mfg's sell formula
						if ( BDMath.equal(getBase(), getSell()) ) {
							if ( mfg != null && !StringExtras.isBlankNULL(mfg.getQuoteSellFormula()) ) {
								setSellFormula(mfg.getQuoteSellFormula());
							}
							else {
								setSellFormula("=");
							}
						}						
					}
				}
				setMFGQuote(strQuote);
				break;
			case 1:
				setLevel1(bdPrice);
				setLevel1CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
			case 2:
				setLevel2(bdPrice);
				setLevel2CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
			case 3:
				setLevel3(bdPrice);
				setLevel3CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
		 }
	}

	/**
	 * Runs only for parts, accessories, components and lamps with a part number. Every exception
	 * is logged and swallowed, so a failed lookup leaves the row as it was before the failing
	 * step.
	 */
	public void doLookup(Component cmp)
	{
		try {
			if ( (isPart() || isAcc() || isKitComponentOrLamp(true)) && !StringExtras.isBlankNULL(getPartNumber()) ) {
				// Records whether a multi-row paste is in progress before any callback can run;
				// setInteractive reads this flag later to suppress dialogs.
				bWasInBigPaste = isInBigPaste();
				doSKULookup(cmp);
				// A part that expands into a kit is not validated itself; its new component rows
				// are each validated inside doExpandKit.
				if ( !doExpandKit(cmp) ) {
					doValidatePart(cmp);
				}
			}
		}
		catch (Exception ex) {
			Debug.log(ex);
		}
	}
	public boolean doExpandKit(Component cmp) throws Exception
	{
		boolean bWasKit = false;
		PriceListContext plc = getPartsListContext();
		plc.setStandardWaitTime();
		Part partK = PriceList.getInstance().getPart(plc, getPartNumber());
		if ( partK != null ) {
			// Only price-list parts whose adder codes begin with "!kit=" produce a kit string;
			// anything else leaves the row unchanged and returns false.
			String strKitString = getKitString(plc, partK);
			if ( strKitString != null ) {
				// parse the kit components and add a row for each one
				bWasKit = true;
				// The right-hand side after "=" is a ";"-separated list. Each item is either
				// "qty,mfg,part", which becomes a "C" component, or "type,qty,mfg,part". Items
				// with any other token count are skipped. Example: "!kit=2,A,P1;L,1,A,P2" adds a C
				// row for 2 of P1 and then an L row for 1 of P2.
				String strRHS = StringExtras.splitR(strKitString, "=");
				StringTokenizer stList = new StringTokenizer(strRHS, ";");
				String strType = getType();
				// The parent row is recoded as a kit before any children are added, so getKit and
				// getKitRows on the new rows see it as their kit.
				setCode("K");
				IQuoteTransactionSetRow rowLast = this;
				while ( stList.hasMoreTokens() ) {
					String strComponentType = null;
					BigDecimal bdItemQ = null;
					String strMFG = null;
					String strPart = null;
					String strItem = stList.nextToken();
					StringTokenizer stItem = new StringTokenizer(strItem, ",");
					switch ( stItem.countTokens() )
					{
						case 3:
							strComponentType = "C";
							// A quantity that is not numeric throws NumberFormatException here,
							// which ends the expansion; rows added before it remain.
							bdItemQ = new BigDecimal(stItem.nextToken());
							strMFG = stItem.nextToken();
							strPart = stItem.nextToken();
							break;
						case 4:
							strComponentType = stItem.nextToken();
							bdItemQ = new BigDecimal(stItem.nextToken());
							strMFG = stItem.nextToken();
							strPart = stItem.nextToken();
							break;
					}
					if ( strComponentType != null ) {
						// Each new row goes after the previously added one, so components keep the
						// list's order below the kit.
						IQuoteTransactionSetRow rowC = getTransactionSet().addRowAfter(rowLast);
						rowLast = rowC;
						// Only type "L" becomes a lamp; every other type token, including "C",
						// becomes a component code.
						if ( strComponentType.equals("L") )
						{
							rowC.setCode("L");
						}
						else
						{
							rowC.setCode("C");
						}
						rowC.setType(strType);
						rowC.setManufacturerDisplayID(strMFG);
						rowC.setPartNumber(strPart);
						rowC.setQuantity(bdItemQ);
						rowC.setType(strType);
						rowC.doValidatePart(cmp);
					}
				}
			}
		}
		return bWasKit;
	}

	/**
	 * Purpose:	to check and see whether the partnumber of the line exists as a kit in this mfg's pricing
	 * 
	 * @return	String = a string that mimics a loadspec adder code of course to be built by the person using the returned data
	 */
	String getKitString(PriceListContext plc, Part part) throws Exception
	{
		String strAdder = null;
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if ( list != null ) {
			// adder codes only come from actual price list - not drill down stuff
			plc.setNoWaitDirtyOk();
			Part data = PriceList.getInstance().getPart(plc, getPartNumber());
			if ( data != null && data.getAdderCodes() != null && data.getAdderCodes().startsWith("!kit=") ) {
				strAdder = data.getAdderCodes();
			}
		}
		return strAdder;
	}
	/**
	 * Purpose:  To lookup a part by sku 
	 * 
	 * @param cmp
	 */
	public void doSKULookup(Component cmp) throws Exception
	{
		// only when SKU lookup is enabled
		if ( qts.getContext().getGlobalPreferences(null).get("ENABLE_SKU_LOOKUP", "N").equals("Y") && !StringExtras.isBlankNULL(getPartNumber()) ) {
			CHSC_MANUFACTURERPARTSLISTDATA partSKU = null;
			// With exactly one match, it is used directly. With several matches, the user picks
			// from a dialog, but only when a component is available. With no match, or several and
			// no component, the row is left unchanged.
			ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = CHSC_MANUFACTURERPARTSLISTDATA.getPartBySKU(getTransactionSet().getContext(), getManufacturerID(), StringExtras.blankNULL(getPartNumber()));
			if ( al.size() == 1 ) {
				partSKU = al.get(0);
			}
			else if ( al.size() > 1 && cmp != null ) {
				partSKU = SelectPartFromList_dialog.activate(cmp, getTransactionSet().getContext(), al);
			}
			if ( partSKU != null ) {
				// now reset the search criteria - if we actually got something
				CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(getTransactionSet().getContext(), partSKU.getDBID(), partSKU.getPartsListIDN());
				// Both the manufacturer and the part number are replaced from the matched SKU's
				// parts list. A list that is not found leaves the row untouched.
				if ( list != null ) {
					// set the new manufacturer id and part number
					setManufacturerID(list.getManufacturerID());
					setPartNumber(partSKU.getPartNumber());
				}
			}
		}
	}
	public PriceListContext getPartsListContext() throws Exception
	{
		// open a new transaction for the lookup
		try ( UserContext context = getTransactionSet().getContext().startTransaction() ) {
			// The pricing context is tied to the quote, flagged for quotes, and scoped to this
			// row's manufacturer and the quote's create territory.
			PriceListContext plc = new PriceListContext(context);
			plc.setDBO(getTransactionSet().getQuote());
			plc.setForQuotes(true);
			plc.setManufacturerID(getManufacturerID());
			plc.setTerritoryID(getTransactionSet().getQuote().getCreateTerritoryID());
			// Quotes of type other than "D" take the customer from the first customer with a
			// win/loss value of 1. Its distributor ID is used when present, otherwise its
			// representative ID. Type "D" quotes use the quote's own distributor.
			if ( !getTransactionSet().getQuote().getQuoteType().equals("D") ) {
				Iterator iterator = getTransactionSet().getCustomerList().iterator();
				while ( iterator.hasNext() ) {
					IQuoteCustomer qc = (IQuoteCustomer)iterator.next();
					if ( qc.getWinLoss() == 1 ) {
						// use the first winning customer
						if ( qc.getDistributorID() != null ) {
							plc.setCustomerID(qc.getDistributorID());
							break;
						}
						else {
							plc.setRepresentativeID(qc.getRepresentativeID());
							break;
						}
					}
				}
			}
			else {
				plc.setCustomerID(getTransactionSet().getQuote().getDistributorID());
			}
			return plc;
		}
	}
	@Override
	public void doValidatePart(Component cmp) throws Exception
	{
		Part part = null;
		// The lookup is scoped by manufacturer, so without one there is nothing to price against.
		if ( getManufacturer() == null ) { return; } // can't do a pricing lookup here
		PriceListContext plc = getPartsListContext();
		// The result is handled through CallBack, which applies the part to this row.
		plc.setCallback(new CallBack(cmp, getManufacturer(), plc),PriceListContext.getDefaultWaitTime());
		if ( cmp == null ) {
			// Without a UI component the wait time is raised to 10000 seconds.
			plc.setWaitTimeInSeconds(10000);
		}
		part = PriceList.getInstance().getPart(plc, getPartNumber());
	}
	/**
	 * Per-row re-entry guard for CallBack.foundI; while it is true, further found parts for this
	 * row are dropped, not queued.
	 */
	boolean bInRunBug = false;
	/**
	 * Purpose:	call routine for async callback
	 * 
	 */
	public class CallBack implements SyncCallback
	{
		Component cmp;
		CHSC_MANUFACTURERS mfg;
		PriceListContext plc;
		public CallBack(Component cmp, CHSC_MANUFACTURERS mfg, PriceListContext plc)
		{
			this.cmp = cmp;
			this.mfg = mfg;
			this.plc = plc;
		}
		/**
		 * Item results are ignored; only single-part results update the row.
		 */
		public void found(Item[] items) { }
		public void found(final Part part)
		{
			// A null part is ignored here, so setInteractive's "item not found" branch is not
			// reached through this callback.
			if ( part == null ) {
				return;
			}
			// When DBLogin.isO4 is true the part is applied on the calling thread; otherwise it is
			// queued onto the Swing event thread.
			if ( DBLogin.isO4() ) {
				foundI(part);
			}
			else {
				SwingUtilities.invokeLater( new Runnable() {
					@Override
					public void run() {
						foundI(part);
					}
				} );
			}
		}
		public void foundI(Part part)
		{
			if ( !bInRunBug ) {
				// guard against re-entry - handle one callback at a time
				bInRunBug = true;
				try {
					// Applies the part, then recalculates the whole set and commits, in that
					// order, so the committed data includes the recalculated totals.
					setInteractive(cmp, mfg, plc, part);
					getTransactionSet().recalculate();
					getTransactionSet().getContext().commit();
				} catch (Exception ex) {
					Debug.log(ex);
				}
				// Reset outside the try block, so an exception from the update still re-enables
				// later callbacks.
				bInRunBug = false;
			}
		}
	}

	/**
	 * Static, so one flag is shared by every row; the most recent call to isInBigPaste decides it
	 * for all of them.
	 */
	static boolean bWasInBigPaste = false;
	private boolean isInBigPaste()
	{
		boolean b = false;
		if ( TableCopyPaste.isInPaste() ) {
			// A paste counts as big when more than two source rows or more than two target rows
			// are involved.
			if ( TableCopyPaste.getInPastSourceRows() > 2 ) {
				b = true;
			}
			else if ( TableCopyPaste.getInPastTargetRows() > 2 ) {
				b = true;
			}
		}
		bWasInBigPaste = b;
		return b;
	}
	private boolean wasInBigPaste()
	{
		return bWasInBigPaste;
	}
	/**
	 * Purpose:	to set the part on the line - this adds all the interaction as well so initially we shouldn't need
	 * 			to do setPart - we should just always do setInteractive since this gives the proper user
	 * 			interface
	 * 
	 * @param cmp
	 * @param mfg
	 * @param plc
	 * @param part
	 * @throws Exception
	 */
	public void setInteractive(Component cmp, CHSC_MANUFACTURERS mfg, PriceListContext plc, Part part) throws Exception
	{
		UserContext context = getTransactionSet().getContext();
		// Pricing whose effective end is before the database time is not applied. The warning
		// shows only when the hinted level has a nonzero price or cost and no big paste is
		// running. Any substitution note is still shown before returning.
		if ( part != null && (Date.compareTo(part.getEffectiveEnd(), context.getDBTime()) < 0) ) {
			// expired pricing - do not accept - but let the user take it if they want
			BigDecimal bd = part.getPriceAtLevel(part.getLevelHint());
			BigDecimal bdCost = part.getCostAtLevel(part.getLevelHint());
			if ( (bd != null && bd.doubleValue() != 0 || (bdCost != null && bdCost.doubleValue() != 0)) && !wasInBigPaste() ) {
				Message.msg(cmp, "Pricing expired for item.", "Unable to use price for '" + part.getPartNumber() + "'. The pricing expired on " + Styles.getInstance().DFormat(part.getEffectiveEnd()) + ".\n\nPlease contact the factory for updated pricing.\nYou may manually select the priced from the price lookup screen for now, but do have an OASIS administrator validate and update the pricing for this manufacturer.");
			}
			if ( !StringExtras.isBlankNULL(part.getSubstitutionNotes()) ) {
				Message.msg(cmp, "Note:", part.getPartNumber() + " " + part.getSubstitutionNotes());
			}
			return;
		}
		// With a UI component and a row that already has a nonzero sell or is a lot link, the user
		// must confirm an update; during a big paste the update proceeds without asking.
		// Confirming clears book, cost, base and overageable base and resets the sell formula to
		// "=", so set rebuilds them.
		if ( cmp != null && part != null && ( (getSell() != null && getSell().doubleValue() != 0) || isLotLink()) ) {
			// we want to update pricing and it already exists - but we got a price now so allow them to update pricing
			if ( !wasInBigPaste() ) {
				String strRC = Question.question(cmp, "Update pricing?", "Pricing found on line - update anyway?\n\nUpdate - change price to match price file.\nCancel - do not change price.", "Update", "Cancel");
				// A closed dialog gives null, which counts as a cancel.
				if ( strRC == null || !strRC.equals("Update") ) { return; }
			}
			setBook(null);
			setCost(null);
			setBase(null);
			setOBase(null);
			setSellFormula("=");
		}
		if ( part == null ) {
			// The lookup dialog is offered only when the context has a price list, the AutoDialog
			// preference is on (true by default) and no big paste is running. The first part
			// chosen is applied at level 0.
			if ( plc.getPriceList() != null && Preferences.get("istad.chs.quotes.QuoteDetailTable.AutoDialog",true) && !wasInBigPaste() ) {
				// offer the price lookup dialog
				String strRC = Question.question(cmp, "Item not found", "Item was not found in pricing system. Show price lookup?", "Yes", "Cancel");
				if ( strRC != null && strRC.equals("Yes") ) {
					Part[] parts = PLU.getInstance().showPLU(cmp, context, 
							line, 
							getManufacturerID(), 
							plc.getCustomerID(), 
							getPartNumber(), false, isResell());
					if ( parts != null && parts.length > 0 ) {
						set(parts[0],0);
						// if the preference is set default the Distributor price to Overageable price
						if(qts.getContext().getGlobalPreferences(null).get("QUOTE_OBASE_COPIES", "N").equals("Y"))
						{
							line.setDistributorFormula("ob=");
							line.setDistributorCommission(line.getMFGOCommission());
							line.setDistributorCommissionPD(line.getMFGOCommissionPD());
						}
						// if the preference is set default the level 3 to Overageable price
						if(qts.getContext().getGlobalPreferences(null).get("QUOTE_OBASE_COPIES", "N").equals("3"))
						{
							line.setLevel3Formula("ob=");
							line.setLevel3Commission(line.getMFGOCommission());
							line.setLevel3CommissionPD(line.getMFGOCommissionPD());
						}
					}
				}
			}
		}
		else {
			if ( !StringExtras.isBlankNULL(part.getSubstitutionNotes()) ) {
				// Substitution notes are shown before the part is applied, at level 0.
				Message.msg(cmp, "Note:", part.getSubstitutionNotes());
			}
			set(part,0);
			// if the preference is set default the Distributor price to Overageable price
			if(qts.getContext().getGlobalPreferences(null).get("QUOTE_OBASE_COPIES", "N").equals("Y"))
			{
				line.setDistributorFormula("ob=");
				line.setDistributorCommission(line.getMFGOCommission());
				line.setDistributorCommissionPD(line.getMFGOCommissionPD());
			}
			// if the preference is set default the level 3 to Overageable price
			if(qts.getContext().getGlobalPreferences(null).get("QUOTE_OBASE_COPIES", "N").equals("3"))
			{
				line.setLevel3Formula("ob=");
				line.setLevel3Commission(line.getMFGOCommission());
				line.setLevel3CommissionPD(line.getMFGOCommissionPD());
			}
			
		}
	}

	/**
	 * Purpose:	to get the composite price
	 */
	public BigDecimal getCompositPrice(int nColumn)
	{
		// Returns null for rows that are neither kits nor parts. A part starts from its own total
		// for quantity 1, while a kit starts from null.
		BigDecimal bd = (BigDecimal)null;
		if ( isKit() || isPart() ) {
			QUOTELINE lineKit = getQuoteLine();
			if ( isPart() ) {
				bd = lineKit.getTotalPrice(nColumn, BigDecimal.ONE, null);
			}
			int nRowCount = qts.getRows().size();
			// Adds each following component, lamp or accessory at its own base quantity and stops
			// at the first other row, so a note between them ends the sum. Example: part unit
			// total 50 plus an accessory line total of 8 gives 58.
			for ( int nIndex = getLineIndex()+1; nIndex < nRowCount; nIndex++ ) {
				IQuoteTransactionSetRow rowComponent = qts.getRows().get(nIndex);
				if ( rowComponent.isKitComponentOrLamp(true) || rowComponent.isAcc() ) {
					QUOTELINE lineComponent = (QUOTELINE)rowComponent.getQuoteLine();
					BigDecimal bdComponent = lineComponent.getTotalPrice(nColumn, lineComponent.getBaseQuantity(), null); 
					bd = BDMath.add(bd,bdComponent);
				}
				else {
					break;
				}
			}
		}
		return bd;
	}
	
	@Override
	public BuildAttributeView getBuildAttributeView()
	{
		// Built on first use and kept until the part number or build attributes change.
		if(bav == null)
			bav = new BuildAttributeView(this);
		return bav;
	}

	@Override
	public String getBuildAttributes()
	{
		return line.getBuildAttributes();
	}

	@Override
	public void setBuildAttributes(String buildAttributes)
	{
		bav = null;
		line.setBuildAttributes(buildAttributes);
	}
	
	/**
	 * Introduced to determine if we have set a sell that looks like overage - since they are not copying
	 * 		the overage row we need to enforce it some how!
	 * @return	true if the sell at the level is above the manufacturer's overage cap
	 */
	@Override
	public boolean isLevelOverOverageCap(int nLevel)
	{
		// Returns false unless the manufacturer has a positive overage cap, the row has a positive
		// overageable base, and the level's sell is above that base. In those cases the sell is
		// compared with a cap price derived from the cap percent.
		boolean b = false;
		// get the mfg cap 
		// get the mfg obase
		// get the sell for the formula
		CHSC_MANUFACTURERS mfg = getManufacturer();
		if (mfg != null)
		{
			BigDecimal bdOverageCap = mfg.getOverageCap();
			if (bdOverageCap != null && norian.math.BDMath.greaterThan(bdOverageCap, new BigDecimal(0)))
			{
				BigDecimal bdOBase = getOBase();				
				if(bdOBase != null && norian.math.BDMath.greaterThan(bdOBase, new BigDecimal(0)))
				{
					BigDecimal bdSell = getSellForLevel(nLevel);	
					if(bdSell != null)
					{
						// the sell is perhaps too close to whatever the base price 
						BigDecimal bdOverageCompare = norian.math.BDMath.subtract(bdSell, bdOBase);						
						
						// see if we have a reason to expect our overage at all
						if(norian.math.BDMath.greaterThan(bdOverageCompare, new BigDecimal(0)))
						{
							BigDecimal bdOperand = getOperandForLevel(nLevel);
							BigDecimal bdOverageCapValue;
							//  if the overage cap is above 100 treat it as a + right off the base price
							if(norian.math.BDMath.greaterThanEqual(bdOverageCap, Constants.bd100)) {
								// A cap of 100 or more adds that percent to the base. Example: cap
								// 150 on base 100 gives 100 + 100 × 1.5 = 250.
								BigDecimal bdOverageCapPerc = BDMath.divide(bdOverageCap, Constants.bd100, 4);
								bdOverageCapValue = BDMath.add(bdOBase,norian.math.BDMath.multiply(bdOBase,bdOverageCapPerc));
							}
							else {
								// we don't know what operand was used so calculate from bottom up with the assumption it was a +
								if(bdOperand == null || bdOperand.doubleValue() < 2)
								{
									// With no operand, or one below 2, the cap is applied as a
									// markup. Example: cap 10 on base 100 gives 100 × 1.10 = 110,
									// so a sell of 115 is over the cap.
									BigDecimal bdOverageCapPerc = BDMath.add(Constants.bd1, BDMath.divide(bdOverageCap, Constants.bd100, 4));
									bdOverageCapValue = norian.math.BDMath.multiply(bdOBase, bdOverageCapPerc);
								}
								// we know it was a / from the formula so back out from top down
								else 
								{
									// An operand of 2 or more applies the cap as a margin.
									// Example: cap 10 on base 100 gives 100 ÷ 0.90 = 111.1111 with
									// scale 4.
									BigDecimal bdOverageCapPerc = BDMath.subtract(Constants.bd1, BDMath.divide(bdOverageCap, Constants.bd100, 4));
									bdOverageCapValue = norian.math.BDMath.divide(bdOBase, bdOverageCapPerc, 4);
								}
							}
							
							// and if so make sure we didn't price outside that range
							b = BDMath.greaterThan(bdSell,bdOverageCapValue);
						}
					}
				}
			}
		}
		return b;
	}
	/**
	 * Levels -6 to -1 have no formula and return null, as does any blank formula. Levels 1 to 3
	 * read their level formula, and every other level, 0 included, reads the sell formula.
	 */
	BigDecimal getOperandForLevel(int nLevel)
	{
		BigDecimal bd = null;
		String strOperand = "";
		switch ( nLevel )
		{
			case -6:
			case -5:
			case -4:
			case -3:
			case -2:
			case -1:
				break;
			case 1:
				strOperand = getLevel1Formula();
				break;
			case 2:
				strOperand = getLevel2Formula();
				break;
			case 3:
				strOperand = getLevel3Formula();
				break;
			default:
				strOperand = getSellFormula();
				break;
		}
		if ( !StringExtras.isBlankNULL(strOperand) ) {
			// A one-character formula such as "=" carries no number and gives null. A formula
			// containing "R" is converted from the text before the first "R", so "1.25R2" gives
			// the conversion of "1.25". Other formulas are converted whole by BDMath.convert.
			if ( strOperand.length() == 1 ) {
				bd = null;
			}
			else if (strOperand.contains("R"))
			{
				String left = StringExtras.splitL(strOperand, "R");
				bd = BDMath.convert(left);				
			}
			else {
				bd = BDMath.convert(strOperand);
			}
		}
		return bd;
	}
}
