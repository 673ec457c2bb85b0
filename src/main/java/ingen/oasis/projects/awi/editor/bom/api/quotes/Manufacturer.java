/*
 * Shows and edits the manufacturer of a quote row. Display adds a red warning on rep lot rows when
 * the quote has no material link for the line's manufacturer. Editing sets the display ID and
 * resolves the manufacturer. When no other row in the transaction set shares the manufacturer's
 * ID, it returns the manufacturer's order entry notes as an alert in the response message.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import norian.json.JObject;
import norian.util.NString;

public class Manufacturer extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "Manufacturer";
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
        JObject jo, IQuoteTransactionSetRow row,
        boolean bIncludeAnnotations)
    {
        jo.set("value", row.getManufacturerDisplayID());
        if(row.isRepLot()) //look for missing rep/mfg code connection
        {
            QUOTELINE line = (QUOTELINE)row.getQuoteLine();
            // The link check uses the line's manufacturer ID and its lamp flag, and it runs only
            // for rep lot rows.
            if(!line.getQuote().haveMaterialForLotLink(line.getManufacturerID(), line.isLamp(true)))
            {
                jo.set("background", COLOR_BLANK_PRICE); //RED
                jo.set("tooltip", "Rep line must have rep name/id as Manufactuer code.");
            }
        }
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        return row.isPart() 
            || row.isKit()
            || row.isNote()
            || row.isINote()
            || row.isBlank()
            || row.isRepLot()
            || row.isCourtesyQuote()
            || row.isNoQuote()
            || row.isAdder()
            || row.isLot()
            || row.isDrawings()
            || row.isRebate()
            || row.isCharge()
            || row.isAlternate()
            || row.isOverage()
            || row.isKitComponentOrLamp(true)
            || row.isAcc();

    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, IQuoteTransactionSetRow row, String str)
    {
        // The display ID is set first because the manufacturer and its ID are read from the row
        // afterwards.
        row.setManufacturerDisplayID(str);
        
        CHSC_MANUFACTURERS mfg = row.getManufacturer();
        // When getManufacturer returns null, no duplicate scan or alert takes place.
        if(mfg != null)
        {
            // alert only when no other row uses this manufacturer yet
            boolean bFirst = true;
            // The edited row is skipped by reference, and the first other row with an equal
            // manufacturer ID ends the loop. For example, a manufacturer already on two other rows
            // sets bFirst to false at the first of them, and no alert is sent.
            for(IQuoteTransactionSetRow rowT : row.getTransactionSet().getRows()) {
                if( (rowT != row) && NString.equals(row.getManufacturerID(), rowT.getManufacturerID())) {
                    bFirst = false;
                    break;
                }
            }
            
            if (bFirst)
            {
                // Even on the first use, blank order entry notes produce no alert. The title and
                // text keys are always set together.
                if(!NString.blank(mfg.getOrderEntryNotes()))
                {
                    jMessage.set("alert_title","Order Entry Notes");
                    jMessage.set("alert_text",mfg.getOrderEntryNotes());
                }
                
            }
        }
    }

}
