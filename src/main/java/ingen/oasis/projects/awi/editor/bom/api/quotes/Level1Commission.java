/*
 * Provides a percentage column that shows and edits the level-1 commission. Kits show composite
 * earnings over composite price at level 1. Priced item rows show the gross commission overage
 * when the line has a level-1 overage, and otherwise the commission with PD. Item rows also get a
 * blank-price warning, and a red tooltip when a quoted response commission differs. Edits store
 * the value and then call recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Level1Commission extends QuoteColumnDefinition
{  public String getName ()
   { return "Comm 1"; }

   @Override
   public int getDefaultWidth ()
   { return 75; }

   public String getColumnType ()
   { return "Percentage"; }

   @Override
   public void getCellValue (ActionState act, JObject jo,
      IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
   { if (!row.isPart() && !row.isKitComponentOrLamp(true) && !row.isLot() &&
           !row.isCharge() && !row.isAcc())
     { if (row.isKit())
       { QUOTELINE lineKit = (QUOTELINE) row.getQuoteLine();
         // Earnings and price are both taken for a quantity of one. The displayed ratio therefore
         // does not depend on the kit's quantity.
         BigDecimal bdEarnings = lineKit.getCompositTotalEarnings(true, 1, BigDecimal.ONE, null);
         BigDecimal bdSell = lineKit.getCompositTotalPrice(true, 1, BigDecimal.ONE, null);
         jo.set("value", styles.P2Format(bdEarnings, bdSell));
       }
     }
     else
     { QUOTELINE line = (QUOTELINE) row.getQuoteLine();
       // When a level-1 overage exists, the cell shows the overage commission. This matches
       // isEditable, which locks such lines.
       if (line.hasOverage(1))
       { jo.set("value", line.getGrossCommissionOverage(true, 1)); }
       else
       { jo.set("value", row.getLevel1CommissionWithPD()); }
     }
     if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true))
     { if (!StringExtras.isBlankNULL(row.getManufacturerID()) && row.getLevel1CommissionWithPD() == null)
       { jo.set("background", COLOR_BLANK_PRICE);
         jo.set("tooltip", "Blank price.");
       }
       BuildAttributeView ba = row.getBuildAttributeView();
       if (ba.hasQuoteResponseNotation())
       { if (BDMath.notEqual(ba.getQROverageableCommission(), row.getQuoteLine().getDistributorCommission()) && ba.getQROverageableCommission() != null)
         { jo.set("foreground", "red");
           jo.set("tooltip", "Does not match quoted commission rate of "+styles.P2Format100(ba.getQROverageableCommission()));
         }
       }
     }
   }

   public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
   { boolean bEditable;
     // Alternate rows can be edited here, although getCellValue shows them no value.
     if (!row.isPart() && !row.isKitComponentOrLamp(true) && !row.isLot() && !row.isCharge() && !row.isAlternate() && !row.isAcc())
     { bEditable = false; }
     else
     { QUOTELINE line = (QUOTELINE) row.getQuoteLine();
       // A line with a level-1 overage is locked, because its cell shows the overage-derived
       // figure rather than the stored commission.
       bEditable = !line.hasOverage(1);
     }
     return bEditable;
}

   @Override
   public void setCellValue (ActionState act, JObject jMessage,
      IQuoteTransactionSetRow row, String value)
   { row.setLevel1CommissionWithPD(value);
     // Recalculation runs after the new commission is stored, so dependent values are computed
     // from the new rate.
     recalculate(row);
   }
}
