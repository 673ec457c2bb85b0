/*
 * Reuses all of PartNumber's behaviour and registers it under the name "Catalog Number".
 */
package ingen.oasis.quotes2.bom.columns;

public class CatalogNumber
    extends PartNumber
{

  public String getColumnName()
  {
    return "Catalog Number";
  }
}
