/*
 * Connects a quote row to the manufacturer's own part number through the price list. Reading looks
 * up the row's part number under the row's manufacturer and shows that part's manufacturer part
 * number. Writing goes the other way: it finds a part by manufacturer part number, copies its part
 * number onto the row and runs the row's lookup. Both paths build a price list context from the
 * transaction set's context and quote, commit that context afterwards, and log and swallow any
 * exception.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.util.Debug;
import istad.util.StringExtras;

import norian.json.JObject;

public class MFGPart extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "MFGPart";
    }

    @Override
    public int getDefaultWidth()
    {
        return 75;
    }

    @Override
    public String getColumnType()
    {
        return "Text";
    }

    @Override
    public void getCellValue(
        ActionState act,
        JObject jo, 
        IQuoteTransactionSetRow row, 
        boolean bIncludeAnnotations)
    {
        // Only row kinds that can be edited are looked up. Other rows get no value set at all.
        if(isEditable(act, row))
        {
            //look up the part to show its manufacturer part number
            try
            {
                PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
                plc.setDBO(row.getTransactionSet().getQuote());
                plc.setManufacturerID(row.getManufacturerID());
                // Display uses the no-wait, dirty-ok setting, while the edit path below uses the
                // standard wait time.
                plc.setNoWaitDirtyOk();
                
                final Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());
                // When no part matches, the cell is left without a value rather than set to blank.
                if(part != null)
                {
                    jo.set("value", part.getMFGPart());
                }
                
                plc.getContext().commit();
            }
            catch(Exception ex)
            {
                Debug.log(ex);
            }
        }
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        return
            row.isPart() || 
            row.isKitComponentOrLamp(true) ||
            row.isAcc();
    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage,
        IQuoteTransactionSetRow row, 
        String str)
    {
        // Blank or null input is ignored, so clearing the cell leaves the row's part number as it
        // was.
        if(!StringExtras.isBlankNULL(str))
        {
            //look up the part by manufacturer part number and fill the row from it
            try
            {
                PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
                plc.setDBO(row.getTransactionSet().getQuote());
                plc.setManufacturerID(row.getManufacturerID());
                plc.setStandardWaitTime();
    
                final Part part = PriceList.getInstance().getByMFGPart(plc, str);
                // If no part has this manufacturer part number, the row is left unchanged, and the
                // context is still committed.
                if(part != null)
                {
                    row.setPartNumber(part.getPartNumber());
                    QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)row;
                    // The row is cast to QuoteTransactionSetRow, and doLookup is run with null
                    // after the new part number has been set.
                    qtsr.doLookup(null);
                }
                
                plc.getContext().commit();
            }
            catch(Exception ex)
            {
                Debug.log(ex);
            }
        }
        
    }

}
