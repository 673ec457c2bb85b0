/*
 * Supplies a read-only currency column that shows a row's extended sell amount. Lot-link rows show
 * "LOT " plus the line's lot link and return early. Otherwise the row quantity is used, or the
 * transaction set's customer count for the line when counts exist. The quote line's
 * multiplyNetQuantity combines that quantity with the row's sell price. Kit components, lamps and
 * accessories are then multiplied by the parent kit's quantity.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedSell extends QuoteColumnDefinition
{ public String getName ()
  { return "Extended Sell"; }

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
    // When customer counts exist, they replace the row quantity outright, even if the row quantity
    // differs.
    if (row.getTransactionSet().getQuoteCustomerCounts() != null)
    { bdQuantity = row.getTransactionSet().getQuoteCustomerCounts().getCount(line); }
    BigDecimal bd = line.multiplyNetQuantity(bdQuantity, row.getSell());
    // A component with no kit row shows null. For example, 4 units at 2.50 give 10.00, and with a
    // kit quantity of 2 the cell shows 20.00.
    if (row.isKitComponentOrLamp(true) || row.isAcc())
    { IQuoteTransactionSetRow rowKit = row.getKit();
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
