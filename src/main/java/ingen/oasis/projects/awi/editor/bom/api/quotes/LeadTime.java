/*
 * Provides a text column that shows and edits the lead time stored on the row's quote line. Both
 * reading and writing go through the quote line, not the row itself. Only parts, kit components or
 * lamps, and accessories can be edited.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class LeadTime extends QuoteColumnDefinition
{ public String getName ()
  { return "Lead Time"; }

  @Override
  public int getDefaultWidth ()
  { return 75; }

  public String getColumnType ()
  { return "Text"; }

  @Override
  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { jo.set("value", row.getQuoteLine().getLeadTime()); }

  /**
   * Rows of every other kind still display the line's lead time, but cannot change it.
   */
  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc(); }

  @Override
  public void setCellValue (ActionState act, JObject jMessage,
     IQuoteTransactionSetRow row, String value)
  { row.getQuoteLine().setLeadTime(value); }
}
