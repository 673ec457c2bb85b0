/*
 * Supplies the always-editable "Code" column holding each row's code. Edits store the text and
 * recalculate. The foreground color and tooltip flag structural problems: a kit with no
 * components, or a component, lamp or accessory without a kit line. A popup menu offers a fixed
 * list of codes chosen by application type, built once and cached in a static field shared by
 * every instance.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.specialization.Specialization;

import java.awt.Color;
import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class Code
    extends Column
{
  public String getColumnName()
  {
    return "Code";
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    return row.getCode();
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    return true;
  }

  public void setValueAt(Component component, Object aValue,
                         IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      row.setCode( (String) aValue);
      recalculate(row);
    }
  }

  public Color getForeground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    if (rowD.isKit())
    {
      // Assumes every kit row is a QuoteTransactionSetRow; any other implementation would throw
      // ClassCastException here.
      QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)rowD;
      if (!qtsr.hasComponents())
      {
        color = Util.getBadCode();
      }
    }
    else if (rowD.isKitComponentOrLamp(false))
    {
      // Branch order matters: a row passing isKitComponentOrLamp(false) is judged only by this
      // null test and never reaches the stricter lamp test below, which also rejects a blank kit.
      if (rowD.getKit() == null)
      {
        color = Util.getBadCode();
      }
    }
    else if (rowD.isLamp())
    {
      if (rowD.getKit() == null || rowD.getKit().isBlank())
      {
        color = Util.getBadCode();
      }
    }
    else if (rowD.isAcc())
    {
      if (rowD.getKit() == null || rowD.getKit().isBlank())
      {
        color = Util.getBadCode();
      }
    }
    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {
    String tooltip = null;
    if (rowD.isKit())
    {
      QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)rowD;
      if (!qtsr.hasComponents())
      {
        // These branches mirror getForeground, so each bad-code color comes with its matching
        // message.
        tooltip = "Kit must have components.";
      }
    }
    else if (rowD.isKitComponentOrLamp(false))
    {
      if (rowD.getKit() == null)
      {
        tooltip = "Component must have kit line.";
      }
    }
    else if (rowD.isLamp())
    {
      if (rowD.getKit() == null || rowD.getKit().isBlank())
      {
        tooltip = "Lamp must have kit or fixture line.";
      }
    }
    else if (rowD.isAcc())
    {
      if (rowD.getKit() == null || rowD.getKit().isBlank())
      {
        tooltip = "Accessory must have fixture line.";
      }
    }
    return tooltip;
  }

  public boolean hasMenu(IQuoteTransactionSetRow row)
  {
    return true;
  }

  /**
   * Shared by all Code instances; getMenuList builds it only while it is null, so the application
   * type seen on the first call decides the menu from then on.
   */
  static ArrayList al = null;

  public ArrayList getMenuList(IQuoteTransactionSetRow row) throws
      SQLException
  {
    if (al == null)
    {
      al = new ArrayList();
      // Rep and manufacturer applications get Break, OVERAGE, CQ and CHARGE, while other
      // applications get PROFIT, REP and Misc instead.
      if (Specialization.getApplication().isRep() ||
          Specialization.getApplication().isManufacturer())
      {
        String[] strs =
            {
            "Blank", "Break", "NOTE", "Int Note",
            "OVERAGE", "LOT", "SUBTOTAL", "NO QUOTE", "ACC", "LAMP", "KIT",
            "COMPONENT", "OPTION", "WIN OPTION", "Pending OPTION",
            "LOST OPTION", "ABANDONED OPTION", "CQ", "CHARGE"};
        al.addAll(Arrays.asList(strs));
      }
      else
      {
        String[] strs =
            {
            "Blank", "NOTE", "Int Note", "PROFIT",
            "LOT", "REP", "SUBTOTAL", "NO QUOTE", "ACC", "LAMP", "KIT",
            "COMPONENT", "OPTION", "WIN OPTION", "Pending OPTION",
            "LOST OPTION", "ABANDONED OPTION", "Misc"};
        al.addAll(Arrays.asList(strs));
      }
    }
    // Callers receive the shared list itself, so any change they make alters the menu for every
    // row.
    return al;
  }
}
