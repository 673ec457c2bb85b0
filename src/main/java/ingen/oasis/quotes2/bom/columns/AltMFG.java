/*
 * Backs the "Alt MFG" grid column, which shows and edits the specified manufacturer ID of a quote
 * line. Reads and string edits both go through the row's quote line, and each is followed by a
 * commit of the transaction set's context. The pick list works in three steps: getMenuList loads
 * the manufacturers for the quote's creating territory, createMenuItem filters them by the typed
 * text, and getMenuText gives the ID to store.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;

public class AltMFG
    extends Column
{

  public AltMFG()
  {
  }

  public String getColumnName()
  {
    return "Alt MFG";
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    Object o = row.getQuoteLine().getSpecdManufacturerID();
    // The value is captured before the commit, so a failed commit is only logged and the ID is
    // still returned.
    try {
      row.getTransactionSet().getContext().commit();
    }catch (Exception ex) {
      Debug.log(ex);
    }
    return o;
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    return row.isPart() || row.isKit() || row.isNote() || row.isCourtesyQuote() 
        || row.isNoQuote() || row.isAdder() || row.isLot()
        || row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc();
  }

  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    // Non-String values are ignored, so neither the line nor the context is touched.
    if (aValue instanceof String)
    {
      row.getQuoteLine().setSpecdManufacturerID((String) aValue);
      try {
        row.getTransactionSet().getContext().commit();
      }
      catch (Exception ex) {
        Debug.log(ex);
      }
    }
  }

  public boolean hasMenu(IQuoteTransactionSetRow row)
  {
    return true;
  }

  public ArrayList getMenuList(IQuoteTransactionSetRow row)
      throws SQLException
  {
    ArrayList al = new ArrayList();
    // The boolean argument and the quote's create territory are passed straight to the factory,
    // which decides which manufacturers come back.
    CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.
        getInstance().getRepedManufacturers(row.getTransactionSet().getContext(),
                                             true, row.getTransactionSet().getQuote().getCreateTerritoryID());
    al.addAll(Arrays.asList(mfgs));
    return al;
  }

  public JMenuItem createMenuItem(Object o, String str)
  {
    JMenuItem menu = null;
    if (o instanceof CHSC_MANUFACTURERS)
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) o;
      String strUC = str.toUpperCase();
      // The match is a case-insensitive prefix test on either the display ID or the name; typing
      // "ac" matches a display ID of "ACME1". An empty string matches every manufacturer.
      if (mfg.getDisplayID().toUpperCase().startsWith(strUC) ||
          mfg.getManufacturerName().toUpperCase().startsWith(strUC) )
      {
        menu = new JMenuItem(mfg.getDisplayID() + " - " +  mfg.getManufacturerName());
      }
    }
    // Null means the object was not a manufacturer or did not match the typed text.
    return menu;
  }

  public String getMenuText(IQuoteTransactionSetRow row, Object o)
  {
    String str = null;
    if (o instanceof CHSC_MANUFACTURERS)
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)o;
      // Only the display ID is returned, not the "ID - name" label shown in the menu item.
      str = mfg.getDisplayID();
    }
    return str;
  }

  public int getDataWidth()
  {
    return 32;
  }

}
