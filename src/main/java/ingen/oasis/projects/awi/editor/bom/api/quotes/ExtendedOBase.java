/*
 * Supplies a read-only currency column showing the row's OBase times its quantity. Lot-link rows
 * show "LOT " plus the lot link instead. Kit components, lamps and accessories are also scaled by
 * their parent kit's quantity, or blanked when no kit row is found. Unlike the extended sell and
 * level-3 columns, customer counts are not consulted.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedOBase extends QuoteColumnDefinition
{ public String getName ()
  { return "Extended OBase"; }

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
    // For example, an OBase of 4.50 and a quantity of 10 give 45.00 before any kit scaling.
    BigDecimal bd = BDMath.multiply(row.getOBase(), row.getQuantity());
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
