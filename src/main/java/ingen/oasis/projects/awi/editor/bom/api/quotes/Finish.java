/*
 * Provides a text column that shows and edits a row's finish. getCellValue reads the finish, and
 * setCellValue stores the submitted string unchanged. isEditable allows editing for parts, notes,
 * kits, charges, alternates, overages, accessories and several other row kinds.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Finish extends QuoteColumnDefinition
{ public String getName ()
  { return "Finish"; }

  @Override
  public int getDefaultWidth ()
  { return 75; }

  public String getColumnType ()
  { return "Text"; }

  @Override
  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { jo.set("value", row.getFinish()); }

  /**
   * Any row kind not listed in this chain is read-only. A new row kind needs adding here before
   * its finish can be edited.
   */
  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return row.isPart() || row.isCourtesyQuote() || row.isNoQuote() || row.isAdder() || row.isLot() || row.isNote() || row.isINote() || row.isBlank() || row.isDrawings() || row.isCharge() || row.isAlternate() || row.isOverage() || row.isKit() || row.isKitComponentOrLamp(true) || row.isAcc(); }

  @Override
  public void setCellValue (ActionState act, JObject jMessage,
     IQuoteTransactionSetRow row, String value)
  { row.setFinish(value); }
}
