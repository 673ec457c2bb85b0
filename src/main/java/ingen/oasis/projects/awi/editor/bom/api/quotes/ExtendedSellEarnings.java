/*
 * Supplies a read-only currency column showing a row's sell-level earnings. Lot-link rows show
 * "LOT " plus the lot link. For non-kit lines, the base quantity is scaled by the parent kit's
 * quantity when a kit row exists. The line's commission, overage-split and markup totals at level
 * 0 are then summed. Kit lines leave the cell without a value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedSellEarnings extends QuoteColumnDefinition
{ public String getName ()
  { return "Extended Sell Earnings"; }

  @Override
  public int getDefaultWidth ()
  { return 75; }

  public String getColumnType ()
  { return "Currency"; }

  @Override
  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { if (row.isLotLink())
    { jo.set("value", "LOT "+row.getQuoteLine().getLotLink());
      return; }
    QUOTELINE line = (QUOTELINE) row.getQuoteLine();
    if (!line.isKit())
    { BigDecimal bdQuantity = line.getBaseQuantity();
      IQuoteTransactionSetRow rowKit = row.getKit();
      if (rowKit != null)
      { bdQuantity = BDMath.multiply(bdQuantity, rowKit.getQuantity()); }
      // Level 0 is passed where ExtendedLevel3Earnings passes 3. The null last argument matches
      // that class.
      BigDecimal bd = BDMath.add(
         line.getTotalCommission(0, bdQuantity, null),
         line.getTotalOverageSplit(0, bdQuantity, null),
         line.getTotalMarkup(0, bdQuantity, null));
      jo.set("value",styles.CFormat(bd));
    }
  }

  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return false; }
}
