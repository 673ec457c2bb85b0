/*
 * Reacts to edits on quote lines that have no manufacturer quote number by checking them against
 * the price list. tableChange_MFGQuote warns that pricing should be rechecked when the number has
 * been cleared and the part's pricing can be inferred. tableChange_Money handles a price or
 * commission edit in column nColumn. A value below the authorized low makes it ask for a
 * manufacturer quote number through AutoPLU_dlg, and on cancel the column is reset to the
 * authorized low. Otherwise it stores overage data and derives the other half of the
 * price/commission pair. Any exception ends either method without a message.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;

public class AutoPLU
{
  public static void tableChange_MFGQuote(Component cmp, IQuoteTransactionSetRow row)
  {
    QUOTELINE line = (QUOTELINE)row.getQuoteLine();
    // The check only applies once the quote number is blank, that is, after it has been removed.
    if(StringExtras.isBlankNULL(line.getMFGQuote())) /* the manufacturer quote number is blank */
    {
      try
      {
        UserContext context = row.getTransactionSet().getContext();
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
        PriceListContext plc = new PriceListContext(context);

        plc.setDBO(line.getQuote());
        plc.setManufacturerID(mfg.getManufacturerID());
        plc.setStandardWaitTime();

        Part part = PriceList.getInstance().getPart(plc, line.getPartNumber());
        // The context is committed after the lookup and before the message is shown.
        context.commit();
        // canInfer gates the warning, so parts the price list cannot price produce no message.
        if(part != null && part.canInfer())
          Message.msg(cmp, "Check pricing",
                      "It appears a manufacturer quote number as been removed. Please check pricing for all level for the fixture.");
      }
      catch(Exception e){}
    }
  }

  public static void tableChange_Money(Component cmp, IQuoteTransactionSetRow row, int nColumn, boolean bIsPrice )
  {
    //nColumn 0 distributor
    //nColumn 1 level 1
    //nColumn 2 level 2
    //nColumn 3 level 3

    QUOTELINE line = (QUOTELINE)row.getQuoteLine();
    // Lines that already carry a manufacturer quote number skip every check, so their prices are
    // taken as negotiated.
    if(StringExtras.isBlankNULL(line.getMFGQuote())) /* the manufacturer quote number is blank */
    {
      try
      {
        UserContext context = row.getTransactionSet().getContext();
        QUOTE quote = line.getQuote();

        CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
        PriceListContext plc = new PriceListContext(context);

        plc.setDBO(line);
        plc.setForQuotes(true);
        plc.setManufacturerID(line.getManufacturerID());
        plc.setStandardWaitTime();

        Part part = PriceList.getInstance().getPart(plc, line.getPartNumber());
        if(part != null && part.canInfer())
        {
          part.getAALPrice();  //Authorized Lowest Price

          // A null or zero value in the edited column skips the authorized-low test and goes to
          // the overage branch. For example, a level 1 price of 0 is never treated as below the
          // low.
          BigDecimal bdCOL = line.getLevelPrice(nColumn);
          // bIsPrice picks the comparison: a price edit compares the level price with the AAL
          // price, and a commission edit compares the level commission with the AAL commission.
          // For example, a level 2 price of 80 against an AAL price of 90 triggers the prompt.
          if (bdCOL != null && 
              bdCOL.doubleValue() != 0 &&
              ( (bIsPrice && BDMath.lessThan(line.getLevelPrice(nColumn), part.getAALPrice())) ||
                (!bIsPrice && BDMath.lessThan(line.getLevelCommission(nColumn), part.getAALCommission())) ))
          {
           // No prompt appears while the quote is recalculating, so a batch recalculation never
           // opens dialogs and leaves values below the low unchanged.
           if(!quote.isRecalculating())
           {

              // Below the authorized low: ask for a manufacturer quote number
              if (line.getLevelPrice(nColumn) == null)
              {
                line.setLevelCommissionWithPD(nColumn, "");
              } else
              {
                 String strLastQ = "";
                 // The loop keeps the last row in the set with the same manufacturer and a
                 // non-blank quote number. That number becomes the dialog's default, so the user
                 // can reuse it.
                 for (IQuoteTransactionSetRow qT : row.getTransactionSet().getRows())
                 {
                    if (StringExtras.isEqualNULL(line.getManufacturerID(), qT.getManufacturerID()) &&
                        !StringExtras.isBlankNULL(qT.getMFGQuote()))
                    {
                      strLastQ = qT.getMFGQuote();
                    }
                 }                
                 String str = AutoPLU_dlg.activate(cmp, strLastQ);
                 // The dialog returns null on Cancel or any close other than Ok. The edited column
                 // is then forced back to the authorized low commission (as a percent) and price.
                 if (str == null)
                 {
                   switch (nColumn)
                   {
                     case 0:
                       line.setDistributorCommission(part.getAALCommission());
                       line.setDistributorCommissionPD("%");
                       line.setDistributorPrice(part.getAALPrice());
                       break;
                     case 1:
                       line.setLevel1Commission(part.getAALCommission());
                       line.setLevel1CommissionPD("%");
                       line.setLevel1(part.getAALPrice());
                       break;
                     case 2:
                       line.setLevel2Commission(part.getAALCommission());
                       line.setLevel2CommissionPD("%");
                       line.setLevel2(part.getAALPrice());
                       break;
                     case 3:
                       line.setLevel3Commission(part.getAALCommission());
                       line.setLevel3CommissionPD("%");
                       line.setLevel3(part.getAALPrice());
                       break;
                   }
                 }
                 // Ok with blank text matches neither branch, so the value below the low stays in
                 // place and no quote number is recorded.
                 if(!StringExtras.isBlankNULL(str) )
                  line.setMFGQuote(str);
              }
            }
          }
          else
          {
            // Store the overage info from the price list
            line.setMFGOPrice(part.getOverageablePrice());
            // The overage price, commission percent and split are refreshed on every in-range
            // edit, whichever column changed.
            line.setMFGOCommissionPD("%");
            line.setMFGOCommission(part.getOverageableCommission());

            line.setOveragePercent(part.getFinalOverageSplit());

            // A price edit recomputes the column's commission from the price and marks it as a
            // percent. A commission edit recomputes the price only when the commission is already
            // a percent, so dollar commissions leave the price alone.
            switch (nColumn)
            {
              case 0:
                if (bIsPrice) {
                  line.setDistributorCommission(part.getCommission(line.getDistributorPrice()));
                  line.setDistributorCommissionPD("%");
                }
                else
                {
                   if (StringExtras.isEqualNULL(line.getDistributorCommissionPD(), "%"))
                   {
                     line.setDistributorPrice( part.getPrice(line.getDistributorCommission()) );
                   }
                }
                break;
              case 1:
                if (bIsPrice) {
                  line.setLevel1Commission(part.getCommission(line.getLevel1()));
                  line.setLevel1CommissionPD("%");
                }
                else
                {
                   if (StringExtras.isEqualNULL(line.getLevel1CommissionPD(), "%"))
                   {
                      line.setLevel1( part.getPrice(line.getLevel1Commission()) );
                   }
                }
                break;
              case 2:
                if (bIsPrice) {
                  line.setLevel2Commission(part.getCommission(line.getLevel2()));
                  line.setLevel2CommissionPD("%");
                }
                else
                {
                   if (StringExtras.isEqualNULL(line.getLevel2CommissionPD(), "%"))
                   {
                      line.setLevel2( part.getPrice(line.getLevel2Commission()) );
                   }
                }
                break;
              case 3:
                if (bIsPrice) {
                  line.setLevel3Commission(part.getCommission(line.getLevel3()));
                  line.setLevel3CommissionPD("%");
                }
                else
                {
                   if (StringExtras.isEqualNULL(line.getLevel3CommissionPD(), "%"))
                   {
                      line.setLevel3( part.getPrice(line.getLevel3Commission()) );
                   }
                }
                break;
            }
          }
        }
      }
      catch(Exception e){}
    }
  }

}
