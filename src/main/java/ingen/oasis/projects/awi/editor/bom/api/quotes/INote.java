/*
 * Provides a text column that shows and edits the row's internal line note. Reads and writes both
 * go through the row's line note accessors. Editing is limited to parts, kits, lots, overages,
 * profit rows, courtesy and no-quote rows, kit components or lamps, and accessories.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class INote extends QuoteColumnDefinition
{ public String getName ()
  { return "Int Note"; }

  @Override
  public int getDefaultWidth ()
  { return 75; }

  public String getColumnType ()
  { return "Text"; }

  @Override
  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { jo.set("value", row.getLineINote()); }

  /**
   * Unlike Finish, profit rows are editable here, while note, charge and alternate rows are not.
   */
  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return row.isPart() || row.isKit() || row.isLot() || row.isOverage() || row.isProfit() || row.isCourtesyQuote() || row.isNoQuote() || row.isKitComponentOrLamp(true) || row.isAcc(); }

  @Override
  public void setCellValue (ActionState act, JObject jMessage,
     IQuoteTransactionSetRow row, String value)
  { row.setLineINote(value); }
}
