/*
 * Registry of grid columns keyed by display name, normally used through the static singleton. The
 * constructor registers a fixed set that depends on whether the application is a distributor.
 * getColumsFor and getFrozenColumsFor turn a RowLayout's visible or frozen column list into column
 * objects by name, skipping names that have no registered column. addColumn and removeColumn
 * adjust the set afterwards, and setFactory replaces the singleton.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.quotes2.bom.preferences.RowLayout;
import ingen.oasis.quotes2.bom.preferences.RowLayoutColumn;

import istad.chs.specialization.Specialization;

import java.util.ArrayList;
import java.util.Hashtable;

public class Column_Factory
{
  /**
   * Created on the first getInstance call unless setFactory has installed one; calling
   * setFactory(null) makes the next getInstance build a fresh default factory.
   */
  static Column_Factory fact;
  /**
   * Keyed by getColumnName, so a later column with the same name replaces the earlier one.
   * Hashtable rejects null keys, so a column with a null name makes addColumn throw
   * NullPointerException.
   */
  Hashtable<String, IColumn> hColumns = new Hashtable<String, IColumn>();

  public static Column_Factory getInstance()
  {
    if (fact == null)
    {
      fact = new Column_Factory();
    }
    return fact;
  }

  public static void setFactory(Column_Factory factory)
  {
    fact = factory;
  }

  public void addColumn(IColumn col)
  {
    hColumns.put(col.getColumnName(), col);

  }

  public void removeColumn(String name)
  {
    // Removing a name that is not registered does nothing.
    hColumns.remove(name);
  }

  public Column_Factory()
  {
    // Registration order does not affect lookup, because columns are found by name; CatalogNumber
    // and PartNumber are registered under separate names.
    addColumn(new Code());
    addColumn(new BQty());
    addColumn(new Type());
    addColumn(new Manufacturer());
    addColumn(new CatalogNumber());
    addColumn(new PartNumber());
    addColumn(new MFGPart());
    addColumn(new Description());
    addColumn(new Note());
    // The application type is read once, at construction. Distributors get Rep1 to Rep5 and
    // LocalRep. Other applications get Resell, OBase, PercentOverage, ExtendedOBase and the
    // commission columns instead.
    if (Specialization.getApplication().isDistributor())
    {
      addColumn(new AltMFG());
      addColumn(new AltPart());
      addColumn(new AltNote());
      addColumn(new Cost());
      addColumn(new LandedCost());
      addColumn(new Book());
      addColumn(new Base());
      addColumn(new Sell());
      addColumn(new SellFormula());
      addColumn(new Level1());
      addColumn(new Level1Formula());
      addColumn(new Level2());
      addColumn(new Level2Formula());
      addColumn(new Level3());
      addColumn(new Level3Formula());
      addColumn(new ExtendedBase());
      addColumn(new ExtendedSell());
      addColumn(new ExtendedSellEarnings());
      addColumn(new ExtendedLevel1());
      addColumn(new ExtendedLevel1Earnings());
      addColumn(new ExtendedLevel2());
      addColumn(new ExtendedLevel2Earnings());
      addColumn(new ExtendedLevel3());
      addColumn(new ExtendedLevel3Earnings());
      addColumn(new ExtendedCost());
      addColumn(new FixtureLampSell());
      addColumn(new Rep1());
      addColumn(new Rep2());
      addColumn(new Rep3());
      addColumn(new Rep4());
      addColumn(new Rep5());
      addColumn(new LocalRep());

    }
    else
    {
      addColumn(new AltMFG());
      addColumn(new AltPart());
      addColumn(new AltNote());
      addColumn(new Resell());
      addColumn(new Cost());
      addColumn(new LandedCost());
      addColumn(new Book());
      addColumn(new Base());
      addColumn(new BaseCommission());
      addColumn(new OBase());
      addColumn(new OBaseCommission());
      addColumn(new PercentOverage());
      addColumn(new Sell());
      addColumn(new SellCommission());
      addColumn(new SellFormula());
      addColumn(new Level1());
      addColumn(new Level1Commission());
      addColumn(new Level1Formula());
      addColumn(new Level2());
      addColumn(new Level2Commission());
      addColumn(new Level2Formula());
      addColumn(new Level3());
      addColumn(new Level3Commission());
      addColumn(new Level3Formula());
      addColumn(new ExtendedBase());
      addColumn(new ExtendedOBase());
      addColumn(new ExtendedSell());
      addColumn(new ExtendedSellEarnings());
      addColumn(new ExtendedLevel1());
      addColumn(new ExtendedLevel1Earnings());
      addColumn(new ExtendedLevel2());
      addColumn(new ExtendedLevel2Earnings());
      addColumn(new ExtendedLevel3());
      addColumn(new ExtendedLevel3Earnings());
      addColumn(new ExtendedCost());
      addColumn(new FixtureLampSell());

    }
    // The contractor, note, lamp, vendor and item columns are registered for both application
    // types.
    addColumn(new Contractor1());
    addColumn(new Contractor2());
    addColumn(new Contractor3());
    addColumn(new Contractor4());
    addColumn(new Contractor5());

    addColumn(new SellGP());
    addColumn(new INote());
    addColumn(new WLamp());
    addColumn(new Voltage());
    addColumn(new Finish());
    addColumn(new MFGQuote());
    addColumn(new MFGQuoteExpirationDate());
    addColumn(new MFGTarget());
    addColumn(new PartQuantity());
    addColumn(new UnitQuantity());

    addColumn(new StdCarton());
    addColumn(new SpecStat());
    addColumn(new LeadTime());
    addColumn(new VendorOrders());
    addColumn(new VendorOrderQuantity());
    addColumn(new VendorShipmentQuantity());
    addColumn(new VendorInvoiceQuantity());
    addColumn(new ItemStock());
    addColumn(new ItemUPC());
    addColumn(new ItemNotes());
    addColumn(new PATLeadTime());

  }

  public String[] getAvailableColumnNames()
  {
    // The names come from the registry keys through istad's getAndSortKeys.
    return istad.util.Hashtable.getAndSortKeys(hColumns);
  }

  public ArrayList<IColumn> getColumsFor(RowLayout layout)
  {
    ArrayList<IColumn> columns = new ArrayList<IColumn>();
    // Layout order is kept. A name with no registered column, such as BaseCommission in a
    // distributor application, is dropped instead of causing an error.
    for (RowLayoutColumn rlc : layout.getVisibleColumns())
    {
      IColumn col = hColumns.get(rlc.getName());
      if (col != null)
      {
        columns.add(col);
      }
    }
    return columns;
  }

  public ArrayList<IColumn> getFrozenColumsFor(RowLayout layout)
  {
    ArrayList<IColumn> columns = new ArrayList<IColumn>();
    // Same lookup as getColumsFor, but over the layout's frozen columns.
    for (RowLayoutColumn rlc : layout.getFrozenColumns())
    {
      IColumn col = hColumns.get(rlc.getName());
      if (col != null)
      {
        columns.add(col);
      }
    }
    return columns;
  }
}
