/*
 * Shows and edits the level 2 commission percentage of a quote row. getCellValue chooses the value
 * by row kind. Priced rows show the line's gross overage commission when the line has a level 2
 * overage, and the row's commission with PD otherwise. Kit rows show composite earnings formatted
 * against the composite sell price. Warning colours and tooltips are added afterwards. isEditable
 * blocks edits while a level 2 overage exists, and setCellValue stores the text and then
 * recalculates.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Level2Commission extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "Comm 2";
    }

    @Override
    public int getDefaultWidth()
    {
        return 75;
    }

    @Override
    public String getColumnType()
    {
        return "Percentage";
    }

    @Override
    public void getCellValue(
        ActionState act,
        JObject jo, 
        IQuoteTransactionSetRow row, 
        boolean bIncludeAnnotations)
    {
        if( (row.isPart() ||
            row.isKitComponentOrLamp(true) || 
            row.isLot() ||
            row.isCharge() ||
            row.isAcc()) )
        {
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // With a level 2 overage present, the shown rate comes from the line's overage
            // calculation, not from the stored commission.
            if(line.hasOverage(2))
            {
                jo.set("value", line.getGrossCommissionOverage(true, 2));
            }
            else
            {
                jo.set("value", row.getLevel2CommissionWithPD());
            }
        }
        else if(row.isKit())
        {
            QUOTELINE lineKit = (QUOTELINE) row.getQuoteLine();
            // A kit row has no rate of its own, so the whole kit's earnings and sell price at
            // level 2 (multiplier one) are passed to P2Format together.
            final BigDecimal bdEarnings = lineKit.getCompositTotalEarnings(true, 2, BigDecimal.ONE, null);
            final BigDecimal bdSell = lineKit.getCompositTotalPrice(true, 2, BigDecimal.ONE, null);
            
            jo.set("value", styles.P2Format(bdEarnings, bdSell));
        }

        if(row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true))
        {
            // A row that has a manufacturer but no level 2 commission gets the blank price colour
            // and tooltip.
            if(!StringExtras.isBlankNULL(row.getManufacturerID()) && row.getLevel2CommissionWithPD() == null)
            {
                jo.set("background", COLOR_BLANK_PRICE);
                jo.set("tooltip", "Blank price.");
            }
            
            BuildAttributeView ba = row.getBuildAttributeView();
            // The null test on the quoted rate comes last, so notEqual still receives it when it
            // is null. Only a non-null quoted rate that differs from the distributor commission
            // turns the text red, and its tooltip replaces any blank price tooltip.
            if(ba.hasQuoteResponseNotation()
                && BDMath.notEqual(
                    ba.getQROverageableCommission(),
                    row.getQuoteLine().getDistributorCommission())
                && ba.getQROverageableCommission() != null)
            {
                jo.set("foreground", "red"); //red
                jo.set("tooltip", "Does not match quoted commission rate of " +
                    styles.P2Format100(ba.getQROverageableCommission()));
            }
        }
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        boolean bEditable =
            (row.isPart() ||
                row.isKitComponentOrLamp(true) ||
                row.isLot() ||
                row.isCharge() ||
                row.isAlternate() ||
                row.isAcc());

        // Only row kinds that already passed the type test are checked for an overage, so a
        // rejected row never has its quote line cast.
        if(bEditable)
        {
            // an overage commission is computed, not edited
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            bEditable = !line.hasOverage(2);
        }

        return bEditable;
    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, 
        IQuoteTransactionSetRow row, 
        String str)
    {
        row.setLevel2CommissionWithPD(str);
        recalculate(row);
    }

}
