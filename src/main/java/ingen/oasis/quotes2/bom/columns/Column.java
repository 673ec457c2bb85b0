/*
 * Abstract base for the grid columns. It provides default rendering: a TextCell, no colors, no
 * tooltip, no menu, and -1 for pricing column and data width. It also provides shared helpers: a
 * Styles instance for formatting, conv to turn typed text into a BigDecimal relative to the
 * current value, and recalculate to refresh the quote line and its transaction set after an edit.
 * Subclasses override only what differs.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.cells.TextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public abstract class Column
    implements IColumn
{

  protected static final Styles styles = Styles.getInstance();

  public Column()
  {

  }

  public Class<?> getColumnClass()
  {
    return TextCell.class;
  }

  public Color getBackground(IQuoteTransactionSetRow row)
  {
    return null;
  }

  public Color getForeground(IQuoteTransactionSetRow row)
  {
    return null;
  }

  public String getTooltip(IQuoteTransactionSetRow row)
  {
    return null;
  }

  protected boolean isNotZero(BigDecimal bd)
  {
    // Compares through doubleValue, so 0 and 0.00 both count as zero, which BigDecimal.equals
    // would treat as different.
    return bd != null && (bd.doubleValue() != 0);
  }

  protected void recalculate(IQuoteTransactionSetRow row)
  {
    try
    {
      if (row.getQuoteLine() instanceof QUOTELINE)
      {
        QUOTELINE q = (QUOTELINE) row.getQuoteLine();
        // The quote's recalculating flag is raised only while the line recalculates. The
        // transaction set is recalculated afterwards even when the line is not a QUOTELINE.
        q.getQuote().setRecalculating(true);

        q.recalculate();

        q.getQuote().setRecalculating(false);
      }
      ( (QuoteTransactionSet) row.getTransactionSet()).recalculate();
    }
    catch (Exception ex)
    {
      // Any failure is logged and swallowed, so an edit never throws out of a subclass's
      // setValueAt.
      Debug.log(ex);
    }
  }

  public int getPricingColumn()
  {
    return -1;
  }

  public int getDataWidth()
  {
    return -1;
  }

  public boolean hasMenu(IQuoteTransactionSetRow row)
  {
    return false;
  }

  public ArrayList getMenuList(IQuoteTransactionSetRow row) throws
      SQLException
  {
    return null;
  }

  /**
   * Returns an item only when the object's text starts with the prefix, ignoring case, and null
   * otherwise. For example, prefix "lo" matches "LOT" and "LOST OPTION" but not "Blank".
   */
  public JMenuItem createMenuItem(Object object, String prefix)
  {
    JMenuItem menu = null;
    String strStatic = object.toString();
    String strUC = prefix.toUpperCase();
    if (strStatic.toUpperCase().startsWith(strUC))
    {
      menu = new JMenuItem(strStatic);
    }
    return menu;
  }

  public String getMenuText(IQuoteTransactionSetRow row, Object value)
  {
    if (value == null)
    {
      return null;
    }
    return value.toString();
  }

  /**
   * Looks only at the first character, whereas conv searches the whole text for an operator.
   */
  boolean isMathExpression(String text)
  {
    if (text != null)
    {
      return text.startsWith("+") || text.startsWith("-") ||
          text.startsWith("*") ||
          text.startsWith("/");

    }
    return false;
  }

  /**
   * Converts the typed text to a value; an operator in the text applies it to the
   * row's current value, and "r" rounds the current value to a whole number.
   */
  BigDecimal conv(String text, BigDecimal bdRow)
  {
    BigDecimal bd = null;

    // Branch order decides the operator: the first of +, -, / and * found anywhere in the text
    // wins, and that character is removed before conversion. So "-3" is applied to the current
    // value rather than stored as -3. If the remainder does not convert, null is returned and the
    // caller stores it.
    if (text.indexOf("+") >= 0)
    {
      bd = BDMath.convert(StringExtras.removeChar(text, '+'));
      if (bd != null)
      {

        bd = BDMath.add(bdRow, bd);

      }
    }
    else if (text.indexOf("-") >= 0)
    {
      bd = BDMath.convert(StringExtras.removeChar(text, '-'));
      if (bd != null)
      {
        bd = BDMath.subtract(bdRow, bd);
      }

    }
    else if (text.indexOf("/") >= 0)
    {
      bd = BDMath.convert(StringExtras.removeChar(text, '/'));
      if (bd != null)
      {
        bd = BDMath.divide(bdRow, bd, 2);
      }

    }
    else if (text.indexOf("*") >= 0)
    {
      bd = BDMath.convert(StringExtras.removeChar(text, '*'));
      if (bd != null)
      {
        bd = BDMath.multiply(bdRow, bd, 2);
      }

    }
    else if (text.indexOf("r") >= 0)
    {
      bd = bdRow;
      if (bd != null)
      {
        // HALF_EVEN rounding sends 2.5 to 2 and 3.5 to 4.
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_EVEN);
      }
    }
    else
    {
      bd = BDMath.convert(text);
    }
    return bd;
  }

  public int getSubmittalBadge(IQuoteTransactionSetRow row)
  {
    return 0;
  }
}
