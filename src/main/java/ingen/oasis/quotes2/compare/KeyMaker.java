/*
 * Builds a grouping key from the fixture type, followed by ':' and the manufacturer ID and then
 * ':' and the catalog number when their flags are set; both flags start false.
 */
package ingen.oasis.quotes2.compare;

import istad.util.StringExtras;

public class KeyMaker implements IKeyMaker
{
  boolean   bCatalogNumber;
  boolean   bManufacturerID;

  public boolean isIncludeCatalogNumber()
  {
    return bCatalogNumber;
  }
  public void setIncludeCatalogNumber(boolean b)
  {
    bCatalogNumber = b;
  }

  public boolean isIncludeManufacturerID()
  {
    return bManufacturerID;
  }
  public void setIncludeManufacturerID(boolean b)
  {
    bManufacturerID = b;
  }

  public KeyMaker()
  {
  }
  /**
   * Example: fixture A, manufacturer M, catalog C with both flags on give A:M:C; with only the
   * catalog flag, A:C.
   */
  public String getKey(IBOMLine l)
  {
    String str = StringExtras.blankNULL(l.getFixtureType());
    if(bManufacturerID)
    {
      str+= ":" +StringExtras.blankNULL(l.getManufacturerID());
    }
    if(bCatalogNumber)
    {
      str+= ":" +StringExtras.blankNULL(l.getCatalogNumber());
    }
    return str;
  }

}
