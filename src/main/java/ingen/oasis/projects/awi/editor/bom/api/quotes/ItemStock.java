/*
 * Provides a read-only text column showing the stock figure from the price list's static product
 * data. Only parts, accessories, and kit components or lamps with a non-blank part number are
 * looked up. The lookup uses the action's context, manufacturer ID and part number. Failures are
 * logged and the cell gets no value, the same as rows that are skipped.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.IStaticProductData;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.util.Debug;
import istad.util.StringExtras;

import norian.json.JObject;

public class ItemStock extends QuoteColumnDefinition
{ public String getName ()
  { return "Item Stock"; }

  @Override
  public int getDefaultWidth ()
  { return 75; }

  public String getColumnType ()
  { return "Text"; }

  @Override
  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { if ((row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) && !StringExtras.isBlankNULL(row.getPartNumber()))
    { try
      { IStaticProductData spd = PriceList.getInstance().
           getStaticProductData(act.getContext(),
           row.getManufacturerID(), row.getPartNumber());
        // A null product-data result throws here. The catch block logs it, and the cell stays
        // unset.
        jo.set("value", spd.getStock());
      }
      catch (Exception ex)
      { Debug.log(ex); }
    }
  }

  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { return false; }
}
