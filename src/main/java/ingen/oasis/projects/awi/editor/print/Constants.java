/*
 * Holds the user preference area name and the key strings for quote print settings;
 * DocumentGenerator reads each print key as a boolean flag from that area.
 */
package ingen.oasis.projects.awi.editor.print;

public class Constants
{
  /**
   * The generators pass this same area name literally to getUserPreferences.
   */
  public static final String PREFERENCES = "QUOTE_PRINT";

  /**
   * Preferences are looked up by these string values, not by the field names, so changing a value
   * changes which stored setting is read.
   */
  public static final String CONTACTS = "Contacts";
  public static final String SEND_RESULT = "SendResult";
  public static final String UnitPrice = "UnitPrice";
  public static final String ExtendedPrice = "ExtendedPrice";
  public static final String Quote2ndColumn = "Quote2ndColumn";
  public static final String HideQuantities = "HideQuantities";
  public static final String HideLineNotes = "HideLineNotes";
  public static final String HideDescription = "HideDescription";
  public static final String HidePartNumbers = "HidePartNumbers";
  public static final String NoParts = "NoParts";
  public static final String SuppressZeroQuantityRows = "SupporessZeroQuantityRows";
  public static final String ShowGrandTotal = "ShowGrandTotal";
  public static final String ShowSubtotalsAndOptions = "ShowSubtotalsAndOptions";
  public static final String ShowComponents = "ShowComponents";
  public static final String ShowComponentPrices = "ShowComponentPrices";
  public static final String ShowManufacturerTerms = "ShowManufacturerTerms";
  public static final String ShowManufacturerTotals = "ShowManufacturerTotals";
  public static final String ShowBidName = "ShowBidName";
  public static final String ShowLampTakeoff = "ShowLampTakeoff";
  public static final String EstimateTotalTax = "EstimateTotalTax";
  public static final String SubtotalTaxEstimate = "SubtotalTaxEstimate";
  public static final String ShowLotLines = "ShowLotLines";
  public static final String Landscape = "Landscape";
}
