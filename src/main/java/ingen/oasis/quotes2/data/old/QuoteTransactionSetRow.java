/*
 * Adapts one stored quote line to the quote-row interface used by its owning quote transaction
 * set. Most getters and setters delegate to the line record, and most setters then call rowUpdated
 * so the set is told about each change. Beyond that, the row fills its pricing from a price-list
 * Part, turns a kit part into component rows inserted below it, and resolves SKUs to part numbers.
 * It also totals vendor order, shipment and invoice quantities handed in by the set, and checks a
 * sell level against the manufacturer's overage cap. doLookup runs the lookups in a fixed order:
 * SKU first, then kit expansion, then price validation only when the part was not a kit.
 */
package ingen.oasis.quotes2.data.old;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.PLU;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.pricing.plu.dlg.SelectPartFromList_dialog;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.Constants;
import istad.print.Styles;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Date;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class QuoteTransactionSetRow implements IQuoteTransactionSetRow
	{
	/**
	 * Owning set; it supplies the row list, database context, connection and quote, and receives
	 * the update events.
	 */
	QuoteTransactionSet qts;
	/**
	 * Backing quote line record; nearly every accessor reads or writes it directly.
	 */
	CHSC_QUOTELINE line;
	/**
	 * These three vendor line lists stay null until the owning set supplies them, and the quantity
	 * totals below treat null as "no data" rather than zero.
	 */
	ArrayList<CHSC_POLINE> vVendorOrderLines = null;
	ArrayList<CHSC_SHIPMENTLINE> vVendorShipmentLines = null;
	ArrayList<CHSC_INVOICELINE> vVendorInvoiceLines = null;

	/**
	 * Built lazily by getBuildAttributeView and then reused.
	 */
	BuildAttributeView bav = null;

	/**
	 * The row does not add itself to qts; the set is expected to hold it in its row list, which
	 * getLineIndex searches.
	 */
	public QuoteTransactionSetRow(QuoteTransactionSet qts,CHSC_QUOTELINE line)
		{
		this.qts = qts;
		this.line = line;
		}

	/**
	 * Vendor line lists are handed in by the set, not loaded by the row.
	 */
	protected void setVendorOrderLines(ArrayList<CHSC_POLINE> vVendorOrderLines)
		{
		this.vVendorOrderLines = vVendorOrderLines;
		}
	protected void setVendorShipmentLines(ArrayList<CHSC_SHIPMENTLINE> vVendorShipmentLines)
		{
		this.vVendorShipmentLines = vVendorShipmentLines;
		}
	protected void setVendorInvoiceLines(ArrayList<CHSC_INVOICELINE> vVendorInvoiceLines)
		{
		this.vVendorInvoiceLines = vVendorInvoiceLines;
		}

	public CHSC_QUOTELINE getQuoteLine()
		{
		return line;
		}

	public IQuoteTransactionSet getTransactionSet()
		{
		return qts;
		}

	/**
	 * Passes the backing line, not this row, to fireAction with the "SetRowUpdate" action.
	 */
	public void rowUpdated()
		{
		qts.fireAction(line,"SetRowUpdate");
		}

	public boolean isBlank()
		{
		return line.isBlank();
		}
	public boolean isPart()
		{
		return line.isPart();
		}
	public boolean isLamp()
		{
		return line.isLamp(true);
		}
	public boolean isKit()
		{
		return line.isKit();
		}
	public boolean isKitComponentOnly()
		{
		return line.isKitComponentOnly();
		}
	public boolean isOptionAny()
		{
		return line.isOptionAny();
		}
	public boolean isOption()
		{
		return line.isOption();
		}
	public boolean isOptionPending()
		{
		return line.isOptionPending();
		}
	public boolean isOptionWin()
		{
		return line.isOptionWon();
		}
	public boolean isOptionHidden()
		{
		return line.isOptionHidden();
		}
	public boolean isOptionAbandoned()
		{
		return line.isOptionAbandoned();
		}
	public boolean isOptionLost()
		{
		return line.isOptionLost();
		}
	public boolean isNote()
		{
		return line.isNote();
		}
	public boolean isAdder()
		{
		return line.isAdder();
		}
	public boolean isBlankLine()
		{
		return line.isBlankLine();
		}
	public boolean isBreakLine()
		{
		return line.isBreakLine();
		}
	public boolean isLot()
		{
		return line.isLot();
		}
	public boolean isDrawings()
		{
		return line.isDrawings();
		}
	public boolean isRebate()
		{
		return line.isRebate();
		}
	public boolean isCharge()
		{
		return line.isCharge();
		}
	public boolean isAlternate()
		{
		return line.isAlternate();
		}
	public boolean isLotLink()
		{
		return line.isLotLink();
		}
	public boolean isRepLot()
		{
		return line.isRepLot();
		}
	public boolean isFreight()
		{
		return line.isFreight();
		}
	public boolean isTax()
		{
		return line.isTax();
		}
	public boolean isCourtesyQuote()
		{
		return line.isCourtesyQuote();
		}
	public boolean isMisc()
		{
		return line.isMisc();
		}
	public boolean isINote()
		{
		return line.isINote();
		}
	public boolean isOverage()
		{
		return line.isOverage();
		}
	public boolean isProfit()
		{
		return line.isOverage();
		}
	public boolean isOverageTo()
		{
		return line.isOverageTo();
		}
	public boolean isSubtotal()
		{
		return line.isSubtotal();
		}
	public boolean isNoQuote()
		{
		return line.isNoQuote();
		}

	public boolean isKitComponentOrLamp(boolean bIncludeLamp)
		{
		return line.isKitComponentOrLamp(bIncludeLamp);
		}
	public boolean isAcc()
		{
		return line.isAcc();
		}
	public boolean isSell()
		{
		return line.isSell();
		}

	public int getLineUID()
		{
		return line.getLineUID();
		}
	public String getCode()
		{
		return line.getQuantityCodeName();
		}
	/**
	 * From here on, most setters write through to the line and then fire rowUpdated, so each call
	 * sends its own update event.
	 */
	public void setCode(String code)
		{
		line.setQuantityCode(code);
		rowUpdated();
		}
	public BigDecimal getQuantity()
		{
		return line.getBaseQuantity();
		}
	public void setQuantity(BigDecimal quantity)
		{
		line.setBaseQuantity(quantity);
		rowUpdated();
		}
	public String getType()
		{
		return line.getType();
		}
	public void setType(String type)
		{
		line.setType(type);
		rowUpdated();
		}

	public String getManufacturerID()
		{
		return line.getManufacturerID();
		}
	public void setManufacturerID(String manufacturerID)
		{
		line.setManufacturerID(manufacturerID);
		rowUpdated();
		}
	public String getManufacturerDisplayID()
		{
		// Starts from the raw manufacturer ID so that the raw ID is returned when the lookup
		// throws an SQLException.
		String displayID = getManufacturerID();
		try
			{
			displayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(getTransactionSet().getContext(),displayID);
			}
		catch(SQLException ex)
			{
			Debug.log(ex);
			}
		return displayID;
		}

	public String getManufacturerName()
		{
		// Falls back to the raw manufacturer ID if the name lookup throws.
		String name = getManufacturerID();
		try
			{
			name = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getTransactionSet().getContext(),name);
			}
		catch(SQLException ex)
			{
			Debug.log(ex);
			}
		return name;
		}
	public CHSC_MANUFACTURERS getManufacturer()
		{
		// Returns null both when no manufacturer matches and when the lookup fails; callers cannot
		// tell the two apart.
		CHSC_MANUFACTURERS mfg = null;
		try
			{
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getTransactionSet().getContext(),getManufacturerID());
			}
		catch(SQLException ex)
			{
			Debug.log(ex);
			}
		return mfg;
		}

	public void setManufacturerDisplayID(String displayID)
		{
		try
			{
			// A blank or null display ID clears the manufacturer ID to an empty string.
			if(StringExtras.isBlankNULL(displayID))
				{
				setManufacturerID("");
				}
			else
				{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(getTransactionSet().getContext(),displayID);
				// A known display ID is mapped to its real ID. An unknown one is stored as typed
				// only on courtesy-quote or no-quote lines; otherwise the previous ID is left in
				// place.
				if(mfg != null)
					setManufacturerID(mfg.getManufacturerID());
				else if(isCourtesyQuote() || isNoQuote())
					setManufacturerID(displayID);
				}
			}
		catch(SQLException ex)
			{
			Debug.log(ex);
			}
		// Runs after the try block, so an update event fires even when the lookup throws or
		// nothing was changed.
		rowUpdated();
		}
	public String getPartNumber()
		{
		return line.getPartNumber();
		}
	public void setPartNumber(String partNumber)
		{
		line.setPartNumber(partNumber);
		rowUpdated();
		}
	public String getDescription()
		{
		return line.getDescription();
		}
	public void setDescription(String description)
		{
		line.setDescription(description);
		rowUpdated();
		}
	public String getLineNote()
		{
		return line.getLineNote();
		}
	public void setLineNote(String lineNote)
		{
		line.setLineNote(lineNote);
		rowUpdated();
		}
	public String getLineINote()
		{
		return line.getLineINote();
		}
	public void setLineINote(String lineINote)
		{
		line.setLineINote(lineINote);
		rowUpdated();
		}
	public String getWLamp()
		{
		return line.getWLamp();
		}
	public void setWLamp(String wLamp)
		{
		line.setWLamp(wLamp);
		rowUpdated();
		}
	public String getFinish()
		{
		return line.getFinish();
		}
	public void setFinish(String finish)
		{
		line.setFinish(finish);
		rowUpdated();
		}
	public String getVoltage()
		{
		return line.getVoltage();
		}
	public void setVoltage(String voltage)
		{
		line.setVoltage(voltage);
		rowUpdated();
		}
	public BigDecimal getBook()
		{
		return line.getBookPrice();
		}
	public void setBook(BigDecimal book)
		{
		line.setBookPrice(book);
		rowUpdated();
		}
	public boolean isResell()
		{
		// Only the exact flag "Y" counts as resell; null or any other value reads as false.
		return StringExtras.isEqualNULL(line.getBuySell(),"Y");
		}
	public void setResell(boolean resell)
		{
		line.setBuySell(resell ? "Y" : "N");
		rowUpdated();
		}
	/**
	 * Unlike most setters, this one and setPartQuantity below do not fire a row update.
	 */
	public void setUnitQuantity(String unitQuantity)
		{
		line.setUnitQuantity(unitQuantity);
		}
	public String getUnitQuantity()
		{
		return line.getUnitQuantity();
		}

	public void setPartQuantity(String partQuantity)
		{
		line.setPartQuantity(partQuantity);
		}

	public String getPartQuantity()
		{
		return line.getPartQuantity();
		}

	public BigDecimal getCost()
		{
		return line.getCost();
		}
	public void setCost(BigDecimal cost)
		{
		line.setCost(cost);
		rowUpdated();
		}
	public BigDecimal getLandedCost()
		{
		return line.getLandedCost();
		}
	public BigDecimal calculateCurrentLandedCost() throws SQLException
		{
		return null;
		}
	public void setLandedCost(BigDecimal landedCost)
		{
		line.setLandedCost(landedCost);
		rowUpdated();
		}
	public BigDecimal getBase()
		{
		return line.getMFGPrice();
		}
	public void setBase(BigDecimal base)
		{
		line.setMFGPrice(base);
		rowUpdated();
		}
	public String getBaseCommissionWithPD()
		{
		// Each commission getter and setter pair passes the same numeric constant to the line, so
		// a getter and its setter must keep the same value to touch the same field.
		return line.getLevelCommissionWithPD(true,13);
		}
	public void setBaseCommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,13);
		rowUpdated();
		}
	public BigDecimal getOBase()
		{
		return line.getMFGOPrice();
		}
	public void setOBase(BigDecimal oBase)
		{
		line.setMFGOPrice(oBase);
		rowUpdated();
		}
	public String getOBaseCommissionWithPD()
		{
		return line.getLevelCommissionWithPD(true,11);
		}
	public void setOBaseCommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,11);
		rowUpdated();
		}
	public BigDecimal getOverageSplit()
		{
		return line.getOveragePercent();
		}
	public void setOverageSplit(BigDecimal overageSplit)
		{
		// Does not fire a row update.
		line.setOveragePercent(overageSplit);
		}
	public BigDecimal getSell()
		{
		return line.getDistributorPrice();
		}
	public void setSell(BigDecimal sell)
		{
		line.setDistributorPrice(sell);
		rowUpdated();
		}
	public String getSellCommissionWithPD()
		{
		return line.getLevelCommissionWithPD(true,18);
		}
	public void setSellCommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,18);
		rowUpdated();
		}
	public String getSellFormula()
		{
		return line.getDistributorFormula();
		}
	public void setSellFormula(String formula)
		{
		line.setDistributorFormula(formula);
		rowUpdated();
		}
	public BigDecimal getLevel1()
		{
		return line.getLevel1();
		}
	public void setLevel1(BigDecimal level1)
		{
		line.setLevel1(level1);
		rowUpdated();
		}
	public String getLevel1CommissionWithPD()
		{
		return line.getLevelCommissionWithPD(true,22);
		}
	public void setLevel1CommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,22);
		rowUpdated();
		}
	public String getLevel1Formula()
		{
		return line.getLevel1Formula();
		}
	public void setLevel1Formula(String formula)
		{
		line.setLevel1Formula(formula);
		rowUpdated();
		}
	public BigDecimal getLevel2()
		{
		return line.getLevel2();
		}
	public void setLevel2(BigDecimal level2)
		{
		line.setLevel2(level2);
		rowUpdated();
		}
	public String getLevel2CommissionWithPD()
		{
		return line.getLevelCommissionWithPD(true,25);
		}
	public void setLevel2CommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,25);
		rowUpdated();
		}
	public String getLevel2Formula()
		{
		return line.getLevel2Formula();
		}
	public void setLevel2Formula(String formula)
		{
		line.setLevel2Formula(formula);
		rowUpdated();
		}
	public BigDecimal getLevel3()
		{
		return line.getLevel3();
		}
	public void setLevel3(BigDecimal level3)
		{
		line.setLevel3(level3);
		rowUpdated();
		}
	public String getLevel3CommissionWithPD()
		{
		return line.getLevelCommissionWithPD(true,28);
		}
	public void setLevel3CommissionWithPD(String commissionWithPD)
		{
		line.setLevelCommissionWithPD(commissionWithPD,28);
		rowUpdated();
		}
	public String getLevel3Formula()
		{
		return line.getLevel3Formula();
		}
	public void setLevel3Formula(String formula)
		{
		line.setLevel3Formula(formula);
		rowUpdated();
		}
	public BigDecimal getMFGTarget()
		{
		return line.getMFGTargetPrice();
		}
	public void setMFGTarget(BigDecimal mfgTarget)
		{
		line.setMFGTargetPrice(mfgTarget);
		rowUpdated();
		}
	public String getMFGQuote()
		{
		return line.getMFGQuote();
		}
	public void setMFGQuote(String mfgQuote)
		{
		line.setMFGQuote(mfgQuote);
		rowUpdated();
		}
	public int getSpecStat()
		{
		return line.getSpecifierStatus();
		}
	public void setSpecStat(int specStat)
		{
		line.setSpecifierStatus(specStat);
		rowUpdated();
		}

	/**
	 * Finds the row by identity in the set's row list, one step per row; returns -1 if this row is
	 * not in the list.
	 */
	public int getLineIndex()
		{
		ArrayList<IQuoteTransactionSetRow> rows = qts.getRows();
		for(int nIndex = 0;nIndex < rows.size();nIndex++)
			{
			if(rows.get(nIndex) == this)
				return nIndex;
			}
		return -1;
		}

	public IQuoteTransactionSetRow getKit()
		{
		ArrayList<IQuoteTransactionSetRow> rows = qts.getRows();
		// Only kit components, lamps and accessories have a parent; any other row returns null.
		if(isKitComponentOrLamp(true) || isAcc())
			{
			int nLine = getLineIndex();
			// Walks upward from this row's own index and stops at the first part, courtesy quote
			// or kit row it meets.
			for(int nIndex = nLine;nIndex >= 0;nIndex--)
				{
				IQuoteTransactionSetRow lineT = rows.get(nIndex);
				if(lineT.isPart() || lineT.isCourtesyQuote())
					return !isKitComponentOnly() && !lineT.isBlankLine() ? lineT : null;
				else if(lineT.isKit())
					return !isAcc() && !lineT.isBlankLine() ? lineT : null;
				}
			}
		return null;
		}
	public BigDecimal getQuantityOnVendorOrders()
		{
		BigDecimal quantity = null;
		// A supplied but empty list gives zero, while a list never supplied gives null.
		if(vVendorOrderLines != null)
			{
			// Quantities are added as int and only then wrapped in a BigDecimal.
			int total = 0;
			for(CHSC_POLINE lineT : vVendorOrderLines)
				total += lineT.getQuantity();
			quantity = new BigDecimal(total);
			}
		return quantity;
		}
	/**
	 * With bActualOnly, only lines with date type 2 are counted. With no shipment lines supplied, the result is
	 * null.
	 */
	public BigDecimal getQuantityOnVendorShipments(boolean bActualOnly)
		{
		BigDecimal quantity = null;
		if(vVendorShipmentLines != null)
			{
			int total = 0;
			for(CHSC_SHIPMENTLINE lineT : vVendorShipmentLines)
				if(!bActualOnly || lineT.getDateType() == 2)
					total += lineT.getQuantityShipped();
			quantity = new BigDecimal(total);
			}
		return quantity;
		}
	public BigDecimal getQuantityOnVendorInvoices()
		{
		BigDecimal quantity = null;
		if(vVendorInvoiceLines != null)
			{
			int total = 0;
			for(CHSC_INVOICELINE lineT : vVendorInvoiceLines)
				total += lineT.getQuantity();
			quantity = new BigDecimal(total);
			}
		return quantity;
		}

	/**
	 * Level 0 is the distributor sell and levels 1 to 3 are the matching level prices; any other
	 * level gives null.
	 */
	public BigDecimal getSellForLevel(int level)
		{
		BigDecimal sell = null;
		switch(level)
			{
			case 0: 	sell = line.getDistributorPrice();		break;
			case 1: 	sell = line.getLevel1();				break;
			case 2: 	sell = line.getLevel2();				break;
			case 3: 	sell = line.getLevel3();				break;
			}
		return sell;
		}
	/**
	 * Uses the same level numbering as getSellForLevel; any other level gives a null rate.
	 */
	public BigDecimal getCommissionRateForLevel(int level)
		{
		BigDecimal bdCommission = null;
		String strCommissionPD = null;
		switch(level)
			{
			case 0: 	bdCommission = line.getDistributorCommission();
				strCommissionPD = line.getDistributorCommissionPD(); 	break;
			case 1: 	bdCommission = line.getLevel1Commission();
				strCommissionPD = line.getLevel1CommissionPD(); 		break;
			case 2: 	bdCommission = line.getLevel2Commission();
				strCommissionPD = line.getLevel2CommissionPD(); 		break;
			case 3: 	bdCommission = line.getLevel3Commission();
				strCommissionPD = line.getLevel3CommissionPD(); 		break;
			}
		BigDecimal rate = null;
		// A "$" marker means the stored commission is a dollar amount, so it is turned into a
		// percentage of that level's sell. Any other marker, or none, returns the stored value
		// unchanged as the rate.
		if(strCommissionPD != null && strCommissionPD.equals("$"))
			{
			BigDecimal bdSell = getSellForLevel(level);
			rate = convertToRate(bdSell,bdCommission);
			}
		else
			rate = bdCommission;
		return rate;
		}

	/**
	 * Gives the commission as a percentage of sell, to four decimals with HALF_UP rounding.
	 * Example: sell 200 and commission 15 give 15 × 100 / 200 = 7.5000.
	 */
	BigDecimal convertToRate(BigDecimal bdSell,BigDecimal bdCommissionDollars)
		{
		BigDecimal rate = null;
		// A null input or a zero sell gives null instead of dividing.
		if(bdSell != null && bdCommissionDollars != null && bdSell.doubleValue() != 0.0)
			rate = bdCommissionDollars.multiply(Constants.bd100).divide(bdSell,4,RoundingMode.HALF_UP);
		return rate;
		}

	/**
	 * Same dollar-to-rate handling as getCommissionRateForLevel, based on the overageable
	 * manufacturer price.
	 */
	public BigDecimal getOBaseCommissionRate()
		{
		BigDecimal bdCommission = line.getMFGOCommission();
		String strCommissionPD = line.getMFGOCommissionPD();
		BigDecimal rate = null;
		if(strCommissionPD != null && strCommissionPD.equals("$"))
			{
			BigDecimal bdSell = line.getMFGOPrice();
			rate = convertToRate(bdSell,bdCommission);
			}
		else
			rate = bdCommission;
		return rate;
		}

	/**
	 * Copies pricing from a price-list part into this row. Identity and quantity fields are always
	 * overwritten, while book, cost, base and overageable fields are only filled where empty.
	 * nLevel then picks which price slot takes the part's price at its level hint. Values outside
	 * -4, -3 and 0 to 3, such as the -1 used by doValidatePart, skip that last step.
	 */
	public void set(Part part,int nLevel) throws SQLException
		{
		// The cost at the part's level hint wins when it is positive; otherwise the part's plain
		// cost is used.
		BigDecimal bdCost = part.getCost();
		BigDecimal bdTCost = part.getCostAtLevel(part.getLevelHint());
		if(bdTCost != null && bdTCost.doubleValue() > 0)
			bdCost = bdTCost;

		setManufacturerID(part.getManufacturerID());
		setPartNumber(part.getPartNumber());
		setDescription(part.getDescription());
		setPartQuantity(part.getPartQuantity());

		// When the row has no book price yet, book, overageable and base pricing are all loaded
		// from the part.
		if(getBook() == null || getBook().doubleValue() == 0.0)
			{
			setBook(part.getBookPrice());

			setMFGQuote(part.getQQuote());
			setOBase(part.getOverageablePrice());
			setOBaseCommissionWithPD(part.getOverageableCommission() + "%");
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
			}

		// Cost and the resell flag are set only when the manufacturer exists and allows resale.
		if(bdCost != null && bdCost.doubleValue() > 0)
			{
			CHSC_MANUFACTURERS mfg = getManufacturer();
			if(mfg != null && mfg.isResaleOk())
				{
				setResell(true);
				setCost(bdCost);
				}
			}

		setUnitQuantity(part.getUnitQuantity());

		if(part.getOverageSplit() != null && part.getOverageSplit().doubleValue() > 0.0)
			setOverageSplit(part.getOverageSplit());

		// If cost is still null or zero, a resale-enabled manufacturer gets the part's quote cost
		// as a fallback.
		if(getCost() == null || getCost().doubleValue() == 0.0)
			{
			CHSC_MANUFACTURERS mfg = getManufacturer();
			if(mfg != null && mfg.isResaleOk())
				setCost(part.getQCost());
			}

		// Overageable and base pricing are loaded here only when the row's overageable price is
		// empty and the part has a non-zero one.
		if((getOBase() == null || getOBase().doubleValue() == 0.0) && part.getOverageablePrice() != null && part.getOverageablePrice().doubleValue() != 0.0)
			{
			setMFGQuote(part.getQQuote());
			setOBase(part.getOverageablePrice());
			setOBaseCommissionWithPD(part.getOverageableCommission() + "%");
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
			}
		// Base pricing alone is filled when the row's base is still empty and the part has a
		// non-zero base price.
		if((getBase() == null || getBase().doubleValue() == 0.0) && part.getBasePrice() != null && part.getBasePrice().doubleValue() != 0.0)
			{
			setMFGQuote(part.getBaseQuote());
			setBase(part.getBasePrice());
			setBaseCommissionWithPD(part.getBaseCommission() + "%");
			}


		String strQuote = "";
		BigDecimal bdPrice = null;
		BigDecimal bdComm = null;
		// Level hint -5 takes the base price and commission, -4 the overageable ones, with an
		// empty quote string; any other hint reads quote, price and commission at that level.
		switch(part.getLevelHint())
			{
			case -5 : strQuote = "";
				bdPrice = part.getBasePrice();
				bdComm = part.getBaseCommission();
				break;
			case -4 : strQuote = "";
				bdPrice = part.getOverageablePrice();
				bdComm = part.getOverageableCommission();
				break;
				
			default:
				strQuote = part.getQuoteAtLevel(part.getLevelHint());
				bdPrice = part.getPriceAtLevel(part.getLevelHint());
				bdComm = part.getCommissionAtLevel(part.getLevelHint());
				break;
			
			}
		

		// -4 writes to the overageable slot, -3 to base, 0 to distributor sell and 1 to 3 to the
		// matching level; commissions are stored as the number followed by "%".
		switch(nLevel)
			{
			case -4 :				
				setOBase(bdPrice);
				setOBaseCommissionWithPD(bdComm + "%");						
				break;
			case -3 :				
				setBase(bdPrice);
				setBaseCommissionWithPD(bdComm + "%");						
				break;
			case 0 : 
				// For level 0 the book price stands in when the part has no price at its hint.
				if(bdPrice == null)
					bdPrice = getBook();
				
				// Base is filled from the same price only if it is still empty, so an existing
				// base is kept.
				if(getBase() == null || getBase().doubleValue() == 0.0)
					{
					setBase(bdPrice);
					setBaseCommissionWithPD(bdComm + "%");
					}
				
				setSell(bdPrice);
				setSellCommissionWithPD(bdComm + "%");						
				setMFGQuote(strQuote);
				break;
			case 1 :
				setLevel1(bdPrice);
				setLevel1CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
			case 2 :
				setLevel2(bdPrice);
				setLevel2CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
			case 3 :
				setLevel3(bdPrice);
				setLevel3CommissionWithPD(bdComm + "%");
				setMFGQuote(strQuote);
				break;
			default : break;
			}
	}

	/**
	 * The SKU step may first rewrite the manufacturer and part number that the kit and pricing
	 * steps then use. Any exception from the three steps is only logged.
	 */
	public void doLookup(Component cmp)
		{
		try
			{
			doSKULookup(cmp);

			if(!doExpandKit(cmp))
				doValidatePart(cmp);
			}
		catch(Exception ex)
			{
			Debug.log(ex);
			}
		}

	/**
	 * Returns true when the part is listed as a kit. In that case this row's code becomes "K" and
	 * one component row is inserted below it per kit item, each validated in turn; the kit row
	 * itself is not priced here.
	 */
	public boolean doExpandKit(Component cmp) throws Exception
		{
		boolean bWasKit = false;

		PriceListContext plc = getPartsListContext();
		Part partK = PriceList.getInstance().getPart(plc,getPartNumber());
		if(partK != null)
			{
			// A part with no kit string is not a kit, and the method returns false without
			// changing anything.
			String strKitString = getKitString(plc,partK);
			if(strKitString != null)
				{
				bWasKit = true;
				CHSC_QUOTE quote = (CHSC_QUOTE)getTransactionSet().getQuote();
				// The part of the kit string that splitR returns for "=" is split on ";" into one
				// item per component.
				String strRHS = StringExtras.splitR(strKitString,"=");
				StringTokenizer stList = new StringTokenizer(strRHS,";");
				String strType = getType();
				// The type is read before the code is changed to "K", and each component row gets
				// that same type.
				setCode("K");
				// Each new row is inserted after the previous one, so components keep the order in
				// which they are listed.
				IQuoteTransactionSetRow rowLast = this;
				while(stList.hasMoreTokens())
					{
					String strComponentType = null;
					BigDecimal bdItemQ = null;
					String strMFG = null;
					String strPart = null;
					String strItem = stList.nextToken();
					StringTokenizer stItem = new StringTokenizer(strItem,",");
					// An item with three comma-separated tokens is quantity, manufacturer and
					// part, with type "C"; four tokens add a leading type. Items with any other
					// count are skipped.
					switch(stItem.countTokens())
						{
						case 3 :
							strComponentType = "C";
							// A quantity token that is not a valid number throws
							// NumberFormatException, which stops the expansion partway and reaches
							// the caller's catch.
							bdItemQ = new BigDecimal(stItem.nextToken());
							strMFG = stItem.nextToken();
							strPart = stItem.nextToken();
							break;
						case 4 :
							strComponentType = stItem.nextToken();
							bdItemQ = new BigDecimal(stItem.nextToken());
							strMFG = stItem.nextToken();
							strPart = stItem.nextToken();
							break;
						}
					if(strComponentType != null)
						{
						// The new row is created through the owning set so that it appears in the
						// set's row list.
						IQuoteTransactionSetRow rowC = getTransactionSet().addRowAfter(rowLast);
						rowLast = rowC;
						if(strComponentType.equals("L"))
							rowC.setCode("L");
						else
							rowC.setCode("C");
						rowC.setType(strType);
						rowC.setManufacturerID(strMFG);
						rowC.setPartNumber(strPart);
						rowC.setQuantity(bdItemQ);
						rowC.setType(strType);
						// Each component is priced on its own; its rowC.doValidatePart call may
						// show dialogs when cmp is not null.
						rowC.doValidatePart(cmp);
						}
					}
				}
			}
		return bWasKit;
		}

	/**
	 * Returns the part's full adder-code string only when it starts with "!kit="; without a price
	 * list, a matching row or that prefix, the result is null.
	 */
	String getKitString(PriceListContext plc,Part part) throws SQLException
		{
		String strAdder = null;
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if(list != null)
			{
			CHSC_MANUFACTURERPARTSLISTDATA data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(getTransactionSet().getConnection(),list,part.getPartNumber());
			if(data != null && data.getAdderCodes() != null && data.getAdderCodes().startsWith("!kit="))
				strAdder = data.getAdderCodes();
			}
		return strAdder;
		}



	public void doSKULookup(Component cmp) throws Exception
		{
		/*
			If cmp is not null, support choosing from a list.
			If cmp is null, support only single matches.
		*/
		if(CHSC_PREFERENCES.getPreference("ENABLE_SKU_LOOKUP","N").equals("Y") && !StringExtras.isBlankNULL(getPartNumber()))
			{
			CHSC_MANUFACTURERPARTSLISTDATA partSKU = null;
			// Looks for SKU matches under the current manufacturer; a null part number is passed
			// through blankNULL.
			ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = CHSC_MANUFACTURERPARTSLISTDATA.getPartBySKU(getTransactionSet().getContext(),getManufacturerID(),StringExtras.blankNULL(getPartNumber()));
			// Exactly one match is used directly. Several matches need a component for a chooser
			// dialog, and with no component or no match nothing changes.
			if(al.size() == 1)
				partSKU = al.get(0);
			else if(al.size() > 1 && cmp != null)
				partSKU = SelectPartFromList_dialog.activate(cmp,getTransactionSet().getContext(),al);

			if(partSKU != null)
				{
				// The chosen SKU row's parts list gives the manufacturer; if the list is not
				// found, the row is left as it was.
				CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(getTransactionSet().getContext(),partSKU.getDBID(),partSKU.getPartsListIDN());
				if(list != null)
					{
					setManufacturerID(list.getManufacturerID());
					setPartNumber(partSKU.getPartNumber());
					}
				}
			}
		}


	/**
	 * Builds the price-lookup context for quotes from the current manufacturer, the quote and the
	 * quote's create territory. It must be called after the manufacturer ID is set.
	 */
	public PriceListContext getPartsListContext() throws Exception
		{
		try(UserContext context = getTransactionSet().getContext().startTransaction())
			{
			PriceListContext plc = new PriceListContext(context);
			plc.setDBO(getTransactionSet().getQuote());
			plc.setForQuotes(true);
			plc.setManufacturerID(getManufacturerID());
			plc.setTerritoryID(getTransactionSet().getQuote().getCreateTerritoryID());
			return plc;
			}
		}

	/**
	 * Prices the row from the price list through set(part,-1), so only the fill-if-empty defaults
	 * in set apply and no level slot is written. Without a component no questions are asked, and
	 * an existing sell price is overwritten.
	 */
	public void doValidatePart(Component cmp) throws Exception
		{
		try(UserContext context = getTransactionSet().getContext().startTransaction())
			{
			Part part = null;
			// Rows with no resolvable manufacturer are left unpriced.
			if(getManufacturer() == null)
				return;

			PriceListContext plc = getPartsListContext();
			part = PriceList.getInstance().getPart(plc,getPartNumber());
			// A part whose effective end is before the database time is refused with a message,
			// and the row is left unchanged.
			if(part != null && Date.compareTo(part.getEffectiveEnd(),context.getDBTime()) < 0)
				{
				Message.msg(cmp,"Pricing expired for item.","Unable to use price for '" + part.getPartNumber() + "'. The pricing expired on " + Styles.getInstance().DFormat(part.getEffectiveEnd()) + ".\n\nPlease contact the factory for updated pricing.\nYou may manually select the priced from the price lookup screen for now, but do have an OASIS administrator validate and update the pricing for this manufacturer.");
				return;
				}

			// An existing non-zero sell price is kept unless the user answers "Update"; closing
			// the dialog counts as cancel.
			if(cmp != null && part != null && getSell() != null && getSell().doubleValue() != 0.0)
				{
				String strRC = Question.question(cmp,"Update pricing?","Pricing found on line - update anyway?\n\nUpdate - change price to match price file.\nCancel - do not change price.","Update","Cancel");
				if(strRC == null || !strRC.equals("Update"))
					return;
				}

			// When no part is found, the lookup dialog is offered only if a price list exists and
			// the auto-dialog preference is on, which is its default.
			if(part == null)
				{
				if(plc.getPriceList() != null && Preferences.get("istad.chs.orders.PODetail.AutoDialog",true))
					{
					String strRC = Question.question(cmp,"Item not found","Item was not found in pricing system. Show price lookup?","Yes","Cancel");
					if(strRC != null && strRC.equals("Yes"))
						{
						Part[] parts = PLU.getInstance().showPLU(cmp,context,line,getManufacturerID(),plc.getCustomerID(),getPartNumber(),false,isResell());
						// Only the first part the lookup returns is applied.
						if(parts != null && parts.length > 0)
							set(parts[0],-1);
						}
					}
				}
			else
				set(part,-1);
			}
		}

	public void setPORows(ArrayList<ITransactionSetRow> vPORows)
		{
		}
	public ArrayList<ITransactionSetRow> getPORows()
		{
		return null;
		}

	/**
	 * Created on first use and then reused for the life of this row.
	 */
	public BuildAttributeView getBuildAttributeView()
		{
		if(bav == null)
			bav = new BuildAttributeView(this);
		return bav;
		}

	public String getBuildAttributes()
		{
		return line.getBuildAttributes();
		}
	public void setBuildAttributes(String buildAttributes)
		{
		line.setBuildAttributes(buildAttributes);
		}

	/**
	 * True when the given level's sell exceeds the overageable price raised by the manufacturer's
	 * cap percentage. A missing manufacturer, a cap that is absent or not positive, an overageable
	 * price that is absent or not positive, or a null sell all give false.
	 */
	public boolean isLevelOverOverageCap(int nLevel)
		{
		boolean over = false;

		CHSC_MANUFACTURERS mfg = getManufacturer();
		if(mfg != null)
			{
			BigDecimal bdOverageCap = mfg.getOverageCap();
			if(bdOverageCap != null)
				{
				double dOverageCap = bdOverageCap.doubleValue();
				if(dOverageCap > 0)
					{
					BigDecimal bdOBase = getOBase();
					if(bdOBase != null)
						{
						double dOBase = bdOBase.doubleValue();
						if(dOBase > 0)
							{
							BigDecimal bdSell = getSellForLevel(nLevel);
							if(bdSell != null)
								{
								double dSell = bdSell.doubleValue();
								// Example: overageable price 100 and cap 10 give a maximum of 100
								// × 1.10 = 110, so a sell of 115 is over and a sell of exactly 110
								// is not.
								double dMax = dOBase * (1 + (dOverageCap / 100));
								over = dSell > dMax;
								}
							}
						}
					}
				}
			}
		return over;
		}
	}
