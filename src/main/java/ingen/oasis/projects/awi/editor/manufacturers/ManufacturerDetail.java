/*
 * Summarises one manufacturer on a quote: its display name, money totals at a price level,
 * manufacturer quote and PO notes, freight allowance text, and overage warnings. The first
 * constructor takes totals for the whole transaction set and keeps that set. The second takes
 * totals for one option row and leaves qts null, so only objects from the first can run
 * getOverageNotes and getExample. Each money getter reads qt at nLevel, which defaults to 0 and
 * should be set with setLevel before reading. getFreight builds its freight logic once and reuses
 * it.
 */
package ingen.oasis.projects.awi.editor.manufacturers;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.supervisor.FreightAllowanceLogic;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.util.NString;

public class ManufacturerDetail
{
    UserContext context;
    IQuoteTransactionSet qts;
    IQuoteManufacturer qm;
    String strManufacturerName;
    IQuoteTotals qt;
    /**
     * Price level passed to every totals getter and to each row's sell lookup in getOverageNotes.
     */
    int nLevel = 0;
    
    /**
     * Built on the first getFreight call; a later setLevel does not rebuild it, so freight
     * reflects the totals at the level used on that first call.
     */
    FreightAllowanceLogic fal;
    
    public ManufacturerDetail(UserContext context, IQuoteTransactionSet qts, IQuoteManufacturer qm) throws SQLException
    {
        this.context = context;
        this.qts = qts;
        this.qm = qm; 
        
        qt = qm.getTotals(null);
        
        // The manufacturer ID serves as the name when no manufacturer record is attached.
        strManufacturerName = qm.getManufacturerID();
        if (qm.getManufacturer() != null)
            strManufacturerName = qm.getManufacturer().getManufacturerName();
    }

    public ManufacturerDetail(UserContext context, IQuoteManufacturer qm, IQuoteTransactionSetRow row) throws SQLException
    {
        this.context = context;
        this.qm = qm; 
        
        qt = qm.getTotalsForOption(row);
        
        strManufacturerName = qm.getManufacturerID();
        if (qm.getManufacturer() != null)
            strManufacturerName = qm.getManufacturer().getManufacturerName();
    }
    
    public void setLevel(int n)
    {
        nLevel = n;
    }
    
    public String getManufacturerName()    
    {
        return strManufacturerName;
    }
    
    public BigDecimal getTotalSellPrice()    
    {
        return qt.getTotalSellPrice(nLevel);
    }
    
    public BigDecimal getTotalNet()    
    {
        return qt.getTotalNet(nLevel);
    }

    public BigDecimal getTotalEarnings()    
    {
        return qt.getTotalEarnings(nLevel);
    }

    public BigDecimal getTotalCommission()    
    {
        return qt.getTotalCommission(nLevel);
    }  
    
    public BigDecimal getTotalOverage()    
    {
        return qt.getTotalOverage(nLevel);
    }

    public BigDecimal getTotalMarkup()    
    {
        return qt.getTotalMarkup(nLevel);
    }

    public String getManufacturerQuote()    
    {
        // Null becomes "" so callers can display the value directly.
        return qm.getMFGQuote() == null ? "" : qm.getMFGQuote();
    }    

    public String getPONotes()    
    {
        return qm.getPONotes() == null ? "" : qm.getPONotes();
    }   

    public String getFreight() throws SQLException      
    {
        if (fal == null)
        {
            fal = new FreightAllowanceLogic(context);
            
            // For a resale manufacturer the net total is passed as both sell and net price;
            // otherwise the sell total at nLevel is passed.
            if (qm.isResell())
            {
                fal.setManufacturerID(qm.getManufacturerID());
                fal.setTotalSellPrice(getTotalNet());
                fal.setTotalNetPrice(getTotalNet());
            }
            else
            {
                fal.setManufacturerID(qm.getManufacturerID());
                fal.setTotalSellPrice(getTotalSellPrice());
                fal.setTotalNetPrice(getTotalNet());
            }
            
            // A value of 1 forces freight allowed, 2 forces PPND, and any other value forces
            // neither.
            fal.setForceFreightAllowed(qm.getFreightAllowed() == 1);
            fal.setForcePPND(qm.getFreightAllowed() == 2);
        }
        
        return fal.getFreightAllowedString();
    }
    
    /**
     * Returns one message or null. Rows are scanned in order and each problem overwrites the
     * previous message, so the last problem row decides the text. Nothing is checked unless the
     * total overage is above zero.
     */
    public String getOverageNotes() throws Exception
    {
        String notice = null;
        
        BigDecimal bdOverageTotal = getTotalOverage();
        
        if (bdOverageTotal != null && bdOverageTotal.doubleValue() > 0)
        {
            for (IQuoteTransactionSetRow row : qts.getRows())
            {
                if (row.isOverage())
                    notice = "Using overage line - please spread overage across all items.";
                else if ((row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc()) && row.isResell() == qm.isResell() && NString.equals(row.getManufacturerID(), qm.getManufacturerID()))
                {
                    BigDecimal bdOBase = row.getOBase();
                    
                    if (bdOBase == null)
                        notice = "Have overage without OBase defined for all items" + getExample(row);
                    else
                    {
                        BigDecimal bdSell = row.getSellForLevel(nLevel);
                        
                        if (bdSell == null)
                            notice = "Have overage without all items having a price" + getExample(row);
                        else if (bdSell.compareTo(bdOBase) < 0)
                            notice = "Have overage with sell price less than OBase" + getExample(row);
                        else
                        {
                            if (qm.getManufacturer() != null)
                            {
                                BigDecimal bdMfgCap = qm.getManufacturer().getOverageCap();
                                // A null or non-positive cap means no cap check.
                                if (bdMfgCap != null && bdMfgCap.doubleValue() > 0)
                                {
                                    // OBase plus the cap percentage: OBase 100 with a 10% cap
                                    // gives 110, so a sell price of 115 raises the notice and 110
                                    // does not.
                                    double dCap = ((bdOBase.doubleValue() * bdMfgCap.doubleValue()) / 100) + bdOBase.doubleValue();
                                    
                                    if (bdSell.doubleValue() > dCap)
                                        notice = "Overage is more than the " + bdMfgCap + "% cap allowed by the manufacturer." + getExample(row);
                                }
                            }                          
                        }
                    }
                }
            }
        }
        
        return notice;
    }
    
    String getExample(IQuoteTransactionSetRow row)
    {
        QUOTE q = (QUOTE)qts.getQuote();
        int nLine = q.getLineIndex((QUOTELINE)row.getQuoteLine()) + 1; // line numbers shown one-based
        
        String label = " (Line " + nLine;
        
        if (NString.blank(row.getPartNumber()) == false)
            label += " - " + row.getPartNumber();
        
        label += ")";
        
        return label;
    }
}
