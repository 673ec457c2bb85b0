/*
 * Backs the "Alt Note" column, which shows the quote line's specified notes in a large-text cell
 * and writes String edits straight back to them, with no commit or recalculation.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.LargeTextCell;

import java.awt.Component;

public class AltNote
    extends Column
{

  public AltNote()
  {
  }

  public String getColumnName()
  {
    return "Alt Note";
  }

  public Class<?> getColumnClass()
  {
    return LargeTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    return row.getQuoteLine().getSpecdNOTES();
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    // Unlike the Alt MFG column, profit rows may edit this note, while note and adder rows may
    // not.
    return row.isPart() || row.isKit() || 
        row.isLot() || row.isOverage() || row.isProfit() || 
        row.isCourtesyQuote() || row.isNoQuote() || 
        row.isKitComponentOrLamp(true) || row.isAcc();
  }

  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    // Non-String values are ignored.
    if (aValue instanceof String)
    {
      row.getQuoteLine().setSpecdNOTES((String) aValue);
    }
  }


}
