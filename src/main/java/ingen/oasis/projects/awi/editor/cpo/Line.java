/*
 * Holds one row of the order comparison view, built either from a quote row or from a purchase
 * order row. Each constructor fills the shared display fields (type, manufacturer, part number,
 * quantity, unit sell and unit earnings) from its own source and records "Quote" or "PO" as the
 * line type. Totals are kept separately for each side, and only the fields of the side used are
 * filled in. The quantity code labels special rows, for example LOT, notes, and profit or overage.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.math.BDMath;

public class Line {
    boolean bIsLot = false;
    IQuoteTransactionSetRow qtsr;
    /**
     * Only one of qtsr or tsr is set, depending on which constructor built the line.
     */
    ITransactionSetRow tsr;
    
    BigDecimal bdQuoteTotalSell;
    BigDecimal bdQuoteTotalEarnings;
    
    BigDecimal bdPOTotalSell;
    BigDecimal bdPOTotalEarnings;
    
    /**
     * For a quote line, costs are filled only on sell rows; for a PO line, they are always filled.
     */
    BigDecimal bdMFGCost;
    BigDecimal bdLandedCost;
    String strUQ;

    String strLineType; // Quote or PO
    int nQuantity;
    /**
     * Left null when the row matches none of the special kinds.
     */
    public String strQuantityCode;
    String strType;
    String strManufacturerDisplayID;
    String strPartNumber;
    BigDecimal bdUnitSell;
    BigDecimal bdUnitEarnings;

    String strWarnings;
    
   public IQuoteTransactionSetRow getQuoteLine() {
	   return this.qtsr;
   }
   public ITransactionSetRow getPOLine() {
	return this.tsr;	
   }
   public BigDecimal getQuoteTotalSell() {
	   return this.bdQuoteTotalSell; 
   }
   public BigDecimal getQuoteTotalEarnings() {
	   return this.bdQuoteTotalEarnings;
   }
   public BigDecimal getPOTotalSell() {
	   return this.bdPOTotalSell; 
   }
   public BigDecimal getPOTotalEarnings() {		   
	   return this.bdPOTotalEarnings;
   }
   public String getLineType() {
	   return this.strLineType;
   }
   public int getQuantity() {
	   return this.nQuantity;
   }
   public String getQuantityCode() {
		   return strQuantityCode;
   }
   public String getType() {
	   return this.strType;
   }
   public String getManufacturerDisplayID() {
	   return this.strManufacturerDisplayID;
   }
   public String getPartNumber() {
	   return this.strPartNumber;
   }
   
    public Line(UserContext context, IQuoteTransactionSetRow qtsr, BigDecimal bdQuantity, String strUQ, BigDecimal bdQuoteTotalSell, BigDecimal bdQuoteTotalEarnings) throws SQLException {
        this.qtsr = qtsr;
        this.strUQ = strUQ;
        this.bdQuoteTotalSell =  bdQuoteTotalSell;
        this.bdQuoteTotalEarnings = bdQuoteTotalEarnings;
        
        QUOTELINE line = (QUOTELINE)qtsr.getQuoteLine();
        String strManufacturer = qtsr.getManufacturerDisplayID();

        strLineType = "Quote";
        // A null quantity becomes 0, and fractional quantities are truncated, so 2.7 becomes 2.
        nQuantity = ((bdQuantity == null) ? 0 : bdQuantity.intValue());
        strType = qtsr.getType();
        strManufacturerDisplayID = strManufacturer;
        strPartNumber = qtsr.getPartNumber();
        if (qtsr.isSell()) {
            bdMFGCost = line.getTotalCost(BigDecimal.ONE);
            bdLandedCost = line.getLandedCost();
        }
        
        // Unit values are the total divided by quantity and rounded to 2 places; a total of 100
        // over a quantity of 3 gives 33.33.
        bdUnitSell = BDMath.divide(bdQuoteTotalSell, bdQuantity, 2);
        bdUnitEarnings = BDMath.divide(bdQuoteTotalEarnings, bdQuantity, 2);

        // Earnings warnings apply only when total sell is positive; the text is kept as written.
        if (bdQuoteTotalSell != null && bdQuoteTotalSell.doubleValue() > 0) {
            if (bdQuoteTotalEarnings == null || bdQuoteTotalEarnings.doubleValue() == 0) {
                strWarnings = "No earngins";
            }
            else if (bdQuoteTotalEarnings.doubleValue() < 0) {
                strWarnings = "Negative earnings";
            }
        }
    	// Each later check overwrites the code from earlier ones, so a row that is both LOT and
    	// overage ends up as Profit or Overage.
    	if (qtsr.isLot()) {
    		strQuantityCode = "LOT";
    	}
    	if (qtsr.isNote()) {
    		strQuantityCode = "NOTE";
    	}
    	if (qtsr.isINote()) {
    		strQuantityCode = "I-NOTE";
    	}
    	if (qtsr.isOverage()) {
    		// Overage on a sell row is labeled Profit; otherwise it is labeled Overage.
    		if (qtsr.isSell()) {
        		strQuantityCode = "Profit";
    		}
    		else {
        		strQuantityCode = "Overage";
    		}
    	}
    }
    public Line(UserContext context, ITransactionSetRow row) throws SQLException {
        tsr = row;
        bdPOTotalSell = row.getCustomerPOLine().getTotalSellPrice();
        bdPOTotalEarnings = row.getCustomerPOLine().getTotalEarnings();
        
        String strManufacturer = row.getManufacturerDisplayID();

        strLineType = "PO";
        nQuantity = row.getQuantity();
        strType = row.getType();
        strManufacturerDisplayID = strManufacturer;
        strPartNumber = row.getPartNumber();
        
        // The integer quantity is converted so the unit values use the same 2-place division as
        // quote lines.
        BigDecimal bdQuantity = new BigDecimal(row.getQuantity());
        bdUnitSell = BDMath.divide(bdPOTotalSell, bdQuantity, 2);
        bdUnitEarnings = BDMath.divide(bdPOTotalEarnings, bdQuantity, 2);
        strUQ = row.getUnitQuantity();
        bdLandedCost = row.getBuyPrice();
        // The manufacturer cost of a PO line is its net price plus its overage.
        bdMFGCost = BDMath.add(row.getNetPrice(), row.getOverage());

    	if (row.isLot()) {
    		strQuantityCode = "LOT";
    	}
    	if (row.isProfit()) {
    		// Profit rows are labeled by whether the whole transaction set is resell, not by
    		// anything on the row itself.
    		if (row.getTransactionSet().isResell()) {
        		strQuantityCode = "Profit";
    		}
    		else {
        		strQuantityCode = "Overage";
    		}
    	}
    }
}
