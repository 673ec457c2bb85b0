/*
 * Supplies a read-only currency column that shows a row's extended level-3 amount. Lot-link rows
 * show "LOT " plus the line's lot link and stop there. For other rows, the row quantity is used,
 * or the transaction set's customer count for the line when counts exist. That quantity is
 * combined with the row's level-3 price by the quote line's multiplyNetQuantity. Kit components,
 * lamps and accessories are then scaled by their parent kit's quantity.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedLevel3 extends QuoteColumnDefinition
{ public String getName ()
  { return "Extended 3"; }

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
    BigDecimal bdQuantity = row.getQuantity();
    if (row.getTransactionSet().getQuoteCustomerCounts() != null)
    { bdQuantity = row.getTransactionSet().getQuoteCustomerCounts().getCount(line); }
    // The quantity and the level-3 price are combined by the quote line, not multiplied directly
    // here, so the line's own net-quantity handling applies to this cell.
    BigDecimal bd = line.multiplyNetQuantity(bdQuantity, row.getLevel3());
    if (row.isKitComponentOrLamp(true) || row.isAcc())
    { IQuoteTransactionSetRow rowKit = row.getKit();
      // A component with no parent kit row shows a null value, not an unscaled total. For example,
      // 2 units at 5.00 give 10.00, and inside a kit of quantity 3 that becomes 30.00.
      if (rowKit == null)
      { bd = null; }
      else
      { bd = BDMath.multiply(bd, rowKit.getQuantity()); }
    }

    jo.set("value",styles.CFormat(bd));
  }

  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return false; }
}
