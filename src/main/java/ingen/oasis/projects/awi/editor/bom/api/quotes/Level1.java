/*
 * Supplies the level-1 price column by plugging into SellPrice. It returns column ID 1 and reads
 * and writes the row's level-1 value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

public class Level1 extends SellPrice
{ public String getName ()
  { return "Level 1"; }

  protected int getLevelColumnID ()
  { return 1; }

  protected BigDecimal getLevelValue (IQuoteTransactionSetRow row)
  { return row.getLevel1(); }

  protected void setLevelValue (IQuoteTransactionSetRow row, BigDecimal bd)
  { row.setLevel1(bd); }
}
