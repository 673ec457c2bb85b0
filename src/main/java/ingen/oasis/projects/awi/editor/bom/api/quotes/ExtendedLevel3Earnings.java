/*
 * Supplies a read-only currency column that shows a row's earnings at level 3. Lot-link rows show
 * "LOT " plus the lot link. For non-kit lines, the line's base quantity is multiplied by the
 * parent kit's quantity when a kit row exists. That quantity goes to the line's commission,
 * overage-split and markup totals at level 3, and the three are summed. Kit lines get no value set
 * at all.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedLevel3Earnings extends QuoteColumnDefinition
{ public String getName ()
  { return "Extended L3 Earnings"; }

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
      // The first argument, 3, is the level. ExtendedSellEarnings makes the same three calls with
      // 0.
      BigDecimal bd = BDMath.add(
         line.getTotalCommission(3, bdQuantity, null),
         line.getTotalOverageSplit(3, bdQuantity, null),
         line.getTotalMarkup(3, bdQuantity, null));
      jo.set("value",styles.CFormat(bd));
    }
  }

  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return false; }
}
